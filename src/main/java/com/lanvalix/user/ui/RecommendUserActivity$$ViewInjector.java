/*
 * Binds the views of RecommendUserActivity after the base activity's bindings. The user list, the
 * bottom bar layout and the enter button inside it are required, and a missing one throws
 * IllegalStateException. The enter button gets a click listener that calls onEnterClicked. reset
 * clears the base fields and the two stored fields. The enter button itself is not stored, so it
 * has nothing to clear.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class RecommendUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendUserActivity target, Object source) {
    // Base bindings come first, so the header views used in onCreate are already set.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.recommend_user_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624729' for field 'recommend_user_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendUserListView = (HXListLayout) view;
    view = finder.findById(source, R.id.profile_bottom_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624730' for field 'profile_bottom_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This layout holds the enter button and is hidden when the activity lists a feed's likers.
    target.profileBottomLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.profile_bottom_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624731' for method 'onClickEnter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // Every click leads to navigateToMain through onEnterClicked.
          target.onEnterClicked();
        }
      });
  }

  public static void reset(RecommendUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.recommendUserListView = null;
    target.profileBottomLayout = null;
  }
}
