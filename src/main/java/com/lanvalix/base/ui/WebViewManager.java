/*
 * Applies WebView settings. configure turns on JavaScript, zoom, DOM storage, file access and an
 * app cache in the app's cache directory, then calls configureCache. configureCache picks the
 * cache mode from connectivity and, below KitKat, turns off automatic image loading.
 * restoreImageLoading turns images back on, and the activity calls it when a page finishes.
 */
package com.lanvalix.base.ui;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;

public class WebViewManager {

	public static void configure(WebView wv) {
	    WebSettings s = wv.getSettings();
	    
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(true);
		
        s.setDefaultTextEncodingName("UTF-8");
        s.setDomStorageEnabled(true);
        
        //support file access, html5 app cache
        try {
			s.setAllowFileAccess(true);
			// A throw in this block skips the remaining cache setters after it but not
			// configureCache. The cap is 8 MiB.
			s.setAppCacheEnabled(true);
			String cacheDirPath = MimiApplication.getContext().getCacheDir().getAbsolutePath();
			s.setAppCachePath(cacheDirPath);
			s.setAppCacheMaxSize(8 * 1024 * 1024L);
		} catch (Throwable e) {
			Ln.e(e);
		}
        
        configureCache(wv);
	}

	public static void restoreImageLoading(WebView wv) {
		try {
        	if (!wv.getSettings().getLoadsImagesAutomatically()) {
        		wv.getSettings().setLoadsImagesAutomatically(true);
        	}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	public static void configureCache(WebView wv) {
		
		try {
			// When offline, cached copies are used whenever present, even if stale, and the
			// network is used only on a miss.
			if (APNUtil.isConnected(MimiApplication.getContext())) {
				wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		try {
			// Below KitKat images are held back until restoreImageLoading runs at page finish.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				wv.getSettings().setLoadsImagesAutomatically(true);
			} else {
				wv.getSettings().setLoadsImagesAutomatically(false);
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}
}
