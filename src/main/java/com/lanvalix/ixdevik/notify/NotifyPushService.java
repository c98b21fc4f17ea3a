/*
 * Builds the click intent for each kind of notification and posts it through NotifyService, adding
 * a circular avatar as the large icon when one can be found. notifySignIn posts a fixed-type
 * notice that opens the login screen. notifyConversation picks the target activity by conversation
 * id, then either posts at once or goes through loadAvatarAndNotify. That method tries the memory
 * cache, then the disk cache through NotifyImageLoadListener, and posts without an icon when
 * neither yields a bitmap.
 */
package com.lanvalix.ixdevik.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.image.loader.BaseImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.message.chat.ui.ChattingActivity;
import com.lanvalix.message.chat.ui.SubConvActivity;
import com.lanvalix.message.midpage.MidpageNewUserActivity;
import com.lanvalix.sys.FileConstants;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;

/**
 * <pre>
 * 消息通知统一处理类
 * </pre>
 */
public class NotifyPushService {
	
	/**
     * 单点登录通知
     */
	public static void notifySignIn(Context context) {
        Intent notifyIntent = new Intent(MimiApplication.getContext(), LoginActivity.class);
        
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current date and time go into the sign-in string, and that one message serves as
        // ticker, title and content.
        String message = String.format(ResourceUtils.getString(R.string.signin_single_point), sdf.format(System.currentTimeMillis()));
        
        NotifyInfo notifyInfo = new NotifyInfo();
        // Type 8 with isUnique false makes the request code 8 and the tag defaultTag. A repeated
        // notice therefore replaces the earlier one, and cancelDefaultNotifications can remove it.
        notifyInfo.applyContent(8, 
        		"defaultTag", 
        		message, message, message, false);
        
        NotifyService.showNotification(context, notifyInfo, null, notifyIntent);
	}

	public static void notifyConversation(Context ctx, long convId, NotifyInfo notifyInfo) {
		
		Intent notifyIntent = null;
    	// Conversation 50000 opens its own activity and is never given an avatar; see the matching
    	// check below.
    	if(50000L == convId){
    		notifyIntent = new Intent(MimiApplication.getContext(), MidpageNewUserActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	}else if(SpecialAccount.isSubAccountUid(convId)){ // 订阅号操作
            notifyIntent = new Intent(MimiApplication.getContext(), SubConvActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	}else{
            notifyIntent = new Intent(MimiApplication.getContext(), ChattingActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    	// These extras tell the target activity that it was opened from a notification and which
    	// conversation to show.
    	notifyIntent.putExtra("FROM_NOTICE", true);
    	notifyIntent.putExtra("convId", convId);
    	
    	String remoteAvatar = notifyInfo.getAvatarUrl();
    	if(50000L == convId){
    		NotifyService.showNotification(ctx, notifyInfo, null, notifyIntent);
    	}else if(!Utils.isEmptyString(remoteAvatar)
    			&& !SpecialAccount.isUid30000(convId)){ // 展示用户头像;非30000账号
    		loadAvatarAndNotify(remoteAvatar, notifyInfo, notifyIntent);
    	}else{ // don't download avatar and send notification directly
    		NotifyService.showNotification(ctx, notifyInfo, null, notifyIntent);
    	}
    }
	
	public static void loadAvatarAndNotify(String remoteAvatar, NotifyInfo notifyInfo, Intent clickIntent) {
		try {
			Bitmap cachedBitmap = null;

			// The mid-size avatar URL is the key looked up in both the memory cache and the disk
			// cache.
			String url = FileConstants.getImageUrl(remoteAvatar, ImageSourceType.AVATAR_MID);
			cachedBitmap = BaseImageLoader.getCachedBitmap(url);
			if (!Utils.isNull(cachedBitmap)) { // 有缓存;直接显示通知
				// The null context is harmless, because showNotification ignores its ctx argument
				// and uses the application context.
				NotifyService.showNotification(null, notifyInfo, NotifyImageUtils.makeCircleBitmap(cachedBitmap), clickIntent);
			} else { // 无缓存;又需要磁盘加载
				boolean flag = BaseImageLoader.loadFromDiskCache(url, new NotifyImageLoadListener(notifyInfo, clickIntent));
				// This posts at once without an icon so the message is not lost. When the disk
				// load is accepted, the listener posts later instead.
				if (!flag) { // 获取磁盘缓存失败;显示默认通知
					NotifyService.showNotification(null, notifyInfo, null, clickIntent);
				}
			}

		} catch (Throwable e) {
			// Any throwable, including one from the circle conversion, is logged, and this path
			// then posts nothing.
			Ln.e(e);
		}
	}
	
	/**
	 * <p>用户头像下载监听
	 */
	static class NotifyImageLoadListener extends SimpleImageLoadingListener {
		/**
		 * The listener holds the info and intent until the asynchronous disk load reports back.
		 */
		private NotifyInfo info;
		private Intent intent;

		public NotifyImageLoadListener(NotifyInfo info, Intent intent) {
			this.info = info;
			this.intent = intent;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Bitmap bitmapCircle = null;
			try {
				// If circling fails, bitmapCircle stays null, and buildNotification then
				// substitutes the default large icon.
				bitmapCircle = NotifyImageUtils.makeCircleBitmap(loadedImage);
			} catch (Throwable e) {
				Ln.e(e);
			}
			NotifyService.showNotification(null, info, bitmapCircle, intent);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Ln.e("imageUri:" + imageUri, failReason.getCause());
			
			// The notification is posted first. A plain load of the same URI then starts with a
			// default listener, so a later notification may find the avatar cached; this retry
			// does not repost.
			NotifyService.showNotification(null, info, null, intent);
			
			if (!Utils.isEmptyString(imageUri))
				BaseImageLoader.loadImageWithListener(imageUri, new BaseImageLoader.BaseLoaderListener());
		}
	}
}
