/*
 * Posts and cancels the app's system notifications. showNotification and
 * showBigPictureNotification turn a NotifyInfo into a PendingIntent and a Notification through
 * buildNotification, add lights and possibly sound, and post it with tag convId and id notifyType.
 * For types 2 and 6, showNotification records the tag in NotifyCountCache so cancelNotifications
 * can later remove every notification of that type; other types are cancelled under the single
 * defaultTag. Failures while building or posting are logged and the notification is dropped.
 */
package com.lanvalix.ixdevik.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.NotifyCountCache;

/**
 * <pre>
 * 通知声音，震动
 * </pre>
 */
public class NotifyService {
	
	public static void cancelDefaultNotifications(){
		// This cancels ids 8 and 9 under defaultTag, where notifySignIn posts its type-8 notice.
		cancelNotifications(8);
		cancelNotifications(9);
	}
	
	public static void cancelNotification(int notifyId, String tag){
		NotificationManager notificationManager = (NotificationManager)MimiApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// A cancel matches only when both the tag and the id equal those used at notify time.
		notificationManager.cancel(tag, notifyId);
	}
	
	public static void cancelNotifications(int notifyId){
		if(2 == notifyId){
			// Every tag recorded for type 2 is cancelled. The recorded sets are not emptied here.
			for (String string : NotifyCountCache.commentIdDatas) {
				cancelNotification(notifyId, string);
			}
		}else if(6 == notifyId){
			for (String string : NotifyCountCache.momentIdDatas) {
				cancelNotification(notifyId, string);
			}
		}else{
			// Only a notification tagged defaultTag is removed. For example,
			// cancelNotifications(1) does not touch a type-1 chat notification tagged with its
			// convId.
			cancelNotification(notifyId, "defaultTag");
		}
	}

	public static void cancelNotify(int notifyId) {
		cancelNotifications(notifyId);
	}

	public static void clearNotify(int notifyId, String tag) {
		cancelNotification(notifyId, tag);
	}

	/**
     * 取消所有通知
     */
    public static void cancelAllNotifications(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) MimiApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void vibrate2(Context context, long duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds and is passed straight to the platform vibrator.
        vibrator.vibrate(duration);
    }

    static Notification buildNotification(
    		Context ctx, String title, String contentText, Bitmap largeIcon,
    		String ticker, PendingIntent intent, Bitmap bigPicture) {
        Notification notification = null;
        try {
        
	        /* load default large icon when none is given */
	        if (Utils.isNull(largeIcon)) {
	            // If loading the logo also fails, largeIcon stays null and setLargeIcon is skipped
	            // below.
	            largeIcon = loadScaledBitmap(ctx.getResources(), R.drawable.notify_logo_large);
	        }
	        
	
	        /* build a notification to be shown */
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
	            .setAutoCancel(true)
	            .setSmallIcon(R.drawable.notify_logo)
	            .setContentTitle(title)
	            .setContentText(contentText)
	            .setTicker(ticker)
	            .setContentIntent(intent)
	            .setWhen(System.currentTimeMillis());
	        if (!Utils.isNull(largeIcon)) builder.setLargeIcon(largeIcon);
	        
	        // The big-picture style is applied only when a picture is supplied. showNotification
	        // always passes null, so only showBigPictureNotification reaches it.
	        if (!Utils.isNull(bigPicture)) {
	            NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle()
	            .setBigContentTitle(title)
	            .setSummaryText(contentText)
	            .bigLargeIcon(largeIcon)
	            .bigPicture(bigPicture);
	            builder.setStyle(bps);
	        }
	        
	        notification = builder.build();
	        // The LED is blue and on for 5000 ms. The platform shows it only when callers set
	        // FLAG_SHOW_LIGHTS.
	        notification.ledARGB = Color.BLUE;
	        notification.ledOnMS = 5000;
        } catch (OutOfMemoryError oom) {
			Ln.e(oom);
		} catch (Throwable e) {
			Ln.e(e);
		}

        return notification;
    }
    
    private static Bitmap loadScaledBitmap(Resources res, int resource){
        try {
            /*
             * this is very important, we need a temp TypedValue,
             * we can get the density of the owner drawable.
             * the density is use for calculate the bitmap pixels.
             **/
            final TypedValue value = new TypedValue();
            // Opening the raw resource fills value.density with the density of the drawable's
            // folder. Setting that as the target density keeps a density-qualified drawable at its
            // own pixel size instead of rescaling it to the screen.
            res.openRawResource(resource, value).close();
            
            /* load bitmap here */
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inTargetDensity = value.density;
            opts.inScaled = true;
            return BitmapFactory.decodeResource(res, resource, opts);
        } catch(Exception e) {
			Ln.e(e);
		} catch (OutOfMemoryError oom) {
			Ln.e(oom);
		}

        return null;
    }
    
	public static void showNotification(Context ctx, NotifyInfo notifyInfo, Bitmap bitmap, Intent clickIntent) {
		try {
			Context appCtx = MimiApplication.getContext();
			
			// FLAG_UPDATE_CURRENT overwrites the extras of any existing PendingIntent with the
			// same request code and intent. Notifications that share a code therefore all open the
			// latest target.
			PendingIntent intent = PendingIntent.getActivity(appCtx, notifyInfo.getRequestCode(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The ctx parameter is not used; the application context is passed instead.
			Notification notification = NotifyService.buildNotification(
					appCtx, 
					notifyInfo.getTitle(), notifyInfo.getContentText(), bitmap,
					notifyInfo.getTicker(), intent, null);

			if (!Utils.isNull(notification)) {
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				// shouldRing may vibrate even when it returns false, and it uses up the 10-second
				// ring slot when it returns true.
				if (NotifyRingUtils.shouldRing(appCtx)) { // 响铃
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				
				((NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(notifyInfo.getConvId(), notifyInfo.getNotifyType(), notification);

				// Tags are recorded only after a successful post, which is what lets
				// cancelNotifications(2) and cancelNotifications(6) find them.
				if(notifyInfo.getNotifyType() == 2)
					NotifyCountCache.commentIdDatas.add(notifyInfo.getConvId());
				else if(notifyInfo.getNotifyType() == 6)
					NotifyCountCache.momentIdDatas.add(notifyInfo.getConvId());
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
    }
	
	public static void showBigPictureNotification(NotifyInfo notifyInfo, Bitmap largeIcon, Bitmap bigPicture, Intent clickIntent){
		try {
			Context appCtx = MimiApplication.getContext();
			PendingIntent intent = PendingIntent.getActivity(appCtx, notifyInfo.getRequestCode(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A missing big picture is replaced by the bundled default. Unlike showNotification,
			// this path records no tag for types 2 or 6.
			if(Utils.isNull(bigPicture))
				bigPicture = loadScaledBitmap(appCtx.getResources(), R.drawable.reg_notify_big_pic);
			Notification notification = NotifyService.buildNotification(
					appCtx, notifyInfo.getTitle(), notifyInfo.getContentText(), largeIcon, notifyInfo.getTicker(), intent, bigPicture);
			if (!Utils.isNull(notification)) {
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				if (NotifyRingUtils.shouldRing(appCtx)) { // 响铃
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				
				((NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(notifyInfo.getConvId(), notifyInfo.getNotifyType(), notification);
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}
}
