/*
 * Keeps a static in-memory list of nearby users and draws it into each placed NearbyWidgetProvider
 * widget as up to four avatars, a title and a tap that opens the app. updateNearbyUsers replaces
 * the list and redraws. refreshWidget, reached through the provider's update, empties the list
 * when signed out or asks LocationService for nearby people when it is empty. sendRefreshBroadcast
 * starts that update path. The list lives in a static field, so a new process starts with it
 * empty.
 */
package com.lanvalix.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.NearbyUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the home-screen widget (NearbyWidgetProvider) with the avatars of the last nearby page.
 */
public class WidgetUIUtils {

    /**
     * There are four avatar slots, so users past the fourth entry of the list are never shown.
     */
    private static final int[] AVATAR_VIEW_IDS = {R.id.widget_nearby_avatar_1, R.id.widget_nearby_avatar_2,
            R.id.widget_nearby_avatar_3, R.id.widget_nearby_avatar_4};

    /**
     * This reference is replaced as a whole, never changed in place, so a list already read by
     * showWidget stays as it was.
     */
    private static List<UserInfo> nearbyUsers = new ArrayList<UserInfo>();

    /**
     * Asks every placed widget to redraw, for instance after login, logout or a new notice.
     */
    public static void sendRefreshBroadcast() {
        Context context = MimiApplication.getContext();
        ComponentName widget = new ComponentName(context, NearbyWidgetProvider.class);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(widget);
        // The ids of all placed instances go in the extra; when none is placed the array is empty.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(widget));
        context.sendBroadcast(intent);
    }

    /**
     * Keeps the user entries of a nearby page and shows the first of them.
     */
    public static void updateNearbyUsers(List<NearbyUser> users) {
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        // A null or empty page leaves an empty list, which hides all four avatars; entries without
        // userInfoVO are skipped.
        if (!Utils.isEmptyCollection(users)) {
            for (NearbyUser user : users) {
                if (!Utils.isNull(user.userInfoVO)) {
                    userInfos.add(user.userInfoVO);
                }
            }
        }
        nearbyUsers = userInfos;
        showWidget(MimiApplication.getContext());
    }

    /**
     * Signed in with nothing to show yet, it asks for a nearby page through LocationService.
     */
    static void refreshWidget(Context context) {
        if (!UserPref.isLogined()) {
            nearbyUsers = new ArrayList<UserInfo>();
        } else if (nearbyUsers.isEmpty()) {
            // The widget is still drawn right below, without avatars, while the request runs.
            LocationService.sendRequestLocation("TAG_PEOPLE_NEARBY");
        }
        showWidget(context);
    }

    private static void showWidget(Context context) {
        ComponentName widget = new ComponentName(context, NearbyWidgetProvider.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_nearby);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher activity gets no launch intent, and the widget then has no
        // tap action.
        if (!Utils.isNull(launchIntent)) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // intent; FLAG_IMMUTABLE stops receivers from changing it.
            views.setOnClickPendingIntent(R.id.widget_nearby_layout, PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        views.setTextViewText(R.id.widget_nearby_title, context.getString(UserPref.isLogined()
                ? R.string.widget_nearby_title : R.string.widget_nearby_sign_in));
        List<UserInfo> users = nearbyUsers;
        // For example, with two users slots one and two are made visible and get avatars, and
        // slots three and four are set to GONE.
        for (int i = 0; i < AVATAR_VIEW_IDS.length; i++) {
            if (i < users.size()) {
                views.setViewVisibility(AVATAR_VIEW_IDS[i], View.VISIBLE);
                AvatarLoader.loadWidgetAvatar(users.get(i).getAvatar(), users.get(i).getGendar(), AVATAR_VIEW_IDS[i], views, widget);
            } else {
                views.setViewVisibility(AVATAR_VIEW_IDS[i], View.GONE);
            }
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The same RemoteViews replaces the content of every placed instance of the widget.
        manager.updateAppWidget(manager.getAppWidgetIds(widget), views);
    }
}
