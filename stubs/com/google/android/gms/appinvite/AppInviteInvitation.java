// Stand-in for Google Play services' AppInviteInvitation: not served here; see README.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * No invitation service here: build() gives a plain text share intent (title, message and link)
 * for whatever app the user picks, so no invitation ids ever come back.
 */
public class AppInviteInvitation {

    public static String[] getInvitationIds(int resultCode, Intent data) {
        return new String[0];
    }

    public static final class IntentBuilder {

        private final String title;
        private String message;
        private Uri deepLink;

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /**
         * A text share has no place for an image, so the custom image is not sent.
         */
        public IntentBuilder setCustomImage(Uri customImage) {
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            StringBuilder text = new StringBuilder();
            if (message != null) {
                text.append(message);
            }
            if (deepLink != null) {
                text.append(text.length() > 0 ? "\n" : "").append(deepLink);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            return intent;
        }
    }
}
