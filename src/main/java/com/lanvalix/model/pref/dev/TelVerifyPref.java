/*
 * Tracks phone verification-code requests in storage. It keeps a device-wide request count within
 * a 24-hour window that starts at the window's first request. For each number it keeps the request
 * time, wrong-input count, area code and request ID, under keys built by getKeyWithTelNum.
 * setGettelVerifiedNumTime(String) records a request: it advances or restarts the window count,
 * then saves the time and resets the error count for that number. isIn24HourForFiveTimes only
 * reads the count and window start.
 */
package com.lanvalix.model.pref.dev;

import com.lanvalix.model.pref.DevicePref;

public class TelVerifyPref extends DevicePref {

    public final static String TEL_VERIFIED_FREQUENY = "telverifiedfrequeny"; // 该手机一小时内可允许验证不同号码的次数
    private static final String DEF_GET_TEL_VERIFIED_NUM_TIME = "def_get_tel_verified_num_time"; // 记录当前手机号获取验证码的时间点

    public final static String DEF_LAST_TEL_NUM_GET_VERIFED_CODE = "def_last_tel_num_get_verifed_code"; // 最近一次获取验证码的手机号码

    public final static String DEF_LAST_TEL_GET_VERIFED_AREA_CODE = "def_last_tel_get_verifed_area_code"; // 最近一次获取验证码的手机区号

    public final static String DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY = "def_last_tel_verifed_count_one_day"; // 上次获取验证码的次数
                                                                                                          // 24小时内获取验证码的次数

    public final static String DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY_FIRST_TIME = "def_last_tel_verifed_count_one_day_first_time";// 上次获取验证码第一次时间

    public final static String DEF_TEL_VERIFED_CODE_INPUT_ERROR_TIMES = "def_tel_verifed_code_input_error_times";

    public final static String DEF_LAST_TEL_VERIFED_REQUEST_ID = "def_last_tel_verifed_request_id"; // 存储最近验证码的后台验证requestID

