/*
 * Operation entry with image, title, link and linkId, valid only when the first three are
 * non-empty, since linkId is not checked.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

public class DisOp {

    public boolean checkValid() {
        return !Utils.isEmptyString(image)
                && !Utils.isEmptyString(title)
                && !Utils.isEmptyString(link)
                ;
    }

    public String image;         //展示图
    public String title;         //标题
    public String link;          //链接地址
    public String linkId;          //链接地址名字
}
