/*
 * Reports user actions to the server as numeric action and from pairs through RestClientAssistApi,
 * and for some actions also fires Adjust events. Four private senders differ only in which
 * RestClientAssistApi method they call and in argument order. Each one swaps a null context for
 * the application context and drops the report if that is null too. The public methods fix the
 * action code and take from from a LoginType, a sign-in type or the caller. Install reporting
 * keeps state in DeviceInfoPref, and echoOnceIds keeps it in a static flag.
 */
package com.lanvalix.sys.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.dev.RegisterPref;
import com.lanvalix.net.RestClientAssistApi;

/**
 * 推荐上报日志
 */
public class EchoUtils {
    private static final String TAG = EchoUtils.class.getSimpleName();

    /**
     * Static and not persisted, so echoOnceIds reports at most once per process; it is also not
     * synchronized.
     */
    private static boolean echoSent = false;

    // 推荐上报日志实现
    private static void sendEcho(int action, int from, Context context) {
        // Callers may pass null. The report still goes out as long as MimiApplication has a
        // context.
        if (null == context) {
            context = MimiApplication.getContext();
        }

        if (null == context) {
            Ln.e(TAG + "echoApi with null context?!");
            return;
        }

        RestClientAssistApi.sendEcho(action, from, context);
    }

    private static void sendEchoFullInfo(int action, int from, Context context) {
        if (null == context) {
            context = MimiApplication.getContext();
        }

        if (null == context) {
            Ln.e(TAG + "echoApiWithFullInfo with null context?!");
            return;
        }

        RestClientAssistApi.sendEchoWithAll(action, from, context);
    }

    private static void sendEchoMoreIds(int action, int from, Context context) {
        if (null == context) {
            context = MimiApplication.getContext();
        }

        if (null == context) {
            Ln.e(TAG + "echoApiWithMoreIds with null context?!");
            return;
        }

        // This helper and sendEchoOnlyIds pass context first, unlike the other two senders, so
        // keep the order when swapping helpers.
        RestClientAssistApi.sendEchoWithChannel(context, action, from);
    }

    private static void sendEchoOnlyIds(int action, int from, Context context) {
        if (null == context) {
            context = MimiApplication.getContext();
        }

        if (null == context) {
            Ln.e(TAG + "echoApiWithOnlyIds with null context?!");
            return;
        }

        RestClientAssistApi.sendEchoWithAttr(context, action, from);
    }

    /**
     * 安装推荐数据
     */
    public static void echoInstall(Context context) {
        // Both Adjust events fire on every call, before and regardless of the login and echo-flag
        // checks.
        AdjustUtils.trackEvent("5gt9w2");
        AdjustUtils.trackEvent("cv88gy");

        // A logged-in user only has the install echo and registration time marked, with nothing
        // sent. Otherwise the full-info report goes out once, guarded by the DeviceInfoPref echo
        // flag, which is saved before sending.
        if (UserPref.isLogined()) {
            DeviceInfoPref.saveEcho();
            RegisterPref.saveRegisterTimeTag();
        } else {
            if (!DeviceInfoPref.getEcho()) {
                DeviceInfoPref.saveEcho();
                RegisterPref.saveRegisterTimeTag();

                EchoUtils.sendEchoFullInfo(1000, 1001, context);
            }
        }
    }

    public static void echoRegisterIds(Context context) {
        EchoUtils.sendEchoOnlyIds(7013, 7013, context);
    }

    public static void echoOnceIds(Context context) {
        // Check then set on the static flag, so later calls in the same process send nothing.
        if (!echoSent) {
            EchoUtils.sendEchoOnlyIds(7007, 7007, context);
            echoSent = true;
        }
    }

    public static void trackAdjustFirst() {
        AdjustUtils.trackEvent("wvcc69");
        AdjustUtils.trackEvent("t4j6ca");
    }

    public static void trackAdjustSecond() {
        AdjustUtils.trackEvent("nf1071");
        AdjustUtils.trackEvent("fdk1mg");
    }

    /**
     * 登录推荐
     */
    public static void echoSignIn(Context context, boolean b) {
        // b picks between the full-info report with from 3102 and sendEchoMoreIds with from 3101.
        // The action is 3100 in both cases.
        if (b) {
            EchoUtils.sendEchoFullInfo(3100, 3102, context);
        } else {
            EchoUtils.sendEchoMoreIds(3100, 3101, context);
        }
    }

