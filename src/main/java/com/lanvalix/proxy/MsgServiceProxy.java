/*
 * Routes each chat and conversation operation to one of two message stores. It asks SocketProxy
 * which store to use on every call and keeps no state of its own, so a gateway switch takes effect
 * on the next call. Most methods go to the static MessageService, or to MessageChildService for
 * stranger conversations, whenever the old path is enabled, and to the NewMessageService singleton
 * otherwise. Because the mixed old-and-new mode counts as old, the new store serves those methods
 * only in new-only mode. The two bulk removal methods test each path on its own instead, so in
 * mixed mode both stores are emptied.
 */
package com.lanvalix.proxy;

import com.lanvalix.model.service.MessageChildService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceProxy {

    /**
     * Passes the caller's copy-on-write list to whichever service is active; that list type lets
     * readers iterate while another thread changes it.
     */
    public static void initChatIndexList2(long convId, CopyOnWriteArrayList<String> localMsgList){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.initChatIndexList(convId, localMsgList);
        }else{
            NewMessageService.getInstance().initChatIndexList(convId, localMsgList);
        }
    }

    /**
     * Same routing as initChatIndexList2, here for the remote message list.
     */
    public static void historyChatIndexList2(long convId, CopyOnWriteArrayList<String> remoteMsg){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.historyChatIndexList(convId, remoteMsg);
        }else{
            NewMessageService.getInstance().historyChatIndexList(convId, remoteMsg);
        }
    }

	public static boolean isThisConv2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.isThisConv(convId);
        }else{
            return NewMessageService.getInstance().isThisConv(convId);
        }
	}

    public static ChatVO getChatVO2(String msgId){
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.getChatVO(msgId);
        }else{
            return NewMessageService.getInstance().getChatVO(msgId);
        }
    }

    public static void updateConvToZero2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.updateConvToZero(convId);
        }else{
            NewMessageService.getInstance().updateConvToZero(convId);
        }
	}

    public static void updateAllConvToZero2(){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.updateAllConvToZero();
        }else{
            NewMessageService.getInstance().updateAllConvToZero();
        }
    }

    /**
     * Resume and pause are routed separately, so a gateway switch while a chat screen is open can
     * send the pause to a different store than the resume.
     */
    public static void onResumeChatActivity2(long convId){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.onResumeChatActivity(convId);
        }else{
            NewMessageService.getInstance().onResumeChatActivity(convId);
        }
    }

    public static void onPauseChatActivity2(){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.onPauseChatActivity();
        }else{
            NewMessageService.getInstance().onPauseChatActivity();
        }
    }

    public static void removeChatMessage2(long convId, String msgId){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.removeChatMessage(convId,msgId);
        }else{
            NewMessageService.getInstance().removeChatMessage(convId,msgId);
        }
    }

    /**
     * Two separate checks, not if/else: old-only runs MessageService alone, new-only runs
     * NewMessageService alone, and mixed runs both, old first.
     */
    public static void removeAllChatMessage2(long convId){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.removeAllChatMessage(convId);
        }

        if(SocketProxy.isNewSocketEnabled()){
            NewMessageService.getInstance().removeAllChatMessage(convId);
        }
    }

    /**
     * Same two independent checks as removeAllChatMessage2, applied to every conversation.
     */
    public static void clearAllChatMessage2(){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.clearAllChatMessage();
        }

        if(SocketProxy.isNewSocketEnabled()){
            NewMessageService.getInstance().clearAllChatMessage();
        }
    }

    /**
     * needBroadcast is passed through unchanged to the chosen store.
     */
    public static void removeConversation2(final long convId, final boolean needBroadcast) {
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.removeConversation(convId,needBroadcast);
        }else{
            NewMessageService.getInstance().removeConversation(convId,needBroadcast);
        }
    }

    public static ConvVO getConversation2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.getConversation(convId);
        }else{
            return NewMessageService.getInstance().getConversation(convId);
        }
    }
    
    public static void updateConvVO2(ConvVO convVO){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.updateConvVO(convVO);
        }else{
            NewMessageService.getInstance().updateConvVO(convVO);
        }
    }

    public static void initTopConvIndexList2(CopyOnWriteArrayList<Long> topConvIndexList){
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.initTopConvIndexList(topConvIndexList);
        }else{
            NewMessageService.getInstance().initTopConvIndexList(topConvIndexList);
        }
    }

    /**
     * Stranger conversations have their own service on the old path, while the new path uses the
     * generic child-list call with ConvType.STRANGER.
     */
    public static void initStrangerConvIndexList(CopyOnWriteArrayList<Long> strangerConvIndexList){
        if(SocketProxy.isOldSocketEnabled()){
            MessageChildService.initStrangerConvIndexList(strangerConvIndexList);
        }else{
            NewMessageService.getInstance().initChildConvIndexList(strangerConvIndexList, ConvType.STRANGER);
        }
    }

    /**
     * Counted by the same store that initStrangerConvIndexList picks at the time of the call.
     */
    public static int getStrangerConvListNum(){
        if(SocketProxy.isOldSocketEnabled()){
            return MessageChildService.getStrangerConvListNum();
        }else{
            return NewMessageService.getInstance().getChildConvListNum(ConvType.STRANGER);
        }
    }

    public static void clearAllStrangerChat(){
        if(SocketProxy.isOldSocketEnabled()){
            MessageChildService.clearAllStrangerChat();
        }else{
            NewMessageService.getInstance().clearAllChildChat(ConvType.STRANGER);
        }
    }

    public static int getConvHasUnread2() {
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.getConvHasUnread();
        }else{
            return NewMessageService.getInstance().getConvHasUnread();
        }
    }

    public static void updateConvMarkToUnread2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            MessageService.updateConvMarkToUnread(convId);
        }else{
            NewMessageService.getInstance().updateConvMarkToUnread(convId);
        }
    }

    public static int getConvHasUnreadChatting2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.getConvHasUnreadChatting(convId);
        }else{
            return NewMessageService.getInstance().getConvHasUnreadChatting(convId);
        }
    }

	/**
	 * The new store returns a MsgEntity, which is converted here to the ChatVO the old path
	 * returns; a null entity stays null instead of being converted.
	 */
	public static ChatVO fixConvLastMsg2(long convId) {
        if(SocketProxy.isOldSocketEnabled()){
            return MessageService.fixConvLastMsg(convId);
        }else{
            MsgEntity msgEntity = NewMessageService.getInstance().fixConvLastMsg(convId);
            return msgEntity != null ? msgEntity.toChatVO() : null;
        }
	}

}
