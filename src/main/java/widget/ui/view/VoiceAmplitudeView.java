/*
 * A text view that shows the elapsed recording time and draws two mirrored level meters. start()
 * resets the level, shows the view and launches a thread that messages the handler every 100 ms.
 * The handler rewrites the time text whenever the whole second changes. refresh() turns a level
 * into a pixel offset and redraws. stop() ends the thread's loop and hides the view, and
 * onRelease() also frees every bitmap.
 */
package widget.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.image.loader.LocalImageLoader;

public class VoiceAmplitudeView extends TextView {

	Context context;

	/**
	 * In onDraw, XOR cuts the mask shape out of the background. SRC_ATOP then paints the fill only
	 * where the layer still has pixels.
	 */
	Xfermode mode_XOR = new PorterDuffXfermode(PorterDuff.Mode.XOR);
	Xfermode mode_SRC_ATOP = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	Bitmap bitmapBg, bitmapLeftMask, bitmapLeftFill, bitmapRightMask,
			bitmapRightFill;

	/**
	 * The size of one meter. The measured view is three meters wide.
	 */
	int dstWidth, dstHeight;
	Paint voicePaint = new Paint();

	/**
	 * The fill's shift in pixels, where 0 means empty.
	 */
	int volume = 0;
	float density;
	/**
	 * Written on the UI thread and read by TimeThread's loop.
	 */
	volatile boolean isStart = false;
	long startTime = -1l;
	int thisSecond;

	private final int HANDLE_MESSAGE_SET_TEXT = 1;
	VoiceHanlder voiceHanlder = new VoiceHanlder();

	public VoiceAmplitudeView(Context context) {
		this(context, null);
	}

	public VoiceAmplitudeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceAmplitudeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		density = context.getResources().getDisplayMetrics().density;
		// At density 2 each meter is 130x42 px, so the view is 390x42 px.
		dstWidth = (int) (density * 65);
		dstHeight = (int) (density * 21);

		bitmapBg = initBitmap(R.drawable.audio_panel_volume_bg);
		bitmapLeftMask = initBitmap(R.drawable.audio_panel_volume_mask_left);
		bitmapLeftFill = initBitmap(R.drawable.audio_panel_volume_fill_left);
		bitmapRightMask = initBitmap(R.drawable.audio_panel_volume_mask_right);
		bitmapRightFill = initBitmap(R.drawable.audio_panel_volume_fill_right);

	}

	private Bitmap initBitmap(int resId) {

		Bitmap bitmapSrc = LocalImageLoader.decodeResource(resId);
		Bitmap bitmapResult = LocalImageLoader.scaleBitmap(bitmapSrc, dstWidth,
				dstHeight, true);
		// scaleBitmap may hand back its input. Recycling only a distinct source keeps the returned
		// bitmap usable.
		if (bitmapSrc != bitmapResult) {
			LocalImageLoader.recycleBitmap(bitmapSrc);
		}
		return bitmapResult;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The specs and text size are ignored. For example, a 130 px meter gives 390 px.
		setMeasuredDimension(dstWidth * 3, dstHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isStart) {
			try {
				// The blend modes then act only on this layer's pixels, not on what is already
				// drawn behind the view.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG
								| Canvas.ALL_SAVE_FLAG);

				canvas.drawBitmap(bitmapBg, 0, 0, null);
				voicePaint.setXfermode(mode_XOR);
				canvas.drawBitmap(bitmapLeftMask, 0, 0, voicePaint);

				voicePaint.setXfermode(mode_SRC_ATOP);
				// The left fill starts dstWidth - volume px in. At volume 0 it lies beyond the
				// left meter and shows nothing. At volume dstWidth it covers the whole meter.
				canvas.drawBitmap(bitmapLeftFill, dstWidth - volume, 0,
						voicePaint);

				// The right meter's left edge. At a 390 px width and 130 px meter this is 260.
				int dstWidthRight = getWidth() - dstWidth;

				canvas.drawBitmap(bitmapBg, dstWidthRight, 0, null);
				voicePaint.setXfermode(mode_XOR);
				canvas.drawBitmap(bitmapRightMask, dstWidthRight, 0, voicePaint);
				voicePaint.setXfermode(mode_SRC_ATOP);
				// Shifted left by the unfilled amount, so the right meter fills outward from its
				// inner edge, mirroring the left.
				canvas.drawBitmap(bitmapRightFill, dstWidthRight
						- (dstWidth - volume), 0, voicePaint);
				voicePaint.setXfermode(null);

				canvas.restoreToCount(sc);

			} catch (Throwable e) {
			}
		}
	}

	public void start() {
		volume = 0;
		isStart = true;
		startTime = System.currentTimeMillis();
		setVisibility(VISIBLE);
		setText("0:00");
		// A new thread is started on each call. It loops only while isStart stays true.
		new TimeThread().start();
	}

	public void stop() {
		volume = 0;
		// TimeThread notices this within about 100 ms and ends.
		isStart = false;
		setVisibility(INVISIBLE);
	}

	public void onRelease() {
		stop();
		LocalImageLoader.recycleBitmap(bitmapBg);
		bitmapBg = null;

		LocalImageLoader.recycleBitmap(bitmapLeftFill);
		bitmapLeftFill = null;

		LocalImageLoader.recycleBitmap(bitmapLeftMask);
		bitmapLeftMask = null;

		LocalImageLoader.recycleBitmap(bitmapRightFill);
		bitmapRightFill = null;

		LocalImageLoader.recycleBitmap(bitmapRightMask);
		bitmapRightMask = null;
	}

	public void refresh(int volume) {
		// Integer division comes first. With a 130 px meter, level 5 gives 13 × 5 = 65 px, and
		// level 10 gives 130 px, a full meter.
		this.volume = dstWidth / 10 * volume;
		invalidate();
	}

	private class TimeThread extends Thread {
		@Override
		public void run() {
			super.run();

			while (isStart) {
				// The handler was created with the view, so setText runs on that thread's looper,
				// not on this thread.
				voiceHanlder.sendEmptyMessage(HANDLE_MESSAGE_SET_TEXT);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
	}

	private class VoiceHanlder extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLE_MESSAGE_SET_TEXT:
				// Elapsed milliseconds become whole seconds. For example, 12,345 ms gives 12 and
				// "0:12", and 7 gives "0:07".
				int secondLong = (int) (System.currentTimeMillis() - startTime) / 1000;
				if (secondLong != thisSecond) {
					String timeStr = "0:00";
					if (secondLong < 10) {
						timeStr = "0:0" + secondLong;
					} else {
						timeStr = "0:" + secondLong;
					}
					setText(timeStr);
				}
				// thisSecond starts at 0, so second 0 sets no text. start() already wrote "0:00".
				thisSecond = secondLong;

				break;
			}
		}
	}
}
