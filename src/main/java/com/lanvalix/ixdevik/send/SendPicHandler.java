/*
 * Sends one picture message. The constructor builds a MsgEntity from the sender, the
 * conversation's last sequence, a random id and the relation type. prepare fills in the picture
 * fields, stores the message as SENDING, shows it as sending and registers the handler in
 * HandlerStore. Upload callbacks are passed on only while the handler is still registered.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.micosocket.send.SendPicMessageHandler;
import com.lanvalix.model.file.ChatImageStore;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.io.File;
import java.util.Random;

/**
 * Old-channel picture send joined with SendPicMessageHandler; RestClientFileApi does the upload.
 */
public class SendPicHandler extends SendPicMessageHandler {

    public SendPicHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        // nextInt(Integer.MAX_VALUE) + 1 gives an id from 1 to Integer.MAX_VALUE, never 0 or
        // negative.
        super(MsgEntity.buildMsg(meUid, convId, NewMessageService.getInstance().getLastSeq(convId),
                new Random().nextInt(Integer.MAX_VALUE) + 1, RelationService.getRelationType(convId).value()));
        this.convType = convType;
    }

    public void prepare(String path, String msgId, long toUid, double lng, double lat) {
        File imgFile = ChatImageStore.chatImageFile(path);
        BitmapInfo bitmapInfo = BitmapHelper.getBitmapInfo(ImageStore.getOriginImageFullPath(path));
        // Width and height are read from the original image, while the path and byte length come
        // from the chat image file; the length is cast to int.
        MsgEntity.buildPicMsg(msgEntity, imgFile.getAbsolutePath(), bitmapInfo.width, bitmapInfo.height, (int) imgFile.length(), path);
        msgEntity.senderInfo.longitude = (float) lng;
        msgEntity.senderInfo.latitude = (float) lat;
        msgEntity.status = ChatStatus.SENDING;
        NewMessageService.getInstance().sendChatMessage(convType, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
        showSendingEvent();
        // Registering last means a sign-out clear before the upload ends stops the callbacks
        // below.
        HandlerStore.add(this);
    }

    public ChatVO getMessage() {
        return msgEntity.toChatVO();
    }

    @Override
    public void onDownloadSucceeded(String fid) {
        // remove returns true only for a registered handler, so after a clear or an earlier
        // callback nothing is forwarded.
        if (HandlerStore.remove(this)) {
            super.onDownloadSucceeded(fid);
        }
    }

    @Override
    public void onDownloadFailed() {
        if (HandlerStore.remove(this)) {
            super.onDownloadFailed();
        }
    }
}
