/*
 * Keeps one process-wide camera wrapper, made by init and fetched by get, which callers drive in
 * the order openDriver, startPreview, requestPreviewFrame (as often as needed), stopPreview,
 * closeDriver. The camera and previewing fields guard each step, so a step called out of order or
 * twice does nothing. A frame request sets a one-shot preview callback that posts the raw frame
 * bytes, with the preview width and height, to the given handler.
 */
package widget.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scan screen: opens it on a preview surface and hands single preview
 * frames to a handler.
 */
public class CameraManager {
    /**
     * Set once by init; get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Turns only the shown preview by 90 degrees; frames handed out by requestPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so no frame is posted after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    // Width goes in arg1, height in arg2 and the frame bytes in obj; the decode
                    // handler reads them back in that layout.
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
