package com.lanvalix.emoji.ui;

/**
 * Bus event: the installed sticker packs or their order changed.
 */
public class StickerEvent {
}
