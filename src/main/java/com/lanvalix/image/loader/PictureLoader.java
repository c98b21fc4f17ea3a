/*
 * Turns a file id or URL into an image URL and hands it to the base loader's display methods with
 * a fixed option set. File ids become URLs through FileConstants with a size type. The methods
 * that show a fallback use the default picture drawable for empty input. The blur/clear and origin
 * methods leave the view unchanged when the id is empty.
 */
package com.lanvalix.image.loader;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.lanvalix.sys.FileConstants;

public class PictureLoader extends BaseImageLoader {

    public static void loadImage3(String fid, ImageSourceType imageSourceType, ImageView imageView) {

        // A null type falls back to MOMENT_MULTI here, unlike loadImageWithProgress, which falls
        // back to ORIGIN_IMAGE.
        if (Utils.isNull(imageSourceType)) {
            imageSourceType = ImageSourceType.MOMENT_MULTI;
        }

        if (!Utils.isEmptyString(fid)) {
            displayImage2(FileConstants.getImageUrl(fid, imageSourceType), imageView, ImageOptionsUtils.defaultPicOptions);
        } else {
            displayImage2(FileConstants.toDrawableUrl(R.drawable.bg_img_default_pic), imageView, ImageOptionsUtils.defaultPicOptions);
        }
    }

    public static void loadImageWithProgress(String fid, ImageSourceType imageSourceType, ImageView imageView, ProgressBar progressBar) {
        if (Utils.isNull(imageSourceType)) {
            imageSourceType = ImageSourceType.ORIGIN_IMAGE;
        }

        if (!Utils.isEmptyString(fid)) {
            // The progress-bar listener is attached only when the id is non-empty; the fallback
            // drawable loads without it, so the progress bar is not touched in that case.
            displayImageWithListener(FileConstants.getImageUrl(fid, imageSourceType), imageView, ImageOptionsUtils.defaultPicOptions, new BaseImageLoader.BaseLoaderWithProgressBarListener(progressBar));
        } else {
            displayImage2(FileConstants.toDrawableUrl(R.drawable.bg_img_default_pic), imageView, ImageOptionsUtils.defaultPicOptions);
        }
    }

    /**
     * Takes a complete URL rather than a file id, so no size type is applied before displaying it.
     */
    public static void loadImageOrDefault(String url, ImageView imageView) {

        if (!Utils.isEmptyString(url)) {
            displayImage2(url, imageView, ImageOptionsUtils.defaultPicOptions);
        } else {
            displayImage2(FileConstants.toDrawableUrl(R.drawable.bg_img_default_pic), imageView, ImageOptionsUtils.defaultPicOptions);
        }
    }

    public static void loadImageWithOption(String fid, ImageView imageView, boolean isNeedBlur) {
        if (!Utils.isEmptyString(fid)) {
            // Both branches load the original-size image; only the display options, blur or clear,
            // differ.
            if (isNeedBlur) {
                displayImage2(FileConstants.getImageUrl(fid, ImageSourceType.ORIGIN_IMAGE), imageView, ImageOptionsUtils.blurPicOptions);
            } else {
                displayImage2(FileConstants.getImageUrl(fid, ImageSourceType.ORIGIN_IMAGE), imageView, ImageOptionsUtils.clearPicOptions);
            }
        }
    }

    public static void loadOriginImage(String fid, ImageView imageView) {
        if (!Utils.isEmptyString(fid)) {
            displayImage2(FileConstants.getImageUrl(fid, ImageSourceType.ORIGIN_IMAGE), imageView, ImageOptionsUtils.originPicOptions);
        }
    }
}
