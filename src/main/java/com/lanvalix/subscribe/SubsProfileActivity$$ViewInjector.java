/*
 * Binds the views of SubsProfileActivity's layout to its fields and wires the enter button, after
 * first running the base activity's binding. inject looks up each id through the finder on source,
 * throws IllegalStateException naming the field when a view is missing, and casts the view to the
 * field's type. reset clears the same fields after the base reset. Every view here is required, so
 * a layout missing any of these ids fails at inject time.
 */
package com.lanvalix.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SubsProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubsProfileActivity target, Object source) {
    // Base bindings run first, so the target's inherited fields are set before its own.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each lookup reuses the single view local. The null check must come before the cast and
    // assignment, and a view of the wrong class fails the cast with ClassCastException.
    view = finder.findById(source, R.id.rl_setting_notification);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624936' for field 'rl_setting_notification' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationSettingView = (View) view;
    
    view = finder.findById(source, R.id.switch_to_remind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624935' for field 'switch_to_remind' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.remindSwitch = (SwitchButton) view;
    
    view = finder.findById(source, R.id.switch_to_notification);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624937' for field 'switch_to_notification' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationSwitch = (SwitchButton) view;
    
    view = finder.findById(source, R.id.tv_subs_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624928' for field 'tv_subs_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subsNameView = (TextView) view;
    
    view = finder.findById(source, R.id.tv_author_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624931' for field 'tv_author_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authorNameView = (TextView) view;
    
    view = finder.findById(source, R.id.ll_subs_author);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624929' for field 'll_subs_author' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authorLayout = (View) view;
    
    view = finder.findById(source, R.id.ll_subs_intro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624932' for field 'll_subs_intro' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.introLayout = (View) view;
    
    view = finder.findById(source, R.id.tv_intro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624933' for field 'tv_intro' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.introView = (TextView) view;
    
    view = finder.findById(source, R.id.iv_subs_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624927' for field 'iv_subs_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconView = (ImageView) view;
    
    // tv_enter is looked up only to attach the click handler and is kept in no field, which is why
    // reset has nothing to clear for it.
    view = finder.findById(source, R.id.tv_enter);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624938' for method 'onEnterClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          // Each click calls enterConversation on the target captured when inject ran.
          target.enterConversation();
        }
      });
  }

  public static void reset(SubsProfileActivity target) {
    // Nulls the nine fields set in inject but leaves the click listener attached to the enter
    // view.
    BaseActivity$$ViewInjector.reset(target);
    target.notificationSettingView = null;
    target.remindSwitch = null;
    target.notificationSwitch = null;
    target.subsNameView = null;
    target.authorNameView = null;
    target.authorLayout = null;
    target.introLayout = null;
    target.introView = null;
    target.iconView = null;
  }
}
