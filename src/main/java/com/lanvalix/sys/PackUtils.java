/*
 * Classifies the build as one of three package types by comparing an application id string with
 * two known ids, falling back to PACK_MICO. Each is* helper calls getPackType again and compares
 * its result.
 */
package com.lanvalix.sys;

public class PackUtils{

    public static enum PackType {
        PACK_MICO,
        PACK_MICO_AR,
        PACK_MICO_PRO,
    }

    public static boolean isNotMicoAr() {
        return !isMicoAr();
    }

    public static boolean isMicoAr() {
        return PackType.PACK_MICO_AR == getPackType();
    }

    public static boolean isMicoPro() {
        return PackType.PACK_MICO_PRO == getPackType();
    }

    public static PackType getPackType() {
        String applicationId = "com.lanvalix.pro";
        if ("com.lanvalix.ar".equals(applicationId)) {
            return PackType.PACK_MICO_AR;
        } else if ("com.lanvalix.pro".equals(applicationId)) {
            return PackType.PACK_MICO_PRO;
        } else {
            return PackType.PACK_MICO;
        }
    }

}
