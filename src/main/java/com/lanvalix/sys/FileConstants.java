/*
 * Turns file ids and local paths into loadable URLs and picks an image host for each image use and
 * screen size class. getImageUrl asks getUrlPrefix for a host, and getUrlPrefix asks
 * getScreenType, which caches its result in a static field after it first reads the device width.
 * If that host contains "thumbnail" and the id does not end in "8", getImageUrl uses the generic
 * thumbnail host instead.
 */
package com.lanvalix.sys;

import android.net.Uri;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

import java.util.List;

/**
 * 文件路径常量
 */
public class FileConstants {

    public static String toFileUrl(String path) {
        return "file://" + path;
    }

    public static String toDrawableUrl(int path) {
        return "drawable://" + path;
    }

    public static String toVideoUrl(String path) {
        return "http://video.media.example/" + path;
    }

    public static String toAudioUrl(String path) {
        return "http://audio.media.example/" + path;
    }

    public static String toImageUrlFromPath(String fid) {
        String host = "http://image.media.example/";
        List<String> imageFidList = Uri.parse(fid).getPathSegments();
        if (imageFidList.size() >= 1) {
            host = host + imageFidList.get(imageFidList.size() - 1);
        }
        Ln.d("ImageType replaceRemoteUrl:" + host);
        return host;
    }

    public static String toImageUrl(String fid) {
        return "http://image.media.example/" + fid;
    }

    public static boolean isThumbnail(String fid) {
        return !Utils.isEmptyString(fid) && fid.contains("thumbnail");
    }

    /**
     * Returns null for an empty id. For example, "abc.png" with AVATAR_SMALL gets the small
     * thumbnail host, which contains "thumbnail", and the id does not end in "8", so the result is
     * the generic thumbnail host plus "abc.png". With ORIGIN_IMAGE the image host has no
     * "thumbnail" in it, so the id is appended unchanged.
     */
    public static String getImageUrl(String fid, ImageSourceType tp) {
        String fullUrl = null;

        if (!Utils.isEmptyString(fid)) {
            String urlPrefix = getUrlPrefix(tp);
            fullUrl = urlPrefix + fid;

            if (!endsWithEight(fid) && urlPrefix.contains("thumbnail")) {
                fullUrl = "http://thumbnail.media.example/" + fid;
            }
        }
        return fullUrl;
    }

    private static boolean endsWithEight(String fid) {
        return fid.endsWith("8");
    }

    /**
     * Starts from the middle thumbnail host and changes it only for the listed pairs of source and
     * screen type, so CHAT_PIC on a small screen or AVATAR_MID on a large one keeps the middle
     * host. The screen type is read on every call, even for types whose host does not depend on
     * it.
     */
    private static String getUrlPrefix(ImageSourceType tp) {
        String urlPrefix = "http://thumbnail-middle.media.example/";
        ScreenType screenType = getScreenType();
        if (ImageSourceType.CHAT_PIC == tp) {
            if (ScreenType.LARGE == screenType || ScreenType.MID == screenType) {
                // 大屏和中屏用大分辨率的图，其他情况使用默认
                urlPrefix = "http://thumbnail-large.media.example/";
            }
        } else if (ImageSourceType.AVATAR_LARGE == tp || ImageSourceType.MOMENT_MULTI == tp) {
            if (ScreenType.LARGE == screenType) {
                urlPrefix = "http://thumbnail-large.media.example/";
            } else if (ScreenType.SMALL == screenType) {
                urlPrefix = "http://thumbnail-small.media.example/";
            }
        } else if (ImageSourceType.AVATAR_MID == tp || ImageSourceType.MOMENT_SUMMARY == tp) {
            if (ScreenType.MID == screenType || ScreenType.SMALL == screenType) {
                urlPrefix = "http://thumbnail-small.media.example/";
            }
        } else if (ImageSourceType.MOMENT_SINGLE == tp) {
            if (ScreenType.LARGE == screenType) {
                urlPrefix = "http://image.media.example/";
            } else if (ScreenType.MID == screenType) {
                urlPrefix = "http://thumbnail-large.media.example/";
            }
        } else if (ImageSourceType.AVATAR_SMALL == tp) {
            urlPrefix = "http://thumbnail-small.media.example/";
        } else if (ImageSourceType.ORIGIN_IMAGE == tp) {
            urlPrefix = "http://image.media.example/";
        }
        return urlPrefix;
    }

    enum ScreenType {
        LARGE, MID, SMALL, UNKNOWN
    }

    // 根据屏幕宽度判断屏幕尺寸，结果缓存
    private static ScreenType screenType = ScreenType.UNKNOWN;

    /**
     * A width of 1080 or more is LARGE, 600 or less is SMALL, and a width between them, such as
     * 720, is MID. The computed value is never UNKNOWN, so the width is read only once and later
     * calls return the cached value.
     */
    private static ScreenType getScreenType() {
        ScreenType type = ScreenType.MID;
        if (screenType != ScreenType.UNKNOWN) {
            type = screenType;
        } else {
            int min = DeviceInfoPref.getScreenWidth();
            if (min >= 1080) {
                type = ScreenType.LARGE;
            } else if (min <= 600) {
                type = ScreenType.SMALL;
            }
            screenType = type;
        }
        return type;
    }


}
