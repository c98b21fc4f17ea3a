/*
 * Gift and video-ad requests. Each method fills a few params and sends one GET or POST through
 * RestClient. The handler carries the tag plus any values that response handling needs, such as
 * the page and limit for record lists, or the gift and target uid for a send.
 */
package com.lanvalix.net;

import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.net.handler.GiftBoxHandler;
import com.lanvalix.net.handler.GiftCenterHandler;
import com.lanvalix.net.handler.GiftOtherRecvHandler;
import com.lanvalix.net.handler.GiftSelfSendRecvHandler;
import com.lanvalix.net.handler.GiftSendHandler;
import com.lanvalix.net.handler.VideoAdResultHandler;
import com.lanvalix.net.utils.MicoRequestParams;

/**
 * 礼物接口
 *
 */
public class RestClientGiftApi {

    public static void getGiftCenter(Object tag) {
        MicoRequestParams params = new MicoRequestParams();
        RestClient.httpGetApi("/gift/center", params, new GiftCenterHandler(tag));
    }

    public static void getSelfReceivedGifts(Object tag, int page, int size, int limit) {
        MicoRequestParams params = new MicoRequestParams();

        params.putInt("page", page);
        params.putInt("size", size);

        // limit is never sent to the server; it goes only to the handler, together with page. The
        // received and sent record lists share GiftSelfSendRecvHandler.
        RestClient.httpGetApi("/gift/record/self/received", params, new GiftSelfSendRecvHandler(tag, limit, page));
    }

    public static void getSelfSentGifts(Object tag, int page, int size, int limit) {
        MicoRequestParams params = new MicoRequestParams();

        params.putInt("page", page);
        params.putInt("size", size);

        RestClient.httpGetApi("/gift/record/send", params, new GiftSelfSendRecvHandler(tag, limit, page));
    }

    public static void getOtherReceivedGifts(Object tag, long uid) {
        MicoRequestParams params = new MicoRequestParams();

        params.put("targetUid", uid);

        RestClient.httpGetApi("/gift/record/other/received", params, new GiftOtherRecvHandler(tag));
    }

    public static void sendGift(Object tag, final long uid, GiftModel gift) {
        MicoRequestParams params = new MicoRequestParams();

        params.put("targetUid", uid);
        params.put("giftId", gift.giftId);

        // The GiftModel and target uid are given to the handler as well as being sent.
        RestClient.httpPostApi("/gift/send", params, new GiftSendHandler(tag, gift,uid));
    }

    public static void getGiftBox(Object tag, final String url) {
        MicoRequestParams params = new MicoRequestParams();
        // The caller supplies the whole endpoint path, and no params are added.
        RestClient.httpPostApi(url, params, new GiftBoxHandler(tag));
    }

    /**
     * 观看视频广告成功后服务器相关处理
     * @param tag
     * @param type 视频广告类型
     */
    public static void watchVideoAd(Object tag, int type) {
        MicoRequestParams params = new MicoRequestParams();
        params.put("type", type);
        MicoAdPositionTag positionTag = MicoAdPositionTag.AD_VUNGLE_GIFT_BOX_FACEBOOK;
        // type chooses the ad position given to the handler: 2 gives AD_VUNGLE_GIFT_BOX_COINS, 3
        // gives AD_VUNGLE_MICO_COIN, and any other value, such as 1, keeps
        // AD_VUNGLE_GIFT_BOX_FACEBOOK.
        if (type == 2) {
            positionTag = MicoAdPositionTag.AD_VUNGLE_GIFT_BOX_COINS;
        } else if (type == 3) {
            positionTag = MicoAdPositionTag.AD_VUNGLE_MICO_COIN;
        }
        RestClient.httpPostApi("/users/videoad/afterview", params, new VideoAdResultHandler(tag, positionTag));
    }
}
