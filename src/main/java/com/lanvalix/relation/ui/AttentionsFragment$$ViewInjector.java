/*
 * Binds AttentionsFragment.listView to the attention_xlistview view after the base fragment
 * bindings. It throws an IllegalStateException if that view is missing. reset runs the base reset,
 * then clears listView.
 */
package com.lanvalix.relation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class AttentionsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.relation.ui.AttentionsFragment target, Object source) {
        BaseFragment$$ViewInjector.inject(finder, target, source);
        
        View view;
        view = finder.findById(source, R.id.attention_xlistview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624970' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The found view is cast to HXListLayout, so the layout must declare that type for this
        // id.
        target.listView = (HXListLayout) view;
    }

    public static void reset(com.lanvalix.relation.ui.AttentionsFragment target) {
        BaseFragment$$ViewInjector.reset(target);
        target.listView = null;
    }
}
