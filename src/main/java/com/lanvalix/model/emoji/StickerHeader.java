package com.lanvalix.model.emoji;

/**
 * One banner of the sticker center header.
 */
public class StickerHeader {

    public String link;

    public String linkId;

    public String bannerFid;
}
