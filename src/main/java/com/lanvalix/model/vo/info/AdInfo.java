/*
 * Ad slot description whose checkAdInfo passes only when Utils.isZero(position) is false and
 * neither uIType nor adSource is its unknown constant.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

public class AdInfo {
    public int position;
    public UIType uIType;
    public AdSource adSource;

    public boolean checkAdInfo() {
        boolean valid = !Utils.isZero(position) && UIType.UNKNOWN != uIType && AdSource.Unknown != adSource;
        return valid;
    }
}
