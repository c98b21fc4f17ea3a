/*
 * Binds the feature user dialog's head image and wires two click targets after the base activity's
 * binding. The profile button calls openProfile and the outer layout calls close. Only the head
 * image is kept in a field, so reset clears just that field after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogFeatureUserTipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogFeatureUserTipActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // headImage must be bound before onCreate loads a picture into it.
    view = finder.findById(source, R.id.feature_user_dialog_head);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624340' for field 'feature_user_dialog_head' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headImage = (ImageView) view;
    view = finder.findById(source, R.id.feature_user_dialog_toProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624341' for method 'toProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.openProfile();
        }
      });
    view = finder.findById(source, R.id.alert_dialog_feature_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624339' for method 'onBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A tap on the outer layout closes the dialog without opening a profile.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.close();
        }
      });
  }

  public static void reset(AlertDialogFeatureUserTipActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.headImage = null;
  }
}
