/*
 * Holds a response payload together with a success flag and a message. It can also test whether a
 * candidate object matches the stored data.
 */
package com.lanvalix.net;

import com.lanvalix.common.util.Utils;

public abstract class BaseResult {
    public boolean success;
    public String message;
    public Object data;

    protected BaseResult(Object data, boolean success, String message) {
        this.data = data;
        this.success = success;
        this.message = message;
    }

    /**
     * 数据是否匹配
     */
    public boolean matchesData(Object newData) {
        // Input that Utils.isNull accepts yields false. Otherwise the result is true when newData
        // is the same instance as data, or when data.equals(newData) holds; the equals check is
        // skipped while data is null.
        boolean ret = false;
        if (Utils.isNull(newData)) {
            return ret;
        }

        if (this.data == newData) {
            ret = true;
        }

        if (this.data != null && this.data.equals(newData)){
            ret = true;
        }

        return ret;
    }
}
