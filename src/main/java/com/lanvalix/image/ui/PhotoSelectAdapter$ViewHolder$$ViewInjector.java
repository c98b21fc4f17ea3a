/*
 * Fills a folder row's ViewHolder with its cover, folder name, photo count and selected-count
 * views, and nulls them on reset. No lookup is null-checked, so a missing id leaves its field null
 * until getView uses it.
 */
package com.lanvalix.image.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class PhotoSelectAdapter$ViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, PhotoSelectAdapter.ViewHolder target, Object source) {

    View view;
    view = finder.findById(source, R.id.gallery_cover_iv);
    target.coverView = (ImageView) view;
    view = finder.findById(source, R.id.gallery_folder_tv);
    target.folderNameView = (TextView) view;
    view = finder.findById(source, R.id.gallery_count_tv);
    target.countView = (TextView) view;
    view = finder.findById(source, R.id.gallery_select_count_tv);
    target.selectCountView = (TextView) view;
  }

  public static void reset(PhotoSelectAdapter.ViewHolder target) {
    target.coverView = null;
    target.folderNameView = null;
    target.countView = null;
    target.selectCountView = null;
  }
}
