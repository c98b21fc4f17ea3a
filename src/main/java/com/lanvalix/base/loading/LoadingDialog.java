/*
 * Keeps one non-cancelable loading dialog per message text in a static map, keyed by that text.
 * showDialog first dismisses any dialog stored under the same text, then builds, shows and stores
 * a new one. dismissDialog with the same text closes it and removes it from the map. The map holds
 * strong references, so each showDialog needs a matching dismissDialog with the identical string.
 */
package com.lanvalix.base.loading;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.util.ArrayMap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;

public class LoadingDialog {

	private static ArrayMap<String, Dialog> dialogs = new ArrayMap<String, Dialog>();

	public static void dismissDialog(String key){
		Dialog dialog = dialogs.get(key);
		if(dialog != null){
			try{
				dialog.dismiss();
			}catch(Throwable e){
				Ln.e(e);
			}
			dialogs.remove(key);
		}
	}
	/**
	 * isShowText only toggles the label's visibility; content is still the map key either way.
	 */
	public static void showDialog(String content, Activity activity, boolean isShowText) {
		dismissDialog(content);
		Dialog dialog = new Dialog(activity, R.style.MyDialogStyleCenter);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_loading_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.loading_text);
		tv.setText(content);
		if (isShowText) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}

		final Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The window takes the full display height and 70% of its width, so a 1080x1920 display
		// gives 756 wide and 1920 tall.
		p.height = (int) (d.getHeight() * 1.0);
		p.width = (int) (d.getWidth() * 0.7);
		p.alpha = 1;
		p.dimAmount = 0;
		dialog.getWindow().setAttributes(p);
		// Alpha is set again after the first update, leaving the window at 0.8 opacity with no
		// dimming behind it.
		WindowManager.LayoutParams pp = dialog.getWindow().getAttributes();
		pp.alpha = 0.8f;
		dialog.getWindow().setAttributes(pp);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		dialogs.put(content, dialog);
	}
}
