/*
 * Binds the views of the nearby-user filter screen to the fields of an AlertDialogFilterNearbyUser
 * and attaches click listeners that call its confirm and cancel methods. inject first runs
 * BaseActivity$$ViewInjector.inject, so the base class's bindings are made before the subclass's.
 * It then looks up each id through the ButterKnife.Finder against source, and it throws
 * IllegalStateException at the first required view that is absent. reset clears the same fields,
 * again starting with the base class. The target's onCreate uses these fields right after
 * setContentView, so they must be bound by then.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogFilterNearbyUser$$ViewInjector
{

    /**
     * The target parameter is final so the anonymous click listeners below can capture it. One
     * view variable is reused for every lookup, and each lookup is checked for null before the
     * cast. A missing view aborts the rest of the binding, so fields and listeners after it stay
     * unset.
     */
    public static void inject(ButterKnife.Finder finder, final AlertDialogFilterNearbyUser target, Object source)
    {
        // Delegating to the superclass injector first keeps base-class fields bound, as they would
        // be for any other BaseActivity subclass.
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;

        // Both each radio group and its buttons are bound. The activity's confirm reads the
        // checked id from the group, while onCreate sets the initial selection on the individual
        // buttons.
        view = finder.findById(source, R.id.filter_rg_gender);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625179' for field 'rgGender' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the layout declares this id as a RadioGroup. A different widget type
        // here would raise ClassCastException instead of the IllegalStateException above.
        target.genderGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_genderAll);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625180' for field 'rbGendarAll' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderAllButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_gender_male);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625181' for field 'rbGendarMale' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderMaleButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_gender_female);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625182' for field 'rbGendarFemale' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderFemaleButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_time);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625183' for field 'filter_rg_time' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.timeGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_time_1h);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625184' for field 'filter_rg_time_1h' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.time1hButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_time_1d);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625185' for field 'filter_rg_time_1d' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.time1dButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_time_3d);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625186' for field 'filter_rg_time_3d' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.time3dButton = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_age);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625188' for field 'filter_rg_age' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ageGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_age_18_22);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625189' for field 'filter_rg_age_18_22' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.age18To22Button = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_age_22_25);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625190' for field 'filter_rg_age_22_25' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.age22To25Button = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_age_25_30);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625191' for field 'filter_rg_age_25_30' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.age25To30Button = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_age_30);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625192' for field 'filter_rg_age_30' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.age30Button = (RadioButton) view;

        view = finder.findById(source, R.id.filter_rg_age_no_limit);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625193' for field 'filter_rg_age_no_limit' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ageNoLimitButton = (RadioButton) view;

        // The OK button is not stored in any field. It only gets a listener that calls confirm,
        // which saves the filter and finishes the activity.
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

        // The cancel button and the cancel layout below both call cancel, so tapping either one
        // closes the screen with RESULT_CANCELED.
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

        // This second cancel target is a layout rather than a button, but the same null check and
        // listener apply.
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

    }

    /**
     * Only the view fields are nulled here. The click listeners set in inject are not removed by
     * this method.
     */
    public static void reset(AlertDialogFilterNearbyUser target)
    {
        BaseActivity$$ViewInjector.reset(target);
        target.genderGroup = null;
        target.genderAllButton = null;
        target.genderMaleButton = null;
        target.genderFemaleButton = null;
        target.timeGroup = null;
        target.time1hButton = null;
        target.time1dButton = null;
        target.time3dButton = null;
        target.ageGroup = null;
        target.age18To22Button = null;
        target.age22To25Button = null;
        target.age25To30Button = null;
        target.age30Button = null;
        target.ageNoLimitButton = null;
    }
}
