package com.lanvalix.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static final long OPEN_DELAY_MS = 300L;

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyBoard(Context context, View editText) {
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focuses the field and asks the window to show the keyboard when it next gains focus, as it
     * does on resume.
     */
    public static void showKeyBoardOnResume(Activity activity, View editText) {
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void hideKeyBoard(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openSoftKeyboard(View editText) {
        editText.requestFocus();
        imm(editText.getContext()).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openSoftKeyboardDelay(final View editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyboard(editText);
            }
        }, OPEN_DELAY_MS);
    }

    /**
     * Hides the keyboard of the activity's focused view; does nothing for other contexts.
     */
    public static void closeSoftKeyboard(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
