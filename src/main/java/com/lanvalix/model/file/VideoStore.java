/*
 * Manages the current user's local video files in the video/locale folder, named uid + "-" + MD5
 * of the current millisecond + ".mp4". Video cover images reuse ImageStore's origin-image folder
 * and fid scheme. A download counts as complete only when the local file's MD5 matches the
 * expected key.
 */
package com.lanvalix.model.file;

import android.graphics.Bitmap;

import com.lanvalix.common.util.FileMD5;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;

import java.io.File;

public class VideoStore extends ImageStore {
    
	private static final String VIDEO_ROOT_TAG 		= "video";
    private static final String LOCALE_SUB_TAG     = "locale";
    private static final String videoSuffix = ".mp4";

    public static String getVideoTempFid() {
        return generateLocalFidWithTimestamp(String.valueOf(MeService.getMeUid()) , videoSuffix);
    }

    public static String getVideoLocalPath(String fid) {
        // The locale folder is created if needed and the fid is validated by childPath.
        return childPath(getFullPath(VIDEO_ROOT_TAG, LOCALE_SUB_TAG), fid);
    }

    // image
    public static String getVideoImageLocalFid(long uid) {
        return getImageLocalFid(uid);
    }

    public static String getVideoImageLocalPath(String fid) {
        return getOriginImageFullPath(fid);
    }

    public static void saveVideoImageLocal(String fid, Bitmap bitmap) {
        // The boolean result of the save is dropped, and the bitmap is recycled after writing.
        saveOriginImageAndRecycle(fid, bitmap);
    }

    public static boolean isDownloadComplete(final String fid, String key) {
        boolean complete = false;
        String path = getVideoLocalPath(fid);
        File localFile = new File(path);
        if (localFile.exists()) {
            // The whole file is hashed on each call, so the cost grows with the video size.
            String localKey = FileMD5.md5sumFile(localFile);
            // The match uses case-sensitive String.equals, so a key in a different letter case
            // than md5sumFile returns counts as incomplete, as does an empty hash.
            if (!Utils.isEmptyString(localKey) && localKey.equals(key)) {
                complete = true;
            }
        }
        return complete;
    }
    
    public static void deleteAllChatVideo(){
        // Only the video files are removed; cover images in the image folder stay.
        String videoFolderPath = getRootPath() + VIDEO_ROOT_TAG + File.separator + LOCALE_SUB_TAG + File.separator;
        delFolder(videoFolderPath);
    }

}
