package com.lanvalix.common.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * The string that request signatures are made over.
 */
public class ParamsUtils {

    /**
     * The params as key=value pairs sorted by key and joined with "&", e.g. "a=1&nonce=5".
     */
    public static String getParamSignature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
