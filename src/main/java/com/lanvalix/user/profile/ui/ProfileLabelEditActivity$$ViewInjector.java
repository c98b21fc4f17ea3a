/*
 * Binds the tag-editing screen's views to the activity's fields and wires its two click actions,
 * after the base activity's injector binds the shared header views. Each view is looked up by id
 * in source through the ButterKnife finder. The refresh area and the header save button are
 * required, and inject throws IllegalStateException if either is missing; the other lookups are
 * cast and stored as found. reset nulls the same fields after the base reset.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileLabelEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileLabelEditActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.profile_fl_tag_selected);
    target.selectedTagsLayout = (FlowLayout) view;
    view = finder.findById(source, R.id.profile_label_slv);
    target.labelScrollView = (ScrollView) view;
    view = finder.findById(source, R.id.profile_fl_tags);
    target.tagsLayout = (FlowLayout) view;
    view = finder.findById(source, R.id.profile_interest_mine_count);
    target.mineCountView = (TextView) view;
    view = finder.findById(source, R.id.profile_label_refresh_iv);
    target.refreshImageView = (ImageView) view;
    view = finder.findById(source, R.id.profile_label_refresh_progress_rl);
    target.refreshProgressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.profile_label_refresh_rl);
    // A click listener is attached to this view below, so its absence is reported here as a clear
    // error rather than failing later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624703' for method 'onRefreshLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refreshLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // A tap on the refresh area asks for the next page of suggested labels.
          target.requestLabels();
        }
      });
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onSaveLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The activity turns this button's clickability off while nothing has changed, so taps
          // only reach the save when there are edits.
          target.saveLabels();
        }
      });
  }

  public static void reset(ProfileLabelEditActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.selectedTagsLayout = null;
    target.labelScrollView = null;
    target.tagsLayout = null;
    target.mineCountView = null;
    target.refreshImageView = null;
    target.refreshProgressLayout = null;
    target.refreshLayout = null;
  }
}
