/*
 * Finds, opens and orients device cameras for video recording with the android.hardware.Camera
 * API. A camera id is found by scanning camera infos for the requested facing. Opening gives null
 * when no such camera exists or Camera.open fails. The orientation and preview-size helpers then
 * fit the opened camera's preview to the screen.
 */
package com.lanvalix.video.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.lanvalix.common.logger.Ln;

import java.util.List;

/**
 * Camera look-ups for video recording. Facing 0 is the back camera, 1 the front one.
 */
public class CameraHelper {

    /**
     * Scans ids from 0 upward and returns the first one with the wanted facing, or -1 when none
     * matches, as on a device with only a back camera asked for facing 1.
     */
    public static int getCameraIdForFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public static Camera openBackCamera() {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static Camera openFrontCamera() {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static Camera openCamera(int facing) {
        int cameraId = getCameraIdForFacing(facing);
        if (cameraId == -1) {
            return null;
        }
        // Camera.open throws a RuntimeException when the camera cannot be connected, for example
        // while it is in use; the exception is logged and null is returned.
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Ln.e(e);
            return null;
        }
    }

    /**
     * The preview rotation that shows the camera upright on the activity's current rotation.
     */
    public static int getDisplayOrientation(Activity activity, int facing, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With no camera of that facing, camera 0's info is used instead of id -1.
        Camera.getCameraInfo(Math.max(getCameraIdForFacing(facing), 0), info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front cameras are mirrored, so the sum is flipped: orientation 270 on rotation 90 gives
        // (360 - 0) % 360 = 0. A back camera with orientation 90 on rotation 0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size of about the view's shape (within 0.1) that is closest in height, else
     * the one closest in height. Sizes are compared as portrait, since the preview is rotated.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // A null list gives null, and so does an empty one, since neither loop then picks a size.
        if (sizes == null) {
            return null;
        }
        // Example: a 1080 x 1920 view gives a ratio of about 1.78 and a target height of 1080, so
        // a 1920 x 1080 size matches with a difference of 0. The max(..., 1) keeps a zero side
        // from dividing by zero.
        double targetRatio = (double) Math.max(width, height) / Math.max(Math.min(width, height), 1);
        int targetHeight = Math.min(width, height);
        Camera.Size optimal = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= 0.1 && Math.abs(size.height - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // This second pass runs only when no size fit the ratio, so minDiff is still
        // Integer.MAX_VALUE and any size can win.
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimal;
    }
}
