/*
 * Actions a footer grid cell can trigger, which click listeners read through getType; EMPTY marks
 * the padding cells that AppPanel adds.
 */
package com.lanvalix.message.chat.footer;

public enum AppPanelItemType {
    PHOTOS, // 相册
    LOCATE, // 地址
    VIDEO,  // 视频
    VIP_GIVE,  // 赠送会员
    GIFT_GIVE, // 赠送礼物
    CARD_T1,
    CARD_T2,
    CARD_T3,
    CARD_T4,
    CARD_TEST_VIP,
    SHARE_FEED_CARD_PUSH,
    SHARE_FEED_CARD,
    SAY_HI,
    SHARE_USER_CARD,
    GET_PUSH,
    GIFT_FAKE,
    TRANSLATE,
    SAY_HI_PLAZA_FAKE,
    SEND_TEST,
    EMPTY,
}
