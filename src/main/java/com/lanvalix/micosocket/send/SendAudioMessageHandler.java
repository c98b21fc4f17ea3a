/*
 * Sends a voice message. The entity is marked SENDING, stored and shown through NewMessageService,
 * then the local file is uploaded with UpLoadHelper, with this handler acting as the upload's
 * listener. A failed upload marks the message SEND_FAIL, persists it and raises a send-failure
 * notice. A successful one builds a protobuf message from the entity and the returned fid and
 * sends its bytes.
 */
package com.lanvalix.micosocket.send;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.micosocket.BaseSendHandler;
import com.lanvalix.micosocket.UpLoadHelper;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.ixdevik.HelperUtils;

import ixdevik.micosocket.JavaBean2Pb;

public class SendAudioMessageHandler extends BaseSendHandler implements BaseSendHandler.OnSendDownloadListener{

    public SendAudioMessageHandler(MsgEntity entity) {
        super(entity);
    }

    public void sendLocalFile(String localFilePath) {
        msgEntity.status = ChatStatus.SENDING;
        NewMessageService.getInstance().sendChatMessage(convType,msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
        showSendingEvent();
        startUpload(localFilePath);
    }


    private void startUpload(String localPath) {
        UpLoadHelper helper = new UpLoadHelper(this);
        helper.upload(localPath);
    }

    @Override
    public void onDownloadFailed() {
        Ln.d("上传失败...");
        msgEntity.status = ChatStatus.SEND_FAIL;
        NewMessageService.getInstance().updateSendChatMessage(msgEntity);
        notifySendFail(ResourceUtils.getString(R.string.chatting_ixdevik_fail_file),""+msgEntity.msgId);
    }

    @Override
    public void onDownloadSucceeded(String fid) {
        Ln.d("上传成功，fid..."+fid+"，发送消息："+msgEntity.toString());
        super.sendBytes(JavaBean2Pb.toMsg(msgEntity,fid).toByteArray(),false);
    }
 }
