package com.lanvalix.pay.utils;

import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * A gift record: the gift, the other user (sender or receiver) and the time shown.
 */
public class GiftInfo implements Serializable {

    public GiftModel giftModel;
    public UserInfo giftUserInfo;
    public String giftTime;
}
