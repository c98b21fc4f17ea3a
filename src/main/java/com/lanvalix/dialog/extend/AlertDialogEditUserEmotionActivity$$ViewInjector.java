/*
 * Binds the four relationship status rows of the emotion dialog to the activity and makes each row
 * clickable, after the base activity's binding has run. Every row is both stored in a field and
 * given a listener that calls the matching select method on the target. A missing row throws
 * IllegalStateException and stops binding, leaving the later rows unset. reset clears all four
 * fields after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogEditUserEmotionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogEditUserEmotionActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.emotion_state_single);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624335' for field 'emotion_state_single' and method 'onSingle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.singleLayout = (RelativeLayout) view;
    // The same view serves as both field and click target, so the listener is attached to the
    // stored layout.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // Each select method highlights its row and, because it passes force, posts the change
          // and closes the dialog.
          target.selectSingle();
        }
      });
    view = finder.findById(source, R.id.emotion_state_loving);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624336' for field 'emotion_state_loving' and method 'onLoving' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lovingLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // The loving row maps to IN_RELATIONSHIP.
          target.selectInRelationship();
        }
      });
    view = finder.findById(source, R.id.emotion_state_married);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624337' for field 'emotion_state_married' and method 'onMarried' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.marriedLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // The married row maps to MARRIED.
          target.selectMarried();
        }
      });
    view = finder.findById(source, R.id.emotion_state_secrecy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624338' for field 'emotion_state_secrecy' and method 'onSecrecy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.secrecyLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // The secrecy row maps to SECRET.
          target.selectSecret();
        }
      });
  }

  public static void reset(AlertDialogEditUserEmotionActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.singleLayout = null;
    target.lovingLayout = null;
    target.marriedLayout = null;
    target.secrecyLayout = null;
  }
}
