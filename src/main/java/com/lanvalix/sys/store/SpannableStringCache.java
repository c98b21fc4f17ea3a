/*
 * Holds three independent process-wide LRU caches of styled text keyed by string, used by
 * SpannableStringService: primary for getCachedExpression, secondary for buildLinkedText's emoji
 * text with link spans, and tertiary for getCachedSmilyString.
 */
package com.lanvalix.sys.store;

import android.support.v4.util.LruCache;
import android.text.SpannableString;

public class SpannableStringCache {

	private static LruCache<String, SpannableString> primaryCache;
	private static LruCache<String, SpannableString> secondaryCache;
	private static LruCache<String, SpannableString> tertiaryCache;

	static {
		// Capacities count entries rather than bytes, because LruCache's default sizeOf is 1 per
		// entry: 60, 60 and 50 strings.
		primaryCache = new LruCache<String, SpannableString>(60);
		secondaryCache = new LruCache<String, SpannableString>(60);
		tertiaryCache = new LruCache<String, SpannableString>(50);
	}

	public static void putSecondary(String key, SpannableString spannableString) {
		// LruCache throws NullPointerException for a null key or value, so callers must pass both
		// non-null.
		secondaryCache.put(key, spannableString);
	}

	public static void clearPrimary() {
		primaryCache.evictAll();
	}

	public static void clearSecondary() {
		secondaryCache.evictAll();
	}

	public static void clearTertiary() {
		tertiaryCache.evictAll();
	}

	public static void clear() {
		clearPrimary();
		clearSecondary();
		clearTertiary();
	}

	public static SpannableString getSecondary(String key) {
		return secondaryCache.get(key);
	}

	public static void putPrimary(String key, SpannableString spannableString) {
		primaryCache.put(key, spannableString);
	}

	public static SpannableString getPrimary(String key) {
		return primaryCache.get(key);
	}

	public static void putTertiary(String key, SpannableString spannableString) {
		tertiaryCache.put(key, spannableString);
	}

	public static SpannableString getTertiary(String key) {
		return tertiaryCache.get(key);
	}

}
