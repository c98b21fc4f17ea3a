/*
 * Binds GoogleAppInvitesActivity after the BaseActivity binding: it requires the invite_button
 * view and routes that button's clicks to sendAppInvite. reset only clears the base bindings,
 * because no field of this class is assigned here.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class GoogleAppInvitesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GoogleAppInvitesActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.invite_button);
        // A layout without invite_button fails here with IllegalStateException rather than leaving
        // the button inactive.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624487' for method 'quickInvites' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.sendAppInvite();
            }
        });
    }

    public static void reset(GoogleAppInvitesActivity target) {
        BaseActivity$$ViewInjector.reset(target);

    }
}
