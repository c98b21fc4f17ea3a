package com.lanvalix.image.utils;

import com.lanvalix.image.loader.ImageSourceType;

import java.io.Serializable;

/**
 * One page of the full-screen image pager: an image fid, the size type it was shown with, and
 * whether it is read from the local origin store or fetched from the server.
 */
public class ImagePagerInfo implements Serializable {

    public enum ImageLoadType {
        LOCALE,
        REMOTE
    }

    private String fid;
    private ImageSourceType imageSourceType;
    private ImageLoadType imageLoadType;

    public ImagePagerInfo(String fid, ImageSourceType imageSourceType, ImageLoadType imageLoadType) {
        this.fid = fid;
        this.imageSourceType = imageSourceType;
        this.imageLoadType = imageLoadType;
    }

    public String getFid() {
        return fid;
    }

    public ImageSourceType getImageSourceType() {
        return imageSourceType;
    }

    public ImageLoadType getImageLoadType() {
        return imageLoadType;
    }
}
