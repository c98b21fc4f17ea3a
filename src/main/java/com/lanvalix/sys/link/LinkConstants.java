/*
 * Builds and starts intents for the app's download link and its store listing. Store pages are
 * reached either as market links, which any installed market app may handle, or as Play web
 * addresses. Intents started from the application context carry FLAG_ACTIVITY_NEW_TASK because
 * there is no activity task to join them to, and start() logs a failure instead of throwing it.
 */
package com.lanvalix.sys.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;

/**
 * Links to the app's download page and to store pages (Google Play or any market app).
 */
public class LinkConstants {

    private static final String DOWNLOAD_URL = "http://www.social.example/get/app";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_URL = "market://details?id=";
    /**
     * Package of the Play Store app, used both to test whether it is installed and to pin
     * openGooglePlay's intent to it.
     */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static String getLinkUrl() {
        return DOWNLOAD_URL;
    }

    public static String getStoreUrl() {
        // STORE_URL followed by this app's own package name, so it points at this app's listing.
        return STORE_URL + MimiApplication.getContext().getPackageName();
    }

    public static void openLink(Activity activity, String linkId) {
        UrlLinkUtils.openLink(activity, getLinkUrl(), linkId);
    }

    public static boolean isGooglePlayAvailable() {
        try {
            // Only checks that the package exists; a NameNotFoundException means Play is not
            // installed.
            MimiApplication.getContext().getPackageManager().getPackageInfo(GOOGLE_PLAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGooglePlay() {
        Intent intent = marketIntent(MARKET_URL + MimiApplication.getContext().getPackageName());
        // Pinned to the Play app so no other market takes the link; if Play is absent, start()
        // only logs the failure.
        intent.setPackage(GOOGLE_PLAY_PACKAGE);
        start(intent);
    }

    public static boolean canOpenMarket() {
        Context context = MimiApplication.getContext();
        // True when any installed app resolves a market link for this package.
        return marketIntent(MARKET_URL + context.getPackageName()).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openMarketLink(String marketUrl) {
        start(marketIntent(marketUrl));
    }

    public static void openAppPage(Activity activity, String packageName) {
        try {
            // Started from the given activity, so no new-task flag is needed; a failure is logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void openUpdateLink() {
        openMarketLink(MARKET_URL + MimiApplication.getContext().getPackageName());
    }

    public static void openAppRate() {
        // A market app is preferred; without one, the Play web page for this package is opened
        // instead.
        if (canOpenMarket()) {
            openUpdateLink();
        } else {
            start(marketIntent(getStoreUrl()));
        }
    }

    private static Intent marketIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Intent intent) {
        try {
            MimiApplication.getContext().startActivity(intent);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
