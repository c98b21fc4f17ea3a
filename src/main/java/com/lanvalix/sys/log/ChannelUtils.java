/*
 * Reads a channel string and an app key from the app's manifest meta-data. getAppKey falls back to
 * a value chosen by pack type when the meta-data gives no key or an empty one. getChannel returns
 * whatever the meta-data lookup yields, and keeps its default only if the package lookup throws.
 */
package com.lanvalix.sys.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.PackUtils.PackType;

/**
 * 渠道号获取
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        // Returned only when getApplicationInfo throws NameNotFoundException; otherwise the
        // meta-data result replaces it.
        String Channel = "Google Play";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Channel = appInfo.metaData.getString("UMENG_CHANNEL_N");
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e);
        }

        return Channel;
    }

    public static String getAppKey(Context context) {
        String appKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("UMENG_APPKEY_N");
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e);
        }

        // TextUtils.isEmpty is true for both null and zero length, so a missing key and an empty
        // value both get the pack-type default.
        if(TextUtils.isEmpty(appKey)) {
            PackType packType = PackUtils.getPackType();
            if(PackType.PACK_MICO_AR == packType) {
                appKey = "YOUR_UMENG_APP_KEY_AR";
            } else if(PackType.PACK_MICO_PRO == packType) {
                appKey = "YOUR_UMENG_APP_KEY_PRO";
            } else {
                appKey = "YOUR_UMENG_APP_KEY";
            }
        }

        return appKey;
    }
}
