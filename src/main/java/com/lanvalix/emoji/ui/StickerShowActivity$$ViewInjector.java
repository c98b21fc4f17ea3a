/*
 * Binds the views of StickerShowActivity's layout to its fields. inject first runs the parent
 * class's bindings. It then looks up each id through the Finder, throws IllegalStateException when
 * one is missing, casts the view and stores it. It also attaches the state button's click handler,
 * which calls installSticker. reset runs the parent's reset and then nulls the same fields.
 */
package com.lanvalix.emoji.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class StickerShowActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches for the ids. Fields are set one by one in the order
   * shown, so if a later lookup fails, the earlier fields are already assigned when the exception
   * is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final StickerShowActivity target, Object source) {
    // Parent bindings run first, so a failure there stops before any of this class's fields are
    // touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup. Each result is checked for null before the cast, and
    // the cast to the field's type throws ClassCastException if the layout holds another view
    // class under that id.
    View view;
    view = finder.findById(source, R.id.sticker_show_cover_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624913' for field 'sticker_show_cover_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coverImage = (ImageView) view;
    view = finder.findById(source, R.id.sticker_show_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624914' for field 'sticker_show_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.sticker_show_state_rlv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624905' for field 'sticker_show_state_rlv' and method 'onStartLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stateLayout = (RelativeLayout) view;
    // The anonymous listener captures the final target, and every tap on stateLayout calls
    // target.installSticker(). This is how the @OnClick on installSticker reaches the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.installSticker();
        }
      });
    view = finder.findById(source, R.id.sticker_show_state_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624906' for field 'sticker_show_state_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stateIcon = (ImageView) view;
    view = finder.findById(source, R.id.sticker_center_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624907' for field 'sticker_center_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.sticker_show_grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624920' for field 'stickerGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (StickerGridView) view;
    view = finder.findById(source, R.id.sticker_show_scrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624912' for field 'sticker_show_scrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollView = (ScrollView) view;
    view = finder.findById(source, R.id.common_progress_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624992' for field 'common_progress_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.sticker_show_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624916' for field 'sticker_show_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descriptionView = (TextView) view;
    view = finder.findById(source, R.id.sticker_show_copyright);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624921' for field 'sticker_show_copyright' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.copyrightView = (TextView) view;
    view = finder.findById(source, R.id.sticker_show_longclick_intro_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624918' for field 'sticker_show_longclick_intro_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // longClickIntro is declared as a plain View, so no cast is needed.
    target.longClickIntro = view;
    view = finder.findById(source, R.id.sticker_show_vip_tag_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624917' for field 'sticker_show_vip_tag_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipTag = (ImageView) view;
  }

  /**
   * Clears the fields in the same order inject set them, after the parent's reset. Only fields are
   * cleared here; the click listener attached in inject stays on the view.
   */
  public static void reset(StickerShowActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.coverImage = null;
    target.titleView = null;
    target.stateLayout = null;
    target.stateIcon = null;
    target.progressBar = null;
    target.gridView = null;
    target.scrollView = null;
    target.progressLayout = null;
    target.descriptionView = null;
    target.copyrightView = null;
    target.longClickIntro = null;
    target.vipTag = null;
  }
}
