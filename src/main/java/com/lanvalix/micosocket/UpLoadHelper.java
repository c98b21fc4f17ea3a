/*
 * Uploads chat media files to the /file/upload API through one shared AsyncHttpClient and reports
 * the outcome to a send listener. upload moves the work onto the main thread. doUpload builds a
 * multipart request whose resource type comes from the file extension, and UploadChatFileHandler
 * turns server replies into listener callbacks and progress records. When the server answers with
 * error code 1001, the helper is parked in the static pendingUploads map and a delayed main-thread
 * message fails it after retryDelayMs. A network reconnect cancels those messages and uploads
 * every parked file again.
 */
package com.lanvalix.micosocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.micosocket.send.SendPicMessageHandler;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiUploadHttpResponseHandler;
import com.lanvalix.net.ResourceType;
import com.lanvalix.net.RestClientUtils;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.sys.SysConstants;
import com.squareup.otto.Produce;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.sdk.tcp.listener.OnNetworkChangeListener;

/**
 * 功能：上传文件(上传队列)
 */
public class UpLoadHelper implements OnNetworkChangeListener {

	/**
	 * Main-looper handler with two jobs: it runs uploads started off the main thread, and it fires
	 * the retry timeout. A message whose what is a request id and whose obj is a helper fails that
	 * helper and drops its pending entry.
	 */
	private static Handler mainHandler;
	/**
	 * Helpers waiting for a reconnect, keyed by request id; insertion order is kept, so a
	 * reconnect retries them oldest first. Guarded by synchronizing on the map itself.
	 */
	private static Map<Integer, UpLoadHelper> pendingUploads = new LinkedHashMap<Integer, UpLoadHelper>();
	/**
	 * How long a parked upload waits for a reconnect before it fails: 120 * 1000 ms, which is 2
	 * minutes.
	 */
	private static int retryDelayMs = 120 * 1000;
	/**
	 * Source of request ids, starting at 1; each id doubles as Message.what, so removeMessages can
	 * cancel exactly one timeout.
	 */
	private static AtomicInteger nextRequestId = new AtomicInteger(1);
	private static AsyncHttpClient httpClient;
	private BaseSendHandler.OnSendDownloadListener listener;
	/**
	 * Path of the last upload this helper started, kept so a reconnect can upload the same file
	 * again.
	 */
	private String localPath;
	
	static {
		mainHandler=new Handler(Looper.getMainLooper()){
			public void handleMessage(android.os.Message msg) {
				if (msg != null) {
					UpLoadHelper helper = (UpLoadHelper) msg.obj;
					// The listener is told of the failure before the entry is dropped; if a
					// reconnect already removed this message, neither step runs.
					if (helper.listener != null) {
						helper.listener.onDownloadFailed();
					}
					synchronized (pendingUploads) {
						if (pendingUploads.containsKey(msg.what)) {
							pendingUploads.remove(msg.what);
						}
					}
				}
			}
		};
		// One client for every upload: redirects off, at most 5 parallel connections, 30 s
		// timeout.
		httpClient = new AsyncHttpClient();
		httpClient.setEnableRedirects(false);
		httpClient.setMaxConnections(5);
		httpClient.setTimeout(30*1000);
		//监听网络变化, 添加到队列的上传会重新进行上传
		ConnectionsManager.getInstance().setNetworkChangeListener(new UpLoadHelper());
	}

	/**
	 * Non-static inner class, so UpLoadHelper.this is the helper that started the request; that
	 * helper is what gets parked on error code 1001.
	 */
	private class UploadChatFileHandler extends MimiUploadHttpResponseHandler {
		private BaseSendHandler.OnSendDownloadListener listener;

		public UploadChatFileHandler(BaseSendHandler.OnSendDownloadListener listener){
			super("DEFAULT_NET_TAG");
			this.listener = listener;
		}

		/**
		 * Bus event carrying the message id whose upload progressed or finished; it is always
		 * built as successful with an empty message.
		 */
		public class Result extends BaseResult {
			public  String content;
			public Result(Object netTag, String content) {
				super(netTag, true, "");
				this.content = content;
			}
		  }

		/**
		 * Bus posting errors are logged and swallowed so they cannot break the listener callbacks
		 * that follow.
		 */
		private void postResult(String msgId) {
			try {
				BusProvider.post(new Result("DEFAULT_NET_TAG", msgId));
			} catch (Throwable e) {
				Ln.e(e);
			}
		}

		@Produce
		@Override
		protected void onSuccess(JsonWrapper jsonWrapper) {
			// Final success: the server's fid goes to the listener and progress is reported as
			// 100.
			notifyListener(true, jsonWrapper.get("fid") , true, this.listener, 100);
		}

		@Produce
		@Override
		protected void updateProgress(int coefficient) {
			// Intermediate progress: no fid and isDownloadSuccess false, so only picture handlers
			// record it.
			notifyListener(true, null, false, this.listener, coefficient);
		}
		
