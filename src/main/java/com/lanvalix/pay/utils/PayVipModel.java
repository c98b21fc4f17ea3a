package com.lanvalix.pay.utils;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.pay.vip.ui.VipPayViewType;

/**
 * A VIP product row: the goods item from the pay-VIP data, or a section row (viewType only).
 */
public class PayVipModel {

    public String image;
    public String title;
    public String desc;
    public String price;
    public String googleId;
    public PurchaseType purchaseType;
    public boolean isVisible;
    public boolean isHot;
    public VipPayViewType viewType;

    public static boolean isSupportSubId(String subId) {
        return !Utils.isEmptyString(subId);
    }
}
