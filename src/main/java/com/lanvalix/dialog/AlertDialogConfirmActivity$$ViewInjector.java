/*
 * Binds the confirm dialog's title, message and confirm button from an inflated layout onto the
 * activity's fields, and routes confirm clicks to onConfirm. reset clears the same fields. In both
 * directions the base activity's bindings are handled first.
 */
package com.lanvalix.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogConfirmActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final AlertDialogConfirmActivity activity, Object source)
	{
		BaseActivity$$ViewInjector.inject(finder, activity, source);

		View view;
		view = finder.findById(source, R.id.alert_dialog_single_op_title);
		// Each view is required. A missing id throws IllegalStateException and stops binding, so
		// this field and every later one stay unset.
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624331' for field 'tvTitle' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.titleView = (TextView) view;
		view = finder.findById(source, R.id.alert_dialog_single_op_msg);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624332' for field 'tvMessage' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.messageView = (TextView) view;
		view = finder.findById(source, R.id.alert_dialog_single_op_confirm);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624334' for field 'btnConfirm' and method 'setBtnConfirm' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.confirmButton = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onConfirm();
				}
			});
	}

	public static void reset(AlertDialogConfirmActivity activity)
	{
		// Base fields are cleared first, then the three fields that inject set here.
		BaseActivity$$ViewInjector.reset(activity);
		activity.titleView= null;
		activity.messageView= null;
		activity.confirmButton= null;
	}
}
