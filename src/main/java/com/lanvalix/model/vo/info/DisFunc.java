/*
 * Discovery entry record with link, description, image and type, where checkValid reports whether
 * the required fields are filled.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

public class DisFunc {

    public DisFuncType disFuncType;
    public String circleTipUrl;
    //链接地址 (必填)
    public String link = "";
    //链接对应的ID
    public String linkId = "";
    //描述文字 (必填)
    public String desc;
    //标签图片 (必填)
    public String image;

    public DisFunc() {
    }

    /**
     * 字段检查
     */
    public boolean checkValid() {
        // Requires link, desc and image to be non-empty and the type to be known, while
        // circleTipUrl and linkId are never checked.
        return !Utils.isEmptyString(link)
                && !Utils.isEmptyString(desc)
                && !Utils.isEmptyString(image)
                && DisFuncType.UNKNOWN != disFuncType;
    }
}
