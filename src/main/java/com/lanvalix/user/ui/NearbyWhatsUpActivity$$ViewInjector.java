/*
 * Binds NearbyWhatsUpActivity's views from its root and attaches their click handling. The base
 * activity bindings run first. Then the edit field and the send layout are stored, the send layout
 * is set to call onWhatsUpSubmit, and a third layout is set to call finishActivity. A missing
 * required id throws IllegalStateException and stops binding there. reset nulls the two stored
 * fields after the base reset.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class NearbyWhatsUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.ui.NearbyWhatsUpActivity target, Object source) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.nearby_whats_up_edit_et);
    // Throwing here leaves every later view, including the send handler and the close handler,
    // unbound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624612' for field 'nearby_whats_up_edit_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whatsUpEdit = (EditText) view;
    view = finder.findById(source, R.id.nearby_whats_up_rl_send);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624613' for field 'nearby_whats_up_rl_send' and method 'onWhatsUpSubmit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The same view is stored as a field and also given the submit listener.
    target.whatsUpSendLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onWhatsUpSubmit();
        }
      }
      );
    view = finder.findById(source, R.id.nearby_whats_up_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624611' for method 'oFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Tapping this layout finishes the activity. The listener captures the final target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.finishActivity();
        }
      }
      );
  }

  public static void reset(com.lanvalix.user.ui.NearbyWhatsUpActivity target) {
    // The base fields are cleared first, matching inject's order; the listeners stay attached to
    // their views.
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.reset(target);

    target.whatsUpEdit = null;
    target.whatsUpSendLayout = null;
  }
}
