/*
 * Debug screen that lists ad test entries. Each row is inflated from an AdTestConfig and carries
 * that config as its view tag. Tapping a row opens AdTestSettingActivity with the config under the
 * "type" extra. The first three entries edit a per-position UI type; the last one edits the global
 * ad source.
 */
package com.lanvalix.setting.test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;

import widget.ui.textview.TextViewUtils;

public class AdTestActivity extends BaseActivity {

    protected LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);

        showBackButton();

        headerTitle.setText("\u5e7f\u544a\u914d\u7f6e");

        addTestItems();
    }

    private void addTestItems() {
        rootLayout.addView(createItemView(new AdTestConfig(MicoAdPositionTag.AD_NEARBY,true,"Nearby uiType")));
        rootLayout.addView(createItemView(new AdTestConfig(MicoAdPositionTag.AD_MONMENT,true,"\u52a8\u6001\u5217\u8868 uiType")));
        rootLayout.addView(createItemView(new AdTestConfig(MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE,true,"Profile\u52a8\u6001 uiType")));

        // The position tag here goes unused because isUiType is false, so the setting screen edits
        // the global native ad source instead.
        rootLayout.addView(createItemView(new AdTestConfig(MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE,false,"\u5168\u5c40native\u5e7f\u544a\u6765\u6e90")));
    }

    private View createItemView(AdTestConfig config) {
        // Inflating without a parent ignores the item layout's root layout params; rootLayout's
        // addView supplies default ones instead.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_ad_test, null);

        TextView tvDesc = (TextView) itemView.findViewById(R.id.ad_test_tv);
        TextViewUtils.setText(tvDesc, config.desc);

        itemView.setTag(config);
        itemView.setOnClickListener(itemClickListener);
        return itemView;
    }

    View.OnClickListener itemClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AdTestActivity.this, AdTestSettingActivity.class);
            // Passes the config as a Serializable extra; AdTestSettingActivity reads it back under
            // the same key.
            intent.putExtra("type", (AdTestConfig)v.getTag());
            AdTestActivity.this.startActivity(intent);
        }
    };
}
