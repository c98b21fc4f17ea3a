package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

/**
 * Operation entry shown in the conversation list (setting "convOp").
 */
public class ConvOp {
    public String title;
    public String image;
    public String link;
    public String linkId;

    public boolean checkValid() {
        return !Utils.isEmptyString(title)
                && !Utils.isEmptyString(image)
                && !Utils.isEmptyString(link);
    }
}
