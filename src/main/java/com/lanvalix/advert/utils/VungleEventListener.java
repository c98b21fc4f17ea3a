/*
 * Receives Vungle ad events and turns a fully watched video into two hook calls, onVideoCompleted
 * then onCallBack, which are empty here so that subclasses supply the behaviour. At the end of any
 * ad it reapplies the saved language to the application. The other events are ignored.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.setting.ui.LanguageUtil;
import com.vungle.publisher.EventListener;

public class VungleEventListener implements EventListener {

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView) {
        // Runs whether or not the view succeeded, restoring the language stored in LangPref.
        LanguageUtil.applyLanguage(LangPref.getLanguage(), MimiApplication.getInstance());
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
    }

    @Override
    public void onAdUnavailable(String reason) {
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        Ln.d("vungle onVideoView isCompletedView==" + isCompletedView);
        // A partial view calls neither hook, whatever watchedMillis is.
        if (isCompletedView) {
            onVideoCompleted();
            onCallBack();
        }
    }

    public void onVideoCompleted() {
    }

    /**
     * Empty hook for subclasses, called right after onVideoCompleted.
     */
    public void onCallBack() {
    }
}
