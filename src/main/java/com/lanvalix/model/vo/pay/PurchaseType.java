package com.lanvalix.model.vo.pay;

/**
 * Google Play purchase kind of a goods item, read from the "purchaseType" code.
 */
public enum PurchaseType {
    UNMANAGERED(1),
    SUBSCRIPTION(2),
    UNKNOWN(0);

    private final int code;

    private PurchaseType(int code) {
        this.code = code;
    }

    public static PurchaseType valueOf(int code) {
        for (PurchaseType type : PurchaseType.values()) {
            if (code == type.code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