    /**
     * 注册推荐
     */
    public static void echoSignUp(Context context, boolean b) {
        if (b) {
            EchoUtils.sendEchoFullInfo(3200, 3202, context);
        } else {
            EchoUtils.sendEchoMoreIds(3200, 3201, context);
        }
    }

    /**
     * Null is treated as LoginType.Unknown, so a value() is always returned and never an exception
     * from a null receiver.
     */
    private static int loginTypeValue(LoginType tpValue) {
        if (null == tpValue) {
            tpValue = LoginType.Unknown;
        }

        return tpValue.value();
    }

    /**
     * 1321 maps to EMAIL and 1322 to MICOID. Any other value, such as 1330, logs an error and
     * yields LoginType.Unknown.value().
     */
    private static int signInTypeValue(int signInType) {
        LoginType tpValue = LoginType.Unknown;

        if (signInType == 1321) {
            tpValue = LoginType.EMAIL;
        } else if(signInType == 1322) {
            tpValue = LoginType.MICOID;
        } else {
            Log.e(TAG, "WTF: invalid sign in type");
        }

        return tpValue.value();
    }

    /**
     * Null, empty, non-numeric or out-of-int-range input all give 0. For example, "12a" logs a
     * NumberFormatException and returns 0, while "-5" returns -5.
     */
    public static int parseIntSafe(String s) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                value = Integer.valueOf(s);
            }
        } catch(Throwable e) {
            Ln.e(e);
        }

        return value;
    }


    ////// From各重载实现  //////////////////////////////////////////////////////////
    public static void echoPageView(Context context, int from) {
        // Every page view sends the echo and then two Adjust events.
        EchoUtils.sendEcho(1010, from, context);

        AdjustUtils.trackEvent("oniscw");
        AdjustUtils.trackEvent("onllw1");
    }

    /**
     * (1030)
     */
    public static void echoAction1030(Activity activity, int from) {
        EchoUtils.sendEcho(1030, from, activity);
    }

    public static void echoFacebookShare(Activity activity, int from) {
        // Only from values 1100 and 1331 are reported. Any other value is logged and dropped,
        // along with its Adjust events.
        if(from == 1100 || from == 1331) {
            EchoUtils.sendEcho(1100, from, activity);

            AdjustUtils.trackEvent("z0fi4y");
            AdjustUtils.trackEvent("19akmf");
        } else {
            Log.e(TAG, "echo2Facebook with wrong from: " + from);
        }
    }

    public static void echoFacebookLogin(Activity activity) {
        int from = loginTypeValue(LoginType.Facebook);
        EchoUtils.sendEchoMoreIds(1110, from, activity);
    }

    public static void echoFacebookLoginDone(Activity activity) {
        EchoUtils.sendEcho(1150, loginTypeValue(LoginType.Facebook), activity);
    }

    public static void echoAction1170(Activity activity, int from) {
        EchoUtils.sendEcho(1170, from, activity);
    }

    public static void echoFacebookPending(Activity activity) {
        EchoUtils.sendEcho(1174, loginTypeValue(LoginType.Facebook), activity);
    }

    public static void echoFacebookLink(Activity activity) {
        // A link sends the full-info report plus two Adjust events: one fixed token and the
        // pack-specific token from trackPackEventB.
        EchoUtils.sendEchoFullInfo(1117, loginTypeValue(LoginType.Facebook), activity);
        AdjustUtils.trackEvent("rbybnq");
        AdjustEventUtils.trackPackEventB();
    }

    public static void echoFacebookBind(Activity activity) {
        EchoUtils.sendEcho(1176, loginTypeValue(LoginType.Facebook), activity);
    }

    public static void echoAction1177(Activity activity, int from) {
        EchoUtils.sendEcho(1177, from, activity);
    }

    public static void echoEmailLogin(Activity activity) {
        EchoUtils.sendEcho(1200, loginTypeValue(LoginType.EMAIL), activity);
        AdjustUtils.trackEvent("q2ffkp");
        AdjustUtils.trackEvent("9nifcp");
    }

    public static void echoAction1210(Activity activity, int from) {
        EchoUtils.sendEcho(1210, from, activity);
    }

    public static void echoEmailPending(Activity activity) {
        EchoUtils.sendEchoMoreIds(1220, loginTypeValue(LoginType.EMAIL), activity);
    }

    public static void echoEmailSignUp(Activity activity) {
        // Same pairing as echoFacebookLink, with trackPackEventA supplying the pack-specific
        // event.
        EchoUtils.sendEchoFullInfo(1221, loginTypeValue(LoginType.EMAIL), activity);
        AdjustUtils.trackEvent("3owp6t"); // email注册加统计
        AdjustEventUtils.trackPackEventA();
    }

    public static void echoEmailDone(Activity activity) {
        EchoUtils.sendEcho(1222, loginTypeValue(LoginType.EMAIL), activity);
    }

    public static void echoEmailWithName(Activity activity, String from) {
        // from arrives as text and is parsed leniently, so a malformed value reports from 0
        // instead of failing.
        EchoUtils.sendEcho(1223, parseIntSafe(from), activity);
    }

    /**
     * Sign-up form: 2210 on save, the check's own code (2211-2214) when a field is invalid, 2220
     * once the request is sent.
     */
    public static void signUpSave(Activity activity) {
        EchoUtils.sendEcho(2210, loginTypeValue(LoginType.EMAIL), activity);
    }

    public static void signUpSaveInvalid(Activity activity, int step) {
        // step is not range-checked; any int the caller passes is sent as the action code.
        EchoUtils.sendEcho(step, loginTypeValue(LoginType.EMAIL), activity);
    }

    public static void signUpSaveSubmit(Activity activity) {
        EchoUtils.sendEcho(2220, loginTypeValue(LoginType.EMAIL), activity);
    }

    /**
     * Avatar step after sign-up: 2400 upload, 2401 upload failed, 2402 Facebook picture, 2403 skip.
     */
    public static void avatarUpload(Activity activity) {
        // from is fixed at 0 here, unlike the login-typed steps.
        EchoUtils.sendEcho(2400, 0, activity);
    }

    public static void avatarUploadFail(Activity activity) {
        EchoUtils.sendEcho(2401, 0, activity);
    }

    public static void avatarBindFacebook(Activity activity) {
        EchoUtils.sendEcho(2402, loginTypeValue(LoginType.Facebook), activity);
    }

    public static void avatarSkip(Activity activity) {
        EchoUtils.sendEcho(2403, 0, activity);
    }

    public static void echoEmailPrompt(Activity activity) {
        EchoUtils.sendEcho(1300, loginTypeValue(LoginType.EMAIL), activity);
    }

    public static void echoAction1310(Activity activity, int from) {
        EchoUtils.sendEcho(1310, from, activity);
    }

    public static void echoSignInType1320(Activity activity, int signInType) {
        EchoUtils.sendEchoMoreIds(1320, signInTypeValue(signInType), activity);
    }

    public static void echoSignInType1323(Activity activity, int signInType) {
        EchoUtils.sendEchoFullInfo(1323, signInTypeValue(signInType), activity);
    }

    public static void echoAction1324(Activity activity, int from) {
        EchoUtils.sendEcho(1324, from, activity);
    }

    public static void echoSignInType1325(Activity activity, int signInType) {
        EchoUtils.sendEcho(1325, signInTypeValue(signInType), activity);
    }

    public static void echoGoogleLogin(int action) {
        int from = LoginType.Google.value();
        // The action comes from the caller and the context is always the application context, so
        // no Activity is needed.
        EchoUtils.sendEcho(action, from, MimiApplication.getContext());
    }

    /**
     * Returns 1 for null or Unknown and 2 for any other type. For example, Facebook gives 2 and
     * Unknown gives 1.
     */
    private static int loginTypeFlag(LoginType tpFlag) {
        // Prepare From=1 if Unknown Login
        if (Utils.isNull(tpFlag) || LoginType.Unknown == tpFlag) {
            // 1 Unknown Login
            return 1;
        } else {
            return 2;
        }
    }

    public static void echoFacebook4013(Activity activity) {
        //from 参数值为 1,2
        EchoUtils.sendEcho(4013, loginTypeFlag(LoginType.Facebook), activity);
    }

    public static void echoFacebook4014(Activity activity) {
        //from 参数值为 1,2
        EchoUtils.sendEcho(4014, loginTypeFlag(LoginType.Facebook), activity);
    }

    public static void echoFacebook4016(Activity activity) {
        //from 参数值为 1,2
        EchoUtils.sendEcho(4016, loginTypeFlag(LoginType.Facebook), activity);
    }

    public static void echoFacebook4017(Activity activity) {
        //from 参数值为 1,2
        EchoUtils.sendEcho(4017, loginTypeFlag(LoginType.Facebook), activity);
    }

    public static void echoOther4120(Activity activity) {
        //from 参数值为 1,2
        EchoUtils.sendEcho(4120, loginTypeFlag(LoginType.Unknown), activity);
    }
}
