/*
 * Binds the views of the say-hi plaza filter screen to an AlertDialogFilterSayHiPlaza. These are
 * three radio groups (user type, gender and sequence), each with its buttons. It also wires a
 * cancel button, a cancel layout and an OK button to the activity's cancel and confirm methods.
 * Binding starts with BaseActivity$$ViewInjector.inject, then looks up each required id through
 * the finder and throws IllegalStateException at the first one that is missing. reset nulls the
 * ten view fields after the base-class reset; the click listeners stay on their views.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogFilterSayHiPlaza$$ViewInjector
{

    /**
     * The target is final so the click listeners below can call back into it. Each lookup is
     * independent, so the order of bindings matters only for which missing view is reported first.
     */
    public static void inject(ButterKnife.Finder finder, final AlertDialogFilterSayHiPlaza target, Object source)
    {
        // Base-class bindings are made before this class's own fields.
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;

        // confirm reads the user-type group, while onCreate checks one of the two user-type
        // buttons from the stored new-user flag.
        view = finder.findById(source, R.id.filter_rg_user_type);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625176' for field 'filter_rg_user_type' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userTypeGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_user_type_All);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625177' for field 'filter_rg_user_type_All' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userTypeAllButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_user_type_fresh);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625178' for field 'filter_rg_user_type_fresh' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userTypeFreshButton = (RadioButton) view;

        // The gender ids are the same ones bound by the nearby-user injector, so both activities'
        // layouts must define views with these ids.
        view = finder.findById(source, R.id.filter_rg_gender);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625179' for field 'filter_rg_gender' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_genderAll);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625180' for field 'filter_rg_genderAll' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderAllButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_gender_male);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625181' for field 'filter_rg_gender_male' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderMaleButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_gender_female);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625182' for field 'filter_rg_gender_female' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderFemaleButton = (RadioButton) view;

        // In confirm, any checked id in this group other than the recent-post button sets the
        // nearby-only flag.
        view = finder.findById(source, R.id.filter_rg_sequence);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625173' for field 'filter_rg_sequence' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sequenceGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_sequence_recent_post);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625174' for field 'filter_rg_sequence_recent_post' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sequenceRecentPostButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_sequence_nearby);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625175' for field 'filter_rg_sequence_nearby' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sequenceNearbyButton = (RadioButton) view;

        // The cancel button and the cancel layout below both call cancel, which closes the screen
        // without saving.
        view = finder.findById(source, R.id.btn_cancle);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131624344' for method 'onCancel' was not found. If this view is optional add '@Optional' annotation.");
        }
        ((View) view).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.cancel();
            }

        }
                                        );

        view = finder.findById(source, R.id.layout_cancle);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131624343' for method 'onCancel' was not found. If this view is optional add '@Optional' annotation.");
        }
        ((View) view).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.cancel();
            }

        }
                                        );

        // The OK button has no field. Its listener only calls confirm, which saves the three
        // filter values.
        view = finder.findById(source, R.id.btn_ok);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131624345' for method 'onOk' was not found. If this view is optional add '@Optional' annotation.");
        }
        ((View) view).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.confirm();
            }

        }
                                        );
    }

    /**
     * Clears the same fields inject assigned, starting with the base class.
     */
    public static void reset(AlertDialogFilterSayHiPlaza target)
    {
        BaseActivity$$ViewInjector.reset(target);
        target.userTypeGroup = null;
        target.userTypeAllButton = null;
        target.userTypeFreshButton = null;
        target.genderGroup = null;
        target.genderAllButton = null;
        target.genderMaleButton = null;
        target.genderFemaleButton = null;
        target.sequenceGroup = null;
        target.sequenceRecentPostButton = null;
        target.sequenceNearbyButton = null;
    }
}
