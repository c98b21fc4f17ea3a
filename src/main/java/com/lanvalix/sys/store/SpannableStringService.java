/*
 * Turns message text into SpannableStrings with emoji rendered by SmilyService, caching results in
 * SpannableStringCache under a caller-supplied key. getCachedExpression and getCachedSmilyString
 * differ only in which cache they use. buildLinkedText also adds a clickable, colored span for
 * each link found, and getExpressionSpannable renders without caching. Each method logs failures
 * and returns null instead of throwing.
 */
package com.lanvalix.sys.store;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.sys.link.LinkSpec;
import com.lanvalix.sys.link.UrlClickableSpan;
import com.lanvalix.sys.link.UrlLinkUtils;

import java.util.List;

public class SpannableStringService {

	/**
	 * buildLinkedText appends this before rendering, so linked strings and their cached copies end
	 * with one extra space.
	 */
	public static String separator = " ";

	public static SpannableString getExpressionSpannable(Context context,
			String text, long extendId) {
		SpannableString spannableString = null;
		try {
			if (!Utils.isEmptyString(text)) {
				spannableString = SmilyService.getExpressionString(context,
						text, 3);
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		return spannableString;
	}

	public static SpannableString getCachedExpression(Activity context,
			String origiText, String cacheKey, long extendId, TextView textView) {
		SpannableString cachedString = null;
		try {
			String key = String.valueOf(cacheKey);
			// The cache is read and written only for a non-empty cacheKey; otherwise the text is
			// rendered afresh on every call.
			if (!Utils.isEmptyString(cacheKey)) {
				cachedString = SpannableStringCache.getPrimary(key);
				if (!Utils.isNull(cachedString)) {
					return cachedString;
				}
			}

			cachedString = SmilyService.getExpressionString(context,
					origiText, 2);

			if (!Utils.isEmptyString(cacheKey)) {
				// A null rendering would make LruCache.put throw; the catch then turns that into a
				// null return.
				SpannableStringCache.putPrimary(key, cachedString);
			}
		} catch (Throwable e) {
			Ln.e(e);
			cachedString = null;
		}

		return cachedString;
	}

	public static SpannableString buildLinkedText(Activity context,
			String origiText, String cacheKey, int linkColorId) {
		SpannableString cachedString = null;
		try {
			if (!Utils.isEmptyString(origiText)) {
				// cacheKey is not checked here and must be non-null, since LruCache rejects null
				// keys; that exception is caught and the method returns null.
				cachedString = SpannableStringCache.getSecondary(cacheKey);

				if (Utils.isNull(cachedString)) {

					cachedString = SmilyService.getExpressionString(context,
							origiText + separator, 1);

					// Link ranges are found in the rendered string, so their start and end offsets
					// index that string, separator included.
					List<LinkSpec> specList = UrlLinkUtils
							.findLinkSpecs(cachedString);
					if (!Utils.isEmptyCollection(specList)) {
						for (LinkSpec linkSpec : specList) {
							applyLinkSpan(context, cachedString, linkSpec.url,
									"", linkSpec.start, linkSpec.end, linkColorId);
						}
					}

					// The cached string keeps the click spans, which hold the Activity from the
					// first build, so later cache hits open links through that Activity.
					SpannableStringCache.putSecondary(cacheKey, cachedString);
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
			cachedString = null;
		}

		return cachedString;
	}

	public static SpannableString getCachedSmilyString(Activity context,
			String origiText, String cacheKey) {
		SpannableString cachedString = null;
		try {
			String key = String.valueOf(cacheKey);
			if (!Utils.isEmptyString(cacheKey)) {
				cachedString = SpannableStringCache.getTertiary(key);
				if (!Utils.isNull(cachedString)) {
					return cachedString;
				}
			}

			cachedString = SmilyService.getExpressionString(context, origiText,
					2);

			if (!Utils.isEmptyString(cacheKey)) {
				SpannableStringCache.putTertiary(key, cachedString);
			}

		} catch (Throwable e) {
			Ln.e(e);
			cachedString = null;
		}
		return cachedString;
	}

	private static void applyLinkSpan(final Activity activity,
			SpannableString spannableString, final String url,
			final String title, int start, int end, int linkColorId) {
		if (Utils.isNull(spannableString) || Utils.isEmptyString(url)) {
			return;
		}

		// Both spans cover the same [start, end) range, and EXCLUSIVE_EXCLUSIVE keeps them from
		// growing when text is inserted at either edge.
		spannableString.setSpan(new UrlClickableSpan() {
			@Override
			public void onClick(View v) {
				// title is always the empty string when called from buildLinkedText.
				UrlLinkUtils.openUrl(activity, url, title);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new ForegroundColorSpan(
				ResourceUtils.getResources().getColor(linkColorId)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
