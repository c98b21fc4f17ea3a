package com.lanvalix.model.service;

import com.lanvalix.model.cache.SayHiPlazaReplayCache;

public class SayHiPlazaReplayService extends SayHiPlazaReplayCache {

    /**
     * say hi回复
     *
     * @param fid
     * @return
     */
    public static String getReplayText(String fid, boolean isGetChild) {
        // isGetChild is passed to the cache unchanged.
        return getSayHiPlazaReplay(fid, isGetChild);

    }

    /**
     * 保存say hi回复文案
     *
     * @param fid 文件名
     * @param text 文本
     */
    public static void saveSayHiReplay(String fid, String text) {
        saveSayHiPlazaReplay(fid, text);

    }
}
