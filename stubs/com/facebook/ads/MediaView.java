// Stand-in for the Facebook Audience Network SDK's MediaView: not served here; see README.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty frame: no ad media is ever loaded to play in it.
 */
public class MediaView extends FrameLayout {

    private NativeAd nativeAd;
    private boolean autoplay;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }
}
