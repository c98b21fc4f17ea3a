/*
 * Starts and stops the SDK's background services. Starting schedules the alarm, then starts
 * CoreService and PushService. Login starts only CoreService. Stopping halts the IxdeVikInstance
 * connection before stopping CoreService.
 */
package ixdevik.service.api;

import android.content.Context;
import android.content.Intent;

import com.lanvalix.common.logger.SyncLog;

import ixdevik.micosocket.sdk.push.PushService;
import ixdevik.sdk.api.IxdeVikInstance;
import ixdevik.service.service.AlarmReceiver;
import ixdevik.service.service.CoreService;

public class IxdevikSdkManager {
    public static void stopSdkService(Context context){
        IxdeVikInstance.getInstance().stop();
        SyncLog.ixdevikD("stop CoreService by stopSdkService");
        context.stopService(new Intent(context, CoreService.class));
    }

    /**
     * Schedules the alarm and then starts CoreService and the push keep-alive PushService.
     */
    public static void startSdkService(Context context){
        AlarmReceiver.startAlarm(context);
        SyncLog.ixdevikD("start CoreService by startSdkService");
        context.startService(new Intent(context, CoreService.class));
        context.startService(new Intent(context, PushService.class));
    }

    public static void loginSdkService(Context context){
        SyncLog.ixdevikD("start CoreService by loginSdkService");
        // If CoreService is already running, this delivers another onStartCommand, which is where
        // it checks login and opens its connections.
        context.startService(new Intent(context, CoreService.class));
    }
}
