/*
 * Sends Umeng counting events for received and repeated chat messages, server refreshes and
 * pushes. Each event starts from getBasicInfo's map and adds a "type" entry where one applies. It
 * then goes out through sendEvent with the application context.
 */
package ixdevik.service.utils;

import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.vo.message.ChatType;

import java.util.HashMap;

/**
 * Umeng events of the old chat channel.
 */
public class UMengMsgLog extends UMengBasic {

    private static final String ON_MSG_RECV = "ON_MSG_RECV";
    private static final String ON_MSG_RECV_SAME = "ON_MSG_RECV_SAME";
    private static final String ON_NIO_SERVER_REFRESH = "ON_NIO_SERVER_REFRESH";
    private static final String ON_PUSH = "ON_PUSH";

    public static void logRecvMsg(ChatType type) {
        HashMap<String, String> map = getBasicInfo();
        // type.name() is the enum constant's name, so the logged value does not follow display
        // text; a null type throws here.
        map.put("type", type.name());
        sendEvent(ON_MSG_RECV, map);
    }

    public static void logRepeatMsg(ChatType type) {
        HashMap<String, String> map = getBasicInfo();
        map.put("type", type.name());
        sendEvent(ON_MSG_RECV_SAME, map);
    }

    public static void logNioServerRefresh() {
        sendEvent(ON_NIO_SERVER_REFRESH, getBasicInfo());
    }

    public static void logPush(String type) {
        HashMap<String, String> map = getBasicInfo();
        map.put("type", type);
        sendEvent(ON_PUSH, map);
    }

    private static void sendEvent(String key, HashMap<String, String> map) {
        // Takes the context from StoreService, so callers need no Context of their own.
        onUMengEventBasic(StoreService.INSTANCE.getApplicationContext(), key, map, 1);
    }
}
