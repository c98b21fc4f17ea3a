/*
 * Binds the views of an AccountDeleteActivity after its layout is set. inject first lets the base
 * injector bind the inherited views, then looks up each required view by resource id, stores three
 * of them as fields and gives two others click listeners that call back into the activity. reset
 * clears the same three fields after the base reset. A required view that cannot be found stops
 * injection with an IllegalStateException naming the field or method that needed it.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AccountDeleteActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.AccountDeleteActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
		View view;
		// finder.findById resolves the id against source; a null result is made fatal here instead
		// of surfacing later as a NullPointerException on first use.
		view = finder.findById(source, R.id.feedback_content);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131625241' for field 'feedback_content' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.feedbackContent = (EditText) view;
		view = finder.findById(source, R.id.left_num);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131625242' for field 'leftNum' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.leftNumView = (TextView) view;
		view = finder.findById(source, R.id.total_num);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131625243' for field 'totalNum' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.totalNumView = (TextView) view;

		view = finder.findById(source, R.id.deactivate);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624321' for method 'onDeactivate' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The anonymous listener keeps a reference to target, so a click on the deactivate view
		// opens the confirmation dialog through showDeactivateDialog.
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.showDeactivateDialog();
				}
			});

		view = finder.findById(source, R.id.feed_back_edit_root_view);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131625240' for method 'onFeedBackEditView' was not found. If this view is optional add '@Optional' annotation.");
		}
		// A tap anywhere in the feedback root area raises the keyboard for the text field, not
		// only a tap on the field itself.
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.showFeedbackKeyboard();
				}
			});
	}
	public static void reset(com.lanvalix.setting.ui.AccountDeleteActivity target) {
    // Base fields are cleared first, in the same order inject binds them.
    BaseActivity$$ViewInjector.reset(target);
		target.feedbackContent = null;
		target.leftNumView = null;
		target.totalNumView = null;

	}
}
