/*
 * Base handler for a translation request's reply. It keeps the request context (message, feed,
 * source text, target language and type) and, on success, saves the translated text and calls the
 * subclass hook updateTranslateView. It then posts a Result on the event bus. Both success and
 * error paths first release the message's translating state through TranslateUtils, so that step
 * happens on every outcome.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.TranslateService;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.RestApiError;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;
import com.squareup.otto.Produce;

public abstract class TranslateTextHandler extends MimiHttpResponseHandler {
    protected String messageId;
    protected String feedId;
    protected String sourceText;
    protected String targetLang;
    protected TransType transType;

    public TranslateTextHandler(Object tag,String messageId, String feedId,String sourceText,
                                String targetLang, TransType transType) {
        super(tag);
        this.feedId = feedId;
        this.sourceText = sourceText;
        this.targetLang = targetLang;
        this.messageId = messageId;
        this.transType = transType;
    }

    /**
     * Order is release state, parse, save, call the subclass hook, then post; a Throwable at any
     * step after the release is caught by the block below.
     */
    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // Runs before parsing so a malformed reply still clears the translating mark.
        TranslateUtils.finishTranslating(messageId);
        try {
            String text = jsonWrapper.getDecodedString("text");
            int type = jsonWrapper.getInt("type");
            // A reply with empty or missing text counts as a failure even though the HTTP call
            // succeeded, and nothing is saved.
            if (!Utils.isEmptyString(text)) {
                //save translate text
                TranslateService.saveTranslateText(messageId, sourceText, text, targetLang, type);
                // Subclass hook runs after the save and before the success Result, so subscribers
                // see updated data.
                updateTranslateView();
                Ln.d("TranslateTextHandler:onSuccess, chat update success");
                // The Result's messageId field is filled with feedId here, not this handler's
                // messageId.
                bus.post(new TranslateTextHandler.Result(tag, true, null, feedId, transType));
            }else{
                bus.post(new TranslateTextHandler.Result(tag, false, RestApiError.TRANSLATE_FAILED.toString(), feedId, transType));
            }
        } catch (Throwable e) {
            // Any parse or save failure is logged and reported as TRANSLATE_FAILED.
            Ln.e(e);
            bus.post(new TranslateTextHandler.Result(tag, false, RestApiError.TRANSLATE_FAILED.toString(), feedId, transType));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // Clears the translating state before reporting, mirroring onSuccess.
        TranslateUtils.finishTranslating(messageId);
        bus.post(new TranslateTextHandler.Result(tag, false, errorCode, feedId, transType));
    }

    /**
     * Bus event for both outcomes; errorCode is null on success and a server code or
     * TRANSLATE_FAILED text on failure.
     */
    public static class Result extends BaseResult {
        public String messageId;
        public TransType transType;

        protected Result(Object tag, boolean success, String errorCode, String messageId, TransType transType) {
            super(tag, success, errorCode);
            this.messageId = messageId;
            this.transType = transType;
        }
    }

    /**
     * Called only after a non-empty translation has been saved; a Throwable it throws turns the
     * outcome into TRANSLATE_FAILED.
     */
    protected abstract void updateTranslateView();
}
