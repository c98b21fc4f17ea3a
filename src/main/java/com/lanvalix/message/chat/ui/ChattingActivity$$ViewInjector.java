/*
 * Binds the chat screen's views to the fields of a ChattingActivity and attaches four click
 * handlers, after the base activity's own binding has run. inject looks up each view by id through
 * the ButterKnife Finder in a fixed order. It throws IllegalStateException at the first required
 * view that is missing, and otherwise casts the view to the field's type and assigns it. reset
 * runs the base reset and then sets the same eight fields back to null.
 */
package com.lanvalix.message.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.keyboard.ChattingKeyBoardBar;
import widget.ui.xlistview.XListView;

public class ChattingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.chat.ui.ChattingActivity target, Object source) {
    // The base binding runs first. A missing base view throws before any field of this screen is
    // assigned.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.chatting_listview);
    // A null lookup means the inflated layout has no view with that id. The throw stops the
    // binding at that point: fields assigned earlier keep their views and the later ones stay
    // unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623994' for field 'chatListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatListView = (XListView) view;
    view = finder.findById(source, R.id.common_header_left_unread_msg_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625151' for field 'common_header_left_unread_msg_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.unreadMsgView = view;
    view = finder.findById(source, R.id.chatting_kb_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624312' for field 'chattingKeyBoardBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyBoardBar = (ChattingKeyBoardBar) view;
    view = finder.findById(source, R.id.conv_item_notify);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625152' for field 'conv_item_notify' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.convItemNotify = (ImageView) view;
    view = finder.findById(source, R.id.chatting_relation_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625153' for field 'chatting_relation_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.relationTipsView = view;
    view = finder.findById(source, R.id.emoji_pannel_plus);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624998' for field 'emoji_pannel_plus' and method 'onClickPanelPlus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelPlusView = view;
    // The anonymous listener captures the final target. Each tap on the panel-plus view calls
    // target.openStickerCenter.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.openStickerCenter();
        }
      });
    view = finder.findById(source, R.id.emoji_pannel_plus_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624999' for field 'emoji_pannel_plus_new' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelPlusNewView = view;
    view = finder.findById(source, R.id.chatting_sticker_guide_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624314' for field 'chatting_sticker_guide_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stickerGuideLayout = (RelativeLayout) view;
    // This button gets no field. It is looked up only so the relation-tip click handler can be
    // attached to it.
    view = finder.findById(source, R.id.chatting_relation_tips_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625155' for method 'onRelationTip' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onRelationTip();
        }
      });
    // The header title and the header button layout are also bound for clicks only. They forward
    // to onHeaderNameClick and showChatPopup on the target.
    view = finder.findById(source, R.id.common_header_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624021' for method 'onClickHeaderUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onHeaderNameClick();
        }
      });
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onChattingHeaderSetting' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.showChatPopup();
        }
      });
  }

  /**
   * Clears the fields that inject assigned. The click listeners stay attached to their views,
   * since nothing here removes them.
   */
  public static void reset(com.lanvalix.message.chat.ui.ChattingActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.chatListView = null;
    target.unreadMsgView = null;
    target.keyBoardBar = null;
    target.convItemNotify = null;
    target.relationTipsView = null;
    target.panelPlusView = null;
    target.panelPlusNewView = null;
    target.stickerGuideLayout = null;
  }
}
