/*
 * Callback that receives the AppPanelItem of the grid cell the user tapped.
 */
package com.lanvalix.message.chat.footer;

public interface AppPanelOnClickListener {
    void onItemClick(AppPanelItem item);
}
