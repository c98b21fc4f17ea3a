/*
 * Maps the server's numeric error codes to named constants and turns a code string into a toast or
 * dialog for each feature area. Each tip method parses the string and falls back to 0 if parsing
 * fails. valueOf(int) then maps any unknown code, 0 included, to SYSTEM_ERROR, which leaves the
 * method's default message in place. Feature methods check their own codes first, and most then
 * defer to errorMessageOf for the shared banned and single-point messages. Relation and
 * translation limits may open a join-VIP dialog instead of a toast.
 */
package com.lanvalix.net;

import android.app.Activity;
import android.content.Context;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengTransUtils;
import com.lanvalix.sys.strategy.UserVipStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器错误代码
 */
public enum RestApiError {

    //---- 用户错误码
    USER_WRONG(20101),//用户名或密码错误
    USER_UNBIND(21103), // 未绑定
    USER_NOT_EXSIT(20106),
    PASSWORD_WRONG(20107),// 密码错误
    SOCIAL_USER_NOT_EXIST(20112),//此社交帐号未注册
    UID_SINGLE_POINT(20113),//该用户在其他地方登录
    RELATION_NOT_PERMIT(20114),
    USER_BANNED(20115),//用户已被封号
    USER_ALREADY_EXSIT(20208),
    USER_DELETE(20215),
    EMAIL_EXSIT(20216),
    MICO_ID_NOT_EXSIT(20220),

    //---- 关系错误码
    RELATION_NOT_ILEGAL(20307),

    //---- Feed错误码
    FEED_NOT_EXIST(21005),//动态不存在
    COMMENT_USER_PERMIT(21008),//用户被禁止连接服务
    COMMENT_FRIEND_PERMIT(21011),//非好友不能对好友评论
    COMMENT_FOLLOW_PERMIT(21012),//非关注人不能评论动态
    LIKE_FRIEND_PERMIT(21013),//非好友不能赞好友动态
    LIKE_FOLLOW_PERMIT(21014),//非关注人不能赞动态
    LIKE_USER_PERMIT(21015),//用户被禁止连接服务,既不能赞动态

    //---- 翻译错误码
    TRANSLATE_PARAM_ERROR(21501),//翻译参数错误
    TRANSLATE_LIMIT(21502),// 翻译次数限制
    TRANSLATE_UNSUPPORT(21503),//暂时不支持的翻译
    TRANSLATE_FAILED(21504),//翻译失败

    // 手机绑定错误码
    TEL_VERIFIED_CODE_ERROR(20223),//验证码错误
    TEL_VERIFIED_CODE_ERROR_MORE(20224),//验证码超错误3次
    TEL_VERIFIED_TEL_ERROR(20222),//手机号码错误
    TEL_VERIFIED_TEL_BINDED_ERROR(20225),//手机已经绑定
    TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME(20226),//没有在有效期内

    SYSTEM_ERROR(10001),;

    /**
     * Codes should stay distinct, because valueOf(int) returns the first constant in declaration
     * order whose code matches.
     */
    private final int errorCode;

    /**
     * 取得错误代码
     *
     * @return 返回错误代码
     */
    public int getErrorCode() {
        return errorCode;
    }

    RestApiError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 取得错误对象
     *
     * @param errorCode 错误代码
     * @return 返回错误对象
     */
    public static RestApiError valueOf(int errorCode) {
        // This is a linear scan over all constants and overloads the built-in valueOf(String) by
        // taking an int. For example, 20115 returns USER_BANNED, while 1000 or 0 fall through to
        // SYSTEM_ERROR.
        for (RestApiError error : values()) {
            if (errorCode == error.errorCode) {
                return error;
            }
        }
        return SYSTEM_ERROR;
    }

