/*
 * Binds the gender radio group and its three buttons of an AlertDialogFilterUser. Each button also
 * gets a click listener that calls selectAll, selectMale or selectFemale, and each of those saves
 * and closes the screen at once, so no OK button is bound. Only the cancel layout is wired to
 * cancel. Binding starts with the base-class injector and throws IllegalStateException at the
 * first missing required view. reset clears the four fields after the base-class reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogFilterUser$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final AlertDialogFilterUser target, Object source)
    {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;

        view = finder.findById(source, R.id.filter_rg_gender);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625179' for field 'rgGender' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderGroup = (RadioGroup) view;

        view = finder.findById(source, R.id.filter_rg_genderAll);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625180' for field 'rbGendarAll' and method 'onAll' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderAllButton = (RadioButton) view;
        // The listener is set on the view itself, so tapping the All button calls selectAll, which
        // saves Gendar.All and finishes.
        view.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.selectAll();
            }

        }
                               );
        // A second variable holds the male and female lookups; they follow the same null-check,
        // cast and listener pattern as the All button.
        View view1;
        view1 = finder.findById(source, R.id.filter_rg_gender_male);
        if (view1 == null)
        {
            throw new IllegalStateException("Required view with id '2131625181' for field 'rbGendarMale' and method 'onMale' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderMaleButton = (RadioButton) view1;
        view1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.selectMale();
            }

        }
                                );
        view1 = finder.findById(source, R.id.filter_rg_gender_female);
        if (view1 == null)
        {
            throw new IllegalStateException("Required view with id '2131625182' for field 'rbGendarFemale' and method 'onFemale' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genderFemaleButton = (RadioButton) view1;
        view1.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                target.selectFemale();
            }

        }
                                );

        // Only the cancel layout is bound here. Unlike the other two filter injectors, no separate
        // cancel button is looked up.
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
     * Nulls only the four view fields. The gender buttons keep their click listeners.
     */
    public static void reset(AlertDialogFilterUser target)
    {
        BaseActivity$$ViewInjector.reset(target);
        target.genderGroup = null;
        target.genderAllButton = null;
        target.genderMaleButton = null;
        target.genderFemaleButton = null;
    }
}