    /**
     * For example, a key and the number "5551234" give key + ":5551234". Numbers are not
     * normalized, so the same number written differently gets separate entries.
     */
    public static String getKeyWithTelNum(String key, String telNum) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(":");
        sb.append(telNum);
        return sb.toString();
    }

    /**
     * 该手机一小时内可允许验证不同号码的次数
     *
     * @param telVerifiedtimes
     *            该手机一小时内可允许验证不同号码的次数
     */
    public static void setTelVerifiedFrequeny(int telVerifiedtimes) {
        saveInt(TEL_VERIFIED_FREQUENY, telVerifiedtimes);
    }

    /**
     * 获取当前安卓机一小时内可允许验证不同号码的次数
     *
     */
    public static int getTelVerifiedFrequeny() {
        // Defaults to 10 * 60 = 600 when nothing has been saved.
        return getInt(TEL_VERIFIED_FREQUENY, 10 * 60);

    }

    // 设置输入验证码错误次数
    public static void setDefTelVerifiedCodeInputErrorTimes(String telNum, int times) {
        saveInt(getKeyWithTelNum(DEF_TEL_VERIFED_CODE_INPUT_ERROR_TIMES, telNum), times);
    }

    // 累加输入验证码错误次数
    public static void setDefTelVerifiedCodeInputErrorTimes(String telNum) {
        // Reads the current count and writes it back plus one. A number with no record starts from
        // 0, so the first call stores 1.
        int defTelVerifedCodeInputErrorTimes = getDefTelVerifedCodeInputErrorTimes(telNum);
        defTelVerifedCodeInputErrorTimes += 1;
        setDefTelVerifiedCodeInputErrorTimes(telNum, defTelVerifedCodeInputErrorTimes);
    }

    // 获得输入验证码错误次数
    public static int getDefTelVerifedCodeInputErrorTimes(String telNum) {
        return getInt(getKeyWithTelNum(DEF_TEL_VERIFED_CODE_INPUT_ERROR_TIMES, telNum), 0);
    }

    /**
     * 获取当前安卓机24小时内验证码次数是否超过5次
     *
     */
    public static boolean isIn24HourForFiveTimes() {
        // 24小时内获取验证码的次数是否超过5次

        int verifed_count_one_day = getDefLastTelVerifedCount();
        // With no saved window start the default 0 makes the difference huge, so the method
        // returns false.
        if (System.currentTimeMillis() - getDefLastTelVerifedCountOneDayFirstTime() >= 24 * 60 * 60 * 1000) {
            return false;
        }

        // Strictly greater than 5, so a stored count of 6 or more is needed. A count whose window
        // started 24 hours or more ago is ignored here; it only resets in setGettelVerifiedNumTime.
        return verifed_count_one_day > 5 ? true : false;
    }

    /**
     * 设置24小时内验证码第一次时间
     *
     */
    public static void setDefLaseTelVerifedCountOneDayFirstTime() {
        // Sets the window start to now; in this class that happens only when
        // setGettelVerifiedNumTime opens a new window.
        saveLong(DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY_FIRST_TIME, System.currentTimeMillis());
    }

    /**
     * 获取24小时内验证码第一次时间
     *
     */
    public static long getDefLastTelVerifedCountOneDayFirstTime() {
        return getLong(DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY_FIRST_TIME, 0);
    }

    /**
     * 设置24小时内验证码次数
     *
     */
    public static void setDefLastTelVerifedCount(int times) {
        saveInt(DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY, times);
    }

    /**
     * 获取24小时内验证码次数
     *
     */
    public static int getDefLastTelVerifedCount() {
        return getInt(DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY, 0);
    }

    /**
     * 获取记录当前手机号获取验证码时间点
     *
     */
    public static long getGettelVerifiedNumTime(String telNum) {
        return getLong(getKeyWithTelNum(DEF_GET_TEL_VERIFIED_NUM_TIME, telNum), 0);
    }

    /**
     * 设置记录当前手机号获取验证码时间点
     * 
     * @param telNum
     */
    public static void setGettelVerifiedNumTime(String telNum) {
        long cur_time = System.currentTimeMillis();
        // On first use the stored start is 0, so a new window begins with count 1. For example, a
        // window started 10 hours ago with count 3 goes to 4 with the start unchanged. A window
        // started 25 hours ago resets to count 1 and starts now.
        long product = cur_time - getDefLastTelVerifedCountOneDayFirstTime();
        if (product >= 24 * 60 * 60 * 1000) {
            setDefLastTelVerifedCount(1);

            setDefLaseTelVerifedCountOneDayFirstTime();
        } else {
            int count = getDefLastTelVerifedCount() + 1;
            setDefLastTelVerifedCount(count);

        }
        // Passes the timestamp captured above, so the per-number time matches the one used for the
        // window check.
        setGettelVerifiedNumTime(telNum, cur_time);
    }

    /**
     * 设置记录当前手机号获取验证码时间点
     *
     */
    public static void setGettelVerifiedNumTime(String telNum, long cur_time) {

        // Recording a new request clears that number's wrong-input count before its time is saved.
        setDefTelVerifiedCodeInputErrorTimes(telNum, 0);

        saveLong(getKeyWithTelNum(DEF_GET_TEL_VERIFIED_NUM_TIME, telNum), cur_time);

    }

    /**
     * 获取最近一次获取验证码的手机号码
     *
     */
    public static String getDefLastTelNumGetVerifedCode() {
        // Unlike the per-number entries, this is a single device-wide key.
        return getString(DEF_LAST_TEL_NUM_GET_VERIFED_CODE, "");
    }

    /**
     * 设置最近一次获取验证码的手机号码
     *
     */
    public static void setDefLastTelNumGetVerifedCode(String num) {
        saveString(DEF_LAST_TEL_NUM_GET_VERIFED_CODE, num);
    }

    /**
     * 获取最近一次获取验证码的手机区号
     *
     */
    public static String getDefLastTelGetVerifedAreaCode(String num) {
        // Returns "" when no area code has been saved for this number.
        return getString(getKeyWithTelNum(DEF_LAST_TEL_GET_VERIFED_AREA_CODE, num), "");
    }

    /**
     * 设置最近一次获取验证码的手机区号
     *
     */
    public static void setDefLastTelGetVerifedAreaCode(String num, String areacode) {
        // Keyed by number, so each number keeps its own area code.
        saveString(getKeyWithTelNum(DEF_LAST_TEL_GET_VERIFED_AREA_CODE, num), areacode);
    }

    /**
     * 获取当前requestID
     *
     * @param telNum
     * @return
     */
    public static String getDefLastTelVerifedRequestId(String telNum) {
        // Returns an empty string when no request ID has been saved for that number.
        return getString(getKeyWithTelNum(DEF_LAST_TEL_VERIFED_REQUEST_ID, telNum), "");
    }

    /**
     * 设置最近一次requestID
     *
     * @param num
     * @param requestID
     */
    public static void setDefLastTelVerifedRequestId(String num, String requestID) {
        saveString(getKeyWithTelNum(DEF_LAST_TEL_VERIFED_REQUEST_ID, num), requestID);
    }
}
