/*
 * Immutable description of one footer grid cell: its action type, drawable resource id and label
 * text, as built by AppPanel.
 */
package com.lanvalix.message.chat.footer;

public class AppPanelItem {
    private AppPanelItemType type;
    private int iconRes;
    private String text;

    public AppPanelItem(AppPanelItemType type, int iconRes, String text) {
        this.type = type;
        this.iconRes = iconRes;
        this.text = text;
    }

    public AppPanelItemType getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
