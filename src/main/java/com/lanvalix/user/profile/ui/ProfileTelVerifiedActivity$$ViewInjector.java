/*
 * Binds the phone-entry screen's views to ProfileTelVerifiedActivity after the base activity's own
 * binding, and routes two clicks into it: the finish button to requestVerifyCode and the area-code
 * row to openAreaCodeSelect. reset nulls the same five fields after the base reset.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileTelVerifiedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileTelVerifiedActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.profile_verified_finish);
    // Only the two views that get click handlers are required; if one is missing, binding stops
    // with IllegalStateException, while the other three lookups may store null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624716' for method 'onBtnFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.finishButton = (Button) view;
    // The click does not send a code itself; requestVerifyCode first shows a confirmation dialog.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.requestVerifyCode();
        }
      });
    target.telInputLayout = (LinearLayout) finder.findById(source, R.id.profile_verified_tel_inputtelnum);
    view = finder.findById(source, R.id.profile_verified_tel_code_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624712' for method 'onGetTelAreaCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaCodeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.openAreaCodeSelect();
        }
      });
    target.telEditText = (EditText) finder.findById(source, R.id.profile_verified_tel_et);
    target.areaCodeText = (TextView) finder.findById(source, R.id.profile_verified_tel_code_tv);
  }

  /**
   * Clears exactly the fields inject set, so a reset screen keeps no view references.
   */
  public static void reset(com.lanvalix.user.profile.ui.ProfileTelVerifiedActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.finishButton = null;
    target.telInputLayout = null;
    target.areaCodeLayout = null;
    target.telEditText = null;
    target.areaCodeText = null;
  }
}
