/*
 * Specializes TranslateTextHandler for chat messages, with type TT_CHAT. Its view update looks up
 * the chat by feedId and marks messageId as translated.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.translate.TransType;

public class TranslateChatHandler extends TranslateTextHandler{
    public TranslateChatHandler(Object owner, String translateChatId, String sourceText,
                                String targetLang, String messageId) {
        super(owner, translateChatId, sourceText, targetLang, messageId, TransType.TT_CHAT);
    }

    @Override
    protected void updateTranslateView(){
        // feedId and messageId are inherited fields.
        ChatVO chatVO = MsgServiceProxy.getChatVO2(feedId);
        ChattingViewUtils.saveTranslateState(messageId, chatVO, true);
        Ln.d("TranslateChatHandler:onTranslateSucc chat update success");
    }
}
