/*
 * Decides whether a new-message notification may play a sound. It combines the do-not-disturb,
 * sound and vibrate preferences with a limit of one sound per 10 seconds. The limit is the static
 * canRing flag, shared across threads: acquireRingSlot clears it, and a background thread sets it
 * again after sleeping.
 */
package com.lanvalix.ixdevik.notify;

import android.content.Context;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.pref.user.SwitchPref;

/**
 * <pre>
 * 响铃频次控制
 * </pre>
 */
public class NotifyRingUtils {

	// 终端响铃控制装置
	private static volatile boolean canRing = true;

	/**
	 * <pre>
	 * 获得响声机会，是一个10秒内只有一个响声机会的控制
	 * 
	 * return true 可以响铃（同时占用本次机会，10秒后恢复）
	 * 			, false 响声机会已经被使用（限定时间10秒内），不能再响铃
	 * </pre>
	 */
	private static synchronized boolean acquireRingSlot() {
		boolean ret = canRing;
		if (canRing) {
			canRing = false;
			// Each granted slot starts its own thread. Because canRing stays false until that
			// thread resets it, at most one such thread is pending at a time.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						// An interrupt ends the wait early, and the flag is still reset.
						Ln.e(e);
					}
					canRing = true;
				}

			});
			t.start();
		}

		return ret;
	}

	/**
	 * 判断是否可以响铃提醒新消息；
	 */
    public static boolean shouldRing(Context ctx) {
    	boolean shouldRing = false;
    	
        if (!SwitchPref.isNoAlert()) {
        	shouldRing = SwitchPref.getNotification("TAG_NOTIFICATION_SOUND_");
        	if(SwitchPref.getNotification("TAG_NOTIFICATION_VIBRATE_")){
    			// Vibration happens here at once for 25 ms. It does not depend on the ring slot,
    			// so it is not rate-limited.
    			NotifyService.vibrate2(ctx, 25);
    		}
        } else {
        	Ln.d("isRingChat:属于勿扰时段");
        }

        
        if(shouldRing){
        	shouldRing = acquireRingSlot();
        }
        
        return shouldRing;
    }

}
