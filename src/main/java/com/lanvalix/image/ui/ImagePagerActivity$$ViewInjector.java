/*
 * Binds the views of an ImagePagerActivity onto its fields by resource id and wires the download
 * and share buttons to the activity's save and share methods. inject runs the base activity
 * binding first, then looks up each view through the finder. It throws IllegalStateException as
 * soon as one required view is missing, which leaves the later fields unset. reset nulls the same
 * fields after resetting the base ones.
 */
package com.lanvalix.image.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.emoji.ui.ParentViewPager;

public class ImagePagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImagePagerActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.image_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624492' for field 'image_pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts assume the layout declares these ids with matching view types; a mismatch throws
    // ClassCastException during inject.
    target.viewPager = (ParentViewPager) view;
    view = finder.findById(source, R.id.image_pager_download_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624494' for field 'image_pager_download_iv' and method 'onDownLoadImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.downloadView = (ImageView) view;
    // Download clicks go through requestSavePhoto, so saving waits for the permission check
    // instead of calling savePhoto directly.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.requestSavePhoto();
        }
      });
    view = finder.findById(source, R.id.image_pager_share_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624495' for field 'image_pager_share_iv' and method 'onSharePhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.showShareDialog();
        }
      });
    view = finder.findById(source, R.id.image_pager_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624496' for field 'image_pager_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pageNumberView = (TextView) view;
  }

  /**
   * Drops the view references held by the activity so they are no longer reachable through its
   * fields.
   */
  public static void reset(ImagePagerActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.viewPager = null;
    target.downloadView = null;
    target.shareView = null;
    target.pageNumberView = null;
  }
}
