/*
 * Handles each scheduled task by logging it and returning 0, the GcmNetworkManager success result.
 */
package com.lanvalix.sys.gcm;

import android.util.Log;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class TaskSchedulerService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        Log.d(GcmManager.TAG, "TODO onRunTask");
        return 0;
    }


}
