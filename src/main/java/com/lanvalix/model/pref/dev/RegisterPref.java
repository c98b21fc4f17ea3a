/*
 * Records when registration started, plus two tip flags that are each set once. It also reports
 * whether half an hour, one hour or 24 hours have passed since that start. With no stored start
 * time, the default 0 makes every elapsed-time check true.
 */
package com.lanvalix.model.pref.dev;

import com.lanvalix.model.pref.DevicePref;

public class RegisterPref extends DevicePref {
    private static final String REG_TIME_TAG = "REG_TIME_TAG";
    private static final String REG_FIRST_TIP_TAG = "REG_FIRST_TIP_TAG";
    private static final String REG_ONEHOUR_TIP_TAG = "REG_ONEHOUR_TIP_TAG";

    /**
     * 保存注册的起始时间
     */
    public static void saveRegisterTimeTag() {
        long curTime = System.currentTimeMillis();
        DevicePref.saveLong(REG_TIME_TAG, curTime);
    }

    /**
     * 记录首页Tip 已经显示的标签
     */
    public static void saveRegFirstTag() {
        DevicePref.saveBoolean(REG_FIRST_TIP_TAG, true);
    }

    public static boolean getRegFirstTag() {
        return DevicePref.getBoolean(REG_FIRST_TIP_TAG, false);
    }

    /**
     * 记录首页Tip [一小时] 已经显示的标签
     */
    public static void saveRegOneHourTag() {
        DevicePref.saveBoolean(REG_ONEHOUR_TIP_TAG, true);
    }

    public static boolean getRegOneHourTag() {
        return DevicePref.getBoolean(REG_ONEHOUR_TIP_TAG, false);
    }

    /**
     * 注册时间是否超过24小时
     */
    public static boolean isRegTipOver24Hour() {
        long regTime = DevicePref.getLong(REG_TIME_TAG, 0);
        long curTime = System.currentTimeMillis();

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int. The check is inclusive,
        // so exactly 24 hours counts as over.
        return ((curTime - regTime) >= 24 * 60 * 60 * 1000) ? true : false;

    }

    /**
     * 注册时间是否超过1小时
     */
    public static boolean isRegTimeOverOneHour() {
        long regTime = DevicePref.getLong(REG_TIME_TAG, 0);
        long curTime = System.currentTimeMillis();

        // 60 * 60 * 1000 = 3,600,000 ms, and exactly one hour counts as over.
        return ((curTime - regTime) >= 60 * 60 * 1000) ? true : false;

    }

    /**
     * 注册时间是否超过半小时
     */
    public static boolean isRegTimeOverHalfHour() {
        long regTime = DevicePref.getLong(REG_TIME_TAG, 0);
        long curTime = System.currentTimeMillis();

        // 30 * 60 * 1000 = 1,800,000 ms, and exactly half an hour counts as over.
        return ((curTime - regTime) >= 30 * 60 * 1000) ? true : false;

    }
}