    /**
     * 错误提示信息
     *
     * @param context
     * @param errorCode 错误代码
     */
    public static void errorTip(Context context, String errorCode) {
        String errorMessage = ResourceUtils.getString(R.string.common_error);

        // 取得错误代码
        int code = 0;
        try {
            // A null or non-numeric string throws here and is caught, which leaves code 0 and
            // therefore the common_error message.
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        // Both of these codes share one message. USER_WRONG and PASSWORD_WRONG likewise share
        // signin_password_wrong.
        if (USER_NOT_EXSIT == error || MICO_ID_NOT_EXSIT == error) {// 用户未找到
            errorMessage = ResourceUtils.getString(R.string.signin_account_invalid);
        }else if(USER_ALREADY_EXSIT == error){//用户名已经存在
            errorMessage = ResourceUtils.getString(R.string.signup_name_exist);
        } else if (PASSWORD_WRONG == error) {// 密码错误
            errorMessage = ResourceUtils.getString(R.string.signin_password_wrong);
        } else if (USER_WRONG == error) {
            errorMessage = ResourceUtils.getString(R.string.signin_password_wrong);
        } else if (USER_BANNED == error) {
        	errorMessage = ResourceUtils.getString(R.string.user_ban_tip);
        } else if (USER_UNBIND == error) {
        	errorMessage = ResourceUtils.getString(R.string.account_unbind_error);
        } else if (USER_DELETE == error) {
        	errorMessage = ResourceUtils.getString(R.string.account_deleted);
        }else if (EMAIL_EXSIT == error) {
            errorMessage = ResourceUtils.getString(R.string.signin_account_exist);
        } else if(UID_SINGLE_POINT == error) {
            // The time shown is the device's current time, not a server timestamp.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = new Date().getTime();
            errorMessage = String.format(ResourceUtils.getString(R.string.signin_single_point), sdf.format(time));
        }

        ToastUtil.showToast(context, errorMessage);
    }

    public static void commonErrorTip(Context context, String errorCode){
        // Returns without any toast when Utils.isNull accepts the context.
        if (Utils.isNull(context)) {
            return;
        }

        String errorMessage = ResourceUtils.getString(R.string.common_error);
        commonErrorTip(context, errorCode, errorMessage);
    }

    /**
     * 显示一般错误提示框
     *
     * @param context
     * @param errorCode
     * @param errorMessage
     */
    public static void commonErrorTip(Context context, String errorCode, String errorMessage) {

        // 取得错误代码
        int code = 0;
        try {
            // Empty codes skip parsing, so they reach valueOf as 0 without an exception being
            // logged.
            if (!Utils.isEmptyString(errorCode)) {
                code = Integer.valueOf(errorCode);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        // Only banned and single-point codes replace the caller's message; every other code keeps
        // it.
        errorMessage = errorMessageOf(error, errorMessage);

        // If the caller's message is empty and the code is neither banned nor single-point,
        // nothing is shown.
        if (!Utils.isEmptyString(errorMessage)) {
            ToastUtil.showToast(context, errorMessage);
        }
    }

    /**
     * USER_BANNED gives user_ban_tip, and UID_SINGLE_POINT gives the login-elsewhere notice
     * stamped with the current device time. Any other constant returns errorMessage unchanged.
     */
    private static String errorMessageOf(RestApiError error, String errorMessage){
        if (USER_BANNED == error) {// 用户已被禁
            errorMessage = ResourceUtils.getString(R.string.user_ban_tip);
        } else if(UID_SINGLE_POINT == error) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = new Date().getTime();
            errorMessage = String.format(ResourceUtils.getString(R.string.signin_single_point), sdf.format(time));
        }
        return errorMessage;
    }

    /**
     * 发表评论错误
     *
     * @param context
     * @param errorCode
     */
    public static void commentCreateErrorTip(Context context, String errorCode) {
        // The default for unmatched comment codes is feed_create_fail, not common_error.
        String errorMessage = ResourceUtils.getString(R.string.feed_create_fail);

        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        if (COMMENT_USER_PERMIT == error) {//用户被禁止连接服务
            errorMessage = ResourceUtils.getString(R.string.string_banned_user_comment);
        } else if (COMMENT_FOLLOW_PERMIT == error) {//非关注人不能评论动态
            errorMessage = ResourceUtils.getString(R.string.moment_error_follow_tip);
        } else if (COMMENT_FRIEND_PERMIT == error) {//非好友不能评论好友动态
            errorMessage = ResourceUtils.getString(R.string.moment_error_friend_tip);
        } else {
            errorMessage = errorMessageOf(error, errorMessage);
        }

        if (!Utils.isEmptyString(errorMessage)) {
            ToastUtil.showToast(context, errorMessage);
        }
    }

    /**
     * 显示动态错误提示
     *
     * @param context
     * @param errorCode
     */
    public static void feedShowErrorTip(Context context, String errorCode) {
        String errorMessage = ResourceUtils.getString(R.string.common_error);

        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        if (FEED_NOT_EXIST == error) {// 动态不存在
            errorMessage = ResourceUtils.getString(R.string.feed_not_exist_tip);
        } else {
            // For example, "20115" gives user_ban_tip, while "99999" keeps common_error.
            errorMessage = errorMessageOf(error, errorMessage);
        }

        if (!Utils.isEmptyString(errorMessage)){
            ToastUtil.showToast(context, errorMessage);
        }
    }

    /**
     * 赞动态错误
     *
     * @param context
     * @param errorCode
     */
    public static void likeCreateErrorTip(Context context, String errorCode) {
        // As with comments, unmatched like codes fall back to feed_create_fail.
        String errorMessage = ResourceUtils.getString(R.string.feed_create_fail);

        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        if (LIKE_USER_PERMIT == error) {//用户已被禁不能赞
            errorMessage = ResourceUtils.getString(R.string.like_error_ban_tip);
        } else if (LIKE_FOLLOW_PERMIT == error) {//非关注人不能赞动态
            errorMessage = ResourceUtils.getString(R.string.moment_error_follow_tip);
        } else if (LIKE_FRIEND_PERMIT == error) {//非好友不能赞好友动态
            errorMessage = ResourceUtils.getString(R.string.moment_error_friend_tip);
        } else {
            errorMessage = errorMessageOf(error, errorMessage);
        }

        if (!Utils.isEmptyString(errorMessage)){
            ToastUtil.showToast(context, errorMessage);
        }
    }

    /**
     * 显示关系改变错误提示对话框
     *
     * @param activity
     * @param errorCode
     */
    public static void relationModifyErrorTip(Activity activity, String errorCode) {
        String msg = ResourceUtils.getString(R.string.relation_modify_fail);
        // 取得错误代码
        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);

        if (RELATION_NOT_ILEGAL == error) {
            msg = ResourceUtils.getString(R.string.relation_operate_illegal);
        } else if (RELATION_NOT_PERMIT == error) {
            if (UserVipStrategy.isMeVip()) {
                //会员但遇到限制
                ToastUtil.showToast(activity, R.string.relation_operate_limit);
                return;
            }
            if (PackUtils.isNotMicoAr()) {
                UmengExtend.reportEvent("FOLLOW_LIMIT_TO_VIP_SHOW");
                DialogExtendUtils.showJoinVipDialog(activity, ResourceUtils.getString(R.string.join_vip_relation_follow_limit), R.drawable.join_vip_relation_follow,
                        "FOLLOW_LIMIT_TO_VIP");
            } else {
                ToastUtil.showToast(activity, R.string.relation_operate_limit);
            }
            return;
        }

        ToastUtil.showToast(activity, msg);
    }

    public static boolean isNeedRegisterSocialAccount(String errorCode) {
        // 取得错误代码
        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }
        RestApiError error = RestApiError.valueOf(code);
        // Returns true only for SOCIAL_USER_NOT_EXIST or USER_DELETE. An unparseable string maps
        // to SYSTEM_ERROR and gives false.
        return (SOCIAL_USER_NOT_EXIST == error || USER_DELETE == error);
    }

