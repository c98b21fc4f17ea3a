/*
 * Discovery entry types carried as int codes 1–4, with 0 as UNKNOWN, converting both ways through
 * value() and valueOf(int).
 */
package com.lanvalix.model.vo.info;

public enum DisFuncType {

    DISCOVERY_TYPE_MOMENT(1),
    DISCOVERY_TYPE_SP_USER(2),
    DISCOVERY_TYPE_NEW_USER(3),
    DISCOVERY_TYPE_ROAM(4),
    UNKNOWN(0);

    private final int code;

    private DisFuncType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the generated valueOf(String) with a scan of values(), so any unmatched code such
     * as 5 returns UNKNOWN instead of throwing.
     */
    public static DisFuncType valueOf(int value) {
        for (DisFuncType type : DisFuncType.values()) {
            if (value == type.code) {
                return type;
            }
        }
        return DisFuncType.UNKNOWN;
    }

    public static boolean isEffectDiscoveryType(DisFuncType discoveryType) {
        // True for each of the four coded types and false for UNKNOWN and for null.
        return (DisFuncType.DISCOVERY_TYPE_MOMENT == discoveryType) ||
                (DisFuncType.DISCOVERY_TYPE_SP_USER == discoveryType) ||
                (DisFuncType.DISCOVERY_TYPE_NEW_USER == discoveryType) ||
                (DisFuncType.DISCOVERY_TYPE_ROAM == discoveryType)
                ;
    }

}
