/*
 * Binds HomeTownActivity's view fields. inject first runs the BaseActivity binding, then looks up
 * the region list, the search field and the clear button in the source and stores them. A missing
 * view stops binding with an IllegalStateException, so fields after it stay unset. reset undoes
 * both steps.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class HomeTownActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final HomeTownActivity activity, Object source)
  {
    BaseActivity$$ViewInjector.inject(finder, activity, source);
    View view = finder.findById(source, R.id.region_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624759' for field 'regionList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts require region_list to be a ListView, search_edittext an EditText and
    // search_btn_clear an ImageView; any other type throws ClassCastException.
    activity.regionList = ((ListView)view);
    view = finder.findById(source, R.id.search_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624796' for field 'etSearch' was not found. If this view is optional add '@Optional' annotation.");
    }
    activity.searchInput = ((EditText)view);
    view = finder.findById(source, R.id.search_btn_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624797' for field 'ivClear' was not found. If this view is optional add '@Optional' annotation.");
    }
    activity.clearButton = ((ImageView)view);
  }
  
  public static void reset(HomeTownActivity activity)
  {
    BaseActivity$$ViewInjector.reset(activity);
    activity.regionList = null;
    activity.searchInput = null;
    activity.clearButton = null;
  }
}
