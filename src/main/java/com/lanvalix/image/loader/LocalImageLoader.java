/*
 * Direct bitmap and resource helpers that bypass the image loader: setting resources, decoding
 * drawables, scaling, recycling and clearing views. Failures are caught and either logged or
 * answered with a collection request, and methods that return a bitmap return null on failure, so
 * callers must check for null.
 */
package com.lanvalix.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class LocalImageLoader {

    public static void setImageResource(ImageView iv, int resId) {
        try {
            if (!Utils.isNull(iv))
                iv.setImageResource(resId);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void setBackgroundResource(View v, int resId) {
        try {
            if (!Utils.isNull(v))
                v.setBackgroundResource(resId);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * When decoding fails, the view is left unchanged because setBitmap skips null, and null is
     * returned.
     */
    public static Bitmap showResourceBitmap(ImageView v, int drawId) {
        Bitmap bitmap = LocalImageLoader.decodeResource(drawId);
        LocalImageLoader.setBitmap(v, bitmap);
        return bitmap;
    }

    public static Bitmap decodeResource(int resId) {
        Bitmap bitmap = null;
        try {
            // A sample size of 1 decodes at full resolution; the purgeable flags allow the pixel
            // memory to be reclaimed on platforms that honor them.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            op.inPurgeable = true;
            op.inInputShareable = true;
            op.inDither = false;
            op.inPurgeable = true;
            op.inSampleSize = 1;
            bitmap = BitmapFactory.decodeResource(MimiApplication.getContext().getResources(),
                    resId, op);
        } catch (Exception e) {
            Ln.e(e);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError returns null after asking for a collection, without logging.
            System.gc();
        }

        return bitmap;
    }

    public static void setBitmap(ImageView v, Bitmap bitmap) {
        try {
            // A recycled bitmap is skipped, since drawing one throws.
            if (!Utils.isNull(bitmap) && !bitmap.isRecycled()) {
                v.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            Ln.e(e);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight,
                                     boolean filter) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        } catch (Exception e) {
            Ln.e(e);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the result is null and src is untouched.
            System.gc();
        }
        return bitmap;
    }

    /***************** 图片回收统一处理 ********************************************************/
    public static void recycleBitmapAndClear(final Bitmap bitmap, final ImageView imageView) {
        // The view is cleared right after recycling so it no longer holds the recycled bitmap.
        recycleBitmap(bitmap);
        clearImage(imageView);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        try {
            if (!Utils.isNull(bitmap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void clearImage(ImageView imageView) {
        try {
            if (!Utils.isNull(imageView)) {
                // Resource id 0 removes the current drawable.
                imageView.setImageResource(0);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void clearImages(final ImageView... imageViews) {
        // Each view is cleared on its own, so one failure does not stop the rest.
        for (ImageView imageView : imageViews) {
            clearImage(imageView);
        }
    }
    public static void recycleBitmaps(final Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            recycleBitmap(bitmap);
        }
    }
}
