/*
 * Builds the folders for downloaded resources under the current user's "resource" folder: chat
 * bubbles, emoji packs and emojis received from others. Each emoji folder is created on request
 * and given a .nomedia marker, and names passed in are checked with childPath.
 */
package com.lanvalix.model.file;

import java.io.File;

public class ResourceStore extends FileStore {

    private static final String RESOURCE_ROOT_TAG    = "resource";
    private static final String BUBBLE_SUB_TAG = "bubble";
    private static final String EMOJI_SUB_TAG = "emoji";
    private static final String EMOJI_RECV_SUB_TAG = "recv";

    public static String getBubbleRootPath() {
        return getFullPath(RESOURCE_ROOT_TAG, BUBBLE_SUB_TAG);
    }

    public static String getEmojiRootPath() {
        return getFullPath(RESOURCE_ROOT_TAG, EMOJI_SUB_TAG);
    }

    public static String getEmojiPackPath(String packname) {
        // The pack name is validated before the separator is added, so "pack1" becomes
        // .../emoji/pack1/ while "../x" throws IllegalArgumentException.
        StringBuilder sb = new StringBuilder(childPath(getEmojiRootPath(), packname));
        sb.append(File.separator);
        String path = sb.toString();
        createDirectory(path);
        File noMedia = new File(path + ChatImageStore.NOMEDIA);
        ChatImageStore.checkAndCreateNoMedia(noMedia);
        return path;
    }

    public static String getEmojiOriginPath(String packname, String resFid) {
        // Two checks apply: the pack name against the emoji root, then resFid against the pack
        // folder.
        return childPath(getEmojiPackPath(packname), resFid);
    }

    public static String getEmojiRecvPath(String resFid) {
        StringBuilder sb = new StringBuilder(getEmojiRootPath());
        sb.append(EMOJI_RECV_SUB_TAG).append(File.separator);
        String path = sb.toString();
        createDirectory(path);
        File noMedia = new File(path + ChatImageStore.NOMEDIA);
        ChatImageStore.checkAndCreateNoMedia(noMedia);
        // Every call first makes sure the shared recv folder and its marker exist, then validates
        // resFid against it.
        return childPath(path, resFid);
    }

    public static void deleteRecvEmoji(){
        // Only received emojis are removed; downloaded packs stay.
        String emojiRecvFolderPath = getEmojiRootPath() + EMOJI_RECV_SUB_TAG + File.separator;
        delFolder(emojiRecvFolderPath);
    }

}
