/*
 * Posts a delayed finish of the activity and pushes it back on each onActivity call; shutdown
 * cancels the pending finish until onActivity runs again.
 */
package widget.qrcode.code;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scan screen after five minutes without a decode.
 */
public class InactivityTimer {
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY = 5 * 60 * 1000;

    private final Activity activity;
    private final Handler handler = new Handler();
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one finish pending.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY);
    }

    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
