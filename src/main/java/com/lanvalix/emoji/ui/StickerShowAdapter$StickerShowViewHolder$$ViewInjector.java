/*
 * Binds the item layout's single cover ImageView to StickerShowViewHolder.coverView, throwing
 * IllegalStateException if the id is missing; reset nulls that field.
 */
package com.lanvalix.emoji.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class StickerShowAdapter$StickerShowViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StickerShowAdapter.StickerShowViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.sticker_show_cover_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624913' for field 'sticker_show_cover_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coverView = (ImageView) view;
  }

  public static void reset(StickerShowAdapter.StickerShowViewHolder target) {
    target.coverView = null;
  }
}
