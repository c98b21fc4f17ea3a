/*
 * Forwards a video message's file id, local path, length, size, cover file id, checksum and
 * position to the controller, with the conversation id placed first.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendVideoHandler extends SendMsgHandler {

    public SendVideoHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendVideo(String fid, String localPath, int time, long size, String coverFid, String md5, double lat, double lng) {
        controller().sendVideo(convId, fid, localPath, time, size, coverFid, md5, lat, lng);
    }
}
