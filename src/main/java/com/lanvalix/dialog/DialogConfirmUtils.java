package com.lanvalix.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;

/**
 * One-button notices shown with AlertDialogConfirmActivity. The dialogTag doubles as the request
 * code; tag 228 logs out and opens sign-in when the notice closes, tag 327 resets the say-hi
 * plaza filter.
 */
public class DialogConfirmUtils {

    public static void showSinglePointConfirm(Activity activity, String content) {
        show(activity, 228, content);
    }

    public static void showInvalidEmailTip(Activity activity) {
        show(activity, 0, ResourceUtils.getString(R.string.dlg_invalid_email));
    }

    public static void showConfirmDialog(Activity activity, String content) {
        show(activity, 0, content);
    }

    public static void showSayHiEmptyDialog(Activity activity) {
        show(activity, 327, ResourceUtils.getString(R.string.string_sayhi_no_more));
    }

    private static void show(Activity activity, int dialogTag, String content) {
        Intent intent = new Intent(activity, AlertDialogConfirmActivity.class);
        intent.putExtra("title", ResourceUtils.getString(R.string.tips));
        intent.putExtra("content", content);
        intent.putExtra("confirm", ResourceUtils.getString(R.string.string_confirm));
        intent.putExtra("dialogTag", dialogTag);
        activity.startActivityForResult(intent, dialogTag);
    }
}
