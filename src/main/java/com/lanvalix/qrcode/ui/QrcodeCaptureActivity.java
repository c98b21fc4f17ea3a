/*
 * Scan screen: it opens the camera once a preview surface exists, and a CaptureActivityHandler
 * decodes frames and returns results through handleDecode. handleDecode vibrates, reads a user id
 * from the decoded text, and either opens that user's profile or shows a failure toast. The
 * hasSurface flag is shared between the lifecycle methods and the surface callbacks. onResume uses
 * it to choose between opening the camera at once and waiting for surfaceCreated. onPause stops
 * the handler and closes the camera driver, so each resume has to open both again.
 */
package com.lanvalix.qrcode.ui;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.user.utils.ProfileUserUtils;

import java.io.IOException;
import java.util.Vector;

import widget.qrcode.camera.CameraManager;
import widget.qrcode.code.CaptureActivityHandler;
import widget.qrcode.code.InactivityTimer;
import widget.qrcode.utils.QrcodeGenerate;
import widget.qrcode.view.ViewfinderView;

/**
 * 扫一扫界面
 */
public class QrcodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Created only inside initCamera, and only after the driver has opened; onPause sets it to
	 * null, so getHandler may return null while paused.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it to tell whether the
	 * preview surface survived the pause.
	 */
	private boolean hasSurface;
	/**
	 * Set to null on every onResume, so the handler is always built with null formats and a null
	 * character set.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;


	private InactivityTimer inactivityTimer;
	/**
	 * Set to true on every onResume, so vibrate3 always vibrates once the screen has resumed.
	 */
	private boolean shouldVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qrcode_capture);
		headerTitle.setText(R.string.qrcode_scan);
		this.showBackButton();

		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
		}

		decodeFormats = null;
		characterSet = null;

		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {

		}

		shouldVibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Decoding is stopped before the camera driver is closed, so the handler does not keep
		// using a closed camera.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();

		decodeFormats = null;
		viewfinderView = null;
	}

	/**
	 * Text that parses to a non-zero uid opens that profile and finishes; other non-empty text
	 * shows a toast and finishes; empty text shows a toast and stays open.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		vibrate3();
		String result = rawResult.getText();
		if(Utils.isEmptyString(result)) {
			ToastUtil.showToast(this, R.string.qrcode_scan_fail);
		} else {
			long uid = QrcodeGenerate.parseUid(result);
			if(!Utils.isZeroLong(uid)) {
				ProfileUserUtils.showProfileByUid(QrcodeCaptureActivity.this, uid);
				this.finish();
			}else {
				ToastUtil.showToast(this, R.string.qrcode_scan_fail);
				this.finish();
			}
		}

		// Recycles the captured frame in every branch, once it is no longer needed.
		if (!Utils.isNull(barcode)
				&& !barcode.isRecycled()) {
			barcode.recycle();
		}
	}

	/**
	 * If openDriver throws an IOException or a RuntimeException, the method returns without
	 * creating a handler, so no decoding runs until a later call succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		// Keeps any existing handler, so a second call does not start a second decode loop.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume registers the callback again instead of reusing a gone
		// surface.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void vibrate3() {
		if (shouldVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}
}
