/*
 * Single-instance enum holding a fixed list of package names. Its static isShowAd decides whether
 * ads appear: always for a special account, otherwise only for non-VIP users.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.sys.strategy.UserVipStrategy;

import java.util.ArrayList;

/**
 * AdsStrategy
 * <p>广告策略
 */
public enum AdsStrategy {

    INSTANCE;

    private ArrayList<String> filterPackage;

    AdsStrategy() {
        filterPackage = new ArrayList<String>();
        // 跳过Skout
        filterPackage.add("com.skout.android");
        // 跳过Badoo
        filterPackage.add("com.badoo.mobile");
        // 跳过Tinder
        filterPackage.add("com.tinder");
        // 跳过CoCo
        filterPackage.add("com.instanza.cocovoice");
        filterPackage.add("com.unearby.sayhi");
        filterPackage.add("com.lanvalix.pro");
    }

    /**
     * True only for a non-null name that exactly matches a listed entry; ArrayList.contains uses
     * equals, so matching is whole-name and case-sensitive.
     */
    public boolean isFilterPackage(String packageName) {
        boolean filter = false;
        if (!Utils.isNull(packageName)
                && filterPackage.contains(packageName)) {
            filter = true;
        }
        return filter;
    }

    public static boolean isShowAd() {
        // A special account sees ads even when it is also VIP.
        if (SpecialAccount.isMeSpecialAccount()) {
            return true;
        }
        return !UserVipStrategy.isMeVip();
    }
}
