package com.lanvalix.common.image;

/**
 * Pixel size of an image file.
 */
public class BitmapInfo {

    public int width;
    public int height;

    public BitmapInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
