/*
 * Image kinds passed with a key to FileConstants.getImageUrl to build its URL.
 */
package com.lanvalix.image.loader;

public enum ImageSourceType {
    CHAT_PIC,
    MOMENT_SUMMARY,
    MOMENT_SINGLE,
    MOMENT_MULTI,
    AVATAR_LARGE,
    AVATAR_MID,
    AVATAR_SMALL,
    ORIGIN_IMAGE,
}
