package com.lanvalix.sys.translate;

/**
 * What a translated text belongs to: a chat message, a moment or a comment.
 */
public enum TransType {
    TT_CHAT,
    TT_FEED,
    TT_COMMENT,
}