    public static void translateErrorTips(Activity activity, String errorCode, String fromSource) {
        String errorMessage = ResourceUtils.getString(R.string.common_error);
        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }
        RestApiError error = RestApiError.valueOf(code);
        // TRANSLATE_LIMIT returns before the final toast. Depending on PackUtils.isNotMicoAr(), it
        // either reports fromSource and shows a join-VIP dialog, or shows a limit toast.
        if (TRANSLATE_LIMIT == error) {
            if (PackUtils.isNotMicoAr()) {
                UmengTransUtils.reportVipLimit(fromSource);
                DialogExtendUtils.showJoinVipDialog(activity, ResourceUtils.getString(R.string.join_vip_translate_limit), R.drawable.join_vip_translate, "");
            } else {
                ToastUtil.showToast(activity, R.string.translate_limit_ar);
            }
            return;
        } else if (TRANSLATE_UNSUPPORT == error) {
            errorMessage = ResourceUtils.getString(R.string.translate_failed_unsupport);
        } else if (TRANSLATE_PARAM_ERROR == error || TRANSLATE_FAILED == error) {
            errorMessage = ResourceUtils.getString(R.string.translate_failed);
        }
        ToastUtil.showToast(activity, errorMessage);
    }

    /**
     * Takes an already-resolved constant, such as one from getErrorCode, rather than a string.
     */
    public static void telVerifedErrorTip(Context context, RestApiError error) {
        String msg = ResourceUtils.getString(R.string.common_error);
        if (TEL_VERIFIED_CODE_ERROR == error) {
            msg = ResourceUtils.getString(R.string.profile_tel_verified_code_error);
        } else if (TEL_VERIFIED_CODE_ERROR_MORE == error) {
            msg = ResourceUtils.getString(R.string.profile_tel_verified_code_error_more_three);
        } else if (TEL_VERIFIED_TEL_ERROR == error) {
            msg = ResourceUtils.getString(R.string.profile_tel_verified_tel_error);
        } else if (TEL_VERIFIED_TEL_BINDED_ERROR == error) {
            msg = ResourceUtils.getString(R.string.profile_tel_verified_tel_bind_error);
        } else {
            // Any other value, null included, keeps common_error unless errorMessageOf matches
            // banned or single-point.
            msg = errorMessageOf(error, msg);
        }

        if (!Utils.isEmptyString(msg)) {
            ToastUtil.showToast(context, msg);
        }
    }

    /**
     * Converts a code string to its constant without showing anything. Null, empty or non-numeric
     * input yields SYSTEM_ERROR.
     */
    public static RestApiError getErrorCode(String errorCode) {
        // 取得错误代码
        int code = 0;
        try {
            code = Integer.valueOf(errorCode);
        } catch (Throwable e) {
            Ln.e(e);
        }

        RestApiError error = RestApiError.valueOf(code);
        return error;
    }
}
