/*
 * Immutable key/value pair of strings, both set by the constructor and exposed only through
 * getters.
 */
package com.lanvalix.model.vo.setting;

/**
 * One key/value setting.
 */
public class SettingVO {

    private String key;
    private String value;

    public SettingVO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
