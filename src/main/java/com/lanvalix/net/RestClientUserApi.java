/*
 * Builds request parameters for user profile, media, discovery, location and account calls, and
 * hands each request to RestClient along with a handler for the response. Each method creates a
 * fresh MicoRequestParams and fills it from its arguments or from state read through MeService,
 * UserDayQuota and LocationVO. It then makes one RestClient call: a GET, a POST, a file POST, a
 * download or the dedicated password-reset call. The class holds no state of its own. Most methods
 * take an Object that is passed straight into the handler, and several handlers also receive
 * inputs such as fids, page, location, email or password, so the handler sees what was sent.
 */
package com.lanvalix.net;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.TimeZoneType;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.filter.NearbyFilter;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.AccountUpdateHandler;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.lanvalix.net.handler.LocationLocatePostHandler;
import com.lanvalix.net.handler.PasswordResetHandler;
import com.lanvalix.net.handler.PhotowallPostHandler;
import com.lanvalix.net.handler.RecommendUserHandler;
import com.lanvalix.net.handler.UploadAudioIntroHandler;
import com.lanvalix.net.handler.UserDestroyHandler;
import com.lanvalix.net.handler.UserFeatureListHandler;
import com.lanvalix.net.handler.UserNearbyHandler;
import com.lanvalix.net.handler.UserProfileSearchHandler;
import com.lanvalix.net.handler.UserVisitorHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.net.handler.UsersRecentHandler;
import com.lanvalix.net.handler.UsersShowHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.strategy.UserDayQuota;
import com.lanvalix.user.utils.ProfileUpdateEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class RestClientUserApi {
    /**
     * Sends the image at path as a multipart part named avatar with an image/jpeg content type. It
     * uses the same UsersBasicHandler event type as updateBasicProfile, so both are reported as a
     * basic-profile update.
     */
    public static void uploadAvatarFile(Object object, String path) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // An IOException or OutOfMemoryError raised while building or posting the request is
        // logged or followed by a GC hint, and is not rethrown, so the caller never sees an
        // exception from this method.
        try {
            micoRequestParams.putFile("avatar", new File(path), "image/jpeg");
            RestClient.httpPostFileApi("/users/avatar", micoRequestParams, new UsersBasicHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_BASIC));
        } catch (IOException e) {
            Ln.e(e);
        } catch (OutOfMemoryError error) {
            System.gc();
        }
    }

    /**
     * Performs the same upload as uploadAvatarFile, but streams an in-memory byte array under the
     * part file name avatar. Any Throwable, including a null array, is logged and swallowed.
     */
    public static void uploadAvatarBytes(Object object, byte[] path) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        try {
            micoRequestParams.putStream("avatar", new ByteArrayInputStream(path), "avatar", "image/jpeg");
            RestClient.httpPostFileApi("/users/avatar", micoRequestParams, new UsersBasicHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_BASIC));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void postPhotowall(Object object, List<String> fids) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // fids.toString() sends the list in Java's bracketed form, so ids a and b go out as "[a,
        // b]", keeping the brackets and spaces that updateLanguages strips. A null list throws
        // before any request is made.
        micoRequestParams.addParam("fids", fids.toString());
        RestClient.httpPostApi("/users/v2/photowall", micoRequestParams, new PhotowallPostHandler(object, fids));
    }

    /**
     * addRef is not sent to the server; it is only passed to UsersShowHandler.
     */
    public static void showUserBasic(boolean addRef, long uid) {
        MicoRequestParams params = new MicoRequestParams();
        params.putLong("targetUid", uid);
        RestClient.httpGetApi("/users/show/basic", params, new UsersShowHandler(addRef));
    }

    //下载语音签名
    public static void downloadAudioIntro(Object object, String fid, String duration) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // The download URL comes from FileConstants and the local target from AudioStore, both
        // keyed by the same fid, so the file lands where getVoiceIntroFilePath will later find it.
        String url = FileConstants.toAudioUrl(fid);
        String audioPath = AudioStore.getVoiceIntroFilePath(fid);
        File currentAudioFile = new File(audioPath);
        // An empty file is created first when none exists. A creation failure is only logged and
        // the download is still attempted. An existing file is not checked, so the download runs
        // on every call.
        if (!currentAudioFile.exists()) {
            try {
                currentAudioFile.createNewFile();
            } catch (Exception e) {
                Ln.e(e);
            }
        }
        // The request carries no parameters, and duration is passed through to the handler as the
        // caller's string. Any Throwable from starting the download is logged and swallowed.
        try {
            RestClient.httpDownloadFile(url, micoRequestParams, new AudioDownloadHandler(currentAudioFile, fid, object, duration));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void updateBasicProfile(Object object, String displayName, String description, String avatar, long birthday) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putString("displayName", displayName);
        micoRequestParams.putString("description", description);
        micoRequestParams.putString("avatar", avatar);
        // The long is converted with String.valueOf, so a birthday of 0 is sent as "0" rather than
        // being left out.
        micoRequestParams.putString("birthday", String.valueOf(birthday));
        RestClient.httpPostApi("/users/basic", micoRequestParams, new UsersBasicHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_BASIC));
    }

    /**
     * Posts only the fid, and tags UsersBasicHandler with the photo-background event type instead
     * of the basic-profile type used by the avatar and profile methods.
     */
    public static void updatePhotoBackground(Object object, String fid) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putString("fid", fid);
        RestClient.httpPostApi("/users/background/v2", micoRequestParams, new UsersBasicHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_PHOTO_BG));
    }

    public static void searchUserProfile(Object object, long uid) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putLong("userId", uid);
        RestClient.httpGetApi("/users/search", micoRequestParams, new UserProfileSearchHandler(object));
    }

    //更新语音签名
    public static void uploadAudioIntro(Object object, String path, int duration) {
        // Sends the recording at path as an audio/amr part, together with its duration and the
        // AUDIO resource code. UploadAudioIntroHandler gets true here and false in
        // removeAudioIntro, which is how one handler serves both upload and removal. An
        // IOException is only logged.
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        try {
            File audioFile = new File(path);
            micoRequestParams.putInt("duration", duration);
            micoRequestParams.putFile("audio_intro", audioFile, "audio/amr");
            micoRequestParams.putInt("resource", ResourceType.AUDIO.value());
            RestClient.httpPostFileApi("/users/audio_intro", micoRequestParams, new UploadAudioIntroHandler(object, true));
        } catch (IOException e) {
            Ln.e(e);
        }
    }


    public static void removeAudioIntro(Object object) {
        RestClient.httpPostApi("/users/audio_intro/remove", new MicoRequestParams(), new UploadAudioIntroHandler(object, false));
    }

    public static void getRecommendUsers(Object object, int gendar) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // The batch size is fixed at 6 here and in getRecommendUsersV2, unlike getRecentUsers,
        // where the caller chooses num.
        micoRequestParams.putInt("num", 6);
        micoRequestParams.putInt("gendar", gendar);
        RestClient.httpGetApi("/users/recommend", micoRequestParams, new UserFeatureListHandler(object));
    }

    /**
     * 推荐的人
     */
    public static void getRecommendUsersV2(Object object, int page, int gendar, double longitude, double latitude) {
        // Still a fixed 6 per page. page and the coordinates are sent exactly as given, with no
        // base conversion or rounding done here.
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putInt("num", 6);
        micoRequestParams.putInt("gendar", gendar);
        micoRequestParams.putInt("page", page);
        micoRequestParams.putDouble("longitude", longitude);
        micoRequestParams.putDouble("latitude", latitude);
        RestClient.httpGetApi("/users/recommend/v2", micoRequestParams, new UserFeatureListHandler(object));
    }

    /**
     * 最近注册
     */
    public static void getRecentUsers(Object object, int page, int num, int gendar) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putInt("page", page);
        micoRequestParams.putInt("num", num);
        micoRequestParams.putInt("gendar", gendar);
        // Passes a null location to UsersRecentHandler, whereas getRecentUsersV2 passes its
        // LocationVO to the same handler.
        RestClient.httpGetApi("/users/recent", micoRequestParams, new UsersRecentHandler(object, page, null));
    }

    /**
     * vo must be non-null because its coordinates are read unconditionally. A null vo throws,
     * unlike getNearbyUsers and getCircleOwnerRecommend, which skip the coordinates when the
     * location is missing.
     */
    public static void getRecentUsersV2(Object object, int page, int num, int gendar, LocationVO vo) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putInt("page", page);
        micoRequestParams.putInt("num", num);

        micoRequestParams.putDouble("longitude", vo.getLongitude());
        micoRequestParams.putDouble("latitude", vo.getLatitude());
        micoRequestParams.putInt("gendar", gendar);

        RestClient.httpGetApi("/users/recent/v2", micoRequestParams, new UsersRecentHandler(object, page, vo));
    }


    /**
     * 最近的访问者
     */
    public static void getLatestVisitors(Object object) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // Sends no parameters; the true flag goes only to UserVisitorHandler.
        RestClient.httpGetApi("/users/visitors/latest", micoRequestParams, new UserVisitorHandler(object, true));
    }

    /**
     * 附近的人
     */
    public static void getNearbyUsers(int page, int size) {
        // The filter and its gendar, timeFilter and ageFilter fields are dereferenced without
        // checks, so MeService must supply a fully set filter.
        NearbyFilter nearbyFilter = MeService.getNearbyFilter();
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putInt("gendar", nearbyFilter.gendar.value());
        micoRequestParams.putInt("lastUpdateCondition", nearbyFilter.timeFilter.value());
        micoRequestParams.putInt("ageCondition", nearbyFilter.ageFilter.value());
        micoRequestParams.putInt("page", page);
        micoRequestParams.putInt("size", size);
        // Coordinates are optional: with no stored location, the request goes out without
        // longitude and latitude.
        LocationVO vo = MeService.getMyLocation();
        if (!Utils.isNull(vo)) {
            micoRequestParams.putDouble("longitude", vo.getLongitude());
            micoRequestParams.putDouble("latitude", vo.getLatitude());
        }
        // The quota flag is read once and used both here and in UserNearbyHandler, so the two
        // agree. Timezone and createTime are added only when there is quota and a current user,
        // but the handler receives hasQuota even when the user is missing.
        boolean hasQuota = UserDayQuota.hasPushQuota();
        Ln.d("aggregationNearby_User:" + hasQuota);
        if (hasQuota && !Utils.isNull(MeService.getThisUser())) {
            micoRequestParams.putInt("timezone", TimeZoneType.getDeviceTimeZoneCode());
            micoRequestParams.putLong("createTime", MeService.getThisUser().getCreateTime());
        }
        RestClient.httpGetApi("/location/nearby/user/v3", micoRequestParams, new UserNearbyHandler(page, hasQuota));
    }

    /**
     * 查询用户的位置信息
     */
    public static void locateUser(Object object, long uid) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // type is sent as the fixed string "1", alongside the targetId of the user to locate.
        micoRequestParams.putString("type", "1");
        micoRequestParams.putLong("targetId", uid);
        RestClient.httpGetApi("/location/locate", micoRequestParams, new LocationLocateGetHandler(object));
    }

    public static void postUserLocation(double longitude, double latitude, int locationType) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putDouble("longitude", longitude);
        micoRequestParams.putDouble("latitude", latitude);
        // locationType goes out under the parameter name source. No caller object is passed, so
        // the response reaches only LocationLocatePostHandler.
        micoRequestParams.putInt("source", locationType);
        RestClient.httpPostApi("/location/user/locate", micoRequestParams, new LocationLocatePostHandler());
    }

    public static void destroyUser(Object object, long uid) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putLong("targetUid", uid);
        RestClient.httpPostApi("/users/destroy", micoRequestParams, new UserDestroyHandler(object));
    }

    public static void resetPassword(Object object, String email) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putString("email", email);
        // Goes through RestClient.resetPassword rather than the generic POST helper, so the
        // endpoint and method are chosen there.
        RestClient.resetPassword(micoRequestParams, new PasswordResetHandler(object));
    }

    public static void updateAccount(Object object, String email, String password) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putString("email", email);
        micoRequestParams.putString("password", password);
        // The email and password are sent in the request and also handed to AccountUpdateHandler.
        RestClient.httpPostApi("/users/account/update", micoRequestParams, new AccountUpdateHandler(object, email, password));
    }

    public static void getCircleOwnerRecommend(int page, LocationVO vo) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        if (!Utils.isNull(vo)) {
            micoRequestParams.putDouble("longitude", vo.getLongitude());
            micoRequestParams.putDouble("latitude", vo.getLatitude());
        }
        micoRequestParams.putInt("page", page);
        // Always asks for 8 users per page. Coordinates are added only when vo is non-null.
        micoRequestParams.putInt("num", 8);
        // The gender filter defaults to All and switches to Female only when a current user exists
        // and is Male. For example, a Male user sends Gendar.Female.value(), while a Female user,
        // any other gender or no user sends Gendar.All.value().
        Gendar gendar = Gendar.All;
        UserInfo user = MeService.getThisUser();
        if (!Utils.isNull(user)) {
            Gendar gendarOfMe = user.getGendar();
            if (Gendar.Male == gendarOfMe) {
                gendar = Gendar.Female;
            }
        }
        micoRequestParams.putInt("gendar", gendar.value());
        RestClient.httpGetApi("/recommend/users/circleOwner", micoRequestParams, new RecommendUserHandler(page, vo));
    }
}
