/*
 * Binds the folder photo grid screen's views onto PhotoSelectGridActivity's fields. The base
 * activity's binder runs first; then each of six ids is looked up through the finder against
 * source, throwing IllegalStateException if absent and casting to the field type. The done text
 * gets a click listener that calls finishWithResult. reset runs the base reset and nulls the same
 * fields. The grid must be bound before onCreate calls gridView.setAdapter.
 */
package com.lanvalix.image.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class PhotoSelectGridActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, PhotoSelectGridActivity target, Object source) {
    BaseActivity$$ViewInjector.inject( finder, target, source );

    View view;
    view = finder.findById(source, R.id.photo_gridview);
    // A missing required view aborts binding here, so this and every later field stays unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624653' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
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
    // Tapping done returns RESULT_OK to PhotoSelectActivity, whose request-6 handling then decides
    // the final destination.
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
    view = finder.findById(source, R.id.photo_footer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624654' for field 'photo_footer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The footer is kept as a plain View because only GalleryUtil.updateFooter uses it.
    target.footerView = view;
  }

  /**
   * There are no list or no-permission fields here, unlike PhotoSelectActivity's reset; listeners
   * stay on the views.
   */
  public static void reset(PhotoSelectGridActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.gridView = null;
    target.previewTextView = null;
    target.doneTextView = null;
    target.previewLayout = null;
    target.doneLayout = null;
    target.footerView = null;
  }
}
