/*
 * Binds SettingNoDisturbActivity's views for ButterKnife. inject first runs the BaseActivity
 * binding. It then looks up the switch, the time-setting container and both time labels by id and
 * stores them in the activity's package-private fields. It also wires the start and end time rows
 * to the activity's click handlers. Every lookup is required, so a missing view stops injection
 * with an IllegalStateException, and reset undoes only the field assignments.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SettingNoDisturbActivity$$ViewInjector {
    /**
     * target is final because the anonymous click listeners below capture it. Lookups run in
     * order, so if a later view is missing, the fields assigned before the throw stay set on the
     * activity.
     */
    public static void inject(ButterKnife.Finder finder, final SettingNoDisturbActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view = finder.findById(source, R.id.no_disturb_switch);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624854' for field 'no_disturb_switch' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the layout uses a SwitchButton for this id; any other view type fails
        // here with a ClassCastException.
        target.noDisturbSwitch = (SwitchButton) view;
        View view2 = finder.findById(source, R.id.no_disturb_time_setting);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131624855' for field 'no_disturb_time_setting' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.timeSettingView = view2;
        View view3 = finder.findById(source, R.id.no_disturb_end_time_tv);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131624859' for field 'no_disturb_end_time_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.endTimeTv = (TextView) view3;
        View view4 = finder.findById(source, R.id.no_disturb_start_time_tv);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131624857' for field 'no_disturb_start_time_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.startTimeTv = (TextView) view4;
        View view5 = finder.findById(source, R.id.no_disturb_start_time);
        if (view5 == null) {
            throw new IllegalStateException("Required view with id '2131624856' for method 'onStartTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        // A click on the start time row calls onStartTimeClick, which opens a time picker seeded
        // from the stored start time; the end time row below does the same through onEndTimeClick.
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onStartTimeClick();
            }
        });
        View view6 = finder.findById(source, R.id.no_disturb_end_time);
        if (view6 == null) {
            throw new IllegalStateException("Required view with id '2131624858' for method 'onStopTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onEndTimeClick();
            }
        });
    }

    /**
     * Clears the four view fields after the base reset; the click listeners set in inject stay on
     * their views.
     */
    public static void reset(SettingNoDisturbActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.noDisturbSwitch = null;
        target.timeSettingView = null;
        target.endTimeTv = null;
        target.startTimeTv = null;
    }
}
