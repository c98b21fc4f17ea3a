/*
 * Operation slot content whose checkValid chooses the required fields by UI type: OP1 needs five
 * text fields, OP2 a title, link and image list, and OP3 a button title, image and link.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OptInfo {

    public int position;
    public String title;
    public String image;
    public String desc;
    public UIType uIType;
    public String btnTitle;
    public String link;
    public String linkId;
    public List<String> images = new ArrayList<>();

    public boolean checkValid() {
        // A null type is rejected before any per-type check.
        if (Utils.isNull(uIType)) {
            return false;
        }

        if (UIType.OP1 == uIType) {
            return !Utils.isEmptyString(title)
                    && !Utils.isEmptyString(btnTitle)
                    && !Utils.isEmptyString(image)
                    && !Utils.isEmptyString(desc)
                    && !Utils.isEmptyString(link)
                    ;
        } else if (UIType.OP2 == uIType) { //图片
            // OP2 needs a title, a link and at least one entry in images, and it ignores image,
            // desc and btnTitle.
            return !Utils.isEmptyString(title)
                    && !Utils.isEmptyCollection(images)
                    && !Utils.isEmptyString(link)
                    ;
        } else if (UIType.OP3 == uIType) {
            return !Utils.isEmptyString(btnTitle)
                    && !Utils.isEmptyString(image)
                    && !Utils.isEmptyString(link)
                    ;
        }
        // Any other type, such as OP4 or AD1, is never valid.
        return false;
    }
}
