/*
 * Points a list row's ViewHolder at the row's name TextView in inject and drops that reference in
 * reset; unlike the activity binder, there is no base-class step.
 */
package com.lanvalix.setting.test.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class DialogSummaryActivity$DialogAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DialogSummaryActivity.DialogAdapter.ViewHolder target, Object source) {

        target.nameText = (TextView) finder.findById(source, R.id.dialog_summary_name);
    }

    public static void reset(DialogSummaryActivity.DialogAdapter.ViewHolder target) {

        target.nameText = null;
    }
}
