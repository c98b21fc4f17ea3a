/*
 * Stores per-user notification switches and a do-not-disturb window. getNotification picks a
 * default for each key: off for the no-alert switch, male-dependent for stranger messages, likes,
 * follows and visits, and on for all other keys. Quiet hours are stored as hour*100+minute ints,
 * and isNoAlert compares the current time in the same form, including windows that cross midnight.
 * The per-uid subscription switches reuse the generic getter and setter, with the uid appended to
 * a key prefix.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.date.TimeInfo;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import java.util.Calendar;

public class SwitchPref extends UserPreferences{
    public static final String TAG_NOTIFICATION_NO_ALERT = "TAG_NOTIFICATION_NO_ALERT";
    public static final String TAG_NOTIFICATION_NEW_USER = "TAG_NOTIFICATION_NEW_USER";

    public static final String TAG_NOTIFICATION_NEW_MSG_ALERT = "TAG_NOTIFICATION_NEW_MSG_ALERT_";
    public static final String TAG_NOTIFICATION_SOUND = "TAG_NOTIFICATION_SOUND_";
    public static final String TAG_NOTIFICATION_VIBRATE = "TAG_NOTIFICATION_VIBRATE_";
    public static final String TAG_NOTIFICATION_SHOW_DETAIL = "TAG_NOTIFICATION_SHOW_DETAIL";

    public static final String TAG_NOTIFICATION_NO_ALERT_START = "TAG_NOTIFICATION_NO_ALERT_START";
    public static final String TAG_NOTIFICATION_NO_ALERT_STOP = "TAG_NOTIFICATION_NO_ALERT_STOP";
    public static final String TAG_STRANGER_MSG_NOTIFY = "TAG_STRANGER_MSG_NOTIFY";
    public static final String TAG_SUB_NOTIFICATION = "TAG_SUB_NOTIFICATION";
    public static final String TAG_SUB_REV = "TAG_SUB_REV";
    public static final String TAG_NOTIFICATION_PUSH_LIKE = "TAG_NOTIFICATION_PUSH_LIKE";
    public static final String TAG_NOTIFICATION_PUSH_MOMENT = "TAG_NOTIFICATION_PUSH_MOMENT";
    public static final String TAG_NOTIFICATION_PUSH_COMMENT="TAG_NOTIFICATION_PUSH_COMMENT";
    public static final String TAG_NOTIFICATION_PUSH_FOLLOW = "TAG_NOTIFICATION_PUSH_FOLLOW";
    public static final String TAG_NOTIFICATION_PUSH_VISIT = "TAG_NOTIFICATION_PUSH_VISIT";

    public static final String TAG_NOTIFICATION_MOMENT_FLOAT ="TAG_NOTIFICATION_MOMENT_FLOAT";
    public static final String TAG_NOTIFICATION_WANT_TO="TAG_NOTIFICATION_WANT_TO";

    public static void saveNotification(String pref,boolean bool){
        saveBooleanUserKey(pref,bool);
    }

    public static boolean getNotification(String pref) {

        boolean isOpen = false;
        // Only the default differs between the branches; a stored value always wins.
        if (TAG_NOTIFICATION_NO_ALERT.equals(pref)) {
            isOpen = getBooleanUserKey(TAG_NOTIFICATION_NO_ALERT, false);
        } else if (TAG_STRANGER_MSG_NOTIFY.equals(pref)
                || TAG_NOTIFICATION_PUSH_LIKE.equals(pref)
                || TAG_NOTIFICATION_PUSH_FOLLOW.equals(pref)
                || TAG_NOTIFICATION_PUSH_VISIT.equals(pref)) {

            // For these keys the default is true only when the current user is known and male, so
            // with no current user it is false.
            UserInfo ui = MeService.getThisUser();
            isOpen = getBooleanUserKey(pref,
                    !Utils.isNull(ui) && ui.getGendar() == Gendar.Male);

        } else {
            isOpen = getBooleanUserKey(pref, true);
        }

        return isOpen;
    }

    /**
     * Values out of range are dropped, which keeps the previous setting. Example: 22:30 is stored
     * as 2230.
     */
    public static void saveNoAlert(String pref,int hour,int min){
        if (hour >= 0 && hour < 24 && min >= 0 && min <= 59) {
            saveIntUserKey(pref, hour * 100 + min);
        }
    }

    /**
     * Any other key returns 0; an unset start reads 0 (00:00) and an unset stop reads 700 (07:00).
     */
    public static int getAlertTime(String pref) {
        int time = 0;
        if (TAG_NOTIFICATION_NO_ALERT_START.equals(pref)) {
            time = getIntUserKey(TAG_NOTIFICATION_NO_ALERT_START, 0);
        } else if (TAG_NOTIFICATION_NO_ALERT_STOP.equals(pref)) {
            time = getIntUserKey(TAG_NOTIFICATION_NO_ALERT_STOP, 700);
        }
        return time;
    }

    public static boolean isNoAlert() {

        boolean isBetween = false;
        if (getNotification(TAG_NOTIFICATION_NO_ALERT)) {

            TimeInfo timeInfo = new TimeInfo(Calendar.getInstance());

            int nowTime = timeInfo.getHourOfDay() * 100 + timeInfo.getMinOfHour() ;
            int noAlertStart = getAlertTime(TAG_NOTIFICATION_NO_ALERT_START);
            int noAlertStop = getAlertTime(TAG_NOTIFICATION_NO_ALERT_STOP);

            // Both ends are inclusive. Example: start 2300 and stop 700 cross midnight, so 2330
            // and 600 are inside and 1200 is outside; with start 100 and stop 500, 300 is inside.
            if (noAlertStart <= noAlertStop) {
                isBetween = noAlertStart <= nowTime && nowTime <= noAlertStop;
            } else {
                isBetween = noAlertStart <= nowTime || nowTime <= noAlertStop;
            }
        }

        return isBetween;
    }

    /**
     * These uid keys match none of the special cases in getNotification, so each defaults to on.
     */
    public static boolean subIsNotify(long uid){
        return getNotification(TAG_SUB_NOTIFICATION + uid);
    }

    public static void saveSubIsNotify(long uid,boolean isNotify){
        saveNotification(TAG_SUB_NOTIFICATION + uid,isNotify);
    }

    public static boolean subIsRev(long uid){
        return getNotification(TAG_SUB_REV + uid);
    }

    public static void saveSubIsRev(long uid,boolean isRev){
        saveNotification(TAG_SUB_REV + uid,isRev);
    }

}
