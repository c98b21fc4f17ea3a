/*
 * Binds the multi-option dialog's views onto the activity: the title, four option buttons, three
 * separator lines, and the tips container and text. Each option button gets a listener that calls
 * the matching onOptionNClicked, so button N always reports option N. Base-class bindings run
 * first in inject, and reset clears the base fields before these ten.
 */
package com.lanvalix.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogMultiActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final AlertDialogMultiActivity activity, Object source)
	{
		// Base views are bound before this class's views. If the base binding throws, none of
		// these fields are set.
		BaseActivity$$ViewInjector.inject(finder, activity, source);

		View view;
		view = finder.findById(source, R.id.alert_dialog_multi_op_title);
		// Every lookup is mandatory. A missing id throws IllegalStateException and ends binding,
		// so the remaining fields stay null.
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624353' for field 'tvTitle' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.titleView = (TextView) view;
		view = finder.findById(source, R.id.option_1);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624356' for field 'btn1' and method 'setBtn1' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.option1Button = (Button) view;
		// The anonymous listener holds the final activity parameter and calls its protected
		// handler, which it can reach because both classes share a package.
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onOption1Clicked();
				}
			});
		view = finder.findById(source, R.id.option_2);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624358' for field 'btn2' and method 'setBtn2' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.option2Button = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onOption2Clicked();
				}
			});
		view = finder.findById(source, R.id.option_3);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624360' for field 'btn3' and method 'setBtn3' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.option3Button = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onOption3Clicked();
				}
			});
		view = finder.findById(source, R.id.option_4);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624362' for field 'btn4' and method 'setBtn4' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.option4Button = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(android.view.View view0)
				{
					activity.onOption4Clicked();
				}
			});
		// The separator lines are bound as plain Views because the activity only changes their
		// visibility.
		view = finder.findById(source, R.id.vertical_line_1);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624357' for field 'vertical_line_1' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.verticalLine1 = view;
		view = finder.findById(source, R.id.vertical_line_2);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624359' for field 'vertical_line_2' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.verticalLine2 = view;
		view = finder.findById(source, R.id.vertical_line_3);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624361' for field 'vertical_line_3' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.verticalLine3 = view;
		// tipsLayout is bound as a plain View so the activity can hide or show the whole tips area
		// in one call, while tipsText receives the string.
		view = finder.findById(source, R.id.alert_dialog_multi_op_tips_lv);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624354' for field 'alert_dialog_multi_op_tips_lv' was not found. If this view is optional add '@Optional' annotation.");
		}
		activity.tipsLayout = view;
		view = finder.findById(source, R.id.alert_dialog_multi_op_tips_tv);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131624355' for field 'alert_dialog_multi_op_tips_tv' was not found. If this view is optional add '@Optional' annotation.");
		}
		// This is the last binding, reached only when every earlier lookup succeeded.
		activity.tipsText = (TextView) view;
	}

	public static void reset(AlertDialogMultiActivity activity)
	{
		// Clears every field that inject set, after the base class clears its own.
		BaseActivity$$ViewInjector.reset(activity);
		activity.titleView= null;
		activity.option1Button= null;
		activity.option2Button= null;
		activity.option3Button= null;
		activity.option4Button= null;
		activity.verticalLine1= null;
		activity.verticalLine2= null;
		activity.verticalLine3= null;
		activity.tipsLayout= null;
		activity.tipsText= null;
	}
}
