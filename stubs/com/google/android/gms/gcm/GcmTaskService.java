// Stand-in for Google Play services' GcmTaskService: not served here; see README.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * No GCM network manager here schedules tasks, so onRunTask is never called by it.
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams taskParams);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
