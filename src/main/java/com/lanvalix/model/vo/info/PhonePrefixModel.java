/*
 * Serializable country entry holding English and local names, a phone prefix and an mcc code.
 */
package com.lanvalix.model.vo.info;

import java.io.Serializable;

public class PhonePrefixModel implements Serializable {
    public String name_en;
    public String name_local;
    public String prefix;
    public String mcc;//国家手机号前缀标识

}
