package com.lanvalix.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvalix.common.logger.Ln;

/**
 * Decoding of image files that reports failures as null instead of throwing.
 */
public class ImageDecode {

    private static final int THUMBNAIL_MAX_SIDE = 200;

    /**
     * The file's pixel size, or null when it cannot be read as an image.
     */
    public static BitmapInfo getBitmapInfoSafe(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return new BitmapInfo(options.outWidth, options.outHeight);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    /**
     * Options that subsample by a power of two until the longer side is below twice the thumbnail
     * size, for example 1/8 for a 3000x2000 image.
     */
    public static BitmapFactory.Options getThumbnailOptions(BitmapInfo bitmapInfo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(Math.max(bitmapInfo.width, bitmapInfo.height), THUMBNAIL_MAX_SIDE);
        return options;
    }

    public static Bitmap getBitmapSafe(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    static int sampleSize(int longSide, int maxSide) {
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