		@Produce
		@Override
		protected void onErrorCode(String error_code) {
			Ln.e("upload onFailure error_code is "+error_code);
			// Only code 1001 with a listener parks the upload; any other code fails it at once. A
			// parked upload leaves the listener uncalled until a reconnect re-upload ends or the
			// timeout fires.
			if("1001".equals(error_code) && listener != null){
				int requestId = UpLoadHelper.nextRequestId.getAndIncrement();
				synchronized (UpLoadHelper.pendingUploads) {
					UpLoadHelper.pendingUploads.put(requestId, UpLoadHelper.this);
				}
				// Timeout message: if no reconnect removes it within retryDelayMs, mainHandler
				// calls onDownloadFailed and drops the entry.
				Message message = UpLoadHelper.mainHandler.obtainMessage();
				message.what = requestId;
				message.obj = UpLoadHelper.this;
				UpLoadHelper.mainHandler.sendMessageDelayed(message, UpLoadHelper.retryDelayMs);
			}else{
				notifyListener(false, null, true, listener, 0);
			}
		}

		/**
		 * Routes a result by listener kind. Picture handlers also update UploadFileProgress under
		 * msgEntity.msgId and post a Result, but progress is recorded only when SocketProxy uses
		 * the just_new socket type. Other listeners get only the final success or failure and
		 * never see progress. Any exception from the callbacks is logged, not thrown.
		 */
		private void notifyListener(boolean isSuccess, String fid, boolean isDownloadSuccess, BaseSendHandler.OnSendDownloadListener listener, int coefficient) {
			try{
				if(listener instanceof SendPicMessageHandler){
					String msgId = ""+((SendPicMessageHandler)listener).msgEntity.msgId;
					if (isSuccess) {
						if(isDownloadSuccess){
							listener.onDownloadSucceeded(fid);
							finishProgress(msgId);
							postResult(msgId);
						}else{
							if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
								UploadFileProgress.INSTANCE.setProgressRecord(msgId, coefficient);
								postResult(msgId);
							}
						}
					} else {
						listener.onDownloadFailed();
						finishProgress(msgId);
					}
				}else{
					if (isSuccess) {
						if(isDownloadSuccess){
							listener.onDownloadSucceeded(fid);
						}
					} else {
						listener.onDownloadFailed();
					}
				}
			}catch(Exception e){
				Ln.e(e);
			}
		}

		/**
		 * Clears the progress record once an upload ends, whether it succeeded or failed; does
		 * nothing unless the socket type is just_new.
		 */
		private void finishProgress(String msgId) {
			if(SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new){
				UploadFileProgress.INSTANCE.finishUploading(msgId);
			}

		}

	}
	
	
	public UpLoadHelper(BaseSendHandler.OnSendDownloadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Listener-less instance, used by the static initializer as the network change listener.
	 */
	public UpLoadHelper() {

	}

	/**
	 * 上传文件
	 */
	public void upload(final String path) {
		// doUpload always runs on the main thread: directly when already there, otherwise posted
		// to mainHandler.
		if(android.os.Looper.getMainLooper() == android.os.Looper.myLooper()){
			Ln.d("主线程开始上传...本地文件:path"+path);
			doUpload(path);
		}else{
			Ln.d("子线程开始上传...本地文件:path"+path);
			mainHandler.post(new Runnable(){

				@Override
				public void run() {
					doUpload(path);
				}
				
			});
		}
	}

	private void doUpload(final String path) {
		MicoRequestParams params = new MicoRequestParams();
		try {
			File file = new File(path);
			String name = file.getName().toLowerCase();
			// Stored before anything can fail, so a reconnect retry re-uploads the same path.
			this.localPath = path;
			ResourceType type = ResourceType.UNKNOWN;
			String mimeType = "";
			// The extension picks the resource and MIME type, case-insensitively. For example,
			// "Photo.JPG" becomes "photo.jpg", giving IMAGE and image/jpeg. Other names keep
			// ResourceType.UNKNOWN.
			if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
				type = ResourceType.IMAGE;
				mimeType = "image/jpeg";
			} else if (name.endsWith(".png")) {
				type = ResourceType.IMAGE;
				mimeType = "image/png";
			} else if (name.endsWith(".mp4")){
				type = ResourceType.VIDEO;
				mimeType = "video/mpeg4";
			} else if (name.endsWith(".amr")) {
				type = ResourceType.AUDIO;
				mimeType = "audio/amr";
			}
			params.putFile("upload", file, mimeType);
			params.putInt("resource", type.value());
			// Headers are signed over params, so params must be complete before this call. Each
			// request gets a new UploadChatFileHandler carrying this helper's listener.
			httpClient.post(MimiApplication.getContext(), SysConstants.getApiUrl("/file/upload"), RestClientUtils.getSignedHeaders(params), params, null, new UploadChatFileHandler(listener));
		} catch (IOException e) {
			// If preparing the file part throws, no request is sent and the listener fails right
			// away.
			Ln.e(e);
			if (listener != null) {
				listener.onDownloadFailed();
			}
		}
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {
		Ln.d("UpLoadHelper net workchange is :" + isConnected);
		if (isConnected) {
			// On reconnect, every parked helper has its timeout cancelled and its upload restarted
			// from localPath, then the map is emptied; a disconnect changes nothing.
			if (pendingUploads.size() > 0) {
				synchronized (pendingUploads) {
					for (Map.Entry<Integer, UpLoadHelper> upload : pendingUploads.entrySet()) {
						int requestId = upload.getKey();
						UpLoadHelper.mainHandler.removeMessages(requestId);
						UpLoadHelper helper = upload.getValue();
						helper.upload(helper.localPath);
					}
					pendingUploads.clear();
				}
			} else {
				Ln.d("current upload is zero...");
			}
		}
	}

}
