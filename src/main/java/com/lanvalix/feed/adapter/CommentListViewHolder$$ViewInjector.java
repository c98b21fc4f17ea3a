/*
 * Links each view field of a CommentListViewHolder to the view with the matching id under a source
 * object, and clears the fields again. inject resolves all seventeen ids through the ButterKnife
 * finder and casts where the field is typed more narrowly than View. reset nulls the same
 * seventeen fields so the holder no longer holds the views. The holder's constructor calls
 * ButterKnife.inject, so field names and types here must stay in step with the fields declared in
 * CommentListViewHolder.
 */
package com.lanvalix.feed.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

public class CommentListViewHolder$$ViewInjector {
  /**
   * Because of these casts, a layout whose view under one of these ids has a different class fails
   * with ClassCastException here, at row creation, not later at bind time. Fields typed as plain
   * View are assigned without a cast.
   */
  public static void inject(ButterKnife.Finder finder, CommentListViewHolder target, Object source) {
    target.commentTimeTv = (TextView) finder.findById(source, R.id.comment_time_tv);
    target.commentContentTv = (TextView) finder.findById(source, R.id.comment_content_tv);
    target.likeContent = finder.findById(source, R.id.like_content_iv);
    target.feedView = finder.findById(source, R.id.feed_comment_feed_lv);
    target.commentLayout = finder.findById(source, R.id.feed_comment_layout);
    target.userAvatar = (RoundedImageView) finder.findById(source, R.id.user_avatar_iv);
    target.userDisplayName = (TextView) finder.findById(source, R.id.user_displayName_tv);
    target.userVip = (ImageView) finder.findById(source, R.id.user_vip_iv);
    target.feedImage = (ImageView) finder.findById(source, R.id.feed_comment_feed_iv);
    target.feedText = (TextView) finder.findById(source, R.id.feed_comment_feed_tv);
    target.translateLayout = finder.findById(source, R.id.translate_lv);
    target.translateFinishLayout = finder.findById(source, R.id.translate_finish_lv);
    target.translateFinishText = (TextView) finder.findById(source, R.id.translate_finish_tv);
    target.translateStartText = (TextView) finder.findById(source, R.id.translate_start_tv);
    target.translateLoading = (ProgressBar) finder.findById(source, R.id.translate_loading);
    target.translateContent = (TextView) finder.findById(source, R.id.translate_content_tv);
    target.giftImage = (ImageView) finder.findById(source, R.id.gift_content_iv);
  }

  /**
   * Clears exactly the fields inject set. A holder reset this way must be injected again before
   * any of its bind methods run.
   */
  public static void reset(CommentListViewHolder target) {
    target.commentTimeTv = null;
    target.commentContentTv = null;
    target.likeContent = null;
    target.feedView = null;
    target.commentLayout = null;
    target.userAvatar = null;
    target.userDisplayName = null;
    target.userVip = null;
    target.feedImage = null;
    target.feedText = null;
    target.translateLayout = null;
    target.translateFinishLayout = null;
    target.translateFinishText = null;
    target.translateStartText = null;
    target.translateLoading = null;
    target.translateContent = null;
    target.giftImage = null;
  }
}
