/*
 * Sets text or hint on a TextView while tolerating bad input. A null view is ignored, and input
 * that is null or that Utils treats as empty is replaced by "". The setter then runs inside a try
 * that catches every Throwable, dropping it for text and logging it for hints.
 */
package widget.ui.textview;

import android.widget.TextView;

import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class TextViewUtils {
	public static void setText(TextView tv, String text) {
		if (!Utils.isNull(tv)) {
			if (!Utils.isEmptyString(text)) {
				setTextContent(tv, text);
			} else {
				setTextContent(tv, "");
			}
		}
	}
	/**
	 * Passes the CharSequence through unconverted, so any spans reach the TextView intact.
	 */
	public static void setText(TextView tv, CharSequence text) {
		if (!Utils.isNull(tv)) {
			if (!Utils.isNull(text) && !Utils.isZero(text.length())) {
				setTextContent(tv, text);
			} else {
				setTextContent(tv, "");
			}
		}
	}
	public static void setText(TextView tv, int resId) {
		if (!Utils.isNull(tv)) {
			// The string is resolved through ResourceUtils rather than through the view's own
			// context.
			String str = ResourceUtils.getString(resId);
			if (!Utils.isEmptyString(str)) {
				setTextContent(tv, str);
			} else {
				setTextContent(tv, "");
			}
		}
	}
	/**
	 * Exceptions from setText are dropped without logging, unlike in setHintContent.
	 */
	private static void setTextContent(TextView tv, String text) {
		try {
			tv.setText(text);
		} catch (Throwable e) {}
	}
	private static void setTextContent(TextView tv, CharSequence text) {
		try {
			tv.setText(text);
		} catch (Throwable e) {}
	}

	public static void setHint(TextView tv, String text) {
		if (!Utils.isNull(tv)) {
			if (!Utils.isEmptyString(text)) {
				setHintContent(tv, text);
			} else {
				setHintContent(tv, "");
			}
		}
	}
	private static void setHintContent(TextView tv, String text) {
		try {
			tv.setHint(text);
		} catch (Throwable e) {
			Ln.e(e);
		}
	}
}
