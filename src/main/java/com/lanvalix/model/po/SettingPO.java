/*
 * Holds one key-value pair of the SETTING_PO table; key is the String primary key and must be set
 * before saving, while value may be null.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "SETTING_PO".
 */
public class SettingPO {

    private String key;
    private String value;

    public SettingPO() {
    }

    public SettingPO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
