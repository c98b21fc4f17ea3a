/*
 * Reports messaging and connection events as analytics events. Each public report method starts
 * from the map returned by getBasicInfo, adds one or two attributes built from its arguments, and
 * passes the map to sendEvent with a count of 1. Send successes, timeout send failures and
 * connection failures also carry the current network type from SysUtils.getNetConnectType. Failure
 * reports add a second attribute prefixed with MeService.getMeUid(). Retry counts are reduced to
 * coarse buckets before they are reported.
 */
package ixdevik.micosocket;

import com.lanvalix.common.util.SysUtils;
import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.ChatType;

import java.util.HashMap;

public class UMengMsgNewSocketLog extends UMengBasic {

    public enum MsgSendFailReason {
        UnConnect(30001),
        TimeOut(30002),
        SEND_UNINIT(30003),
        SEND_UNAYTH(30004),
        UNKNOWN(-1);

        int value;

        MsgSendFailReason(int v) {
            this.value = v;
        }

        /**
         * Overloads the enum's valueOf(String) and scans values() linearly. 30002 returns TimeOut,
         * while a code with no match, such as 12345, falls back to UNKNOWN rather than null or an
         * exception.
         */
        public static MsgSendFailReason valueOf(int val) {
            MsgSendFailReason reason = MsgSendFailReason.UNKNOWN;
            for (MsgSendFailReason item : MsgSendFailReason.values()) {
                if (val == item.value) {
                    return item;
                }
            }
            return reason;
        }
    }

    public enum ConnectFailReason {
        SsoTimeOut,
        SsoServiceError,
        TimeOut,
        KickOut,
        DataError,
        UnKwnow;
    }

    private static final String ON_MSG_SEND_2 = "NEW_ON_MSG_SEND";
    private static final String ON_MSG_SEND_SUCC2 = "NEW_ON_MSG_SEND_SUCC";
    private static final String ON_MSG_SEND_FAIL2 = "NEW_ON_MSG_SEND_FAIL";
    private static final String ON_MSG_RECV_2 = "NEW_ON_MSG_RECV";
    private static final String ON_MSG_RECV_SAME2 = "NEW_ON_MSG_RECV_SAME";

    private static final String ON_CHECK_AUTH_FAIL_2 = "NEW_ON_CHECK_AUTH_FAIL";
    private static final String ON_KEY_CHANGE = "NEW_ON_KEY_CHANGE";
    private static final String ON_CONNECT_FAIL_2 = "NEW_ON_CONNECT_FAIL";

    /**
     * type must be non-null because type.name() is called; the same holds for the other ChatType
     * reports.
     */
    public static void reportMsgSend(ChatType type) {
        HashMap<String, String> map = getBasicInfo();
        map.put("type", type.name());
        sendEvent(ON_MSG_SEND_2, map, 1);
    }

    public static void reportMsgSendSuccess(int retry) {

        HashMap<String, String> map = getBasicInfo();
        String connectType = SysUtils.getNetConnectType(StoreService.INSTANCE.getApplicationContext());

        // Joins network type and retry bucket, so retry 2 gives "<network type>:3".
        map.put("result", String.format("%s:%s", connectType, toCountBucket(retry)));

        sendEvent(ON_MSG_SEND_SUCC2, map, 1);
    }

    /**
     * Buckets an attempt count by upper bound: 1 or less (negatives included) gives "1", 2 to 3
     * gives "3", 4 to 10 gives "10", and 11 or more gives "10+".
     */
    private static String toCountBucket(int retry) {
        if (retry <= 1) {
            return "1";
        } else if (retry <= 3) {
            return "3";
        } else if (retry <= 10) {
            return "10";
        }
        return "10+";
    }

    public static void reportMsgSendFail(MsgSendFailReason reason, int retry) {
        HashMap<String, String> map = getBasicInfo();
        String itemResult = reason.name();
        // Only timeouts get the network type and retry bucket; other reasons are reported by name
        // alone. UnConnect stays "UnConnect", while a timeout on retry 3 becomes "TimeOut:<network
        // type>:2+".
        if (reason == MsgSendFailReason.TimeOut) {
            //超时的MsgSendFailReason，统计下网络状态和超时次数
            String connectType = SysUtils.getNetConnectType(StoreService.INSTANCE.getApplicationContext());
            itemResult = String.format("%s:%s:%s", reason.name(), connectType, toRetryBucket(retry));
        }
        map.put("result", itemResult);
        map.put("uin_and_type", String.format("%s:%s", MeService.getMeUid(), itemResult));
        sendEvent(ON_MSG_SEND_FAIL2, map, 1);
    }

    /**
     * Coarser than toCountBucket: 1 or less gives "1", exactly 2 gives "2", and 3 or more gives
     * "2+".
     */
    private static String toRetryBucket(int retry) {
        if (retry <= 1) {
            return "1";
        } else if (retry <= 2) {
            return "2";
        }
        return "2+";
    }

    public static void reportMsgRecv(ChatType  type) {

        HashMap<String, String> map = getBasicInfo();
        map.put("type", type.name());

        sendEvent(ON_MSG_RECV_2, map, 1);
    }

    public static void reportMsgRecvSame(ChatType  type) {
        HashMap<String, String> map = getBasicInfo();
        map.put("type", type.name());

        sendEvent(ON_MSG_RECV_SAME2, map, 1);
    }

    public static void reportConnectFail(ConnectFailReason reason, boolean authSucc) {
        HashMap<String, String> map = getBasicInfo();
        String itemResult = reason.name();

        String connectType = SysUtils.getNetConnectType(StoreService.INSTANCE.getApplicationContext());
        // The network type always comes first, so KickOut yields "<network type>:KickOut".
        itemResult = String.format("%s:%s", connectType, itemResult);

        // Only the two Sso reasons append the auth flag, so SsoTimeOut with authSucc true becomes
        // "<network type>:SsoTimeOut:true".
        if (reason == ConnectFailReason.SsoServiceError || reason == ConnectFailReason.SsoTimeOut) {
            //是否通过认证了
            itemResult = String.format("%s:%s", itemResult, authSucc);
        }

        map.put("reason", itemResult);
        map.put("uin_and_reason", String.format("%s:%s", MeService.getMeUid(), itemResult));
        sendEvent(ON_CONNECT_FAIL_2, map, 1);
    }

    /**
     * conn is stored unchanged under "reason", with no network type or formatting added.
     */
    public static void reportKeyChange(String conn) {
        HashMap<String, String> map = getBasicInfo();
        map.put("reason", conn);
        sendEvent(ON_KEY_CHANGE, map, 1);
    }

    public static void reportCheckAuthFail(String authRes) {
        HashMap<String, String> map = getBasicInfo();
        map.put("reason", authRes);
        sendEvent(ON_CHECK_AUTH_FAIL_2, map, 1);
    }

    /**
     * Common exit for every report. value is 1 at each call site, and the application context is
     * fetched from StoreService at send time.
     */
    private static void sendEvent(String key, HashMap<String, String> map, int value) {
        onUMengEventBasic(StoreService.INSTANCE.getApplicationContext(), key, map, value);
    }
}
