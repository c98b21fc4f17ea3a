/*
 * Decides when Vungle video ads may be shown, initialises the Vungle SDK, and plays ads with fixed
 * settings. A position may show only on Wi-Fi and when ReqLimitPref.canInvoke allows its
 * String.valueOf(tag) key with an interval of 86400000 ms (24 hours). saveVungleShowTime records a
 * time under that same key. The remaining public methods delegate to these.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.sys.PackUtils;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleUtil {

    public static boolean canShowVungleVideo(MicoAdPositionTag adPositionTag) {
        Ln.d("Vungle isShowVungleVideoAd:" + adPositionTag);
        if (APNUtil.getWifiConnected(MimiApplication.getContext()) && ReqLimitPref.canInvoke(String.valueOf(adPositionTag), 86400000L)) {
            Ln.d("Vungle isShowVungleVideoAd:" + adPositionTag + ", can show video");
            return true;
        }
        return false;
    }

    public static boolean canShowVungleRewardAd() {
        // True on Wi-Fi when any one of the three reward positions is allowed for its 24-hour
        // interval. The parentheses apply the Wi-Fi requirement to the whole OR.
        if (APNUtil.getWifiConnected(MimiApplication.getContext())
                &&(ReqLimitPref.canInvoke(String.valueOf(MicoAdPositionTag.AD_VUNGLE_GIFT_BOX_FACEBOOK), 86400000L)
                || ReqLimitPref.canInvoke(String.valueOf(MicoAdPositionTag.AD_VUNGLE_GIFT_BOX_COINS), 86400000L)
                || ReqLimitPref.canInvoke(String.valueOf(MicoAdPositionTag.AD_VUNGLE_MICO_COIN), 86400000L))) {
            return true;
        }
        return false;
    }

    public static void saveVungleShowTime(MicoAdPositionTag adPositionTag) {
        Ln.d("Vungle saveShowTime:" + adPositionTag);
        // Writes the key that canShowVungleVideo and canShowVungleRewardAd read, so a saved time
        // gates that position's next check.
        ReqLimitPref.saveRefreshTime(String.valueOf(adPositionTag));
    }

    public static void initVungle() {
        try {
            // The SDK is initialised only when a reward ad could be shown. Off Wi-Fi, or when none
            // of the three reward positions is allowed, nothing is initialised.
            if (canShowVungleRewardAd()) {
                Ln.d("start vungle init load");
                String appID = "";
                PackUtils.PackType packType = PackUtils.getPackType();
                // The app ID depends on the pack type: the AR and PRO packs get their own IDs, and
                // every other pack type gets the default.
                if (PackUtils.PackType.PACK_MICO_AR == packType) {
                    appID = "YOUR_VUNGLE_APP_ID_AR";
                } else if (PackUtils.PackType.PACK_MICO_PRO == packType) {
                    appID = "YOUR_VUNGLE_APP_ID_PRO";
                } else {
                    appID = "YOUR_VUNGLE_APP_ID";
                }

                VunglePub mVunglePub = VunglePub.getInstance();
                mVunglePub.init(MimiApplication.getContext(), appID);
            }
        } catch (Throwable e) {
            Ln.e("vungle", e);
        }
    }

    /**
     * Takes the config from getGlobalAdConfig, makes the orientation follow the video and fixes
     * the placement to StoreFront before passing it to playAd.
     */
    public static void configureAndPlayAd(VunglePub vunglePub) {
        AdConfig overrideConfig = vunglePub.getGlobalAdConfig();
        overrideConfig.setOrientation(Orientation.matchVideo);
        //disable sound for this play
        overrideConfig.setSoundEnabled(false);
        //disable back button for this play
        overrideConfig.setBackButtonImmediatelyEnabled(false);
        //set placement
        overrideConfig.setPlacement("StoreFront");
        vunglePub.playAd(overrideConfig);
    }

    public static boolean canShowAd(MicoAdPositionTag adPositionTag) {
        return canShowVungleVideo(adPositionTag);
    }

    public static void reportVideoAdResult(MicoAdPositionTag adPositionTag) {
        saveVungleShowTime(adPositionTag);
    }

    /**
     * Both loadAd and preloadAd just run initVungle, so they are the same call and subject to the
     * same reward-ad check.
     */
    public static void loadAd() {
        initVungle();
    }

    public static void preloadAd() {
        initVungle();
    }

    public static void playAd(VunglePub vunglePub) {
        configureAndPlayAd(vunglePub);
    }

    /**
     * Plays a video already loaded by loadAd; nothing happens when none is playable.
     */
    public static void playAd() {
        VunglePub vunglePub = VunglePub.getInstance();
        // Plays only when the SDK reports an ad playable; otherwise the call returns silently.
        if (vunglePub.isAdPlayable()) {
            configureAndPlayAd(vunglePub);
        }
    }
}
