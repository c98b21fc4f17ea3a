/*
 * Binds DialogSummaryActivity's list view: inject runs the BaseActivity binding first and then
 * looks up the summary ListView, and reset undoes both.
 */
package com.lanvalix.setting.test.ui;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class DialogSummaryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DialogSummaryActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);

        target.summaryList = (ListView) finder.findById(source, R.id.dialog_summary_lv);
    }

    public static void reset(DialogSummaryActivity target) {
        BaseActivity$$ViewInjector.reset(target);

        // Cleared after the base reset, so the activity no longer holds the list view.
        target.summaryList = null;
    }
}
