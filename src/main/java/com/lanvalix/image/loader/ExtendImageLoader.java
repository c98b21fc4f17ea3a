/*
 * Displays images from keys, local paths or sized requests. Keys become URLs through
 * FileConstants.toImageUrl, and local paths through toFileUrl with options picked per path by
 * ImageOptionsUtils.getOptionsForPath. Sized loads skip the view tag, decode to a target size, and
 * hand the bitmap either to a caller's listener or to BaseLoadImageLoaderListener, which sets it
 * on the view.
 */
package com.lanvalix.image.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.lanvalix.sys.FileConstants;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ExtendImageLoader extends BaseImageLoader {

    public static void loadExtendImage(ImageView imageView, String imageKey) {
        // The key "r-999" is handled like an empty key: the view is cleared and nothing is
        // requested.
        if (Utils.isEmptyString(imageKey) || "r-999".equals(imageKey)) {
            imageView.setImageResource(0);
        } else {
            displayImage2(FileConstants.toImageUrl(imageKey), imageView,
                    ImageOptionsUtils.extendImageOptions);
        }
    }

    /**
     * 加载外部图片
     */
    public static void loadExtendImageFromPath(String imagePath,
                                               ImageView imageView) {
        // There is no empty check here, unlike loadExtendImage, so an empty path still goes to the
        // loader.
        displayImage2(FileConstants.toFileUrl(imagePath), imageView,
                ImageOptionsUtils.getOptionsForPath(imagePath));
    }

    /**
     * 加载原图信息
     */
    public static void loadExtendImageWithListener(String imagePath,
                                                   ImageView imageView, SimpleImageLoadingListener listener) {
        displayImageWithListener(FileConstants.toFileUrl(imagePath), imageView,
                ImageOptionsUtils.getOptionsForPath(imagePath), listener);
    }

    /**
     * 加载图片到指定尺寸
     */
    public static void loadExtendImageSized(String image_To_Load, int width, int height, SimpleImageLoadingListener listener) {
        // The result goes only to the listener; no view is touched.
        loadImage2(image_To_Load, new ImageSize(width, height),
                ImageOptionsUtils.defaultOptions, listener);
    }

    /**
     * 根据手机屏幕大小加载图片
     */
    public static void loadExtendImageForDevice(ImageView imageView, String imageKey, Activity activity) {
        // The target size comes from the density-based device entry, not from the view's measured
        // size.
        DeviceUtil.AndroidDevice device = DeviceUtil.AndroidDevice.getDeviceByDensity(DeviceUtil.getDensity(activity));
        ImageSize targetSize = new ImageSize(device.width, device.height);
        // loadImage2 does not tag the view, so BaseLoadImageLoaderListener sets the bitmap
        // directly once it arrives.
        loadImage2(FileConstants.toImageUrl(imageKey), targetSize,
                ImageOptionsUtils.deviceSizeOptions, new BaseLoadImageLoaderListener(imageView));
    }

    public static void loadExtendImageDefault(String imageKey,
                                              ImageView imageView) {
        if (!Utils.isEmptyString(imageKey)) {
            final String url = FileConstants.toImageUrl(imageKey);
            displayImage2(url, imageView, ImageOptionsUtils.extendImageDefaultOptions);
        } else {
            imageView.setImageResource(0);
        }
    }
}
