package com.lanvalix.image.utils;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;

import java.io.File;

/**
 * Disk cache of the image loader; files older than maxAge seconds are dropped when read.
 */
public class MicoImageDiskCache extends LimitedAgeDiskCache {

    public MicoImageDiskCache(File cacheDir, long maxAge) {
        super(cacheDir, maxAge);
    }
}
