/*
 * Binds the views of the profile school edit screen into the activity's public fields, and wires
 * four of its buttons to activity methods. inject first runs the BaseActivity injector so that
 * inherited views are bound. It then looks up each view by resource id through the ButterKnife
 * Finder and casts it to the field's type. For buttons it also attaches a click listener that
 * calls the matching activity method. Every view here is required, so a missing id throws
 * IllegalStateException. reset clears the base fields and then every field that inject set.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.emoji.ui.StickerListView;

public class ProfileSchoolEditActivity$$ViewInjector {
  /**
   * Views are searched for in source and assigned straight into the target's fields, in a fixed
   * order. If a view is missing, the exception leaves every later field unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileSchoolEditActivity target, Object source) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.profile_nodata_or_nobind_ll);
    if (view == null) {
      // Failing here means the activity is never left running with this field null.
      throw new IllegalStateException("Required view with id '2131624692' for field 'profile_nodata_or_nobind_ll' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noBindLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.profile_bind_geted_btn_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624696' for field 'profile_bind_geted_btn_ll' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bindDoneLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.profile_school_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624693' for field 'profile_school_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tipsView = (TextView) view;
    view = finder.findById(source, R.id.profile_school_nobind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624694' for field 'profile_school_nobind' and method 'onNoBindFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noBindButton = (Button) view;
    // The anonymous listener ignores the clicked view and forwards to onNoBindFacebook on the
    // captured final target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onNoBindFacebook();
        }
      });
    view = finder.findById(source, R.id.profile_bind_re_getinfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624695' for field 'profile_bind_re_getinfo' and method 'onReGetSchoolInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reGetInfoButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onReGetSchoolInfo();
        }
      });
    view = finder.findById(source, R.id.profile_school_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624697' for field 'profile_school_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to StickerListView, which the activity drives as an adapter-backed list with item
    // clicks.
    target.schoolListView = (StickerListView) view;
    view = finder.findById(source, R.id.profile_school_select_comfirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624698' for field 'profile_school_select_comfirm' and method 'onConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onConfirm();
        }
      });
    view = finder.findById(source, R.id.profile_school_update_from_fb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624699' for field 'profile_school_update_from_fb' and method 'onUpdateFromFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.updateFromFbButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onUpdateFromFacebook();
        }
      });
  }

  public static void reset(com.lanvalix.user.profile.ui.ProfileSchoolEditActivity target) {
    // Base fields are reset first, in the same order as inject. After this the activity's view
    // fields are null and must not be touched.
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.reset(target);

    target.noBindLayout = null;
    target.bindDoneLayout = null;
    target.tipsView = null;
    target.noBindButton = null;
    target.reGetInfoButton = null;
    target.schoolListView = null;
    target.confirmButton = null;
    target.updateFromFbButton = null;
  }
}
