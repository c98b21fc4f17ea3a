/*
 * Wraps the Universal Image Loader singleton in static helpers that the other loaders share.
 * displayImageWithListener first stores the requested URL on the ImageView as a tag under
 * R.id.image_loader_url and then starts the display; BaseLoaderListener compares that tag on
 * completion, so a reused view shows only the bitmap of its latest request. loadImage2 and
 * loadImageWithListener fetch bitmaps without a view, and the cache methods read the memory and
 * disk caches directly. ImageLoaderUtils.init3 must run first, since loader errors are caught and
 * only logged.
 */
package com.lanvalix.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.sys.FileConstants;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BaseImageLoader {

    /**
     * 默认图片显示
     */
    protected static void displayImage2(String imageUri, ImageView imageView, DisplayImageOptions options) {
        // BaseLoaderListener sets the bitmap only when the view's tag still matches, so callers of
        // this method need no listener of their own.
        displayImageWithListener(imageUri, imageView, options, new BaseLoaderListener());
    }

    /**
     * @param imageUri  带参数finalUrl
     */
    protected static void displayImageWithListener(String imageUri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // The tag has to be set before the display starts, because the completion check compares
        // against it; with a null URI or view, tagging is skipped but the display is still
        // attempted.
        try {
            if (!Utils.isNull(imageUri) && !Utils.isNull(imageView)) {
                imageView.setTag(R.id.image_loader_url, imageUri);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        displayImageInternal(imageUri, imageView, options, listener);
    }

    private static void displayImageInternal(String imageUri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        try {
            // The library displays into the ImageViewAware wrapper rather than the view itself.
            ImageViewAware aware = new ImageViewAware(imageView);
            ImageLoader.getInstance().displayImage(imageUri, aware, options, listener);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * targetImageSize may be null, as loadWidgetAvatar passes it, leaving the size to the library.
     */
    protected static void loadImage2(String imageUri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener) {
        try {
            ImageLoader.getInstance().loadImage(imageUri, targetImageSize, options, listener);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 加载缓存,硬盘缓存返回图片url不为空值,内存缓存返回图片在getCachedBitmap中获取
     */
    public static boolean loadFromDiskCache(String imageUri,
                                            ImageLoadingListener listener) {
        Bitmap bitmap = null;
        try {
            // A true result only means a disk file was found and a load from it started; false
            // covers a memory hit, a miss in both caches and any error, so callers tell a memory
            // hit apart with getCachedBitmap.
            MemoryCache memoryCache = ImageLoader.getInstance()
                    .getMemoryCache();
            bitmap = Utils.isNull(memoryCache) ? null : memoryCache
                    .get(imageUri);

            // On a memory hit the listener is never called.
            if (Utils.isNull(bitmap)) {
                // 从本地加载
                DiskCache diskCache = ImageLoader.getInstance()
                        .getDiskCache();

                if (!Utils.isNull(diskCache)) {
                    // The disk cache maps the URI to a local file, which is loaded back through
                    // its file URL instead of the original URI.
                    File file = diskCache.get(imageUri);

                    if (!Utils.isNull(file) && file.exists()) {
                        // 在本地存在cache也
                        ImageLoader.getInstance()
                                .loadImage(
                                        FileConstants.toFileUrl(file.getPath()),
                                        listener);
                        // Returns as soon as the load is queued; the listener gets the bitmap
                        // later.
                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            Ln.e(e);
        }

        return false;
    }

    /**
     * 获取Bitmap缓存
     */
    public static Bitmap getCachedBitmap(String imageUri) {
        // Only the memory cache is read, so an image held only on disk returns null here.
        Bitmap bitmap = null;
        try {
            MemoryCache memoryCache = ImageLoader.getInstance()
                    .getMemoryCache();
            bitmap = Utils.isNull(memoryCache) ? null : memoryCache
                    .get(imageUri);
        } catch (Throwable e) {
            Ln.e(e);
        }

        return bitmap;
    }

    public static void loadImageWithListener(String imageUri, ImageLoadingListener listener) {
        try {
            // No options are passed, so the defaults installed by init3 apply.
            ImageLoader.getInstance().loadImage(imageUri, listener);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Default listener for view displays; it sets the bitmap itself, so it works with any options.
     */
    public static class BaseLoaderListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A view whose tag now holds another URL has been reused for a newer request, so the
            // older result is dropped.
            if (Utils.isNull(view) || !imageUri.equals(view.getTag(R.id.image_loader_url))) {
                return;
            }

            if (!Utils.isNull(loadedImage)) {
                try {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(loadedImage);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            try {
                // The super call is guarded so that an error while handling the failure does not
                // leave this callback; the cause is logged either way.
                super.onLoadingFailed(imageUri, view, failReason);
            } catch (OutOfMemoryError e) {
                System.gc();
                Ln.e(e);
            } catch (Throwable e) {
                Ln.e(e);
            }
            Ln.e("imageUri:" + imageUri, failReason.getCause());
        }
    }

    /**
     * Shows the bar when loading starts and hides it on completion, failure or cancellation.
     */
    static class BaseLoaderWithProgressBarListener implements ImageLoadingListener {

        ProgressBar progressBar;

        public BaseLoaderWithProgressBarListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps its own ImageView because loadImage2 runs without a view, so the view argument of the
     * callbacks goes unused and no URL tag is compared.
     */
    static class BaseLoadImageLoaderListener extends SimpleImageLoadingListener {

        private ImageView imageView;

        BaseLoadImageLoaderListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (!Utils.isNull(loadedImage) && !Utils.isNull(imageView)) {
                try {
                    imageView.setImageBitmap(loadedImage);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Ln.e("imageUri:" + imageUri, failReason.getCause());
        }
    }
}
