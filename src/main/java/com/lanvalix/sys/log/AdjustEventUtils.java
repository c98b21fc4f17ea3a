/*
 * Maps five tracked app events to Adjust event tokens and passes each token to the inherited
 * trackEvent for sending. Each trackPackEvent method makes the same three-way choice on the
 * current pack type: PACK_MICO_AR, PACK_MICO_PRO, or any other value, which falls through to a
 * default token.
 */
package com.lanvalix.sys.log;

import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.PackUtils.PackType;

public class AdjustEventUtils extends AdjustUtils {

    /**
     * EMAIL注册事件<br>
     */
    public static void trackPackEventA() {
        // The pack type is read on every call rather than cached, so each event follows whatever
        // PackUtils reports at that moment. A null pack type matches neither comparison and gets
        // the default token.
        PackType packType = PackUtils.getPackType();
        String eventToken;
        if(PackType.PACK_MICO_AR == packType) {
            eventToken = "alqoug";
        } else if(PackType.PACK_MICO_PRO == packType) {
            eventToken = "1k11su";
        } else {
            eventToken = "cgtfy3";
        }

        // trackEvent in AdjustUtils returns early on an empty token and logs any Throwable instead
        // of throwing, so callers never see a failure.
        trackEvent(eventToken);
    }


    /**
     * 脸书登录/绑定成功的事件<br>
     */
    public static void trackPackEventB() {
        PackType packType = PackUtils.getPackType();
        String eventToken;
        if(PackType.PACK_MICO_AR == packType) {
            eventToken = "6g6qlu";
        } else if(PackType.PACK_MICO_PRO == packType) {
            eventToken = "5gmtkk";
        } else {
            eventToken = "ep4y4l";
        }

        trackEvent(eventToken);
    }

    public static void trackPackEventC() {
        PackType packType = PackUtils.getPackType();
        String eventToken;
        if(PackType.PACK_MICO_AR == packType) {
            eventToken = "3830rj";
        } else if(PackType.PACK_MICO_PRO == packType) {
            eventToken = "umj1io";
        } else {
            eventToken = "zacnm7";
        }

        trackEvent(eventToken);
    }

    public static void trackPackEventD() {
        PackType packType = PackUtils.getPackType();
        String eventToken;
        if(PackType.PACK_MICO_AR == packType) {
            eventToken = "msi3rj";
        } else if(PackType.PACK_MICO_PRO == packType) {
            eventToken = "18j6sx";
        } else {
            eventToken = "rsw2o0";
        }

        trackEvent(eventToken);
    }

    /**
     * Sends exactly what trackPackEventD sends, so changing D's tokens also changes what a VIP
     * payment reports.
     */
    public static void trackVipPayEvent() {
        trackPackEventD();
    }

    public static void trackPackEventE() {
        PackType packType = PackUtils.getPackType();
        String eventToken;
        if(PackType.PACK_MICO_AR == packType) {
            eventToken = "u2xpc2";
        } else if(PackType.PACK_MICO_PRO == packType) {
            eventToken = "jc3tm9";
        } else {
            eventToken = "n3ybmm";
        }

        trackEvent(eventToken);
    }
}
