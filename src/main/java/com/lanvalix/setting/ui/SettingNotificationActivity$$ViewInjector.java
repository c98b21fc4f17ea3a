/*
 * Binds SettingNotificationActivity's views for ButterKnife. After the BaseActivity binding,
 * inject looks up the sub-list container and ten switches by id. It stores each one in the
 * matching package-private field of the activity, casting the switches to SwitchButton. No click
 * handlers are set here, because the activity attaches its own change listeners once the fields
 * are filled. reset clears all eleven fields after the base reset.
 */
package com.lanvalix.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SettingNotificationActivity$$ViewInjector {
    /**
     * Every view is required. The first missing id throws an IllegalStateException; fields
     * assigned before it stay in place and the rest stay untouched. A view of the wrong type fails
     * at its cast with a ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, SettingNotificationActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        // This container's visibility is tied by the activity to the new-message alert switch.
        View view = finder.findById(source, R.id.setting_notify_sub_rlv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624861' for field 'setting_notify_sub_rlv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.subListView = view;
        View view2 = finder.findById(source, R.id.new_msg_alert_switch);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131624860' for field 'msgAlertSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the layout uses a SwitchButton for this id; the same holds for each
        // switch below.
        target.msgAlertSwitch = (SwitchButton) view2;
        View view3 = finder.findById(source, R.id.notification_Sound_switch);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131624864' for field 'soundSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Sound and vibrate are independent switches; the activity saves each under its own
        // preference key.
        target.soundSwitch = (SwitchButton) view3;
        View view4 = finder.findById(source, R.id.notification_Vibrate_switch);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131624865' for field 'vibrateSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vibrateSwitch = (SwitchButton) view4;
        View view5 = finder.findById(source, R.id.notification_show_detail_switch);
        if (view5 == null) {
            throw new IllegalStateException("Required view with id '2131624866' for field 'showDetailSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.showDetailSwitch = (SwitchButton) view5;
        // The remaining switches control stranger-message, comment, like, moment, follow and visit
        // notifications, each kept under its own preference key by the activity.
        View view6 = finder.findById(source, R.id.notify_stranger_msg_switch);
        if (view6 == null) {
            throw new IllegalStateException("Required view with id '2131624867' for field 'stranger_msg_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.strangerMsgSwitch = (SwitchButton) view6;
        View view7 = finder.findById(source, R.id.notify_push_comment_switch);
        if (view7 == null) {
            throw new IllegalStateException("Required view with id '2131624868' for field 'comment_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.commentSwitch = (SwitchButton) view7;
        View view8 = finder.findById(source, R.id.notify_push_like_switch);
        if (view8 == null) {
            throw new IllegalStateException("Required view with id '2131624869' for field 'like_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.likeSwitch = (SwitchButton) view8;
        View view9 = finder.findById(source, R.id.notify_push_moment_switch);
        if (view9 == null) {
            throw new IllegalStateException("Required view with id '2131624870' for field 'moment_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.momentSwitch = (SwitchButton) view9;
        View view10 = finder.findById(source, R.id.notify_push_follow_switch);
        if (view10 == null) {
            throw new IllegalStateException("Required view with id '2131624871' for field 'follow_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.followSwitch = (SwitchButton) view10;
        View view11 = finder.findById(source, R.id.notify_push_visit_switch);
        if (view11 == null) {
            throw new IllegalStateException("Required view with id '2131624872' for field 'visit_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.visitSwitch = (SwitchButton) view11;
    }

    /**
     * Nulls exactly the set of fields that inject filled, after the base reset runs, so the
     * activity keeps no view references from this binding.
     */
    public static void reset(SettingNotificationActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.subListView = null;
        target.msgAlertSwitch = null;
        target.soundSwitch = null;
        target.vibrateSwitch = null;
        target.showDetailSwitch = null;
        target.strangerMsgSwitch = null;
        target.commentSwitch = null;
        target.likeSwitch = null;
        target.momentSwitch = null;
        target.followSwitch = null;
        target.visitSwitch = null;
    }
}
