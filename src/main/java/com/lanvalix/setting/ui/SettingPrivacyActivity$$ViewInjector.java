/*
 * Binds SettingPrivacyActivity's views for ButterKnife. After the BaseActivity binding, inject
 * stores the visibility switch in the activity's field and wires the blacklist and feed-permission
 * rows to openBlacklist and openFeedPermission. Each view is required, and a missing one stops
 * injection with an IllegalStateException.
 */
package com.lanvalix.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SettingPrivacyActivity$$ViewInjector {
    /**
     * target is final because the two click listeners capture it; each click only forwards to the
     * activity method that starts the matching screen.
     */
    public static void inject(ButterKnife.Finder finder, final SettingPrivacyActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view = finder.findById(source, R.id.visible_switch);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624873' for field 'visibleSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.visibleSwitch = (SwitchButton) view;
        View view2 = finder.findById(source, R.id.setting_blacklist);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131624874' for method 'onSettingBlacklistClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.openBlacklist();
            }
        });
        View view3 = finder.findById(source, R.id.setting_feed_permission);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131624875' for method 'onSettingFeedPermisson' was not found. If this view is optional add '@Optional' annotation.");
        }
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.openFeedPermission();
            }
        });
    }

    /**
     * Only the switch field is cleared; the click listeners on the two rows stay set.
     */
    public static void reset(SettingPrivacyActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.visibleSwitch = null;
    }
}
