/*
 * Sends four card layouts to one conversation by forwarding them to MessagesController, together
 * with convId, convType and the ChatType fixed at construction. It builds and checks nothing
 * itself.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;

public class SendCardHandler extends SendMsgHandler {

    /**
     * Fixed for the handler, so every card sent from one instance has the same ChatType.
     */
    private final ChatType chatType;

    public SendCardHandler(SendUIListener listener, long meUid, long convId, ConvType convType, ChatType chatType) {
        super(listener, meUid, convId, convType);
        this.chatType = chatType;
    }

    public void sendCardT1(String title, String body, String body1, String hotId, String url, String startTime) {
        controller().sendCardT1(convId, convType, chatType, title, body, body1, hotId, url, startTime);
    }

    /**
     * Most arguments are Strings passed by position in the same order, so swapping two of them
     * still compiles and sends wrong fields.
     */
    public void sendCardT2(String title, String name, String body, String headId, String date, String operateCard,
                           String operateButton, String operateMsg, String hotId, String button1, String button2,
                           String button3, String button4, String button5, String button6, String extra) {
        controller().sendCardT2(convId, convType, chatType, title, name, body, headId, date, operateCard, operateButton,
                operateMsg, hotId, button1, button2, button3, button4, button5, button6, extra);
    }

    public void sendCardT3(String title, String rightBtnName, String url, String cardId, String imgUrl) {
        controller().sendCardT3(convId, convType, chatType, title, rightBtnName, url, cardId, imgUrl);
    }

    public void sendCardT4(String desc, String picLeftText, String picRightText, String layoutJson) {
        controller().sendCardT4(convId, convType, chatType, desc, picLeftText, picRightText, layoutJson);
    }
}
