package com.lanvalix.model.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker center list: header banners and packs.
 */
public class StickerDataInfo {

    public List<StickerHeader> stickerHeaders = new ArrayList<StickerHeader>();

    public List<PasterPackItem> pasterPackItems = new ArrayList<PasterPackItem>();
}
