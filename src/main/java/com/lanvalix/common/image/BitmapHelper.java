/*
 * Prepares pictures for upload. It reads image sizes without decoding pixels, decodes a uri at a
 * reduced scale and turns it upright by its EXIF orientation. It also turns bitmaps into JPEG
 * bytes and picks a JPEG quality from a bitmap's byte size. Sampling is computed by
 * ImageDecode.sampleSize, and file sizes come from ImageDecode.getBitmapInfoSafe.
 */
package com.lanvalix.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.lanvalix.common.logger.Ln;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding, sizing and compression for uploads.
 */
public class BitmapHelper {

    /**
     * Halving stops before the longer side drops below this, so a decoded feed image has a longer
     * side from 1280 up to just under 2560 pixels, unless the source is smaller.
     */
    private static final int FEED_MAX_SIDE = 1280;

    /**
     * JPEG quality for a bitmap of the given in-memory size: 95 under 1 MB, 85 under 4 MB, else 75.
     */
    public static int getFullImageCompressQuality(int byteCount) {
        // Example: a 1080x1920 bitmap at four bytes per pixel is about 8.3 million bytes, over 4
        // MB, so it gets 75.
        if (byteCount < 1024 * 1024) {
            return 95;
        } else if (byteCount < 4 * 1024 * 1024) {
            return 85;
        }
        return 75;
    }

    /**
     * Decodes the image at the uri subsampled so its longer side stays under twice 1280 pixels,
     * turned upright by its EXIF orientation for file uris. Null when it cannot be decoded.
     */
    public static Bitmap getFeedCreateBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height, so the sample size is known before any
            // pixel memory is used.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // A stream is read only once, so it is closed here and the uri is opened again for the
            // real decode.
            in.close();
            // A size of zero or less means the decoder could not read the content as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            // Example: for a 4000x3000 photo, 4000/2 = 2000 is at least 1280, so the sample
            // becomes 2. 4000/4 = 1000 is below 1280, so it stops there, giving a 2000x1500
            // bitmap.
            options.inSampleSize = ImageDecode.sampleSize(Math.max(options.outWidth, options.outHeight), FEED_MAX_SIDE);
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // Only file uris give a path ExifInterface can open. Other uris keep the orientation
            // they decode with.
            if (bitmap != null && "file".equals(uri.getScheme())) {
                bitmap = rotate(bitmap, getExifDegrees(uri.getPath()));
            }
            return bitmap;
        } catch (Throwable e) {
            Ln.e(e);
        } finally {
            // Closes whichever stream is still held. Closing the first stream a second time has no
            // effect under the Closeable contract.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        }
        return null;
    }

    /**
     * The file's pixel size; 0x0 when it cannot be read.
     */
    public static BitmapInfo getBitmapInfo(String path) {
        BitmapInfo info = ImageDecode.getBitmapInfoSafe(path);
        // Callers can check for a width or height of 0 instead of null.
        return info != null ? info : new BitmapInfo(0, 0);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static int getExifDegrees(String path) throws Exception {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Mirrored and transposed orientations fall to the default and are left unrotated.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same object. The source is recycled only when a new
        // bitmap was made, so the returned bitmap is never recycled here.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
