// Stand-in for the Vungle SDK's EventListener: not served here; see README.
package com.vungle.publisher;

public interface EventListener {

    void onAdStart();

    void onAdEnd(boolean wasSuccessfulView);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
