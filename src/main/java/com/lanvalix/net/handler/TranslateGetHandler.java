/*
 * Adds the feed step to a finished translation: after the base handler saves the translated text,
 * this handler reads it back by messageId and attaches it to the feed's cached extension data
 * under feedId.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.TranslateService;
import com.lanvalix.model.vo.feed.FeedExtendCache;
import com.lanvalix.model.vo.translate.TranslateVO;
import com.lanvalix.sys.translate.TransType;

public class TranslateGetHandler extends TranslateTextHandler{

	public TranslateGetHandler(Object tag, String messageId, String feedId,String sourceText,
							   String targetLang, TransType transType) {
		super(tag, messageId, feedId, sourceText, targetLang, transType);
	}

	@Override
	protected void updateTranslateView() {
		// Reads back the record the base onSuccess just saved, so this only finds data because it
		// runs after saveTranslateText.
		TranslateVO translateVO = TranslateService.getTranslateText(messageId);
		if(!Utils.isNull(translateVO)){
			FeedExtendCache.setExtendTranslate(feedId, translateVO);
		}
		// This log line runs even when no record was found and the cache was left unchanged.
		Ln.d("TranslateFeedHandler:onTranslateSucc feed update success");
	}
	
}
