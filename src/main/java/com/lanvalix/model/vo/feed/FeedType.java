/*
 * Lists the kinds of feed post, each with a lowercase name and an integer code, and converts
 * either form back to a constant through two which overloads that scan in declaration order and
 * fall back to UNKNOWN.
 */
package com.lanvalix.model.vo.feed;

public enum FeedType {
    UPDATE_LABEL("label", 1),  //更新标签
    AUDIO("audio", 2),             //音频
    IMAGE("image", 3),           //图片
    UPDATE_SCHOOL("school", 4),  //更新学校
    UPDATE_RELATIONSHIP("relationship", 5),  //更新感情状况
    UPDATE_LIVED_PLACE("place", 6),               //当前经历的地址
    EVENT("event", 7),
    UPDATE_VISITORS("visitor", 8),  //有访问者数据
    CARD("card", 9),
    VIP_WISH("vip_wish", 11),
    UNKNOWN("unknown", 0),
    ;

    private final String type;
    private final int code;

    FeedType(String type, int code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    /**
     * Matching ignores case, so "IMAGE" and "image" both give IMAGE; a null name matches nothing
     * and gives UNKNOWN.
     */
    public static FeedType which(String typeName) {
        for (FeedType type : FeedType.values()) {
            if (type.getType().equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        return FeedType.UNKNOWN;
    }

    /**
     * No constant has code 10, so which(10) returns UNKNOWN.
     */
    public static FeedType which(int feedCode) {
        for (FeedType feedType : FeedType.values()) {
            if (feedType.code == feedCode) {
                return feedType;
            }
        }

        return FeedType.UNKNOWN;
    }

    @Override
    public String toString() {
        return "FeedType{" +
                "type='" + type + '\'' +
                ", code=" + code +
                '}';
    }
}
