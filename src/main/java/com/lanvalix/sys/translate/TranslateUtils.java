package com.lanvalix.sys.translate;

import android.app.Activity;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEvent;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.TranslateService;
import com.lanvalix.model.vo.feed.FeedExtendCache;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.SayHiPlazaModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.newmsg.MsgTranslateInfo;
import com.lanvalix.model.vo.translate.TranslateSourceType;
import com.lanvalix.model.vo.translate.TranslateVO;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.strategy.UserAuthStrategy;

import java.util.HashSet;

/**
 * Translations of chat messages, moments and comments into the device language. A text is
 * translated under its own id (message, moment or comment id); a chat message keeps whether its
 * translation shows in its ext (transId / transShow), a moment or comment in FeedExtendCache.
 */
public class TranslateUtils {

    private static HashSet<String> translatingIds = new HashSet<String>();

    public static boolean isTranslatingMsg(String id) {
        return !Utils.isEmptyString(id) && translatingIds.contains(id);
    }

    public static void finishTranslating(String id) {
        translatingIds.remove(id);
    }

    /**
     * Shows the translation of a received text message: a stored one at once, else it is asked
     * for under tag. The message's row is redrawn through handler either way.
     */
    public static void translateMsg(Activity activity, String msgId, ChattingEventHandler handler, Object tag) {
        ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
        if (Utils.isNull(chatVO) || isTranslatingMsg(msgId) || Utils.isEmptyString(LangPref.getDeviceLocal())) {
            return;
        }
        if (!Utils.isNull(TranslateService.getTranslateTextFilterLocal(msgId))) {
            ChattingViewUtils.saveTranslateState(msgId, chatVO, true);
        } else {
            String text = ChatType.SAY_HI_PLAZA == chatVO.getChatType()
                    ? new SayHiPlazaModel(chatVO).getText() : new TextModel(chatVO).getText();
            if (Utils.isEmptyString(text) || !UserAuthStrategy.checkTranslateLimit(activity)) {
                return;
            }
            translatingIds.add(msgId);
            RestClientAssistApi.translateChatGet(tag, msgId, msgId, text);
        }
        handler.obtainMessage(0, new ChattingEvent(ChattingEventType.TRANSLATE_CHANGE, "", msgId)).sendToTarget();
    }

    /**
     * Hides a chat message's translation; the translated text stays stored.
     */
    public static void resetTranslateState(String msgId) {
        ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
        if (!Utils.isNull(chatVO)) {
            ChattingViewUtils.saveTranslateState(msgId, chatVO, false);
        }
    }

    public static boolean isTranslated(String ext) {
        MsgTranslateInfo info = MsgTranslateInfo.parseFromJson(ext);
        return !Utils.isNull(info) && info.transShow;
    }

    /**
     * The shown translation of a chat message with its source label, or null when it is hidden or
     * not stored.
     */
    public static TranslateVO getTranslateResult(String msgId, String ext, TransType transType) {
        MsgTranslateInfo info = MsgTranslateInfo.parseFromJson(ext);
        if (Utils.isNull(info) || !info.transShow) {
            return null;
        }
        TranslateVO vo = TranslateService.getTranslateText(Utils.isEmptyString(info.translateId) ? msgId : info.translateId);
        if (!Utils.isNull(vo)) {
            vo.translateSourceDesc = ResourceUtils.getString(TranslateSourceType.TRANS_SOURCE_BING == vo.translateSourceType
                    ? R.string.translate_finish_bing : R.string.translate_finish_google);
        }
        return vo;
    }

    /**
     * Turns a moment's translation on or off from a view tagged with feedId_tag and
     * msgText_tag; returns the moment id, or "" when the view carries none.
     */
    public static String translate(View view, Activity activity, Object tag) {
        String feedId = (String) view.getTag(R.id.feedId_tag);
        String text = (String) view.getTag(R.id.msgText_tag);
        if (Utils.isEmptyString(feedId) || Utils.isEmptyString(text)) {
            return "";
        }
        if (!Utils.isNull(FeedExtendCache.getExtendTranslate(feedId))) {
            removeTranslate(feedId);
        } else {
            translate(activity, feedId, text, TransType.TT_FEED, tag);
        }
        return feedId;
    }

    /**
     * Shows the translation of a moment or comment: a stored one at once, else it is asked for
     * under tag and lands in FeedExtendCache.
     */
    public static void translate(Activity activity, String id, String text, TransType transType, Object tag) {
        if (isTranslatingMsg(id) || Utils.isEmptyString(LangPref.getDeviceLocal())) {
            return;
        }
        TranslateVO stored = TranslateService.getTranslateTextFilterLocal(id);
        if (!Utils.isNull(stored)) {
            FeedExtendCache.setExtendTranslate(id, stored);
        } else if (UserAuthStrategy.checkTranslateLimit(activity)) {
            translatingIds.add(id);
            RestClientAssistApi.translateGet(tag, id, id, text, transType);
        }
    }

    public static void removeTranslate(String id) {
        FeedExtendCache.removeExtendTranslate(id);
    }
}
