// Stand-in for Google Play services' formats.NativeAd: not served here; see README.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * No native ad is ever loaded here, so nothing implements these types.
 */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
