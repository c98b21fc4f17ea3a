package com.lanvalix.model.vo.pay;

import java.util.List;

/**
 * The gift center page: the coin balance and the gift groups.
 */
public class GiftCenter {

    public long balance;
    public List<GiftGroup> giftGroups;

    public static class GiftGroup {
        public String giftGroupName;
        public int giftGroupNum;
        public List<GiftModel> gifts;
    }
}
