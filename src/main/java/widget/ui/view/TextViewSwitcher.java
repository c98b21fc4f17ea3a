/*
 * Supplies a ViewSwitcher with the text views it swaps. Each makeView call returns a new centred
 * 15sp text view, coloured from R.color.white and built on the application context.
 */
package widget.ui.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;

/**
 * 切换滚动条的文字
 *
 */
public class TextViewSwitcher implements ViewSwitcher.ViewFactory {

	@Override
	public View makeView() {
		TextView t = new TextView(MimiApplication.getContext());
		t.setTextColor(MimiApplication.getContext().getResources().getColor(R.color.white));
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		t.setGravity(Gravity.CENTER);
		return t;
	}
	
}
