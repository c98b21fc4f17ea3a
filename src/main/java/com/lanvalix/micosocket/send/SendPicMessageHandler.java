/*
 * Sends a picture message. The entity is marked SENDING, stored and shown, then the image is
 * uploaded through UpLoadHelper, with this handler acting as the upload's listener. Because it is
 * a SendPicMessageHandler, UpLoadHelper also tracks its progress in UploadFileProgress under the
 * message id when the socket type is just_new. Failure marks the message SEND_FAIL and notifies;
 * success sends a protobuf message built with the fid.
 */
package com.lanvalix.micosocket.send;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.micosocket.BaseSendHandler;
import com.lanvalix.micosocket.UpLoadHelper;
import com.lanvalix.model.file.ChatImageStore;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;

import ixdevik.micosocket.JavaBean2Pb;

public class SendPicMessageHandler extends BaseSendHandler implements BaseSendHandler.OnSendDownloadListener{


    public SendPicMessageHandler(MsgEntity entity) {
        super(entity);
    }


    public void sendLocalFile(String localImagePath) {
        msgEntity.status = ChatStatus.SENDING;
        NewMessageService.getInstance().sendChatMessage(convType,msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
        showSendingEvent();
        uploadImage(localImagePath);
    }


    private void uploadImage(String localImagePath) {
        // Seeds progress at 0 for this message id before the upload starts, under the same
        // just_new check UpLoadHelper uses for later updates.
        if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
            UploadFileProgress.INSTANCE.setProgressRecord(msgEntity.msgId + "", 0.0F);

        }
        // The file uploaded is the one ChatImageStore maps the given path to, not the given path
        // itself.
        String imagePath = ChatImageStore.chatImageFile(localImagePath).getAbsolutePath();
        Ln.d("开始上传，localImagePath："+imagePath);
        UpLoadHelper helper = new UpLoadHelper(this);
        helper.upload(imagePath);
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
        Ln.d("上传成功，fid..."+fid);
        sendBytes(JavaBean2Pb.toMsg(msgEntity,fid).toByteArray(),false);
    }
}
