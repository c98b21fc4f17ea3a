/*
 * Gates the two roam kinds by quota and decides when a roam click earns an interstitial ad or a
 * rate-us prompt. VIP and special accounts always pass the quota check, and the shown code never
 * consumes quota for them. A user roam is limited through QuotaDayPref with 20; a define roam is
 * limited by a stored flag that allows one use. Counts are read back after consumption, so the ad
 * triggers on the tenth counted roam and rate-us on the sixth.
 */
package com.lanvalix.roam.utils;

import android.app.Activity;

import com.lanvalix.advert.utils.AdsStrategy;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.pref.user.QuotaDayPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.sys.log.umeng.UmengRoamUtils;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.sys.utils.RateUsUtils;

public class RoamService extends QuotaDayPref{
    public static boolean canShowDefineRoam(){
       return hasRoamQuota(RoamType.DEFINE_ROAM);
    }

    public static boolean canShowUserRoam(){
        return hasRoamQuota(RoamType.USER_ROAM);
    }

    public static MicoAd getRoamInterstitialAd(int clickOrder, RoamType roamType,Activity activity){
        if(clickOrder ==1 && !UserVipStrategy.isMeVip() && !SpecialAccount.isMeSpecialAccount()){
            // Consuming before reading the count makes the count include this click; only the
            // first click of an action (clickOrder 1) is counted.
            consumeRoamQuota(roamType);

            int roamCount = getRoamCount(roamType);
            if(10 == roamCount && AdsStrategy.isShowAd()){
                return MicoAdManager.loadAd(activity, MicoAdPositionTag.AD_INTERSTITIAL_ROAM_COUNT);
            }
        }

        return null;
    }

    public static boolean shouldShowRateUs(int clickOrder,RoamType roamType){
        return clickOrder==1
                && 6 == getRoamCount(roamType)
                && RateUsUtils.checkPositiveFeedbackCount();
    }

    private static boolean hasRoamQuota(RoamType roamType){
        boolean hasQuota = true;

        if (UserVipStrategy.isMeVip() || SpecialAccount.isMeSpecialAccount())
        {
            hasQuota = true;
        }
        else if(RoamType.USER_ROAM == roamType){
            hasQuota = QuotaDayPref.hasQuota("QUOTA_ROAM_USER",20);
        }
        else if(RoamType.DEFINE_ROAM == roamType){
            // The flag starts at 0, so the first define roam passes; consumeRoamQuota then stores
            // 1, after which this returns false.
            hasQuota = (getIntUserKey("QUOTA_ROAM_DEFINE",0) < 1);
        } else{
            // Reached only for a null roamType, since both constants are handled above.
            hasQuota = false;
        }
        return hasQuota;
    }

    private static void consumeRoamQuota(RoamType roamType){
        if(RoamType.DEFINE_ROAM == roamType){
            saveIntUserKey("QUOTA_ROAM_DEFINE",1);
            UmengRoamUtils.reportRoam(roamType, getRoamCount(roamType), 1);
        }
        else if(RoamType.USER_ROAM == roamType){
            QuotaDayPref.consumeQuota("QUOTA_ROAM_USER");
            UmengRoamUtils.reportRoam(roamType, getRoamCount(roamType), 20);
        }
    }

    public static int getRoamCount(RoamType roamType){
        int roamCount = 0;
        if(RoamType.DEFINE_ROAM == roamType){
            roamCount =QuotaDayPref.getQuotaCount("QUOTA_ROAM_DEFINE");
        }
        else if(RoamType.USER_ROAM == roamType){
            roamCount = QuotaDayPref.getQuotaCount("QUOTA_ROAM_USER");
        }

        return roamCount;
    }
}
