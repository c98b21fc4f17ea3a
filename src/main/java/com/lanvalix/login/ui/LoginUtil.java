/*
 * Two static helpers for form fields: setFocus makes a field focusable, puts the cursor after its
 * text and shows the keyboard, and onResumeRelativeLayout sets the window to resize for a visible
 * keyboard and then focuses the field.
 */
package com.lanvalix.login.ui;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanvalix.common.util.KeyboardUtils;

/**
 * Focus and keyboard handling of the log-in and sign-up forms.
 */
public class LoginUtil {

    public static void setFocus(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setSelection(editText.getText().length());
        KeyboardUtils.showKeyBoard(activity, editText);
    }

    public static void onResumeRelativeLayout(Activity activity, EditText editText) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.requestFocus();
    }
}
