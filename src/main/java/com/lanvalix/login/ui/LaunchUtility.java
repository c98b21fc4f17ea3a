/*
 * Static steps for the start and end of a login session. startLaunch resumes a stored session and
 * goes straight on to the next screen. loginWithUser installs a newly logged-in user and starts
 * the same services, but leaves navigation to navigateAfterLogin. parseLoginResult turns a login
 * response into a UserInfo and stores the uid and secret key that initServices later reads from
 * UserPref. logout ends the session by clearing preferences, client state, notifications and
 * background services.
 */
package com.lanvalix.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.MimiApplication;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.advert.utils.VungleUtil;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.data.Preferences;
import com.lanvalix.model.pref.data.IxdeVikPref;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClient;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.subscribe.SubUtils;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.ixdevik.send.HandlerStore;
import com.lanvalix.sys.event.AsyncEventManager;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.utils.LinkIdManager;
import com.lanvalix.user.ui.RecommendUserActivity;
import com.lanvalix.widget.WidgetUIUtils;

import java.util.ArrayList;
import java.util.List;

import ixdevik.micosocket.AuthHandler;
import ixdevik.service.api.IxdevikSdkManager;
import ixdevik.service.store.NioServerManager;

public class LaunchUtility {

    /**
     * For a user already known on the device: starts the store service, loads the stored user
     * through MeService, starts services as for an existing account, then opens the main screen.
     */
    public static void startLaunch(Activity activity) {
        StoreService.INSTANCE.startStoreService();
        MeService.getThisUser();
        initServices(activity, false);
        navigateAfterLogin(activity, true, false);
    }

    public static void loginWithUser(Activity activity, UserInfo user, boolean newOne) {
        // Stopping and then starting gives the new user a restarted store service.
        StoreService.INSTANCE.stopStoreService();
        StoreService.INSTANCE.startStoreService();
        MeService.setThisUser(user);
        IxdeVikPref.resetSsoFlagBySign();
        // Does not navigate; navigateAfterLogin must be called separately to leave the login
        // screen.
        initServices(activity, newOne);
    }

    private static void initServices(Activity activity, boolean newOne) {

        // Reads the uid that parseLoginResult stores on a valid response, so that must happen
        // before this runs.
        long myUid = UserPref.getUID();

        // This is the only step in initServices that depends on newOne.
        HelperUtils.ensureHelperUser(newOne);

        RestClientNgnixApi.getNioServerList();
        RestClientNgnixApi.getNewSocketServerList();
        AsyncEventManager.refreshUserInfo(myUid);
        RestClientAssistApi.refreshRelation();
        RestClientAssistApi.refreshLatestNotice();
        RestClientAssistApi.refreshPushNotice();

        SubUtils.refreshSubFollow();

        AsyncEventManager.refreshAccountTypeIfUnknown();
        RestClientAssistApi.getLocationPrivacy();
        ManagerDataUtils.refreshManagerData();

        ChatReadService.init();

        IxdevikSdkManager.startSdkService(activity);
        NotifyService.cancelDefaultNotifications();
        LinkIdManager.INSTANCE.startReportLaunch();
        WidgetUIUtils.sendRefreshBroadcast();
        // Records fixed version name and number values with the device info.
        DeviceInfoPref.setAndroidVersionName("3.9.5.2", 168);
        RelationService.initRelationCount();
    }


	public static void openRecommendUsers(Activity activity) {
		activity.startActivity(new Intent(activity, RecommendUserActivity.class));
		activity.finish();
	}

	/**
	 * All three paths finish the activity. Success with a new account opens SetAvatarActivity with
	 * extra "flag" set to true. Success with an existing account calls the two ad helpers, then
	 * opens MainActivity. Failure returns RESULT_OK with extra "result" set to newOne, so the
	 * caller must read that extra, not the result code.
	 */
	public static void navigateAfterLogin(Activity activity, boolean success ,boolean newOne) {
		if (success) {
			if(newOne){
				Intent toSetAvatar = new Intent(activity,SetAvatarActivity.class);
				toSetAvatar.putExtra("flag",true);
				activity.startActivity(toSetAvatar);
				activity.finish();
			}else{
                MicoAdManager.refreshAds();
                VungleUtil.loadAd();
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("result",newOne);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

    public static UserInfo parseLoginResult(JsonWrapper wrapper) {
        UserInfo user = ModelConverter.parseUserInfo(wrapper.getNode("user"));
        String secretKey = wrapper.get("secretKey");
        NioServer server = NioServer.parseSignEndPoint(wrapper.get("endpoint"));
        // The sign-in endpoint is saved as the only server list as soon as it parses, before the
        // other fields are checked, so it is kept even when this returns null.
        if(!Utils.isNull(server)){
            List<NioServer> serverList = new ArrayList<>();
            serverList.add(server);
            NioServerManager.INSTANCE.saveNioServers(serverList);
        }
        // A null user, an empty secret key, or a missing or invalid server returns null and writes
        // nothing to UserPref. For example, a response with a user and an endpoint but no
        // secretKey returns null.
        if (Utils.isNull(user) || Utils.isEmptyString(secretKey) || Utils.isNull(server) || !server.isValid()) {
            user = null;
        } else {
            // The uid, user id, status and secret key are stored only for a fully valid response.
            UserPref.setUID(user.getUid());
            MeExtendService.setUserId(user.getUserId());
            MeExtendService.setStatus(user.getStatus());
            UserPref.setSecretKey(secretKey);
        }
        return user;
    }

    public static void logout() {
        // Every step uses the application context, so logout needs no activity.
        Preferences.clearAll(MimiApplication.getContext());
        RestClient.INSTANCE.clear();
        HandlerStore.clear();
        IxdevikSdkManager.stopSdkService(MimiApplication.getContext());
        StoreService.INSTANCE.stopStoreService();
        WidgetUIUtils.sendRefreshBroadcast();
        ImageLoaderUtils.clearMemoryCache2();
        NotifyService.cancelAllNotifications(MimiApplication.getContext());
        AuthHandler.clearSharedKeys(MimiApplication.getContext());

        MimiApplication.getContext().stopService(new Intent(MimiApplication.getContext(), LocationService.class));
    }
}
