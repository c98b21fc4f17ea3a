/*
 * Fills a LikeViewHolder's icon, text and area fields by looking up three resource ids in the
 * source through a ButterKnife Finder; reset nulls them again. All three lookups are required: a
 * missing view throws IllegalStateException, and fields assigned before it stay set. Any layout
 * passed to LikeViewHolder must therefore contain all three ids.
 */
package com.lanvalix.feed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class FeedShowAdapter$LikeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedShowAdapter.LikeViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.feed_like_count_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624068' for field 'feed_like_count_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeIcon = (ImageView) view;
    view = finder.findById(source, R.id.feed_show_like_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625607' for field 'feed_show_like_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeText = (TextView) view;
    view = finder.findById(source, R.id.feed_like_count_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624069' for field 'feed_like_count_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeArea = view;
  }

  /**
   * Clears the holder's view references.
   */
  public static void reset(FeedShowAdapter.LikeViewHolder target) {
    target.likeIcon = null;
    target.likeText = null;
    target.likeArea = null;
  }
}
