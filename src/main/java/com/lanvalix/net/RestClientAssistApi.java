/*
 * Builds request parameters for many small server calls and hands each one to RestClient along
 * with a response handler made for that endpoint. Nearly every public method creates a fresh
 * MicoRequestParams, fills it, and dispatches it, so calls share no state. A few refresh calls are
 * throttled through ReqLimitPref keys, and the client does not send the request when the throttle
 * refuses. The echo request is built in layers: a base set of fields, then optional identifier,
 * channel, attribution and device groups chosen by boolean flags. Feedback re-saves each image as
 * a temporary feed image and attaches it as a numbered multipart file.
 */
package com.lanvalix.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvalix.MimiApplication;
import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.log.dr.DRPref;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.file.FeedImageStore;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.ApkDownloadHandler;
import com.lanvalix.net.handler.ClientErrorHandler;
import com.lanvalix.net.handler.ExceptionReportHandler;
import com.lanvalix.net.handler.LatestNoticeHandler;
import com.lanvalix.net.handler.LocationPrivacyGetHandler;
import com.lanvalix.net.handler.LocationPrivacyPostHandler;
import com.lanvalix.net.handler.ManagerHandler;
import com.lanvalix.net.handler.OpStatInfoHandler;
import com.lanvalix.net.handler.RelationAllHandler;
import com.lanvalix.net.handler.ReportStatusHandler;
import com.lanvalix.net.handler.ReportUserHandler;
import com.lanvalix.net.handler.RichAdLoadHandler;
import com.lanvalix.net.handler.SendEchoHandler;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.net.handler.SocialBindShowHandler;
import com.lanvalix.net.handler.SocialUnBindHandler;
import com.lanvalix.net.handler.TranslateChatHandler;
import com.lanvalix.net.handler.TranslateChatSendHandler;
import com.lanvalix.net.handler.TranslateGetHandler;
import com.lanvalix.net.handler.UserGeneralFreqHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.log.umeng.UmengTransUtils;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.utils.UpdateApkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RestClientAssistApi {
    private static final String TAG = RestClientAssistApi.class.getSimpleName();
    /**
     * 刷新关系数据
     */
    public static void refreshRelation() {
        // 24小时
        if (ReqLimitPref.canInvoke("REFRESH_RELATION", 86400000L)) {
            RestClient.httpGetApi("/relation/relations/all", new MicoRequestParams(), new RelationAllHandler());
        }
    }

    public static void refreshLatestNotice() {
        // 15分钟
        if (ReqLimitPref.canInvoke("REFRESH_LATESTNOTICE", 900000L)) {
            RestClient.httpGetApi("/notice/latest", new MicoRequestParams(), new LatestNoticeHandler());
        }
    }

    public static void getAccountTypeInfo(Object tag) {
        RestClient.httpGetApi("/signup/type", new MicoRequestParams(), new AccountTypeInfoHandler(tag));
    }

    /**
     * 隐私设置
     */
    public static void postLocationPrivacy(Object tag, LocationPrivacyType type){
        MicoRequestParams params = new MicoRequestParams();
        // The server gets the enum's numeric value, not its name.
        params.putInt("privacy", type.value());
        RestClient.httpPostApi("/location/privacy/user", params, new LocationPrivacyPostHandler(tag));
    }

    public static void getLocationPrivacy(){
        RestClient.httpGetApi("/location/privacy/user", new MicoRequestParams(), new LocationPrivacyGetHandler());
    }

    public static void sendEcho(int step, int type, Context activity) {
        // Plain echo: no identifier group, no attribution group and no device group, though
        // channel fields are still added.
        sendEchoRequest(step, type, activity, false, false, false);
    }

    public static void sendEchoWithChannel(Context context, int step, int type) {
        // Passes the same flags as sendEchoWithAttr, so both methods send an identical request.
        sendEchoRequest(step, type, context, true, false, true);
    }

    public static void sendEchoWithAttr(Context context, int step, int type) {
        sendEchoRequest(step, type, context, true, false, true);
    }

    public static void sendEchoWithAll(int step, int type, Context activity) {
        // All three optional groups are enabled, so this echo carries the most fields.
        sendEchoRequest(step, type, activity, true, true, true);
    }

    /**
     * The steps are base fields (step, type, cv, did, uid), then identifiers if withDr, then
     * channel fields every time, then attribution if withOnlyAttr, then device fields if
     * withDeviceInfo.
     */
    private static void sendEchoRequest(int step, int type, Context activity,
                                        boolean withDr, boolean withDeviceInfo, boolean withOnlyAttr) {
        MicoRequestParams params = new MicoRequestParams();
        params.putInt("step", step);
        params.putInt("type", type);
        // This is always "cv-168", so the empty check below never drops it.
        String clientVersion = "cv-" + String.valueOf(168);
        if (!TextUtils.isEmpty(clientVersion)) {
            params.putString("cv", clientVersion);
        }
        String deviceID = RestClientUtils.getDeviceId();
        if (!Utils.isEmptyString(deviceID)) {
            params.putString("did", deviceID);
        }
        long uid = DeviceInfoPref.getLoginUserId();
        // When the stored user id is zero, no uid field is sent.
        if (!Utils.isZeroLong(uid)) {
            Ln.d("sendEcho, uid = " + uid);
            params.putString("uid", String.valueOf(uid));
        }

        if (withDr) {
            addDrParams(params);
        }

        //channel
        addChannelParams(activity, params);

        //attr
        if (withOnlyAttr) {
            addAttrParams(params);
        }

        //device info
        if (withDeviceInfo) {
            addDeviceParams(activity, params);
        }

        // Basic device headers are asked for whenever either the identifier group or the
        // attribution group is included. For example, sendEchoWithChannel gives true and sendEcho
        // gives false.
        boolean withBasicDeviceInfo = withDr || withOnlyAttr;
        RestClient.httpGetNormalHeaderEcho(withBasicDeviceInfo, "/echo", params, new SendEchoHandler(step));
    }

    /**
     * Each identifier comes as a current value plus a stored old value. The "_o" field is sent
     * only when the old value is non-empty and differs from the current one. For example, gpid "A"
     * with old "A" sends only gpid=A, while old "B" also sends gpid_o=B.
     */
    private static void addDrParams(MicoRequestParams params) {
        //google play id
        String gpid = DRPref.getPlayId();
        if (!TextUtils.isEmpty(gpid)) {
            params.putString("gpid", gpid);
        }
        String oldPlayId = DRPref.getOldPlayId();
        if (!TextUtils.isEmpty(oldPlayId) && !oldPlayId.equals(gpid)) {
            Ln.w("sendEcho, oldPlayId = " + oldPlayId);
            params.putString("gpid_o", oldPlayId);
        }
        String macAddr = DRPref.getMac();
        if (!TextUtils.isEmpty(macAddr)) {
            params.putString("mac", macAddr);
        }
        String oldMacAddr = DRPref.getOldMac();
        if (!TextUtils.isEmpty(oldMacAddr) && !oldMacAddr.equals(macAddr)) {
            Ln.w("sendEcho, oldMacAddr = " + oldMacAddr);
            params.putString("mac_o", oldMacAddr);
        }

        // Same current and old pattern as above, applied to tdid.
        String tdid = DRPref.getTdid();
        if (!TextUtils.isEmpty(tdid)) {
            params.putString("tdid", tdid);
        }
        String oldTdid = DRPref.getOldTdid();
        if (!TextUtils.isEmpty(oldTdid) && !oldTdid.equals(tdid)) {
            Ln.w("sendEcho, oldTdid = " + oldTdid);
            params.putString("tdid_o", oldTdid);
        }

        //ga_id
        String gid = DRPref.getGaid();
        if (!TextUtils.isEmpty(gid)) {
            params.putString("gaid", gid);
        }
        // Unlike the three pairs above, a differing old gaid is sent without a warning log.
        String gidOld = DRPref.getOldGaid();
        if (!TextUtils.isEmpty(gidOld) && !gidOld.equals(gid)) {
            params.putString("gaid_o", gidOld);
        }
    }

    /**
     * The channel comes from the context, and ch2 comes from the stored tracker token. The old
     * token is sent as ch2_o only when it differs.
     */
    private static void addChannelParams(Context activity, MicoRequestParams params) {
        String channel = RestClientUtils.getChannel(activity);
        if (!Utils.isEmptyString(channel)) {
            Ln.d("sendEcho, ch = " + channel);
            params.putString("ch", channel);
        }
        String ch2 = DRPref.getTrackerToken();
        if (!TextUtils.isEmpty(ch2)) {
            params.putString("ch2", ch2);
        }

        String oldCh2 = DRPref.getOldTrackerToken();
        if (!TextUtils.isEmpty(oldCh2) && !oldCh2.equals(ch2)) {
            Ln.w("sendEcho, ch2_o = " + oldCh2);
            params.putString("ch2_o", oldCh2);
        }
    }

    /**
     * Attribution goes out as attr and the tracker name as ch3, each with an "_o" companion under
     * the same old-value rule used for identifiers.
     */
    private static void addAttrParams(MicoRequestParams params) {
        String attrNew = DRPref.getAttribution();
        if (!TextUtils.isEmpty(attrNew)) {
            params.putString("attr", attrNew);
        }
        String attrOld = DRPref.getOldAttribution();
        if (!TextUtils.isEmpty(attrOld) && !attrOld.equals(attrNew)) {
            Ln.w("sendEchow, oldAttr = " + attrOld);
            params.putString("attr_o", attrOld);
        }
        String ch3 = DRPref.getTrackerName();
        if (!TextUtils.isEmpty(ch3)) {
            params.putString("ch3", ch3);
        }
        String tnOld = DRPref.getOldTrackerName();
        if (!TextUtils.isEmpty(tnOld) && !tnOld.equals(ch3)) {
            Ln.w("sendEcho, tnOld = " + tnOld);
            params.putString("ch3_o", tnOld);
        }
    }

    /**
     * Each device field is left out when its value is empty, and the SDK version is left out when
     * it is zero.
     */
    private static void addDeviceParams(Context activity, MicoRequestParams params) {
        String deviceModel = DeviceUtil.getDeviceModel();
        if (!Utils.isEmptyString(deviceModel)) {
            Ln.d("sendEcho, deviceModel = " + deviceModel);
            params.putString("dm", deviceModel);
        }
        String deviceScreen = DeviceUtil.getDeviceScreen(activity);
        if (!Utils.isEmptyString(deviceScreen)) {
            Ln.d("sendEcho, deviceScreen = " + deviceScreen);
            params.putString("ds", deviceScreen);
        }
        String deviceVersion = DeviceUtil.getDeviceSystemVersion();
        if (!Utils.isEmptyString(deviceVersion)) {
            Ln.d("sendEcho, deviceVersion = " + deviceVersion);
            params.putString("dv", deviceVersion);
        }
        int deviceSdkVersion = DeviceUtil.getDeviceSdkVersion();
        if (!Utils.isZero(deviceSdkVersion)) {
            Ln.d("sendEcho, deviceSdkVersion = " + deviceSdkVersion);
            params.putInt("sdkv", deviceSdkVersion);
        }
        String apnName = APNUtil.getAnpNameNet(activity);
        if (!Utils.isEmptyString(apnName)) {
            Ln.d("sendEcho, apnName = " + apnName);
            params.putString("apn", apnName);
        }
    }

    /**
     * 举报用户
     * @param tag
     * @param targetUid
     * @param type
     */
    public static void reportUserBan(Object tag, long targetUid, int type) {
        MicoRequestParams params = new MicoRequestParams();
        params.putLong("targetUid", targetUid);
        params.putInt("type", type);
        // The report type is also passed to the handler, so the response can be read per type.
        RestClient.httpPostApi("/users/ban", params, new ReportUserHandler(tag, type));
    }

    /**
     * 举报动态
     * @param tag
     * @param ownerId
     * @param cid
     * @param type
     */
    public static void reportStatusBan(Object tag, long ownerId, String cid, int type) {
        MicoRequestParams params = new MicoRequestParams();
        params.putLong("owner", ownerId);
        params.put("cid", cid);
        params.putInt("type", type);
        RestClient.httpPostApi("/circle/ban", params, new ReportStatusHandler(tag, type));
    }

    /**
     * 意见反馈接口
     * @param tag
     * @param desc
     * @param source
     * @param imagePathList
     * @param type
     */
    public static void sendFeedback(Object tag,
                                    String desc,int source,
                                    List<String> imagePathList,
                                    int type) {
        // These fields describe the app, network, carrier, OS, device model and both the device
        // language and the in-app language, sent along with the user's text.
        MicoRequestParams params = new MicoRequestParams();
        params.putString("micoId", RestClientUtils.getUid());
        params.putString("desc", desc);
        // The source field is sent only for type 0, shifted up by one. For example, source 2 is
        // sent as 3, and any other type sends no source.
        if(type == 0)
            params.putInt("source", source + 1);
        params.putInt("type", type);
        params.putString("micoVersion", RestClientUtils.getAppVersion());
        params.putString("network", APNUtil.getAnpNameNet(MimiApplication.getContext()));
        params.putString("carrier", APNUtil.getCarrierName(MimiApplication.getContext()));
        params.putString("os", RestClientUtils.getOsVersion());
        params.putString("device", DeviceUtil.getDeviceModel());
        params.putString("deviceLocale", Locale.getDefault().getLanguage());
        params.putString("micoLocale", LangPref.getLanguage());

         // fileIndex grows only when a file is actually attached, so parts are named file0, file1
         // and so on with no gaps, even if some images are skipped.
         int fileIndex = 0;
         Bitmap bmp;
            if (!Utils.isEmptyCollection(imagePathList)){
                for (String imagePath: imagePathList) {
                  try {
                    // Each path is turned into a file URL, decoded into a bitmap, then re-saved
                    // through FeedImageStore. The upload uses that temporary copy, not the
                    // original file.
                    bmp = BitmapHelper.getFeedCreateBitmap(MimiApplication.getInstance().getApplicationContext(), Uri.parse(FileConstants.toFileUrl(imagePath)));
                    if (!Utils.isNull(bmp) && !bmp.isRecycled()) {
                        String fileName = FeedImageStore.saveFeedImage(bmp);
                        if (!Utils.isEmptyString(fileName)) {
                            String tempImgFilePath = FeedImageStore.getTempImageFullPath(fileName);
                            // The bitmap is recycled once the temporary copy exists. It is not
                            // needed after that point, and releasing it early lowers memory use
                            // while more images are loaded.
                            if(!Utils.isNull(bmp) && !bmp.isRecycled())
                                bmp.recycle();
                            if (!Utils.isEmptyString(tempImgFilePath)) {
                                File mFileBody = new File(tempImgFilePath);
                                if( !Utils.isNull(mFileBody) ) {
                                    // The content type is chosen from the file extension. Names
                                    // that are not jpg, jpeg, png or mp4 keep an empty type.
                                    String contentType = "";
                                    String tmpFileName = mFileBody.getName().toLowerCase();
                                    if (tmpFileName.endsWith(".jpeg") || tmpFileName.endsWith(".jpg"))
                                        contentType = "image/jpeg";
                                    else if (tmpFileName.endsWith(".png"))
                                        contentType = "image/png";
                                    else if (tmpFileName.endsWith(".mp4")) {
                                        contentType = "video/mpeg4";
                                    }
                                    params.putFile("file"+ fileIndex, mFileBody , contentType);
                                    fileIndex++;
                                }
                            }
                        }
                    }
                  }catch (FileNotFoundException e) {
                      Ln.e(e);
                  }
                }
            }
        // The feedback is sent whether or not any image was attached.
        RestClient.httpFeedBack(params, new ExceptionReportHandler(tag));
    }

    /**
     * apk新版本下载类
     * @param tag
     * @param url
     * @param fileName
     * @param total
     * @param checkSum
     * @param progressDialog
     */
    public static void downloadApk(Object tag, String url, String fileName, long total,
                                   long checkSum, ProgressDialog progressDialog) {
        // Any old download at the target path is removed first, so the handler writes into a new
        // empty file.
        File file = new File(UpdateApkUtils.getApkFilePath());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            Ln.e(e);
        }
        RestClient.httpApkDownload(url, new ApkDownloadHandler(file, tag, fileName, total, checkSum, progressDialog));
    }

    /**
     * 绑定账号
     * @param tag
     * @param oid
     * @param type
     */
    public static void bindSocial(Object tag, String oid, String type) {
        MicoRequestParams params = new MicoRequestParams();
        params.putString("oid", oid);
        params.putString("type", type);
        // The type string is sent as given but parsed to an int for the handler. A non-numeric
        // type throws NumberFormatException before any request is made.
        RestClient.httpPostApi("/social/bind", params, new SocialBindHandler(tag, oid, Integer.parseInt(type)));
    }

    /**
     * 解绑账号
     * @param tag
     * @param oid
     * @param type
     */
    public static void unbindSocial(Object tag, String oid, String type) {
        MicoRequestParams params = new MicoRequestParams();
        params.putString("oid", oid);
        params.putString("type", type);
        // The same parse rule as bindSocial applies to the type here.
        RestClient.httpPostApi("/social/unbind", params, new SocialUnBindHandler(tag, oid, Integer.parseInt(type)));
    }

    /**
     * 获取当前已经绑定的账号
     * @param tag
     */
    public static void showSocialBind(Object tag) {
        RestClient.httpGetApi("/social/bind", new MicoRequestParams(), new SocialBindShowHandler(tag));
    }

    /**
     * 聊天文字翻译_Get
     * @param tag
     * @param chatId
     * @param messageId
     * @param text
     */
    public static void translateChatGet(Object tag, String chatId, String messageId, String text) {
        MicoRequestParams params = new MicoRequestParams();
        // Expression markup is stripped from the text sent to the server, but the handler gets the
        // original text.
        params.putString("text", SmilyService.getNoExpressionString(text));
        String deviceLocal = LangPref.getDeviceLocal();
        // Without a device locale there is no target language, so nothing is reported or sent.
        if (!Utils.isEmptyString(deviceLocal)) {
            params.putString("to", deviceLocal);
            Ln.d("translateGetChat:" + text +",locale:"+deviceLocal);
            UmengTransUtils.reportLocalTrans(deviceLocal, "message");
            RestClient.httpGetApi("/translate/get", params, new TranslateChatHandler(tag, chatId, messageId, text, deviceLocal));
        }
    }

    /**
     * 翻译文字
     * @param tag
     * @param feedId
     * @param messageId
     * @param text
     * @param type
     */
    public static void translateGet(Object tag,String feedId, String messageId, String text, TransType type) {
        MicoRequestParams params = new MicoRequestParams();
        params.putString("text", SmilyService.getNoExpressionString(text));
        String deviceLocal = LangPref.getDeviceLocal();
        // Unlike translateChatGet, this method also needs a non-empty messageId before it sends
        // anything.
        if(!Utils.isEmptyString(deviceLocal) && !Utils.isEmptyString(messageId)) {
            params.putString("to", deviceLocal);
            Ln.d("translateGet:" + text +",deviceLocal:"+deviceLocal);
            // Comment translations are reported as "comment", and every other TransType is
            // reported as "moment".
            UmengTransUtils.reportLocalTrans(deviceLocal, TransType.TT_COMMENT == type ? "comment" : "moment");
            RestClient.httpGetApi("/translate/get", params, new TranslateGetHandler(tag, feedId, messageId, text, deviceLocal, type));
        }
    }


    /**
     * 聊天文字翻译_Send
     * @param tag
     * @param text
     * @param translateTo
     */
    public static void translateChatSend(Object tag, String text, String translateTo) {
        MicoRequestParams params = new MicoRequestParams();
        // The text is sent unchanged here, with no expression stripping, and the target language
        // is supplied by the caller instead of the device locale.
        params.putString("text", text);
        if (!Utils.isEmptyString(translateTo)) {
            params.putString("to", translateTo);
            Ln.d("translateGetChatSend:" + text + ",locale:" + translateTo);
            UmengTransUtils.reportLocalTrans(translateTo, "msgSend");
            RestClient.httpGetApi("/translate/get", params, new TranslateChatSendHandler(tag, text, translateTo));
        }
    }

    /**
     * 定时获取notice消息
     */
    public static void refreshPushNotice() {
        // The throttle interval is read from UISettingPref at call time, so a new push slice value
        // takes effect on the next check.
        if (ReqLimitPref.canInvokeNoAdmin("REFRESH_PUSH_SEQ", UISettingPref.getPushSlice())) {
            Ln.d("getPushNotice:" + UISettingPref.getPushSlice());
            RestClient.httpGetApi("/users/general/frequency", new MicoRequestParams(), new UserGeneralFreqHandler());
        }
    }

    /**
     * 获取广告配置
     */
    public static void getAdvertiseSetting() {
        RestClient.httpGetApi("/setting/advertise", new MicoRequestParams(), new ManagerHandler());
    }

    /**
     * 上报打点
     * @param opInfoMap
     */
    public static void reportOpStat(HashMap<String, String> opInfoMap) {
        MicoRequestParams params = new MicoRequestParams();
        // Only the map's values are sent, in HashMap iteration order, formatted by List.toString
        // as "[a, b]". The whole map goes to the handler.
        List<String> opinfo = new ArrayList<String>(opInfoMap.values());
        params.putString("opinfo", opinfo.toString());
        RestClient.httpGetApi("/opstat", params, new OpStatInfoHandler(opInfoMap));
    }
    /**
     * 异常上报
     * @param errorInfo
     */
    public static void reportClientError(String errorInfo) {
        // Throwable is caught so that error reporting never throws back into the code that is
        // already handling an error.
        try {
            Ln.d("clientErrorReport:"+errorInfo);
            MicoRequestParams params = new MicoRequestParams();
            params.putString("error", errorInfo);
            RestClient.httpGetNormalHeaderEcho(false, "/client_error", params, new ClientErrorHandler());
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 异常上报
     * @param detailInfo
     * @param mele
     */
    public static void reportClientErrorWithPrefix(String detailInfo, String mele) {
        try {
            // mele comes first and detailInfo is added after a comma. For example, "X" with "Y"
            // gives "X,Y", and an empty detail sends just "X".
            String errorMsg = mele;
            MicoRequestParams params = new MicoRequestParams();
            if (!Utils.isEmptyString(detailInfo)) {
                errorMsg = errorMsg +","+ detailInfo;
            }
            params.putString("error", errorMsg);
            RestClient.httpGetNormalHeaderEcho(false, "/client_error", params, new ClientErrorHandler());
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 富媒体广告
     * @param richNativeAd
     */
    public static void loadRichAd(RichNativeAd richNativeAd) {
        MicoRequestParams params = new MicoRequestParams();
        // Only the ad's placementId is sent. The RichNativeAd object itself goes to the handler so
        // it can be filled from the response.
        params.putString("placementId", richNativeAd.placementId);
        RestClient.httpGetApi("/setting/placement", params, new RichAdLoadHandler(richNativeAd));
    }
}
