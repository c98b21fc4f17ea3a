/*
 * Runs a decode loop across two threads. This handler asks the camera for one preview frame, and
 * the camera posts it to a handler on a worker thread. The worker decodes it with zxing and posts
 * success or failure back here. A failure asks for the next frame. A success stops the loop and
 * passes the result to the activity. The running flag ends the loop, so messages that arrive after
 * a success or after quitSynchronously are ignored.
 */
package widget.qrcode.code;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvalix.qrcode.ui.QrcodeCaptureActivity;

import java.util.Hashtable;
import java.util.Vector;

import widget.qrcode.camera.CameraManager;

/**
 * Starts the preview and decodes frames one at a time on a worker thread until one holds a
 * code, which goes to QrcodeCaptureActivity.handleDecode.
 */
public class CaptureActivityHandler extends Handler {
    /**
     * DECODE goes to the worker handler; the other two come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QrcodeCaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qrcode-decode");
    private final Handler decodeHandler;
    private boolean running;

    public CaptureActivityHandler(QrcodeCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // With no formats given, only QR codes are decoded.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // getLooper returns null for a thread that has not started, so start must come first.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        running = true;
        // The preview must be running before requestFrame, because requestPreviewFrame does
        // nothing otherwise.
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * Runs on the worker thread. The whole frame is used as the crop, so only its first
     * width*height luminance bytes are read; a 640x480 frame, for example, uses 307200 bytes.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            // Clears the state kept by decodeWithState before the next frame, whether or not
            // decoding succeeded.
            reader.reset();
        }
        if (result != null) {
            // Posts to this handler's own looper, the thread that constructed it, not the worker.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops results that arrive after a success or after quitSynchronously.
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    /**
     * Stops the preview first so no new frame reaches the worker. It then waits at most 500 ms for
     * the worker to end and removes any result it already posted.
     */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
