/*
 * Binds the activity's required views and its clear-button click through ButterKnife's Finder,
 * after the parent activity's own bindings. reset later clears the bound fields. Each required
 * lookup that returns null throws IllegalStateException, so a missing view stops injection before
 * any later field is set.
 */
package com.lanvalix.message.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class StrangerTopActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.chat.ui.StrangerTopActivity target, Object source) {
        // Parent bindings are applied first, so the base activity's fields are populated before
        // this class's fields.
        BaseActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.conv_listview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624032' for field 'conv_listview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.convListView = (android.widget.ListView) view;
        view = finder.findById(source, R.id.stranger_empty_tips);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624317' for field 'stranger_empty_tips' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.strangerEmptyTips = (android.widget.LinearLayout) view;
        // This view gets no field here; its only binding is the click listener that calls
        // onClickClear on the target.
        view = finder.findById(source, R.id.common_header_btn_iv_rl);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624491' for method 'onClickClear' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View v
                ) {
                    target.onClickClear();
                }
            });
    }

    /**
     * Clears the parent's bindings and then nulls the two view fields; the click listener set in
     * inject is not removed here.
     */
    public static void reset(com.lanvalix.message.chat.ui.StrangerTopActivity target) {
        BaseActivity$$ViewInjector.reset(target);

        target.convListView = null;
        target.strangerEmptyTips = null;
    }
}
