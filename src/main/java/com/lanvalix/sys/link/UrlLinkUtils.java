/*
 * Recording and routing are split: openLink with a link id records the click through LinkIdManager
 * and then goes through open(), which picks the target by scheme. handleUrlLoading applies the
 * same scheme checks to a WebView's own navigation, and findLinkSpecs finds web addresses in text
 * as LinkSpec ranges. Each scheme test lower-cases the URL first, so HTTPS and https match alike.
 */
package com.lanvalix.sys.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.WebView;

import com.lanvalix.MimiApplication;
import com.lanvalix.base.ui.WebViewActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.sys.utils.LinkIdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Opens links: micoweb:// links go to their app screen (WebConstants.startMicoWeb), http links to
 * WebViewActivity, anything else to the app that handles it.
 */
public class UrlLinkUtils {

    public static void openLink(Activity activity, String url, String linkId) {
        // isFromChat is false here; the flag reaches WebViewActivity as the FROM_TAG extra.
        openLink(activity, url, linkId, false);
    }

    public static void openLink(Activity activity, String url, String linkId, boolean isFromChat) {
        LinkIdManager.onLinkClick(linkId);
        open(activity, url, isFromChat);
    }

    /**
     * Works without an activity: it starts from the application context with
     * FLAG_ACTIVITY_NEW_TASK and skips both link-id tracking and the in-app routing; an empty URL
     * is ignored and a failure is logged.
     */
    public static void openLink(String url) {
        if (Utils.isEmptyString(url)) {
            return;
        }
        try {
            Context context = MimiApplication.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * title is not used; the URL opens like an untracked openLink with fromTag false.
     */
    public static void openUrl(Activity activity, String url, String title) {
        open(activity, url, false);
    }

    /**
     * Returns true when it has handled the URL itself, and false to let the WebView load it.
     */
    public static boolean handleUrlLoading(WebView view, String url, Activity activity, boolean fromTag) {
        if (isMicoWeb(url)) {
            WebConstants.startMicoWeb(activity, url);
            return true;
        }
        if (isHttp(url)) {
            // With fromTag the page is loaded here with WebViewUtils' headers; otherwise the
            // WebView's default loading takes over.
            if (fromTag) {
                view.loadUrl(url, WebViewUtils.getWebHeaders());
                return true;
            }
            return false;
        }
        // Other schemes, e.g. tel: or mailto:, leave the WebView for an outside app.
        startView(activity, url);
        return true;
    }

    public static List<LinkSpec> findLinkSpecs(CharSequence text) {
        List<LinkSpec> specs = new ArrayList<LinkSpec>();
        // Each match is normalised before it is stored, while start and end keep the raw match's
        // range in text.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            specs.add(new LinkSpec(WebViewUtils.normalizeUrl(matcher.group()), matcher.start(), matcher.end()));
        }
        return specs;
    }

    private static void open(Activity activity, String url, boolean fromTag) {
        if (Utils.isEmptyString(url)) {
            return;
        }
        if (isMicoWeb(url)) {
            WebConstants.startMicoWeb(activity, url);
        } else if (isHttp(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("FROM_TAG", fromTag);
            activity.startActivity(intent);
        } else {
            startView(activity, url);
        }
    }

    private static void startView(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private static boolean isMicoWeb(String url) {
        // The empty check here lets isMicoWeb be the first test run on a URL.
        return !Utils.isEmptyString(url) && url.toLowerCase().startsWith(WebConstants.scheme + "://");
    }

    private static boolean isHttp(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
