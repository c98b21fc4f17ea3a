/*
 * Looks up every view that FeedCreateActivity needs from its layout, stores each one in the
 * matching activity field, and attaches the two header click handlers. inject first calls
 * BaseActivity$$ViewInjector.inject, then resolves each id through the Finder against source. It
 * casts each view to the field's type and assigns it, and throws IllegalStateException at the
 * first id that cannot be found. reset runs in the same order: it calls the base reset and then
 * nulls every field that inject assigned. It does not remove the two click listeners.
 */
package com.lanvalix.feed.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.keyboard.FeedKeyBoardBar;

/**
 * Has only static methods. They assign FeedCreateActivity's package-private fields directly, so
 * those fields must keep these names, their types and at least package access for this class to
 * compile.
 */
public class FeedCreateActivity$$ViewInjector {
  /**
   * Every lookup here is required. A null result stops injection with an IllegalStateException
   * whose message names the missing field or handler, and fields assigned before that point keep
   * their views. target is final because the two anonymous click listeners capture it. If the
   * layout puts a different widget class under one of these ids, the cast fails here with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.FeedCreateActivity target, Object source) {
    // Base-class bindings come first, so if the base injector throws, no field of this class has
    // been touched yet.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // One reference is reused for every lookup. Each result is checked and stored before the next
    // findById overwrites it.
    View view;
    // The edit text holds the post text. The activity later passes it to the keyboard bar and the
    // emoji panel, and submitFeed reads it.
    view = finder.findById(source, R.id.feed_create_edittext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624392' for field 'feed_create_edittext' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedEditText = (EditText) view;
    // Cast to the custom FeedKeyBoardBar, so the layout must declare that exact class under this
    // id.
    view = finder.findById(source, R.id.feed_kb_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624389' for field 'feed_kb_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyBoardBar = (FeedKeyBoardBar) view;
    // Character counter view. The activity hands it to the keyboard bar together with the edit
    // text.
    view = finder.findById(source, R.id.feed_pub_text_num_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624424' for field 'feed_pub_text_num_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pubTextNumView = (TextView) view;
    // Tip text that refreshPhotoViews hides and then shows again.
    view = finder.findById(source, R.id.feed_photo_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624423' for field 'feed_photo_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoTipView = (TextView) view;
    // Stored as a plain View with no cast, so any widget type under this id is accepted. The
    // activity only toggles its visibility and passes it to the card helper.
    view = finder.findById(source, R.id.feed_create_card_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624391' for field 'feed_create_card_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedCardLayout = view;
    // Image and text children of the card preview that the activity fills from the extend extra.
    view = finder.findById(source, R.id.feed_card_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625213' for field 'feed_card_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedCardImageView = (ImageView) view;
    view = finder.findById(source, R.id.feed_card_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624043' for field 'feed_card_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedCardTextView = (TextView) view;
    // The nine photo image views are bound in order 1 to 9. The activity adds them to its slot
    // lists as indexes 0 to 8 in that same order, so this numbering must match the slot and clear
    // views bound below.
    view = finder.findById(source, R.id.feed_photo_iv1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624395' for field 'feed_photo_iv1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView1 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624398' for field 'feed_photo_iv2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView2 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624401' for field 'feed_photo_iv3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView3 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624405' for field 'feed_photo_iv4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView4 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624408' for field 'feed_photo_iv5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView5 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv6);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624411' for field 'feed_photo_iv6' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView6 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv7);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624415' for field 'feed_photo_iv7' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView7 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv8);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624418' for field 'feed_photo_iv8' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView8 = (ImageView) view;
    view = finder.findById(source, R.id.feed_photo_iv9);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624421' for field 'feed_photo_iv9' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImageView9 = (ImageView) view;
    // Container for each photo slot. refreshPhotoViews shows or hides the whole slot through this
    // view rather than through the image alone.
    view = finder.findById(source, R.id.feed_photo_slv1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624394' for field 'feed_photo_slv1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot1Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624397' for field 'feed_photo_slv2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot2Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624400' for field 'feed_photo_slv3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot3Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624404' for field 'feed_photo_slv4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot4Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624407' for field 'feed_photo_slv5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot5Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv6);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624410' for field 'feed_photo_slv6' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot6Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv7);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624414' for field 'feed_photo_slv7' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot7Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv8);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624417' for field 'feed_photo_slv8' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot8Layout = view;
    view = finder.findById(source, R.id.feed_photo_slv9);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624420' for field 'feed_photo_slv9' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoSlot9Layout = view;
    // Small clear button for each slot. The activity tags each one with its slot index and removes
    // that photo when it is clicked.
    view = finder.findById(source, R.id.feed_photo_iv1_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624396' for field 'feed_photo_iv1_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear1View = view;
    view = finder.findById(source, R.id.feed_photo_iv2_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624399' for field 'feed_photo_iv2_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear2View = view;
    view = finder.findById(source, R.id.feed_photo_iv3_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624402' for field 'feed_photo_iv3_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear3View = view;
    view = finder.findById(source, R.id.feed_photo_iv4_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624406' for field 'feed_photo_iv4_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear4View = view;
    view = finder.findById(source, R.id.feed_photo_iv5_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624409' for field 'feed_photo_iv5_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear5View = view;
    view = finder.findById(source, R.id.feed_photo_iv6_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624412' for field 'feed_photo_iv6_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear6View = view;
    view = finder.findById(source, R.id.feed_photo_iv7_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624416' for field 'feed_photo_iv7_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear7View = view;
    view = finder.findById(source, R.id.feed_photo_iv8_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624419' for field 'feed_photo_iv8_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear8View = view;
    view = finder.findById(source, R.id.feed_photo_iv9_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624422' for field 'feed_photo_iv9_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoClear9View = view;
    // The three rows of the photo grid. The activity always shows row 1 and reveals rows 2 and 3
    // only as the photo count grows.
    view = finder.findById(source, R.id.feed_photo_lv1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624393' for field 'feed_photo_lv1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoRow1 = view;
    view = finder.findById(source, R.id.feed_photo_lv2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624403' for field 'feed_photo_lv2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoRow2 = view;
    view = finder.findById(source, R.id.feed_photo_lv3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624413' for field 'feed_photo_lv3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoRow3 = view;
    // A click target is looked up like a field, but the error message names the handler
    // onCreateFeed. The listener set on it calls target.submitFeed.
    view = finder.findById(source, R.id.common_header_btn_iv_rl_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for method 'onCreateFeed' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener keeps a reference to target for as long as this view holds the
    // listener. The clicked view p0 is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Each tap goes straight to submitFeed, which disables the header layout it controls
          // while a post is in progress.
          target.submitFeed();
        }
      }
    );
    // Header back button. Its click follows the same exit check as the hardware back key.
    view = finder.findById(source, R.id.common_header_back_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624435' for method 'onBackBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // onBackClick only delegates to the activity's handleExit.
          target.onBackClick();
        }
      }
    );
  }

  /**
   * Undoes inject's field assignments. It calls the base reset first and then nulls each field in
   * the order inject set them. The click listeners stay attached to their views and still
   * reference target.
   */
  public static void reset(com.lanvalix.feed.ui.FeedCreateActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.feedEditText = null;
    target.keyBoardBar = null;
    target.pubTextNumView = null;
    target.photoTipView = null;
    target.feedCardLayout = null;
    target.feedCardImageView = null;
    target.feedCardTextView = null;
    // The photo views, slots, clear buttons and rows are nulled in the same groups in which they
    // were bound.
    target.photoImageView1 = null;
    target.photoImageView2 = null;
    target.photoImageView3 = null;
    target.photoImageView4 = null;
    target.photoImageView5 = null;
    target.photoImageView6 = null;
    target.photoImageView7 = null;
    target.photoImageView8 = null;
    target.photoImageView9 = null;
    target.photoSlot1Layout = null;
    target.photoSlot2Layout = null;
    target.photoSlot3Layout = null;
    target.photoSlot4Layout = null;
    target.photoSlot5Layout = null;
    target.photoSlot6Layout = null;
    target.photoSlot7Layout = null;
    target.photoSlot8Layout = null;
    target.photoSlot9Layout = null;
    target.photoClear1View = null;
    target.photoClear2View = null;
    target.photoClear3View = null;
    target.photoClear4View = null;
    target.photoClear5View = null;
    target.photoClear6View = null;
    target.photoClear7View = null;
    target.photoClear8View = null;
    target.photoClear9View = null;
    target.photoRow1 = null;
    target.photoRow2 = null;
    target.photoRow3 = null;
  }
}
