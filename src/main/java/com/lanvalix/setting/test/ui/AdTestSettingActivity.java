/*
 * Lets a tester pick one value for an ad test setting and save it. The AdTestConfig from the
 * "type" extra picks the mode: a UI type for one ad position, or the global ad source. onCreate
 * reads the currently stored value, then adds one row per enum constant with a select or unselect
 * icon. Tapping a row updates the selection field and repaints every icon. Nothing is stored until
 * saveAndFinish, called from the header confirm button, writes through AdSourceStrategy and
 * finishes.
 */
package com.lanvalix.setting.test.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.UIType;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class AdTestSettingActivity extends BaseActivity {

    protected LinearLayout adListContainer;

    /**
     * Set only in UI type mode, which is also the only mode that reads it on save.
     */
    private MicoAdPositionTag adPositionTag;
    private boolean isUiTypeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test_setting);

        showBackButton();
        showAltHeaderButton();
        headerRightText.setText("\u786e\u8ba4");
        headerRightText.setTextColor(getResources().getColor(R.color.common_text_color));

        // Expects the extra set by AdTestActivity; without it config is null and the next line
        // throws NullPointerException.
        AdTestConfig config = (AdTestConfig) getIntent().getSerializableExtra("type");

        isUiTypeMode = config.isUiType;

        if(isUiTypeMode){
            adPositionTag = MicoAdPositionTag.which(config.micoAdPositionTag);
            // Must come before the rows are built, since each row paints its initial icon by
            // comparing against the selected value.
            selectedUiType = AdSourceStrategy.getTestUIType(adPositionTag);
            for(UIType uiType : UIType.values()){
                adListContainer.addView(createUiTypeItem(uiType));
            }
        }else{
            selectedAdSource = AdSourceStrategy.getTestAdSource();
            for(AdSource adSource : AdSource.values()){
                adListContainer.addView(createAdSourceItem(adSource));
            }
        }
        headerTitle.setText(config.desc);
    }


    public void saveAndFinish() {

        // Only the current mode's own value is written; the other setting is left untouched.
        if(isUiTypeMode){
            AdSourceStrategy.setTestUIType(adPositionTag,selectedUiType);
        }else{
            AdSourceStrategy.setTestAdSource(selectedAdSource);
        }

        finish();
    }


    //==============UiType================================

    List<ImageView> uiTypeImageViews = new ArrayList<ImageView>();
    /**
     * Starts as UNKNOWN and is replaced in onCreate before any row is created.
     */
    UIType selectedUiType = UIType.UNKNOWN;

    private View createUiTypeItem(UIType uiType) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_ad_test_setting, null);

        TextView tvDesc = (TextView) itemView.findViewById(R.id.ad_test_tv);
        ImageView selectImageView = (ImageView) itemView.findViewById(R.id.ad_test_iv);
        // The icon's tag holds the constant's int value so refreshUiTypeSelection can map each
        // icon back to its UIType.
        selectImageView.setTag(uiType.value());
        uiTypeImageViews.add(selectImageView);
        if(selectedUiType == uiType){
            LocalImageLoader.setImageResource(selectImageView,R.drawable.select);
        }else{
            LocalImageLoader.setImageResource(selectImageView,R.drawable.unselect);
        }

        TextViewUtils.setText(tvDesc, uiType.name());

        // The row keeps the same value under the R.id.isLatest key for the click listener.
        itemView.setTag(R.id.isLatest, uiType.value());
        itemView.setOnClickListener(uiTypeClickListener);
        return itemView;
    }

    private void refreshUiTypeSelection(){
        for(ImageView imageView : uiTypeImageViews){
            // Round-trips the tag through its string form to an Integer before looking up the
            // constant.
            UIType uiType = UIType.valueOf(Integer.valueOf( imageView.getTag().toString()));
            if(selectedUiType == uiType){
                LocalImageLoader.setImageResource(imageView,R.drawable.select);
            }else{
                LocalImageLoader.setImageResource(imageView,R.drawable.unselect);
            }
        }
    }

    /**
     * Example: with three rows, tapping the second sets selectedUiType to its constant, and the
     * refresh marks that icon selected and the other two unselected.
     */
    View.OnClickListener uiTypeClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int uiType = Integer.valueOf(v.getTag(R.id.isLatest).toString());
            selectedUiType = (UIType.valueOf(uiType));

            refreshUiTypeSelection();
        }
    };


    //==============AdSource================================

    List<ImageView> adSourceImageViews = new ArrayList<ImageView>();
    AdSource  selectedAdSource = AdSource.Unknown;

    /**
     * Mirrors createUiTypeItem for AdSource, tracking its icons in adSourceImageViews.
     */
    private View createAdSourceItem(AdSource adSource) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_ad_test_setting, null);

        TextView tvDesc = (TextView) itemView.findViewById(R.id.ad_test_tv);
        ImageView selectImageView = (ImageView) itemView.findViewById(R.id.ad_test_iv);
        selectImageView.setTag(adSource.value());
        adSourceImageViews.add(selectImageView);
        if(selectedAdSource == adSource){
            LocalImageLoader.setImageResource(selectImageView,R.drawable.select);
        }else{
            LocalImageLoader.setImageResource(selectImageView,R.drawable.unselect);
        }

        TextViewUtils.setText(tvDesc, adSource.name());

        itemView.setTag(R.id.isLatest, adSource.value());
        itemView.setOnClickListener(adSourceClickListener);
        return itemView;
    }

    private void refreshAdSourceSelection(){
        for(ImageView imageView : adSourceImageViews){
            AdSource adSource = AdSource.valueOf(Integer.valueOf( imageView.getTag().toString()));
            if(selectedAdSource == adSource){
                LocalImageLoader.setImageResource(imageView,R.drawable.select);
            }else{
                LocalImageLoader.setImageResource(imageView,R.drawable.unselect);
            }
        }
    }

    /**
     * Same as uiTypeClickListener, but decodes the row tag as an AdSource.
     */
    View.OnClickListener adSourceClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int uiType = Integer.valueOf(v.getTag(R.id.isLatest).toString());
            selectedAdSource = (AdSource.valueOf(uiType));

            refreshAdSourceSelection();
        }
    };
}
