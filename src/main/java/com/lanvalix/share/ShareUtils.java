/*
 * Shares a line of text through Android's generic send chooser rather than through one network.
 * shareContent records an event, appends a link from buildShareUrl to the success text, and titles
 * the chooser with getShareTitle. Both helpers switch on the same share type codes 1 to 3. Any
 * other code falls back to the general title and to defaultShareUrl.
 */
package com.lanvalix.share;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.log.EchoUtils;

import ixdevik.sdk.utils.Base64;

public class ShareUtils {

    public static void shareContent(Activity activity, String successText, String shareId, int shareType) {
        try {
            // The event is recorded before the intent is built, so it is logged even if starting
            // the chooser then fails. Any failure in this method is dropped silently.
            EchoUtils.echoOther4120(activity);

            /**
             * Intent properties
             * ACTION_SEND: Deliver some data to someone else
             */
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The text and the link are joined by one space; for example, successText "Done"
            // becomes "Done " followed by the URL.
            intent.putExtra(Intent.EXTRA_TEXT, successText+" "+buildShareUrl(shareId,shareType));
            activity.startActivity(Intent.createChooser(intent, getShareTitle(shareType)));
        } catch (Throwable e) {

        }
    }


    /**
     * Types 2 and 3 both map to the profile title. The initial assignment means a failed lookup
     * inside the switch still returns the generic title.
     */
    public static String getShareTitle(int type){
        String title = ResourceUtils.getString(R.string.me_share);
        try {
            switch (type) {
                case 1:
                    title = ResourceUtils.getString(R.string.share_moment);
                    break;
                case 2:
                    title = ResourceUtils.getString(R.string.share_profile);
                    break;
                case 3:
                    title = ResourceUtils.getString(R.string.share_profile);
                    break;
                default:
                    title = ResourceUtils.getString(R.string.me_share);
                    break;
            }
        } catch (Exception e) {
            Ln.e(e);
        }

        return title;
    }

    /**
     * Types 1 to 3 build the same URL from the Base64 of the UTF-8 bytes of "mico" plus userId. A
     * null userId becomes the text "null" through string concatenation. If encoding throws, the
     * preset default is returned.
     */
    public static String buildShareUrl(String userId, int type) {
        String shareUrl = defaultShareUrl();

        try {
            switch (type) {
                case 1:
                    shareUrl = String.format("http://share.social.example/share/%s", Base64.encode(("mico" + userId).getBytes("UTF-8")));
                    break;
                case 2:
                    shareUrl = String.format("http://share.social.example/share/%s", Base64.encode(("mico" + userId).getBytes("UTF-8")));
                    break;
                case 3:
                    shareUrl = String.format("http://share.social.example/share/%s", Base64.encode(("mico" + userId).getBytes("UTF-8")));
                    break;
                default:
                    shareUrl = defaultShareUrl();
                    break;
            }
        } catch (Exception e) {
            Ln.e(e);
        }

        return shareUrl;
    }

    /**
     * Returns the store listing with a referrer parameter for the two package variants that
     * PackUtils reports, and a fixed download page for every other package.
     */
    private static String defaultShareUrl() {
        return PackUtils.isMicoAr() || PackUtils.isMicoPro() ? (LinkConstants.getStoreUrl() + "&referrer=utm_source%3Dmicoshare") : "http://www.social.example/get/app";
    }

}
