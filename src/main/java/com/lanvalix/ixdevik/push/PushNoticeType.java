/*
 * Maps the numeric "type" codes of push payloads to constants: 100–109 and 112, with UNKNOWN (0)
 * as the fallback.
 */
package com.lanvalix.ixdevik.push;

public enum PushNoticeType {
    LIKE(100),               // 赞
    COMMENT(101),            // 评论
    CIRCLE(102),             // 朋友圈
    FOLLOWER(103),           // 新粉丝
    RATE_US(104),            // 评价我们帖子
    FEATURE_USER(105),       // 新达人
    NEW_USER(106),           // 新用户
    NEW_VISITOR(107),        // 新访客
    NEW_EMOJI(108),          // 新表情
    USER_RECALL(109),        // 用户召回
    NEW_VERSION(112),        // 版本升级
    UNKNOWN(0)
    ;
    private final int type;

    private PushNoticeType(int type) {
        this.type = type;
    }

    public int value() {
        return this.type;
    }

    /**
     * Overloads, not replaces, the enum's built-in valueOf(String). A linear scan returns UNKNOWN
     * for any unmatched code, e.g. 110 or -1, so it never returns null.
     */
    public static PushNoticeType valueOf(int type) {
        PushNoticeType[] pushNoticeTypes = values();
        for (PushNoticeType temp : pushNoticeTypes) {
            if (type == temp.type) {
                return temp;
            }
        }
        return UNKNOWN;
    }
}
