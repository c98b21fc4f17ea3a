/*
 * Receives SDK callbacks and forwards them to the app. Before a message is broadcast, its ext
 * field is URL-decoded and any voice audio is moved into local storage. Notice pushes and SSO
 * refusal become local broadcasts. An unconnected-socket event triggers a server-change broadcast
 * through NioServerManager when the device has a network.
 */
package ixdevik.service.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalix.common.logger.SyncLog;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.vo.message.ChatModel;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.VoiceModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import ixdevik.sdk.model.ResultEvent;
import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.sdk.utils.RecvListener;
import ixdevik.service.store.NioServerManager;

/**
 * Relays SDK callbacks to the app as in-process local broadcasts built by IxdeVikChat.
 */
public class IxdevikService  implements RecvListener {


    @Override
    public void onSsoRefuse() {
        SyncLog.ixdevikD("IxdevikService onSsoRefuse");
        sendLocalBroadcast(IxdeVikChat.createSsoOfflineIntent());
    }

    @Override
    public boolean onEvent(ResultEvent event) {
        SyncLog.ixdevikD("IxdevikService onEvent:"+event);
        if (ResultEvent.EVENT_AUTH_FAILED == event) {

        } else if (ResultEvent.EVENT_NIO_UNCONNECTED == event) {
            Context c = StoreService.INSTANCE.getApplicationContext();
            if (!Utils.isNull(c) && APNUtil.isConnected(c)) {
                NioServerManager.INSTANCE.changeNioServerIp();
            }
        } else if (ResultEvent.EVENT_NIO_CONNECTED == event) {

        } else if (ResultEvent.EVENT_NIO_DISCONNECT == event) {

        }
        return false;
    }

    @Override
    public boolean onReceiveMsg(List<IxdeVikMessage> list) {
        // Each message is handled on its own, so an exception in one is logged and the rest are
        // still broadcast. The method returns true regardless.
        for(IxdeVikMessage ixdeVikMessage : list){
            try {
                processMessage(ixdeVikMessage);
            }catch (Exception e){
                SyncLog.ixdevikE("onReceiveMsg",e);
            }
        }
        return true;
    }

    private void processMessage(IxdeVikMessage message){
        String decodeExt = null;
        try {
            decodeExt = URLDecoder.decode(message.ext, "UTF-8");
        } catch (Exception e) {
            SyncLog.ixdevikE("onReceiveMsg URLDecoder.decode:"+message.ext, e);
        }
        // If decoding throws or yields an empty string, the original ext is kept.
        if(!Utils.isEmptyString(decodeExt)){
            message.ext = decodeExt;
            SyncLog.ixdevikD("IxdevikService onReceiveMsg ext:"+decodeExt);
        }
        //语音消息：把音频存到本地，再清空附件
        try{
            // Audio is saved only for conversation ids accepted by isValidConvId. Failures here
            // are logged, and the message is still broadcast below.
            if(isValidConvId(message.convId)){
                ChatType chatType=ChatModel.getChatType(message.ext);
                if(ChatType.VOICE==chatType){
                    AudioStore.saveAudio(VoiceModel.getAudioNameBasic(message.ext),message.convId,message.attach);
                    // Cleared after saving, so the broadcast intent carries no audio bytes.
                    message.attach=null;
                }

            }
        }catch(Throwable e){
            SyncLog.ixdevikE("onReceiveMsg failed:",e);
        }

        sendLocalBroadcast(IxdeVikChat.createIxdeVikMsgIntent(message));
    }

    @Override
    public void onNoticePush(String pushContent) {
        SyncLog.ixdevikD("IxdevikService onNoticePush pushContent:"+pushContent);
        sendLocalBroadcast(IxdeVikChat.createNoticePushIntent(pushContent));
    }
    /**
     * Accepts 30000 or any id above 1000000000: 30000 gives true, 500 gives false, 2000000000
     * gives true.
     */
    private static boolean isValidConvId(long cid){
        return cid != 30000 ? cid>1000000000 : true;
    }

    /**
     * Without an application context, or if sending throws, the intent is dropped silently.
     */
    private void sendLocalBroadcast(Intent intent){
        try{
            SyncLog.ixdevikD("IxdevikService sendBroadcast");
            Context c = StoreService.INSTANCE.getApplicationContext();
            if(!Utils.isNull(c)){
                LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
            }
        }catch (Throwable e){
        }
    }
}
