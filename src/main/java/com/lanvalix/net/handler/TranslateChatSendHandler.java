/*
 * Receives the translated text for a chat and stores it through TransChatService under chatId with
 * the target language. It then marks the chat in the history cache and posts the text in a success
 * Result. An empty or null translation posts a failed Result with the TRANSLATE_FAILED code. A
 * network error code posts a failed Result whose text is "".
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.TransChatHistoryCache;
import com.lanvalix.model.service.TransChatService;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.RestApiError;

import java.io.UnsupportedEncodingException;

public class TranslateChatSendHandler extends MimiHttpResponseHandler {

    private String chatId;
    private String translateTo;

    public TranslateChatSendHandler(Object tag, String chatId, String translateTo) {
        super(tag);
        this.chatId = chatId;
        this.translateTo = translateTo;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) throws UnsupportedEncodingException {
        try {
            // Decoding runs inside the try, so its exceptions are logged here rather than thrown
            // out of onSuccess.
            String result = jsonResponseWrapper.getDecodedString("text");
            if (!Utils.isEmptyString(result)) {
                TransChatService.setTransChat(chatId, result, translateTo);
                // The history cache is marked only after the translation itself is stored.
                TransChatHistoryCache.setTranslatePO(chatId);
                Ln.d("TranslateChatSendHandler:onSuccess, chat update success");
                bus.post(new Result(tag, true, null, result));
            } else {
                // Here result is null or empty, and that value is carried as translatedText.
                bus.post(new Result(tag, false, RestApiError.TRANSLATE_FAILED.toString(), result));
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {
        // translatedText is "" rather than null on this path.
        bus.post(new Result(tag, false, errorCode, ""));
    }

    public static class Result extends BaseResult {

        public String translatedText;

        protected Result(Object tag, boolean flag, String errorCode, String translatedText) {
            super(tag, flag, errorCode);
            this.translatedText = translatedText;
        }
    }
}
