/*
 * Fills the static imageInfos list and startPosition that the full-screen pager reads. Both
 * setters clear the list and reset the position before filling, so an earlier gallery never
 * carries over. setImages marks every fid as REMOTE. prepareChatImages turns message ids into
 * picture pages, choosing LOCALE when the original image file exists on the device. The state is
 * shared and mutable, so it has to be set just before the pager opens and not changed while it is
 * showing.
 */
package com.lanvalix.image.utils;

import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.PicModel;
import com.lanvalix.proxy.MsgServiceProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images handed to ImagePagerActivity, set just before it is started.
 */
public class ImagePagerData {

    public static ArrayList<ImagePagerInfo> imageInfos = new ArrayList<ImagePagerInfo>();
    /**
     * Index into imageInfos of the page to open first; it stays 0 when the current item is not
     * found.
     */
    public static int startPosition = 0;

    public static void setImages(List<String> fids, String currentFid, ImageSourceType imageSourceType) {
        imageInfos.clear();
        startPosition = 0;
        for (String fid : fids) {
            // A null fid is still added but never matches. When currentFid appears more than once
            // the last match wins, e.g. fids [a, b, a] with current a gives 2.
            if (!Utils.isNull(fid) && fid.equals(currentFid)) {
                startPosition = imageInfos.size();
            }
            imageInfos.add(new ImagePagerInfo(fid, imageSourceType, ImagePagerInfo.ImageLoadType.REMOTE));
        }
    }

    public static boolean prepareChatImages(String msgId, List<String> msgIds) {
        imageInfos.clear();
        startPosition = 0;
        for (String id : msgIds) {
            ChatVO chatVO = MsgServiceProxy.getChatVO2(id);
            // Skipping non-picture messages makes startPosition an index among the kept pages, not
            // among msgIds: for [text m1, pic m2, pic m3] with msgId m3 it is 1.
            if (Utils.isNull(chatVO) || ChatType.PIC_FILE != chatVO.getChatType()) {
                continue;
            }
            String fid = new PicModel(chatVO).getFid();
            if (Utils.isEmptyString(fid)) {
                continue;
            }
            if (id.equals(msgId)) {
                startPosition = imageInfos.size();
            }
            ImagePagerInfo.ImageLoadType loadType = new File(ImageStore.getOriginImageFullPath(fid)).exists()
                    ? ImagePagerInfo.ImageLoadType.LOCALE : ImagePagerInfo.ImageLoadType.REMOTE;
            imageInfos.add(new ImagePagerInfo(fid, ImageSourceType.CHAT_PIC, loadType));
        }
        // False means no message yielded a picture, so there is nothing to page through.
        return !imageInfos.isEmpty();
    }
}
