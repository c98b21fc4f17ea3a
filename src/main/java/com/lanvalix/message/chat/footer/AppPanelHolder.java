/*
 * Caches the icon, label and tips views of one grid cell and fills them from an AppPanelItem.
 */
package com.lanvalix.message.chat.footer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.ui.textview.TextViewUtils;

public class AppPanelHolder {
    private TextView desc;
    private ImageView tips;
    private ImageView icon;

    /**
     * Looks the child views up once, so later bind calls reuse the same references without
     * searching again.
     */
    public AppPanelHolder(View convertView) {
        this.icon = (ImageView) convertView.findViewById(R.id.footer_chatting_app_item);
        this.desc = (TextView) convertView.findViewById(R.id.footer_chatting_app_item_desc);
        this.tips = (ImageView) convertView.findViewById(R.id.footer_chatting_app_item_tips);
    }

    public void bind(AppPanelItem item) {
        LocalImageLoader.setImageResource(this.icon, item.getIconRes());
        TextViewUtils.setText(this.desc, item.getText());
        // The tips badge is hidden for every item on each bind.
        this.tips.setVisibility(View.GONE);
    }
}
