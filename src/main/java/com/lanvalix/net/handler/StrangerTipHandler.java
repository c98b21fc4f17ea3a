/*
 * Collects the "msg" string of each object in a JSON array and hands the list, with the gender, to
 * SysSayHiUtils. It then sends a STRANGER_REFRESH chat event for chatId. On an error code it
 * passes a null list instead and still sends the refresh event. No Result is posted on the bus.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.ixdevik.SysSayHiUtils;

import java.util.ArrayList;
import java.util.List;

public class StrangerTipHandler extends MimiHttpResponseHandler {

    private String chatId;
    private Gendar gendar;

    public StrangerTipHandler(Object tag, String chatId, Gendar gendar) {
        super(tag);
        this.chatId = chatId;
        this.gendar = gendar;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        List<String> sayHis = new ArrayList<>();
        // A throw part-way keeps what was already gathered; if item 1 of 3 fails, the list holds
        // only item 0's message and is still delivered.
        try {
            // A non-array body leaves the list empty, which is then passed on as is.
            if (jsonWrapper.isArray()) {
                int size = jsonWrapper.size();
                for (int i = 0; i < size; i++) {
                    JsonWrapper say = jsonWrapper.getArrayNode(i);
                    sayHis.add(say.get("msg"));
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        SysSayHiUtils.INSTANCE.onStrangerTip(sayHis, gendar);
        // The refresh event is sent after onStrangerTip, with an empty string as its second
        // argument.
        ChattingEventUtils.sendEvent(ChattingEventType.STRANGER_REFRESH, "", chatId);
    }

    @Override
    protected void onErrorCode(String errorCode) {
        SysSayHiUtils.INSTANCE.onStrangerTip(null, gendar);
        ChattingEventUtils.sendEvent(ChattingEventType.STRANGER_REFRESH, "", chatId);
    }
}
