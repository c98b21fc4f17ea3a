package com.lanvalix.model.vo.info;

import com.lanvalix.common.util.Utils;

/**
 * Loading-screen operation entry (setting "loadingOp"), picked by weight.
 */
public class LoadingOp {
    public LoadingOpType type;
    public String image;
    public int weight;
    public String link;
    public String linkId;

    public boolean checkValid() {
        return !Utils.isEmptyString(image);
    }
}
