/*
 * Checks whether a process with a given name appears in ActivityManager's list of running app
 * processes; isPushProcess applies this check to the push process name.
 */
package ixdevik.micosocket.sdk.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PushTools {
	
	public static boolean isPushProcess(Context context) {
		return isProcessRunning(context, "com.lanvalix:push");
	}
	
	public static boolean isProcessRunning(Context context,String processName){
		boolean isRunning = false;
		    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();
		    // Linear scan that stops at the first exact name match; when no entry matches, the
		    // result is false.
		    for (int i = 0; i < info.size(); i++) {

		      if (info.get(i).processName.equals(processName)) {

		        isRunning = true;
		        break;
		      }
		    }
		    return isRunning;
	}
	
	
}
