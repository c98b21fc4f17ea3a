/*
 * Binds the say-hi limit dialog's five views onto the activity and wires the click handlers. The
 * close image and its surrounding layout both route to onCloseClick, and the action text routes to
 * onActionClick. Each lookup is required, so a missing view stops injection with an
 * IllegalStateException naming the field or method. Reset nulls the stored fields after the base
 * reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogSayHiPlazaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.extend.AlertDialogSayHiPlazaActivity target, Object source) {
    // Base bindings come first, so the subclass fields are set on top of an already bound base
    // activity.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // One local is reused for every lookup, and each listener captures the final target rather
    // than the view.
    View view;
    view = finder.findById(source, R.id.dialog_sayhi_close);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624789' for field 'dialog_sayhi_close' and method 'onCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.closeImage = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onCloseClick();
      }
    });
    view = finder.findById(source, R.id.dialog_sayhi_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624790' for field 'dialog_sayhi_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconImage = (ImageView) view;
    view = finder.findById(source, R.id.dialog_sayhi_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624791' for field 'dialog_sayhi_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.dialog_sayhi_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624792' for field 'dialog_sayhi_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tipText = (TextView) view;
    view = finder.findById(source, R.id.dialog_sayhi_action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624793' for field 'dialog_sayhi_action' and method 'onActionClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.actionText = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onActionClick();
      }
    });
    // This layout only gets a click listener and is kept in no field, so reset has nothing to
    // clear for it; a tap on it or on the close image both end in onCloseClick.
    view = finder.findById(source, R.id.dialog_sayhi_close_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624788' for method 'onCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Clears only the five stored fields; the listeners stay attached to the views themselves.
   */
  public static void reset(com.lanvalix.dialog.extend.AlertDialogSayHiPlazaActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.closeImage = null;
    target.iconImage = null;
    target.titleText = null;
    target.tipText = null;
    target.actionText = null;
  }
}
