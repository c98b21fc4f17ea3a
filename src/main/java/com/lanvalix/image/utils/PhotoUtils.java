/*
 * Starts the photo flows and hands their result back to the calling activity. pickPhoto opens
 * PhotoSelectActivity under request code 6 with FROM_TAG. capturePhoto has the camera app write
 * into a new MediaStore entry under request code 1 and keeps that URI in captureUri. cropPhoto,
 * cropCapturedPhoto and startImageFilter all go through resultIntent: it decodes the picture,
 * saves it as a chat image or a temp JPEG, and the resulting intent is passed directly to the
 * activity's deliverResult rather than through another activity.
 */
package com.lanvalix.image.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.ui.PhotoSelectActivity;
import com.lanvalix.model.file.ChatImageStore;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.MeService;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Opens the photo picker and the camera, and turns a chosen picture into a local temp image, or a
 * chat image (original and thumbnail) for SEND_CHAT_IMAGE, whose id (fid_local) is returned to the
 * caller's onActivityResult under request code 3.
 */
public class PhotoUtils {

    /**
     * Written by capturePhoto and read by cropCapturedPhoto, so capture must come first; a later
     * capture replaces it.
     */
    private static Uri captureUri;

    public static void pickPhoto(Activity activity, String fromTag) {
        activity.startActivityForResult(selectIntent(activity, fromTag), 6);
    }

    public static void pickPhoto(Activity activity, Fragment fragment, String fromTag) {
        fragment.startActivityForResult(selectIntent(activity, fromTag), 6);
    }

    public static void startGallerySelect(Activity activity, String fromTag, List<String> paths) {
        // The list is cleared and reseeded before the picker opens, so the picker starts with
        // exactly these paths selected.
        GalleryUtil.selectGallery.clear();
        for (String path : paths) {
            GalleryInfo info = new GalleryInfo();
            info.setImagePath(path);
            GalleryUtil.selectGallery.add(info);
        }
        pickPhoto(activity, fromTag);
    }

    public static void capturePhoto(Activity activity) {
        try {
            // insert makes an empty image row; EXTRA_OUTPUT tells the camera app to write the
            // full-size photo there instead of returning a thumbnail.
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            activity.startActivityForResult(intent, 1);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void cropCapturedPhoto(Activity activity, String fromTag) {
        // Without a captured URI nothing is saved or delivered.
        if (!Utils.isNull(captureUri)) {
            cropPhoto(activity, captureUri, fromTag);
        }
    }

    public static void cropPhoto(Activity activity, Uri uri, String fromTag) {
        sendResult(activity, resultIntent(activity, uri, fromTag));
    }

    public static void startImageFilter(Activity activity, Uri uri, String fromTag, String oldImagePath) {
        Intent data = resultIntent(activity, uri, fromTag);
        data.putExtra("old_image_path", oldImagePath);
        sendResult(activity, data);
    }

    private static Intent selectIntent(Context context, String fromTag) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra("FROM_TAG", fromTag);
        return intent;
    }

    /**
     * FROM_TAG is always set, but fid_local is left out when decoding or saving fails, so the
     * receiver has to handle a missing fid.
     */
    private static Intent resultIntent(Context context, Uri uri, String fromTag) {
        Intent data = new Intent();
        data.putExtra("FROM_TAG", fromTag);
        String fid = "SEND_CHAT_IMAGE".equals(fromTag)
                ? ChatImageStore.saveChatImage(BitmapHelper.getFeedCreateBitmap(context, uri))
                : saveTempImage(context, uri);
        if (!Utils.isNull(fid)) {
            data.putExtra("fid_local", fid);
        }
        return data;
    }

    /**
     * The cast requires the activity to be a BaseActivity; any other activity throws
     * ClassCastException.
     */
    private static void sendResult(Activity activity, Intent data) {
        ((BaseActivity) activity).deliverResult(3, data);
    }

    /**
     * Returns the new fid, or null if decoding fails, compress returns false or writing throws.
     */
    private static String saveTempImage(Context context, Uri uri) {
        Bitmap bitmap = BitmapHelper.getFeedCreateBitmap(context, uri);
        if (Utils.isNull(bitmap)) {
            return null;
        }
        String fid = ImageStore.getImageLocalFid(MeService.getMeUid());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(ImageStore.getTempImageFullPath(fid));
            // The JPEG quality is chosen by BitmapHelper from the bitmap's byte size.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, BitmapHelper.getFullImageCompressQuality(bitmap.getByteCount()), out) ? fid : null;
        } catch (Throwable e) {
            Ln.e(e);
            return null;
        } finally {
            // The bitmap was created here and is recycled on every path, including after a
            // failure.
            bitmap.recycle();
            // out is still null when opening the file threw, so there is nothing to close; close
            // errors are only logged.
            if (!Utils.isNull(out)) {
                try {
                    out.close();
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }
    }
}
