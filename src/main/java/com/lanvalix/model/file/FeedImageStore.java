/*
 * Saves a feed bitmap as a JPEG in the temp image folder and returns its fid, or null after
 * deleting any partly written file when saving fails.
 */
package com.lanvalix.model.file;

import android.graphics.Bitmap;

import com.lanvalix.model.service.MeService;

public class FeedImageStore extends ImageStore {
    
    public static String saveFeedImage(Bitmap originalBitmap) {
        
        String chatImageFid = getImageLocalFid(MeService.getMeUid());
        boolean isSuccess = saveTempImageAndRecycle(chatImageFid, originalBitmap);
        if (!isSuccess) {
        	String fullImagePath = getTempImageFullPath(chatImageFid);
        	deleteFile(fullImagePath);
        	chatImageFid = null;
        }
        return chatImageFid;
    }

}
