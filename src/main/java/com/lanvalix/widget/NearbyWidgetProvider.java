/*
 * Home-screen widget receiver. Each update broadcast, including those from
 * WidgetUIUtils.sendRefreshBroadcast, redraws through WidgetUIUtils.refreshWidget, whatever widget
 * ids it carries.
 */
package com.lanvalix.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen widget showing people nearby; WidgetUIUtils draws it.
 */
public class NearbyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUIUtils.refreshWidget(context);
    }
}
