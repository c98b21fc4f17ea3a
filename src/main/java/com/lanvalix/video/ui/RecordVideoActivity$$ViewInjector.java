/*
 * Binds RecordVideoActivity's views and click handlers from a layout source, after the base
 * activity's binding has run. inject looks up each id through the Finder, throws
 * IllegalStateException when a required view is absent, casts the view into the matching field
 * and, for the controls, attaches a listener that calls the activity's handler. reset clears the
 * field assignments after the base reset. The cancel, redo and done views only get listeners and
 * are never stored, so reset does not touch them.
 */
package com.lanvalix.video.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class RecordVideoActivity$$ViewInjector {
  /**
   * Every lookup here is required, so the layout must already be in place. The first missing id
   * aborts the method, which leaves earlier fields bound and later ones unset.
   */
  public static void inject(ButterKnife.Finder finder, final RecordVideoActivity target, Object source) {
    // The base binding runs first, so any failure there surfaces before any of this activity's own
    // lookups.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view = finder.findById(source, R.id.videorecord_iv_record);
    // A null result is the only check made, and it throws at once rather than leaving the field
    // null for later code.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624742' for field 'ivRecord' and method 'onRecord' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout uses a different widget type for this id.
    target.recordButton = (ImageView) view;
    // Each listener calls through the captured final target, so taps reach the activity instance
    // passed to inject. Here a tap starts or stops recording.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toggleRecord();
        }
      });
    View playView = finder.findById(source, R.id.videorecord_iv_play);
    if (playView == null) {
      throw new IllegalStateException("Required view with id '2131624741' for field 'ivPlay' and method 'onPlay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playButton = (ImageView) playView;
    playView.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.togglePlayback();
        }
      });
    View progressView = finder.findById(source, R.id.videorecord_progress);
    if (progressView == null) {
      throw new IllegalStateException("Required view with id '2131624734' for field 'viewProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View, because the activity only changes its layout width to draw recording
    // progress.
    target.progressView = progressView;
    View timeView = finder.findById(source, R.id.videorecord_tv_time);
    if (timeView == null) {
      throw new IllegalStateException("Required view with id '2131624737' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeText = (TextView) timeView;
    View switchView = finder.findById(source, R.id.videorecord_iv_switch);
    if (switchView == null) {
      throw new IllegalStateException("Required view with id '2131624736' for field 'ivSwitch' and method 'onSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.switchButton = (ImageView) switchView;
    switchView.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.switchCamera();
        }
      });
    View previewView = finder.findById(source, R.id.videorecord_layout_preview);
    if (previewView == null) {
      throw new IllegalStateException("Required view with id '2131624732' for field 'layoutPreview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.previewLayout = (FrameLayout) previewView;
    View topView = finder.findById(source, R.id.videorecord_layout_top);
    if (topView == null) {
      throw new IllegalStateException("Required view with id '2131624733' for field 'layoutTop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topLayout = (RelativeLayout) topView;
    View bottomView = finder.findById(source, R.id.videorecord_layout_bottom);
    if (bottomView == null) {
      throw new IllegalStateException("Required view with id '2131624738' for field 'layoutBottom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomLayout = (LinearLayout) bottomView;
    // Cancel is looked up only to attach the exit-dialog listener, and no field keeps it.
    View cancelView = finder.findById(source, R.id.videorecord_iv_cancel);
    if (cancelView == null) {
      throw new IllegalStateException("Required view with id '2131624735' for method 'onCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    cancelView.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showExitDialog();
        }
      });
    View redoView = finder.findById(source, R.id.videorecord_btn_redo);
    if (redoView == null) {
      throw new IllegalStateException("Required view with id '2131624739' for method 'onRedo' was not found. If this view is optional add '@Optional' annotation.");
    }
    redoView.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onRedo();
        }
      });
    // Done opens the upload confirmation through confirmUpload.
    View doneView = finder.findById(source, R.id.videorecord_btn_done);
    if (doneView == null) {
      throw new IllegalStateException("Required view with id '2131624740' for method 'onDone' was not found. If this view is optional add '@Optional' annotation.");
    }
    doneView.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.confirmUpload();
        }
      });
  }

  /**
   * Clears only the eight view fields that inject assigned. The click listeners stay on the views.
   */
  public static void reset(RecordVideoActivity target) {
    // Base fields are cleared first, in the same order inject binds them.
    BaseActivity$$ViewInjector.reset(target);
    target.recordButton = null;
    target.playButton = null;
    target.progressView = null;
    target.timeText = null;
    target.switchButton = null;
    target.previewLayout = null;
    target.topLayout = null;
    target.bottomLayout = null;
  }
}
