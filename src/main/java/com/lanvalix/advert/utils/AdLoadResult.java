/*
 * Carries one ad load outcome over the application bus: whether it succeeded, which AdSource
 * produced it, and for which position tag.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;

/**
 * AdLoadResult
 * <p>广告加载结果封装类
 */
public class AdLoadResult {

    public boolean success;

    public AdSource adSource;

    public MicoAdPositionTag positionTag;

    public AdLoadResult(boolean success, AdSource adSource, MicoAdPositionTag positionTag) {
        this.success = success;
        this.adSource = adSource;
        this.positionTag = positionTag;
    }

}
