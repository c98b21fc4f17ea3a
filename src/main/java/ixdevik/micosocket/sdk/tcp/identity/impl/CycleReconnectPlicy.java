/*
 * Schedules reconnect attempts on an Android Handler, and each attempt calls ReconnManager's
 * notifyReconnect. The first schedule after a reset records its time. Later schedules within 8
 * minutes of that time wait 5 seconds, and later ones wait 2 minutes. Every delay gets 1 to 5
 * seconds of jitter added. reset forgets the recorded time and removes any pending attempt.
 */
package ixdevik.micosocket.sdk.tcp.identity.impl;

import android.os.Handler;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import ixdevik.micosocket.sdk.tcp.ReconnManager;
import ixdevik.micosocket.sdk.tcp.identity.IReconnectPlicy;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class CycleReconnectPlicy extends IReconnectPlicy {

    private Handler handler;
    private Runnable reconnectTask;
    private static int baseDelaySeconds = 5;
    private static int longDelayMinutes = 2;

    /**
     * Only key 1 is used. It holds the elapsedRealtime of the first schedule since the last reset,
     * and later schedules do not overwrite it.
     */
    private Map<Integer,Long> reconnectTimes;

    public CycleReconnectPlicy(Handler handler) {
        this.handler = handler;
        reconnectTask = new ReconnectWorker();
        reconnectTimes = new LinkedHashMap<>();
    }

    @Override
    public void scheduleReconnect() {
        int delay = 0;
        synchronized (this) {
            if (reconnectTimes.size() == 0) {
                reconnectTimes.put(1, SystemClock.elapsedRealtime());
                delay = baseDelaySeconds;
            } else {
                // Example: the first call at t=0 waits 5s plus jitter. A call at 9 minutes has a
                // timeDiff of 540000 ms, which is at least 480000, so it waits 120s plus 1 to 5s.
                long timeDiff = SystemClock.elapsedRealtime() - reconnectTimes.get(1);
                long second = 8 * 60 * 1000;
                if (timeDiff < second) {
                    delay = baseDelaySeconds;
                    TCPLog.log("reconn is less than 8 milli");
                } else {
                    TCPLog.log("reconn is more than 8 milli");
                    delay = longDelayMinutes * 60;
                }
            }
        }
        delay += randomJitter();
        TCPLog.log("CycleReconnectPlicy reconn...delay : " + delay);
        // Removing the pending task first means a new schedule replaces a queued attempt instead
        // of adding a second one.
        cancelReconnect();
        handler.postDelayed(reconnectTask, delay * 1000);
    }

    @Override
    public void cancelReconnect() {
        handler.removeCallbacks(reconnectTask);
    }

    @Override
    public void reset() {
        synchronized (this) {
            reconnectTimes.clear();
        }
        cancelReconnect();
    }

    private class ReconnectWorker implements Runnable {
        @Override
        public void run() {
            TCPLog.log("CycleReconnectPlicy notifyReconnect...");
            ReconnManager.getInstance().notifyReconnect();
        }
    }

    private int randomJitter() {
        return new Random().nextInt(5) + 1;
    }
}
