package com.lanvalix.common.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device model, system version and screen facts.
 */
public class DeviceUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Screen size in pixels as "widthxheight", for example "720x1280".
     */
    public static String getDeviceScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Typical portrait screen size for each density bucket.
     */
    public enum AndroidDevice {
        LDPI(0.75f, 240, 320),
        MDPI(1.0f, 320, 480),
        HDPI(1.5f, 480, 800),
        XHDPI(2.0f, 720, 1280),
        XXHDPI(3.0f, 1080, 1920),
        XXXHDPI(4.0f, 1440, 2560);

        public final float density;
        public final int width;
        public final int height;

        AndroidDevice(float density, int width, int height) {
            this.density = density;
            this.width = width;
            this.height = height;
        }

        /**
         * The highest bucket whose density does not exceed the given one, or LDPI below that.
         */
        public static AndroidDevice getDeviceByDensity(float density) {
            AndroidDevice result = LDPI;
            for (AndroidDevice device : values()) {
                if (device.density <= density) {
                    result = device;
                }
            }
            return result;
        }
    }
}
