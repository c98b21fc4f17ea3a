/*
 * Binds the forced-update dialog's description text and web button onto the activity and wires the
 * clicks: the web button to updateForceWeb and the Google button to updateForceGoogle. A missing
 * view throws IllegalStateException, and reset clears the two stored fields after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogUpdateForceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.extend.AlertDialogUpdateForceActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.update_force_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624380' for field 'update_force_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descText = (TextView) view;
    view = finder.findById(source, R.id.update_force_web_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624382' for field 'update_force_web_btn' and method 'updateForceWeb' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View because the activity only toggles its visibility.
    target.webButton = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.updateForceWeb();
      }
    });
    // The Google button only gets a listener and is kept in no field, so the activity cannot hide
    // or change it.
    view = finder.findById(source, R.id.update_force_google_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624381' for method 'updateForceGoogle' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.updateForceGoogle();
      }
    });
  }

  public static void reset(com.lanvalix.dialog.extend.AlertDialogUpdateForceActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.descText = null;
    target.webButton = null;
  }
}
