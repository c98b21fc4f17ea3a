package com.lanvalix.model.vo.pay;

import java.io.Serializable;

/**
 * A gift that can be sent, with how many of it the shown user received.
 */
public class GiftModel implements Serializable {

    public String giftId;
    public String giftName;
    public String giftImage;
    public long giftPrice;
    public long count;

}
