package com.lanvalix.common.image;

/**
 * Kind of a cell in the photo picker: the take-a-photo cell or a stored image.
 */
public enum GalleryType {
    CAPTURE,
    IMAGE
}
