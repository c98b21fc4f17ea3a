/*
 * Binds the text edit screen's views and click handlers onto a ProfileTextEditActivity, after the
 * BaseActivity binder has done its own part. inject looks up three views by id and stores them in
 * the activity's fields, then wires two layouts to showKeyboard and exitEdit. reset clears the
 * same three fields after the base reset.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileTextEditActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileTextEditActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        // These lookups are stored without a null check; only the two click targets below are
        // required to exist.
        target.editText = (EditText)finder.findById(source, R.id.profile_ofteninfested_et);
        target.tipsView = (TextView)finder.findById(source, R.id.profile_tips);
        target.countView = (TextView)finder.findById(source, R.id.profile_info_count);
        View view;
        view = finder.findById(source, R.id.profile_ofteninfested_ll);
        // A missing click target throws IllegalStateException, so the layout must contain this id
        // or the whole inject call fails.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624687' for method 'onEditParentLL' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(android.view.View clickedView) {
                        target.showKeyboard();
                    }
                });
        view = finder.findById(source, R.id.common_header_btn_iv_rl);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624491' for method 'onFinish' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(android.view.View clickedView) {
                        target.exitEdit();
                    }
                });
    }

    public static void reset(com.lanvalix.user.profile.ui.ProfileTextEditActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        // Only the field references are cleared here; the click listeners set in inject stay
        // attached to their views.
        target.editText = null;
        target.tipsView = null;
        target.countView = null;
    }
}
