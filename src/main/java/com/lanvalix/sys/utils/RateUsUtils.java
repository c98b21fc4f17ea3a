/*
 * Decides when to ask the signed-in user for a rating, based on RatePref flags, the user's gender,
 * the Arabic language setting and incoming comments or likes. The check methods only return
 * whether a prompt is warranted and report the trigger through UmengRateUtils. rateOnShare and
 * rateOnFollowLimit instead persist the need-show flag themselves through tryRateTrigger. Every
 * path stops once RatePref.hasRate() is true, and rateOnBlockedUser sets that flag so that no
 * later trigger fires.
 */
package com.lanvalix.sys.utils;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.RatePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.log.umeng.UmengRateUtils;

import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 * Recommended Usage
 *  public void action(){
 *      RateUsUtils.rateOnShare();
 *      doYourWork...
 *  }
 */
public class RateUsUtils {
    /**
     * 请求好评
     */
    public static void requestRateIfNeeded() {
        // This only arms the prompt while no rating is recorded. Unlike tryRateTrigger, it reports
        // nothing and rewrites the flag even when it is already set.
        if (!RatePref.hasRate()) {
            RatePref.saveNeedShowRate(true);
        }
    }

    /**
     * 男性，未评
     */
    private static boolean isMaleNotRated() {
        // The result is true only when no rating is recorded and the current user exists and is
        // male. A missing user yields false rather than an exception.
        boolean isMale = false;
        if (!RatePref.hasRate()) {
            UserInfo thisUser = MeService.getThisUser();
            if (!Utils.isNull(thisUser) && Gendar.Male == thisUser.getGendar()) {
                isMale = true;
            }
        }
        return isMale;
    }

    /**
     * 收到女性评论
     */
    public static boolean checkFemaleCommentReceived(List<CommentVO> commentEntities) {
        boolean should = false;

        try {
            // The list is scanned only when it is non-empty, the user is an unrated male and
            // RatePref reports the rate window as open.
            if (!Utils.isEmptyCollection(commentEntities) && isMaleNotRated() && RatePref.isInRateTime()) {
                for (CommentVO comment : commentEntities) {
                    UserInfo fromUser = comment.getFromUser();
                    // Comments without a sender are skipped. The first female sender sets the
                    // result and stops the loop, so several female senders still produce one
                    // report.
                    if (!Utils.isNull(fromUser) && fromUser.getGendar() == Gendar.Female) {
                        should = true;
                        UmengRateUtils.reportRateBegin("男性收到女性评论");
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and the value set so far is returned, so a throw from the
            // report after should was set still returns true.
            Ln.e(e);
        }

        return should;
    }

    /**
     * 收到女性点赞
     */
    public static boolean checkFemaleLikeReceived(List<LikeVO> likeEntities) {
        boolean should = false;

        try {
            if (!Utils.isEmptyCollection(likeEntities)) {
                if (isMaleNotRated() && RatePref.isInRateTime()) {
                    // This uses the same gating and first-match scan as the comment check, keyed
                    // on each like's author.
                    for (LikeVO likeEntity : likeEntities) {
                        UserInfo likeUser = likeEntity.getLikeUser();
                        if (!Utils.isNull(likeUser) && likeUser.getGendar() == Gendar.Female) {
                            should = true;
                            UmengRateUtils.reportRateBegin("男性收到女性赞");
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

        return should;
    }

    /**
     * 阿语男性注册超过两天
     */
    public static boolean checkAccountOlderThanTwoDays() {
        boolean should = false;

        // Unlike the comment and like checks, there is no catch here, so failures from the
        // services or prefs reach the caller.
        if (isMaleNotRated() && RatePref.isInRateTime()) {
            if (SysConstants.isArabic()) {
                UserInfo thisUser = MeService.getThisUser();
                if (!Utils.isNull(thisUser)) {
                    long createTime = thisUser.getCreateTime();
                    long nowTime = System.currentTimeMillis();
                    // Two days in milliseconds: 2 * 24 * 60 * 60 * 1000 = 172,800,000.
                    long vailed = 2 * 24 * 60 * 60 * 1000L;
                    // The comparison is strict, so an account exactly 172,800,000 ms old does not
                    // qualify, and a future createTime gives a negative difference and fails.
                    if (nowTime - createTime > vailed) {
                        should = true;
                        UmengRateUtils.reportRateBegin("阿语男性注册3天");
                    }
                }
            }
        }

        return should;
    }

    /**
     * 用户主动表示正向反馈次数（只要是男性，就都检查）
     */
    public static boolean checkPositiveFeedbackCount() {
        boolean should = false;

        // The result depends only on the unrated-male and rate-window gates, and no count is read
        // here.
        if (isMaleNotRated() && RatePref.isInRateTime()) {
            should = true;
            UmengRateUtils.reportRateBegin("漫游发出好评次数");
        }

        return should;
    }

    /**
     * 分享
     */
    public static void rateOnShare() {
        // Only the rating flags gate this; gender, language and the rate window are not consulted.
        tryRateTrigger("分享");
    }

    /**
     * 主页关注够20人
     * 触发条件：阿语男性
     */
    public static void rateOnFollowLimit() {
        // This path ignores RatePref.isInRateTime(). For example, 20 relations trigger the prompt
        // and 19 do not.
        if (isMaleNotRated() && SysConstants.isArabic()) {
            int relationCount = RelationService.getRelationCount();
            if (relationCount >= 20) {
                tryRateTrigger("阿语男性关注达上限");
            }
        }
    }

    private static void tryRateTrigger(String source) {
        // The trigger reports and arms only once. If the need-show flag is already set, a later
        // source is neither reported nor written, so the report names the earliest trigger.
        if (!RatePref.hasRate()) {
            if (!RatePref.isNeedShowRate()) {
                UmengRateUtils.reportRateBegin(source);
                RatePref.saveNeedShowRate(true);
            }
        }
    }

    /**
     * 被封禁的用户阻止其弹出好评
     */
    public static void rateOnBlockedUser() {
        if (!RatePref.hasRate()) {
            // Marking the user as rated first makes every other entry point in this class a no-op
            // from now on.
            RatePref.saveRateUs();
            UmengRateUtils.reportRateBegin("被封禁用户阻止其弹出好评");

            // Clearing an already-armed flag stops a pending prompt from being shown.
            if (RatePref.isNeedShowRate()) {
                RatePref.saveNeedShowRate(false);
            }
        }
    }
}
