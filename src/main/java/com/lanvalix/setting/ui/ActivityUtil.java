/*
 * Keeps static references to five screens, set through the setters, so that finishAll can close
 * all of them at once, as the account-deletion success path does. A reference stays until
 * finishAll clears it or a setter overwrites it. setEnterAnim applies a slide-in-from-right entry
 * transition.
 */
package com.lanvalix.setting.ui;

import android.app.Activity;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.main.ui.MainActivity;

public class ActivityUtil {
    public static SettingActivity settingActivity = null;
    public static SettingGeneralActivity settingGeneralActivity = null;
    public static MainActivity mainActivity = null;
    public static PasswordUpdateActivity passwordUpdateActivity = null;
    public static SettingAccountActivity settingAccountActivity = null;

    public static void setSettingActivity(SettingActivity settingActivity) {
        ActivityUtil.settingActivity = settingActivity;
    }

    public static void setSettingGeneralActivity(SettingGeneralActivity settingGeneralActivity) {
        ActivityUtil.settingGeneralActivity = settingGeneralActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        ActivityUtil.mainActivity = mainActivity;
    }

    public static void setEnterAnim(Activity activity) {
        // An exit animation id of 0 gives the outgoing screen no animation.
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

    public static void setPasswordUpdateActivity(PasswordUpdateActivity passwordUpdateActivity) {
        ActivityUtil.passwordUpdateActivity = passwordUpdateActivity;
    }

    public static void setSettingAccountActivity(SettingAccountActivity settingAccountActivity) {
        ActivityUtil.settingAccountActivity = settingAccountActivity;
    }

    /**
     * Finishes each registered screen that is non-null and then clears its reference, so a second
     * call does not finish it again; unset screens are skipped. Order: password update, account,
     * settings, general settings, main.
     */
    public static void finishAll() {
        if (!Utils.isNull(passwordUpdateActivity)) {
            passwordUpdateActivity.finish();
            passwordUpdateActivity = null;
        }

        if (!Utils.isNull(settingAccountActivity)) {
            settingAccountActivity.finish();
            settingAccountActivity = null;
        }

        if (!Utils.isNull(settingActivity)) {
            settingActivity.finish();
            settingActivity = null;
        }

        if (!Utils.isNull(settingGeneralActivity)) {
            settingGeneralActivity.finish();
            settingGeneralActivity = null;
        }

        if (!Utils.isNull(mainActivity)) {
            mainActivity.finish();
            mainActivity = null;
        }

        // Asks the VM to collect garbage and run finalizers once the references are dropped; both
        // calls are only requests.
        System.gc();
        System.runFinalization();
    }

}
