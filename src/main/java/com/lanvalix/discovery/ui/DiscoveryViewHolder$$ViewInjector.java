/*
 * Binds DiscoveryViewHolder's eight view fields to views found in a source, and resets them to
 * null. No lookup is checked, so a missing id leaves its field null instead of throwing. The casts
 * still throw ClassCastException when an id belongs to a view of another type. Because of that,
 * anything reading these fields must allow for null.
 */
package com.lanvalix.discovery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class DiscoveryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.discovery.ui.DiscoveryViewHolder target, Object source) {

    View view;
    view = finder.findById(source, R.id.discovery_layout);
    target.layoutView = view;
    view = finder.findById(source, R.id.discovery_bg_iv);
    target.bgIv = (ImageView) view;
    view = finder.findById(source, R.id.discovery_icon_iv);
    target.iconIv = (ImageView) view;
    view = finder.findById(source, R.id.discovery_title_tv);
    target.titleTv = (TextView) view;
    view = finder.findById(source, R.id.discovery_tips_ll);
    target.tipsLl = view;
    view = finder.findById(source, R.id.discovery_tips_iv);
    target.tipsIv = (ImageView) view;
    view = finder.findById(source, R.id.discovery_desc_tv);
    target.descTv = (TextView) view;
    view = finder.findById(source, R.id.discovery_iv_badge);
    target.badgeIv = (ImageView) view;
  }

  /**
   * Clears every field that inject sets, in the same order.
   */
  public static void reset(com.lanvalix.discovery.ui.DiscoveryViewHolder target) {
    target.layoutView = null;
    target.bgIv = null;
    target.iconIv = null;
    target.titleTv = null;
    target.tipsLl = null;
    target.tipsIv = null;
    target.descTv = null;
    target.badgeIv = null;
  }
}
