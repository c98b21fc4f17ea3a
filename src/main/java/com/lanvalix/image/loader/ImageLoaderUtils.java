/*
 * Configures the Universal Image Loader singleton for the app and adds helpers to clear its caches
 * and pause loading while a list scrolls. init3 sizes the memory cache from the app's memory
 * class, places the disk cache in FileStore's directory, and installs default options that cache
 * both in memory and on disk. Every helper here and in BaseImageLoader relies on init3 having run.
 */
package com.lanvalix.image.loader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.AbsListView;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.image.utils.MicoImageDiskCache;
import com.lanvalix.model.file.FileStore;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageLoaderUtils {

    /**
     * 初始化自定义缓存方式
     */
    public static void init3(Application application) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Floor in megabytes, also kept when the memory class cannot be read.
        int maxMemory = 5;

        try {
            ActivityManager am = (ActivityManager) application
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass reports the per-app heap limit in megabytes.
            maxMemory = am.getMemoryClass();
        } catch (Exception e) {
            Ln.e(e);
        }

        // One eighth of the memory class, but at least 5 MB: a class of 192 gives 24, while 32
        // gives 4, which is raised to 5.
        maxMemory = maxMemory / 8 >= 5 ? maxMemory / 8 : 5;

        // Ten loader threads run just below normal priority, taking tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                application)
                .threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                        // 内存缓存中保存的图片 url,即内存中保存的图片缓存url不会是多种规格的同幅图片
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheExtraOptions(240, 240)
                .memoryCache(new LruMemoryCache(maxMemory * 1024 * 1024))
                .memoryCacheSize(maxMemory * 1024 * 1024)
                .memoryCacheSizePercentage(maxMemory)
                        // 默认50m
                .diskCacheSize(50 * 1024 * 1024)
                .diskCache(
                        new MicoImageDiskCache(FileStore
                                .getUniversalImageFile(),
                                2592000L))
                        // 1个月
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();

        ImageLoader.getInstance().init(config);

    }

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCache2() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 清除硬盘缓存
     */
    public static void clearDiskCache2() {
        // Deletes the disk cache files, so later displays must fetch again.
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 列表滚动时暂停加载图片
     */
    public static void enablePauseOnScroll(AbsListView listView) {
        // 非快速滚动停止加载, 快速滚动停止加载
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
    }
}
