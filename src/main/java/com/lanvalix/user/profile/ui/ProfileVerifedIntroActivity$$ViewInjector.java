/*
 * Binds ProfileVerifedIntroActivity's two verification rows after the BaseActivity binding: each
 * layout is looked up, stored in facebookLayout or phoneLayout, and given a click listener that
 * calls startFacebookVerify or startPhoneVerify. reset clears both fields after the base reset.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileVerifedIntroActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileVerifedIntroActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.profile_verified_fb);
        // Both rows are required, so a layout without either id makes inject throw.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624708' for method 'onFacebookVerified' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast requires a RelativeLayout under this id; any other view type throws
        // ClassCastException here.
        target.facebookLayout = (RelativeLayout)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(android.view.View clickedView) {
                        target.startFacebookVerify();
                    }
                });
        view = finder.findById(source, R.id.profile_verified_phone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624710' for method 'onPhoneVerified' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.phoneLayout = (RelativeLayout)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(android.view.View clickedView) {
                        target.startPhoneVerify();
                    }
                });
    }

    public static void reset(com.lanvalix.user.profile.ui.ProfileVerifedIntroActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.facebookLayout = null;
        target.phoneLayout = null;
    }
}
