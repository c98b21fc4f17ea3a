/*
 * Bus message carrying a tab's title text and the page index it belongs to.
 */
package com.lanvalix.relation.ui;

public class UpdateTitleEvent {
    public String title;
    public int page;

    public UpdateTitleEvent(String title, int page) {
        this.title = title;
        this.page = page;
    }
}
