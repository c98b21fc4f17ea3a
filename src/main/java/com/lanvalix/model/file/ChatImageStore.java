/*
 * Saves a chat bitmap as a full-size JPEG, then decodes that saved file into a smaller thumbnail
 * JPEG, both named by one fid for the current user. If either step fails, both files are deleted
 * and null is returned. The thumbnail folder gets a .nomedia marker file before each thumbnail is
 * written.
 */
package com.lanvalix.model.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.image.ImageDecode;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;

import java.io.File;

public class ChatImageStore extends ImageStore {
    public static final String NOMEDIA = ".nomedia";

    /**
     * 保存聊天图片并生成缩略图片
     */
    public static String saveChatImage(Bitmap originalBitmap){
        String chatImageFid = getImageLocalFid(MeService.getMeUid());
        boolean isSuccess = saveOriginImageAndRecycle(chatImageFid, originalBitmap);
        // The && skips the thumbnail when the origin failed; the origin bitmap has already been
        // recycled, so the thumbnail must be decoded from the file on disk.
        isSuccess = isSuccess && saveThumbnailImage(chatImageFid);
        if (!isSuccess) {
            String fullImagePath = getOriginImageFullPath(chatImageFid);
            String thumbnailImagePath = getThumbnailImageFullPath(chatImageFid);
            deleteFile(fullImagePath);
            deleteFile(thumbnailImagePath);
            // Null tells the caller nothing was kept, since both possible files were just deleted.
            chatImageFid = null;
        }
        return chatImageFid;
    }

    /**
     * 保存缩略图片
     */
    private static boolean saveThumbnailImage(String chatImageFid){
        boolean result = false;
        String originImagePath = getOriginImageFullPath(chatImageFid);
        String thumbnailImagePath = getThumbnailImageFullPath(chatImageFid);
        // The first decode reads only the image info; getThumbnailOptions turns it into the
        // options used for the reduced decode below.
        BitmapInfo bitmapInfo = ImageDecode.getBitmapInfoSafe(originImagePath);
        if(!Utils.isNull(bitmapInfo)){
            Options options = ImageDecode.getThumbnailOptions(bitmapInfo);
            Bitmap thumbnailBitmap = ImageDecode.getBitmapSafe(originImagePath, options);
            if(!Utils.isNull(thumbnailBitmap)){
                // Passing NOMEDIA as a fid resolves to the thumbnail folder + ".nomedia", so the
                // marker sits beside the thumbnails.
                checkAndCreateNoMedia(new File(getThumbnailImageFullPath(NOMEDIA)));
                // Thumbnails are written at JPEG quality 50, and the decoded thumbnail bitmap is
                // recycled after writing.
                result = saveImageFile(thumbnailImagePath, thumbnailBitmap, 50, true);
            }
        }
        return result;
    }

    /**
     * An existing marker is left alone, and any Throwable from creating it is logged, not
     * rethrown.
     */
    public static void checkAndCreateNoMedia(File noMedia){
        if(!noMedia.exists()){
            try {
                noMedia.createNewFile();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    public static File chatImageFile(String chatImageId){
        // The path is resolved outside the try, so an invalid id throws IllegalArgumentException;
        // the File built below is not checked for existence.
        String chatImagePath = getOriginImageFullPath(chatImageId);
        File result = null;
        try {
            result = new File(chatImagePath);
        } catch (Exception e) {
            Ln.e(e);
        }
        return result;
    }

}
