/*
 * Binds the two-button dialog's views onto the activity: title, message, a confirm and cancel
 * pair, a second pair in another container, and both containers. Both confirm buttons call
 * onConfirm and both cancel buttons call onCancel, so whichever container is visible behaves the
 * same. Base bindings run first, and reset clears the base fields and then these eight.
 */
package com.lanvalix.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogSingleActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final AlertDialogSingleActivity activity, Object source)
	{
		// Base views come first. If that binding throws, none of this class's fields are set.
		BaseActivity$$ViewInjector.inject(finder, activity, source);

		View view;
		view = finder.findById(source, R.id.alert_dialog_single_op_title);
		// Every lookup is required. A missing id throws IllegalStateException and leaves this
		// field and all later ones unset.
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
		// Listeners capture the final activity parameter and call its protected handlers, which
		// they can reach from the same package.
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onConfirm();
				}
			});
		view = finder.findById(source, R.id.alert_dialog_single_op_cancel);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624351' for field 'btnCancel' and method 'setBtnCancel' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.cancelButton = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onCancel();
				}
			});
		// The second pair is wired to the same two handlers as the first, so onConfirm and
		// onCancel never need to know which pair was pressed.
		view = finder.findById(source, R.id.alert_dialog_single_op_confirm_seesaw);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624377' for field 'btnConfirmSeeSaw' and method 'setBtnConfirm' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.confirmButtonSeeSaw = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onConfirm();
				}
			});
		view = finder.findById(source, R.id.alert_dialog_single_op_cancel_seesaw);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624378' for field 'btnCancelSeeSaw' and method 'setBtnCancel' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.cancelButtonSeeSaw = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onCancel();
				}
			});
		// Both button containers are bound as plain Views because the activity only toggles their
		// visibility.
		view = finder.findById(source, R.id.dialog_layout_button_seesaw);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624376' for field 'dialog_layout_button_seesaw' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.buttonLayoutSeeSaw = view;
		view = finder.findById(source, R.id.dialog_layout_button);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624333' for field 'dialog_layout_button' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.buttonLayout = view;
	}

	public static void reset(AlertDialogSingleActivity activity)
	{
		// Base fields are cleared first, then the eight fields that inject set here.
		BaseActivity$$ViewInjector.reset(activity);
		activity.titleView= null;
		activity.messageView= null;
		activity.confirmButton= null;
		activity.cancelButton= null;
		activity.confirmButtonSeeSaw= null;
		activity.cancelButtonSeeSaw= null;
		activity.buttonLayoutSeeSaw= null;
		activity.buttonLayout = null;
	}
}
