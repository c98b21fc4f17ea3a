/*
 * Shows one web page in a WebView, loading the intent's "url" extra, with a progress bar, a
 * failure view and an optional header popup. onCreate uses the bound view fields right after
 * setContentView, configures the WebView through WebViewManager, then loads the URL and installs a
 * chrome client, a page client and a download listener. The chrome client sizes the progress bar
 * and sets the header title. The page client tracks failedUrl across onPageStarted,
 * onReceivedError and onPageFinished to show or hide the failure view. fromTag decides whether
 * loads carry extra headers and whether the popup is built.
 */
package com.lanvalix.base.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.link.WebViewUtils;

import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;

public class WebViewActivity extends BaseActivity {

    /**
     * Package-visible so the view injector can assign them.
     */
    LinearLayout webviewParent;
    public WebView webView;
    RelativeLayout progressLayout;
    View progressBar;
	View failedView;
	
	private String url;
	/**
	 * Full width of the progress area, captured at the first pre-draw. It stays 0 until then.
	 */
	private int measuredWidth = 0;
	private CommonPopup popup;
	private CommonPopupItem refreshItem;
	private CommonPopupItem copyUrlItem;
	private CommonPopupItem openInBrowserItem;
	/**
	 * URL of the last reported load error. It is reset to "" at each page start.
	 */
	private String failedUrl;
	private boolean widthMeasured = false;
	/**
	 * When true, loads send extra headers and link handling receives the flag. The popup is also
	 * not built.
	 */
	private boolean fromTag;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_webview);
		
		url = getIntent().getStringExtra("url");
		fromTag = getIntent().getBooleanExtra("FROM_TAG", false);
		
		progressLayout.setVisibility(View.VISIBLE);
		// remember the full width of the progress area once, to scale the bar by progress
		progressLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Measures only once. Returning true lets every draw go ahead.
						if (!widthMeasured) {
							measuredWidth = progressLayout.getMeasuredWidth();
							widthMeasured = true;
						}
						return true;
					}
				});

		// Settings are applied before loadUrl so that the first load uses them.
		WebViewManager.configure(webView);
		
        // With an empty or missing url nothing is loaded and the WebView stays blank.
        if (!Utils.isEmptyString(url)) {
            if (fromTag) {
                webView.loadUrl(url, WebViewUtils.getWebHeaders());
            } else {
                webView.loadUrl(url);
            }
        }
		
        WebChromeClient webChromeClient = new WebChromeClient() {
        	
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				headerTitle.setText(title);
				headerTitle.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (!Utils.isNull(progressBar) && !Utils.isNull(progressLayout)) {
					ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
					// At 100 the whole progress area is hidden. This class makes it visible only
					// in onCreate, so it stays hidden for later loads.
					if (progress == 100) {
						Ln.d("onProgressChanged:" + view.getUrl() + ",finish:100");
						progressLayout.setVisibility(View.GONE);
					} else {
						// The bar scales with progress: a width of 1080 at progress 40 gives 432.
						// Before measuring, or at progress 0, it is a fixed 100.
						if (measuredWidth != 0 && progress != 0) {
							lp.width = (measuredWidth * progress)/100;
						} else {
							lp.width = 100;
						}
						progressBar.setLayoutParams(lp);
					}
				}
				Ln.d("onProgressChanged:" + view.getUrl() + ",progress:" + progress);
				super.onProgressChanged(view, progress);
			}

		};
		webView.setWebChromeClient(webChromeClient);

		webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	return UrlLinkUtils.handleUrlLoading(view, url, WebViewActivity.this, fromTag);
            }

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling means a page with a certificate error is not loaded.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Ln.d("onReceivedError:"+errorCode+",description:"+description+",failingUrl:"+failingUrl);
				// This only records the URL; whether to show the failure view is decided in
				// onPageFinished.
				failedUrl = failingUrl;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Clearing at each start keeps an earlier error from marking the new page as
				// failed.
				failedUrl = "";
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
				    Ln.d("onPageFinished,failUrl:"+failedUrl+",url:"+url);
				    super.onPageFinished(view, url);
				    
				    // Turns images back on, since configureCache may disable them below KitKat.
				    WebViewManager.restoreImageLoading(view);
				    
				    // If the error URL equals the finished URL, the failure view is shown. An
				    // error on a different URL, such as a subresource, leaves the view unchanged.
				    // No error hides it.
				    if (!Utils.isEmptyString(failedUrl)) {
				    	if (failedUrl.equals(url)) {
				    		setFailedViewVisible(true);
				    	}
				    } else {
				    	setFailedViewVisible(false);
				    }
				} catch (Throwable throwable) {
					Ln.e(throwable);
				}
			}
        });

		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// CookieManager is a process-wide singleton, so this affects every WebView in the app.
		CookieManager.getInstance().setAcceptCookie(true);

		initHeaderAndPopup();
	}

	public void initHeaderAndPopup() {

		showBackButton();
		LocalImageLoader.setImageResource(headerBackButton, R.drawable.common_header_delete);
		// The popup and its three items exist only when fromTag is false.
		if (!fromTag) {
			headerBtnIconLayout.setVisibility(View.VISIBLE);
			headerBtnIcon.setVisibility(View.VISIBLE);
			headerBtnIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.common_header_popup));
			popup = new CommonPopup(this,  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

			refreshItem = new CommonPopupItem(this, R.string.string_refresh, "popup_refresh");
			popup.addAction(refreshItem);
			copyUrlItem = new CommonPopupItem(this, R.string.popup_copy_url, "popup_copy_url");
			openInBrowserItem = new CommonPopupItem(this, R.string.popup_open_in_browser, "popup_open_in_browser");
			popup.addAction(copyUrlItem);
			popup.addAction(openInBrowserItem);
			// Items are told apart by the tag strings given above, which onItemClick matches.
			popup.setItemOnClickListener(new CommonPopupItemOnClickListener());
		}
	}

	public void showPopup() {
		popup.show(headerBtnIconLayout);
	}
	
	class CommonPopupItemOnClickListener implements CommonPopup.OnItemOnClickListener {

		@Override
		public void onItemClick(CommonPopupItem item, int position) {
			String tag = item.tag;
			// Ignores clicks once onDestroy has nulled webView or when the item has no tag.
			if (Utils.isEmptyString(tag) || Utils.isNull(webView)) {
				return;
			}

			// Uses the URL now shown, which after navigation can differ from the intent's url.
			// Nothing happens when it is empty.
			String currUrl = webView.getUrl();
			if (Utils.isEmptyString(currUrl)) {
				return;
			}

			if (tag.equals("popup_copy_url")) {
		        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("url", currUrl);
		        cm.setPrimaryClip(clip);
			} else if (tag.equals("popup_open_in_browser")) {
				// startActivity throws ActivityNotFoundException when no app handles the URL, so
				// the error is caught and logged.
				try {
	        		Uri uri = Uri.parse(currUrl);
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
				} catch (Throwable e) {
					Ln.e(e);
				}
			} else if (tag.equals("popup_refresh")) {
				reloadWebView();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// Back goes one step back in the WebView history when it can, otherwise it closes the
		// activity. Either way the key is consumed by returning true. Every other key goes to the
		// superclass.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			
			if (!Utils.isNull(webView) && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// The WebView is detached from its parent before destroy. Any error during teardown is
			// logged.
			webviewParent.removeView(webView);
			webView.destroy();
		} catch (Throwable e) {
			Ln.e(e);
		}

		// Callbacks that check these for null, such as onProgressChanged, reloadWebView and the
		// popup listener, become no-ops after this.
		webView = null;
		progressLayout = null;
		progressBar = null;

		popup = null;
		openInBrowserItem = null;
		copyUrlItem = null;

		System.gc();
		System.runFinalization();
	}

	/**
	 * Called by the failure-view tap and the popup's refresh item. It does nothing once webView is
	 * null.
	 */
	public void reloadWebView() {
		try {
			if (!Utils.isNull(webView)) {
				webView.reload();
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}
	
	private void setFailedViewVisible(boolean show) {
		if (!Utils.isNull(failedView)) {
			if (show) {
				failedView.setVisibility(View.VISIBLE);
			} else {
				failedView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Downloads are not saved in the app; the download URL is handed to another app through a VIEW
	 * intent.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
        	Uri uri = Uri.parse(url);  
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		    startActivity(intent); 
		}
    }
	
}
