/*
 * Stores images in the current user's "image" folder, with separate subfolders for originals
 * ("mico"), thumbnails and temp files. Fids are the uid, "-", an MD5 of the current millisecond
 * and ".jpg". Saving compresses a bitmap to JPEG and recycles it, and delete helpers clear one
 * subfolder or the whole image tree.
 */
package com.lanvalix.model.file;

import android.graphics.Bitmap;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.logger.Ln;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageStore extends FileStore {

    private static final String IMAGE_ROOT_TAG  = "image";

    private static final String ORIGIN_SUB_TAG    = "mico";
    private static final String THUMBNAIL_SUB_TAG = "thumbnail";
    private static final String TEMP_SUB_TAG = "temp";

    private static final String imageSuffix = ".jpg";

    public static String getImageLocalFid(long meUid) {
        // For uid 42 this gives "42-" + hash + ".jpg".
        return generateLocalFidWithTimestamp(String.valueOf(meUid), imageSuffix);
    }

    public static String getTempImageFullPath(String fid) {
        return getImageFullPath(TEMP_SUB_TAG, fid);
    }

    public static String getOriginImageFullPath(String fid) {
        return getImageFullPath(ORIGIN_SUB_TAG, fid);
    }

    public static String getThumbnailImageFullPath(String fid) {
        return getImageFullPath(THUMBNAIL_SUB_TAG, fid);
    }

    private static String getImageFullPath(String subTag, String fid) {
        String fullPath = getFullPath(IMAGE_ROOT_TAG, subTag);
        // getFullPath already ends with a separator, so the string gets a doubled separator;
        // childPath's canonical comparison treats it as one, but the returned path keeps both.
        return childPath(fullPath + File.separator, fid);
    }

    /**
     * 保存原图并回收bitmap
     */
    public static boolean saveOriginImageAndRecycle(String fid, Bitmap bitmap) {
        if (bitmap == null){
            return false;
        }
        String saveFilePath = getOriginImageFullPath(fid);
        // Quality is picked from the bitmap's in-memory byte count by BitmapHelper.
        int quality = BitmapHelper.getFullImageCompressQuality(bitmap.getByteCount());
        return saveImageFile(saveFilePath, bitmap, quality, true);
    }

    /**
     * 保存临时图片并回收bitmap
     */
    protected static boolean saveTempImageAndRecycle(String fid, Bitmap bitmap) {
        if (bitmap == null){
            return false;
        }
        String saveFilePath = getTempImageFullPath(fid);
        int quality = BitmapHelper.getFullImageCompressQuality(bitmap.getByteCount());
        return saveImageFile(saveFilePath, bitmap, quality, true);
    }

    /**
     * 保存图片到目标路径
     * @param destFilePath
     * @param bitmap
     * @param quality
     * @param isRecycle
     */
    protected static boolean saveImageFile(String destFilePath, Bitmap bitmap, int quality, boolean isRecycle) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            File saveFile = new File(destFilePath);
            // An existing file is overwritten, because the stream below truncates it.
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            // result stays false if compress fails or anything before it throws.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            Ln.e(e);
        } finally {
            if (fos != null){
                try {
                    // Recycling happens only when the stream was opened, so if creating the file
                    // fails the bitmap is not recycled even with isRecycle true.
                    if (!bitmap.isRecycled() && isRecycle){
                        bitmap.recycle();
                    }
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Ln.e(e);
                }
            }
        }
        return result;
    }

    /**
     * 删除文件
     */
    protected static void deleteFile(String filePath){
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteAllChatImage(){
        // This removes the whole image tree of the current user: originals, thumbnails and temp
        // images.
        String imageFolderPath = getRootPath() + IMAGE_ROOT_TAG + File.separator;
        delFolder(imageFolderPath);
    }

    public static void clearTempImage(){
        try {
            // getFullPath recreates the temp folder just before it is deleted, and any Throwable
            // is swallowed.
            delFolder(getFullPath(IMAGE_ROOT_TAG, TEMP_SUB_TAG));
        } catch (Throwable e) {
        }
    }

}
