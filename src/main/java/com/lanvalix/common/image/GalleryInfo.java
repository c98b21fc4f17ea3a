/*
 * Plain holder for one picker entry, written through setters and read back through getters with no
 * checks.
 */
package com.lanvalix.common.image;

/**
 * One picker entry: an image, or an album folder shown by its cover image and image count.
 */
public class GalleryInfo {

    /**
     * Defaults to IMAGE, so an entry built with only an image path needs no type set.
     */
    private GalleryType galleryType = GalleryType.IMAGE;
    private String imagePath;
    private String folderId;
    private String folderName;
    /**
     * Number of images in the folder. It stays 0 until set.
     */
    private int count;

    public GalleryType getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(GalleryType galleryType) {
        this.galleryType = galleryType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
