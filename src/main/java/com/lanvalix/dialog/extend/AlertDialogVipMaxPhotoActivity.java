/*
 * Shows a dialog-styled screen saying the photo limit is reached, with a VIP image and
 * description, and offers one action that opens the VIP payment page and closes this screen.
 */
package com.lanvalix.dialog.extend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.strategy.VipViewStrategy;

import widget.ui.textview.TextViewUtils;

public class AlertDialogVipMaxPhotoActivity extends BaseActivity {

    // Views are bound by AlertDialogVipMaxPhotoActivity$$ViewInjector
    protected View bottomLayout;
    protected ImageView maxNumImage;
    protected TextView maxNumDesc;
    /**
     * Holds the "positiontag" extra, or null when the launching intent lacks it.
     */
    private String positionTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_vip_max_photo);

        positionTag = getIntent().getStringExtra("positiontag");

        // The bound fields are used right after setContentView, so they must already be non-null
        // here or these calls throw NullPointerException.
        bottomLayout.setVisibility(View.VISIBLE);
        TextViewUtils.setText(maxNumDesc, ResourceUtils.getString(R.string.max_photo_num_desc_vip));
        LocalImageLoader.setImageResource(maxNumImage, R.drawable.dialog_join_vip_image);

    }

    /**
     * Runs from the injector's click listener; finish closes this screen once the pay page has
     * been opened.
     */
    protected void onSingleOpClick() {
        VipViewStrategy.openVipPayPage(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomLayout = null;
        // The image is cleared through LocalImageLoader before the field is nulled, since
        // afterwards the view can no longer be reached.
        LocalImageLoader.clearImage(maxNumImage);
        maxNumImage = null;
        maxNumDesc = null;
    }
}
