/*
 * Binds the feedback detail fragment's views by ID with ButterKnife and wires their click
 * handlers. The base fragment's bindings are made first. Each lookup then goes through the same
 * finder, which resolves the ID against the source passed in. Every binding here is required: the
 * first missing ID stops injection with an IllegalStateException, so later fields stay unset.
 * reset clears the same fields after the base reset, so a maintainer adding a binding must add it
 * in both methods.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

public class FeedBackDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.FeedBackDetailFragment target, Object source) {
    // The parent's bindings run first, so the base fragment's fields are set before any field of
    // this subclass.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // finder decides how source is searched, so the same code serves a fragment's root view or any
    // other supported source.
    view = finder.findById(source, R.id.feedback_content);
    // A null result means the layout lacks this ID, and the exception names the ID so the mismatch
    // can be found; nothing after this point runs.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feedback_content + "' for field 'feedback_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a view of another type under this ID.
    target.contentEdit = (EditText)view;
    view = finder.findById(source, R.id.left_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.left_num + "' for field 'leftNum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftCountText = (TextView)view;
    view = finder.findById(source, R.id.total_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.total_num + "' for field 'totalNum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.totalCountText = (TextView)view;
    view = finder.findById(source, R.id.feed_back_topic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_topic + "' for field 'feed_back_topic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicText = (TextView)view;
    view = finder.findById(source, R.id.feed_back_select_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_select_iv + "' for field 'feed_back_select_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectIcon = (ImageView)view;
    view = finder.findById(source, R.id.feed_back_list_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_list_ll + "' for field 'feed_back_list_ll' was not found. If this view is optional add '@Optional' annotation.");
    }
    // listLayout and scrollView are kept as plain View because the fragment only toggles their
    // visibility.
    target.listLayout = view;
    view = finder.findById(source, R.id.feedback_scrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feedback_scrollview + "' for field 'feedback_scrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollView = view;
    // The three photo slots share one handler; each also gets a field so the fragment can show,
    // hide and enable the slot.
    view = finder.findById(source, R.id.feed_back_rv_1_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_rv_1_1 + "' for field 'feed_back_rv_1_1' and method 'onPhotoSelectPhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot1 = view;
    // The listener captures the final target, so the fragment stays reachable from this view for
    // as long as the listener is attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // The slot's own view is passed through, though every slot goes to the same method.
          target.onPhotoSelectPhotoView(v);
        }
      });
    view = finder.findById(source, R.id.feed_back_rv_2_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_rv_2_1 + "' for field 'feed_back_rv_2_1' and method 'onPhotoSelectPhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot2 = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onPhotoSelectPhotoView(v);
        }
      });
    view = finder.findById(source, R.id.feed_back_rv_3_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_rv_3_1 + "' for field 'feed_back_rv_3_1' and method 'onPhotoSelectPhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot3 = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onPhotoSelectPhotoView(v);
        }
      });
    // Add icons get no listener; taps on an empty slot reach the slot root bound above.
    view = finder.findById(source, R.id.feed_back_iv_add_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_add_1 + "' for field 'feed_back_iv_add_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addIcon1 = (ImageView)view;
    view = finder.findById(source, R.id.feed_back_iv_add_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_add_2 + "' for field 'feed_back_iv_add_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addIcon2 = (ImageView)view;
    view = finder.findById(source, R.id.feed_back_iv_add_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_add_3 + "' for field 'feed_back_iv_add_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addIcon3 = (ImageView)view;
    // The delete icons share onRemovePhotoView, and the clicked view is passed on so the handler
    // can pick the photo index from its ID.
    view = finder.findById(source, R.id.feed_back_iv_delete_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_delete_1 + "' for field 'feed_back_iv_delete_1' and method 'onRemovePhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteIcon1 = (ImageView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onRemovePhotoView(v);
        }
      });
    view = finder.findById(source, R.id.feed_back_iv_delete_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_delete_2 + "' for field 'feed_back_iv_delete_2' and method 'onRemovePhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteIcon2 = (ImageView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onRemovePhotoView(v);
        }
      });
    view = finder.findById(source, R.id.feed_back_iv_delete_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_delete_3 + "' for field 'feed_back_iv_delete_3' and method 'onRemovePhotoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteIcon3 = (ImageView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onRemovePhotoView(v);
        }
      });
    // These image views display the chosen photos inside the slots.
    view = finder.findById(source, R.id.feed_back_iv_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_1 + "' for field 'feed_back_iv_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImage1 = (ImageView)view;
    view = finder.findById(source, R.id.feed_back_iv_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_2 + "' for field 'feed_back_iv_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImage2 = (ImageView)view;
    view = finder.findById(source, R.id.feed_back_iv_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_iv_3 + "' for field 'feed_back_iv_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImage3 = (ImageView)view;
    // selectedIv is the icon the fragment animates while the topic list is open.
    view = finder.findById(source, R.id.feed_back_selected_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_selected_iv + "' for field 'feed_back_selected_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectedIv = (ImageView)view;
    // The cast to ListView lets the fragment set an adapter and an item click listener on it.
    view = finder.findById(source, R.id.feed_back_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_lv + "' for field 'feed_back_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView)view;
    // chooseView is stored only; the fragment hides it when the view is created.
    view = finder.findById(source, R.id.feed_back_choose_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_choose_view + "' for field 'feed_back_choose_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chooseView = view;
    // The editor's root area is bound only for its click, with no field, so the whole area acts as
    // a target that focuses the text box.
    view = finder.findById(source, R.id.feed_back_edit_root_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_edit_root_view + "' for method 'onFeedBackEditView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // onFeedBackEditView takes no arguments, so the clicked view is dropped.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onFeedBackEditView();
        }
      });
    // The topic row is also click-only; each tap toggles the topic list through
    // onFeedBackSelectRl.
    view = finder.findById(source, R.id.feed_back_select_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_back_select_rl + "' for method 'onFeedBackSelectRl' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onFeedBackSelectRl();
        }
      });
  }

  /**
   * Clears every field set by inject so the fragment no longer holds views after its view is torn
   * down; the base fields are cleared first, mirroring inject.
   */
  public static void reset(com.lanvalix.setting.ui.FeedBackDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    // The fields are cleared in the same order they were bound, which makes a missed field easy to
    // spot when a binding is added.
    target.contentEdit = null;
    target.leftCountText = null;
    target.totalCountText = null;
    target.topicText = null;
    target.selectIcon = null;
    target.listLayout = null;
    target.scrollView = null;
    target.photoSlot1 = null;
    target.photoSlot2 = null;
    target.photoSlot3 = null;
    target.addIcon1 = null;
    target.addIcon2 = null;
    target.addIcon3 = null;
    target.deleteIcon1 = null;
    target.deleteIcon2 = null;
    target.deleteIcon3 = null;
    target.photoImage1 = null;
    target.photoImage2 = null;
    target.photoImage3 = null;
    target.selectedIv = null;
    target.listView = null;
    target.chooseView = null;
  }
}
