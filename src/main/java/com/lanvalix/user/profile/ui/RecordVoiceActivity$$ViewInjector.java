/*
 * Binds RecordVoiceActivity's view fields to views looked up by resource id, wires two click
 * listeners, and later clears those fields. inject first lets BaseActivity's binder fill the
 * inherited fields. It then looks up each of ten views through the supplied finder and casts it to
 * the field's declared type, throwing IllegalStateException that names the field if any lookup
 * returns null. The play icon forwards clicks to onPlay and the send text forwards them to
 * onSendBtn. reset mirrors inject: it calls the base reset first, then nulls the same ten fields.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class RecordVoiceActivity$$ViewInjector {
  /**
   * The finder resolves ids within source, so the views must already exist there when this runs. A
   * missing one aborts with IllegalStateException and leaves every later field unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final RecordVoiceActivity target, Object source) {
    // Base fields are filled first, so they are set even if a lookup below throws.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.record_voice_play_normal_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624750' for field 'record_voice_play_normal_iv' and method 'onClickPlay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playNormalImage = (ImageView) view;
    // The click ignores the clicked view and calls onPlay on the captured activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onPlay();
        }
      });
    view = finder.findById(source, R.id.record_voice_play_1_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624749' for field 'record_voice_play_1_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playLevel1Image = (ImageView) view;
    view = finder.findById(source, R.id.record_voice_play_2_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624748' for field 'record_voice_play_2_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playLevel2Image = (ImageView) view;
    view = finder.findById(source, R.id.record_voice_play_3_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624747' for field 'record_voice_play_3_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playLevel3Image = (ImageView) view;
    view = finder.findById(source, R.id.record_voice_progress_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624744' for field 'record_voice_progress_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.record_voice_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624745' for field 'record_voice_progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // progressBar is declared as a plain View, so no cast is needed; the activity only resizes it
    // through its layout params.
    target.progressBar = view;
    view = finder.findById(source, R.id.record_voice_play_time_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624751' for field 'record_voice_play_time_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playTimeText = (TextView) view;
    view = finder.findById(source, R.id.record_voice_tips_empty_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624752' for field 'record_voice_tips_empty_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTipsText = (TextView) view;
    view = finder.findById(source, R.id.record_voice_record_rlv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624754' for field 'record_voice_record_rlv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.record_voice_tips_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624753' for field 'record_voice_tips_btn_tv' and method 'onSendBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sendButtonText = (TextView) view;
    // Clicks on the send text call onSendBtn, which picks save or remove from this view's current
    // text.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onSendBtn();
        }
      });
  }

  /**
   * Nulls every field that inject set; the click listeners stay attached to the views.
   */
  public static void reset(RecordVoiceActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.playNormalImage = null;
    target.playLevel1Image = null;
    target.playLevel2Image = null;
    target.playLevel3Image = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.playTimeText = null;
    target.emptyTipsText = null;
    target.recordLayout = null;
    target.sendButtonText = null;
  }
}
