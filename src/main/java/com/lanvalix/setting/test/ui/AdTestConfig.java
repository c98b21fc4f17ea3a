/*
 * Serializable ad test entry passed between the test screens; the position tag is stored as its
 * int code and rebuilt later with MicoAdPositionTag.which.
 */
package com.lanvalix.setting.test.ui;

import com.lanvalix.model.vo.ad.MicoAdPositionTag;

import java.io.Serializable;

public class AdTestConfig implements Serializable {
    public int micoAdPositionTag;
    public boolean isUiType;
    public String desc;

    public AdTestConfig(MicoAdPositionTag positionTag, boolean isUiType, String desc) {
        this.micoAdPositionTag = positionTag.getCode();
        this.isUiType = isUiType;
        this.desc = desc;
    }
}
