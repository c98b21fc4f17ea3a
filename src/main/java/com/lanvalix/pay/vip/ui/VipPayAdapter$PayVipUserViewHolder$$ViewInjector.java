/*
 * Wires a VIP pay row holder to its layout: inject looks up the avatar, title, description, price
 * and hot-badge views by id in the given source through the ButterKnife finder and casts each one
 * to its field type, and reset sets the same five fields back to null.
 */
package com.lanvalix.pay.vip.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

public class VipPayAdapter$PayVipUserViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipPayAdapter.PayVipUserViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findById(source, R.id.pay_vip_iv);
    target.title = (TextView) finder.findById(source, R.id.pay_vip_title_tv);
    target.desc = (TextView) finder.findById(source, R.id.pay_vip_desc_tv);
    target.price = (TextView) finder.findById(source, R.id.pay_price_tv);
    target.hotIcon = (ImageView) finder.findById(source, R.id.pay_hot_iv);
  }

  public static void reset(VipPayAdapter.PayVipUserViewHolder target) {
    target.avatar = null;
    target.title = null;
    target.desc = null;
    target.price = null;
    target.hotIcon = null;
  }
}
