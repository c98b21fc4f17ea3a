/*
 * Lets the user choose km or mile as the distance unit. onCreate reads the saved unit and marks
 * its icon, and the row taps change only an in-memory selection. Before closing, the save button
 * stores the selection and broadcasts a distance change, but only if it differs from the saved
 * value.
 */
package com.lanvalix.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

public class SettingDistanceActivity extends BaseActivity {

    public ImageView kmIcon;
    public ImageView mileIcon;

    private String kmUnit = "km";
    /**
     * Starts equal to savedUnit; selectKm and selectMile overwrite it with "km" or "mile".
     */
    private String selectedUnit;
    private String savedUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_distance);

        setHeaderTitle(R.string.locate_title);

        headerBtnIconLayout.setVisibility(View.VISIBLE);
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.common_header_save);

        savedUnit = DeviceInfoPref.getDistanceIn();
        selectedUnit = savedUnit;
        showBackButton();

        // A saved value other than km or mile leaves both icons as the layout drew them.
        if (kmUnit.equals(savedUnit)) {
            LocalImageLoader.setImageResource(kmIcon, R.drawable.select);
            LocalImageLoader.setImageResource(mileIcon, R.drawable.unselect);
        } else if ("mile".equals(savedUnit)) {
            LocalImageLoader.setImageResource(mileIcon, R.drawable.select);
            LocalImageLoader.setImageResource(kmIcon, R.drawable.unselect);
        }

    }

    public void saveDistance() {
        // Compared with the value read at creation. Example: saved km and mile selected writes
        // mile and sends the change; saved km and km selected just finishes.
        if (!selectedUnit.equals(savedUnit)) {
            DeviceInfoPref.saveDistanceIn(selectedUnit);
            final DistanceChangeReceiver disReceiver = new DistanceChangeReceiver();
            disReceiver.sendDistanceChange(this);
        }
        finish();
    }

    public void selectKm() {
        LocalImageLoader.setImageResource(kmIcon, R.drawable.select);
        LocalImageLoader.setImageResource(mileIcon, R.drawable.unselect);
        selectedUnit = kmUnit;
    }

    public void selectMile() {
        LocalImageLoader.setImageResource(mileIcon, R.drawable.select);
        LocalImageLoader.setImageResource(kmIcon, R.drawable.unselect);
        selectedUnit = "mile";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the icons set in onCreate and by the select methods.
        LocalImageLoader.clearImage(kmIcon);
        LocalImageLoader.clearImage(mileIcon);
    }

}
