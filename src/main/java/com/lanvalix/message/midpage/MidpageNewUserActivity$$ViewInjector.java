/*
 * Binds MidpageNewUserActivity to its layout: inject first runs the base activity's bindings, then
 * finds the message list and the notify icon by id and stores them in the target's fields. It also
 * makes a click on the header button call showPopup. Reset runs the base reset and then clears
 * both fields.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.xlistview.XListView;

// Generated code from Butter Knife. Do not modify!
public class MidpageNewUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.midpage.MidpageNewUserActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.chatting_listview);
    // Each lookup is required: a missing view aborts with IllegalStateException rather than
    // leaving the field null, and the casts assume each id points to a view of the matching type.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623994' for field 'chatListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatListView = (XListView) view;
    view = finder.findById(source, R.id.conv_item_notify);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625152' for field 'conv_item_notify' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notifyIcon = (ImageView) view;
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onChattingHeaderSetting' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clickedView) {
        target.showPopup();
      }
    });
  }

  public static void reset(com.lanvalix.message.midpage.MidpageNewUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.chatListView = null;
    target.notifyIcon = null;
  }
}
