/*
 * Binds the views of the photo folder screen onto PhotoSelectActivity's fields and wires two of
 * them to click handlers. inject first runs the base activity's binder. It then looks up each id
 * through the finder against source, throws IllegalStateException if the view is absent, and casts
 * the view to the field's type. reset runs the base reset and nulls the same eight fields. These
 * fields must be set before PhotoSelectActivity.onCreate calls gridView.setAdapter, or that call
 * fails with a NullPointerException.
 */
package com.lanvalix.image.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class PhotoSelectActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, PhotoSelectActivity target, Object source) {
    // The base binder runs first, so the inherited fields are bound before the screen's own; a
    // failure there stops every lookup below.
    BaseActivity$$ViewInjector.inject( finder, target, source );

    // One variable is reused for every lookup; each block overwrites it before checking and
    // casting it.
    View view;
    view = finder.findById(source, R.id.photo_listview);
    // A missing required view aborts binding here, leaving this field and every later one unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624656' for field 'photo_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as a ListView; any other widget type throws
    // ClassCastException.
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.photo_gridview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624653' for field 'photo_gridview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (GridView) view;
    view = finder.findById(source, R.id.photo_preview_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625042' for field 'photo_preview_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.previewTextView = (TextView) view;
    view = finder.findById(source, R.id.photo_done_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625044' for field 'photo_done_tv' and method 'onConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.doneTextView = (TextView) view;
    // Tapping the done text ends selection through PhotoSelectActivity.finishWithResult, which
    // either opens the feed editor or returns RESULT_OK.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.finishWithResult();
        }
      });
    view = finder.findById(source, R.id.photo_preview_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625041' for field 'photo_preview_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.previewLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.photo_done_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625043' for field 'photo_done_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.doneLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.photo_no_permission_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624655' for field 'photo_no_permission_ll' and method 'onNoPermissionView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noPermissionLayout = (LinearLayout) view;
    // Tapping the no-permission panel calls onNoPermissionClick, which hides the panel and
    // requests the permission again.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onNoPermissionClick();
        }
      });
    view = finder.findById(source, R.id.photo_footer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624654' for field 'photo_footer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The footer is kept as a plain View because it is only passed on to GalleryUtil.updateFooter.
    target.footerView = view;
  }

  /**
   * Clears the base fields and then the eight fields inject sets; the click listeners stay
   * attached to the views themselves.
   */
  public static void reset(PhotoSelectActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
    target.gridView = null;
    target.previewTextView = null;
    target.doneTextView = null;
    target.previewLayout = null;
    target.doneLayout = null;
    target.noPermissionLayout = null;
    target.footerView = null;
  }
}
