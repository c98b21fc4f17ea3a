/*
 * Notification settings screen with ten switches, each mirrored by a boolean field and a
 * SwitchPref key. onCreate loads every flag from SwitchPref, sets the switches without animation,
 * and binds listeners last, so the initial state triggers no listener. Each listener copies the
 * new state into its field and saves it under the key it was read from. The show-detail and
 * push-type switches also report an analytics event. The new-message alert flag controls whether
 * subListView is shown; this is applied on resume and whenever that switch changes.
 */
package com.lanvalix.setting.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.sys.log.umeng.UmengExtend;

import widget.ui.switchbutton.SwitchButton;

/**
 * 通知设置
 */
public class SettingNotificationActivity extends BaseActivity {

    /**
     * Container shown only while msgAlertEnabled is true; see updateSubListVisibility.
     */
    View subListView;

    SwitchButton msgAlertSwitch;

    SwitchButton soundSwitch;

    SwitchButton vibrateSwitch;

    SwitchButton showDetailSwitch;

    SwitchButton strangerMsgSwitch;

    SwitchButton commentSwitch;

    SwitchButton likeSwitch;

    SwitchButton momentSwitch;

    SwitchButton followSwitch;

    SwitchButton visitSwitch;

    /**
     * Each flag holds the last known state of the switch on the same theme and is written back to
     * SwitchPref under the key onCreate read it from.
     */
    boolean msgAlertEnabled;
    boolean soundEnabled;
    boolean vibrateEnabled;
    boolean showDetailEnabled;
    boolean strangerMsgEnabled;
    boolean commentEnabled;
    boolean pushLikeEnabled;
    boolean pushMomentEnabled;
    boolean pushFollowEnabled;
    boolean pushVisitEnabled;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);

        // These key strings must match the ones in bindListeners, or a toggle would save to a
        // different key than the one this screen reads.
        msgAlertEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_");
        soundEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_SOUND_");
        vibrateEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_VIBRATE_");
        showDetailEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_SHOW_DETAIL");
        strangerMsgEnabled = SwitchPref.getNotification("TAG_STRANGER_MSG_NOTIFY");
        commentEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_COMMENT");
        pushLikeEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_LIKE");
        pushMomentEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_MOMENT");
        pushFollowEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_FOLLOW");
        pushVisitEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_PUSH_VISIT");

        // No listener is attached yet, because bindListeners runs last, so these calls neither
        // save nor report anything.
        soundSwitch.setCheckedImmediately(soundEnabled);
        msgAlertSwitch.setCheckedImmediately(msgAlertEnabled);
        vibrateSwitch.setCheckedImmediately(vibrateEnabled);
        showDetailSwitch.setCheckedImmediately(showDetailEnabled);
        strangerMsgSwitch.setCheckedImmediately(strangerMsgEnabled);
        commentSwitch.setCheckedImmediately(commentEnabled);
        likeSwitch.setCheckedImmediately(pushLikeEnabled);
        momentSwitch.setCheckedImmediately(pushMomentEnabled);
        followSwitch.setCheckedImmediately(pushFollowEnabled);
        visitSwitch.setCheckedImmediately(pushVisitEnabled);

        initToolbar();
        bindListeners();
    }

    /**
     * Sets the header title and shows the back button; headerBackButton comes from BaseActivity.
     */
    public void initToolbar() {
        setHeaderTitle(R.string.notification);
        headerBackButton.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The update is posted to the view's queue, so it runs after the current resume pass
        // rather than inline; it reads msgAlertEnabled at the time it runs.
        subListView.post(new Runnable() {
            @Override
            public void run() {
                updateSubListVisibility();
            }
        });
    }

    private void updateSubListVisibility() {
        // Acts only when Utils.isNull does not flag subListView; onDestroy sets that field to
        // null, and a runnable posted in onResume can still run later.
        if (!Utils.isNull(subListView)) {
            if (msgAlertEnabled) {
                subListView.setVisibility(View.VISIBLE);
            } else {
                subListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Must run after the fields are loaded from preferences and the switches are set. Every
     * listener follows the same steps: copy isChecked into its field, save it, and re-apply it to
     * the switch.
     */
    public void bindListeners() {
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Sound, vibrate, stranger-message and new-message alert changes are saved but not
                // reported.
                soundEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_SOUND_", soundEnabled);
                soundSwitch.setChecked(soundEnabled);
            }
        });

        msgAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // This is the only switch that changes other UI: turning it off hides subListView
                // at once, and turning it on shows it.
                msgAlertEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_", msgAlertEnabled);
                msgAlertSwitch.setChecked(msgAlertEnabled);
                updateSubListVisibility();
            }
        });

        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                vibrateEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_VIBRATE_", vibrateEnabled);
                vibrateSwitch.setChecked(vibrateEnabled);
            }
        });

        showDetailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                showDetailEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_SHOW_DETAIL", showDetailEnabled);
                showDetailSwitch.setChecked(showDetailEnabled);
                // Reports an event under PUSH_MSG_LOCK labelled with the option. The label is the
                // same whether the switch went on or off, so the report records a change, not the
                // new value.
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "show_detail");
            }
        });

        strangerMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                strangerMsgEnabled = isChecked;
                SwitchPref.saveNotification("TAG_STRANGER_MSG_NOTIFY", strangerMsgEnabled);
                strangerMsgSwitch.setChecked(strangerMsgEnabled);
            }
        });

        commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                commentEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_PUSH_COMMENT", commentEnabled);
                commentSwitch.setChecked(commentEnabled);
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "comment");
            }
        });

        likeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                pushLikeEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_PUSH_LIKE", pushLikeEnabled);
                likeSwitch.setChecked(pushLikeEnabled);
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "like");
            }
        });

        momentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                pushMomentEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_PUSH_MOMENT", pushMomentEnabled);
                momentSwitch.setChecked(pushMomentEnabled);
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "moment");
            }
        });

        followSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                pushFollowEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_PUSH_FOLLOW", pushFollowEnabled);
                followSwitch.setChecked(pushFollowEnabled);
                // This option is reported with the label "fans", and the visit option below with
                // "visitor", rather than with their key names.
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "fans");
            }
        });

        visitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                pushVisitEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_PUSH_VISIT", pushVisitEnabled);
                visitSwitch.setChecked(pushVisitEnabled);
                UmengExtend.reportEventResult("PUSH_MSG_LOCK", "visitor");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view references after destruction; a subListView runnable still queued then
        // finds a null field.
        subListView = null;
        soundSwitch = null;
        msgAlertSwitch = null;
        vibrateSwitch = null;
        showDetailSwitch = null;
        strangerMsgSwitch = null;
        commentSwitch = null;
        likeSwitch = null;
        momentSwitch = null;
        followSwitch = null;
        visitSwitch = null;
    }
}
