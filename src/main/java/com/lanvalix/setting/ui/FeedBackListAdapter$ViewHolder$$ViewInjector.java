/*
 * Binds the list row's title text and right icon by ID; no null check is made, so a missing ID
 * leaves its field null.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class FeedBackListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.FeedBackListAdapter.ViewHolder target, Object source) {

    View view = finder.findById(source, R.id.feed_back_tv);
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.feed_back_right_iv);
    target.rightIcon = (ImageView) view;
  }

  /**
   * Clears both fields so the holder drops its views.
   */
  public static void reset(com.lanvalix.setting.ui.FeedBackListAdapter.ViewHolder target) {
    target.titleText = null;
    target.rightIcon = null;
  }
}
