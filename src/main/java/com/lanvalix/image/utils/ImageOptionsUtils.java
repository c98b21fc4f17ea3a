/*
 * Builds every DisplayImageOptions once, when the class loads, and keeps each one in a static
 * final field that all image loads share. Options for small pictures (avatars, chat pictures,
 * emoji) keep decoded bitmaps in memory and on disk, and most of them go through withDefault,
 * which puts one drawable in the loading, empty-URI and failure slots. Options for large or
 * full-screen pictures keep only the disk cache and decode at EXACTLY scale, which caps the memory
 * each display takes. blurPicOptions runs BlurProcessor on each decoded bitmap. localPicOptions is
 * private, so callers reach it through getOptionsForPath.
 */
package com.lanvalix.image.utils;

import android.graphics.Bitmap;

import com.lanvalix.R;
import com.lanvalix.model.vo.user.Gendar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Shared DisplayImageOptions for the image loaders.
 */
public class ImageOptionsUtils {

    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static final DisplayImageOptions userAvatarOptions = withDefault(R.drawable.avatar_default_user_shadow)
            .build();

    public static final DisplayImageOptions defaultPicOptions = withDefault(R.drawable.bg_img_default_pic)
            .build();

    public static final DisplayImageOptions chatPicOptions = withDefault(R.drawable.chatting_item_pic_default)
            .build();

    public static final DisplayImageOptions emojiOptions = withDefault(R.drawable.bg_img_default_emoji)
            .build();

    public static final DisplayImageOptions emojiPanelOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static final DisplayImageOptions extendImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static final DisplayImageOptions extendImageDefaultOptions = withDefault(R.drawable.bg_img_default_pic)
            .build();

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080x1920 bitmap takes
     * about 4 MB instead of 8 MB, at the cost of alpha and some colour depth.
     */
    public static final DisplayImageOptions deviceSizeOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static final DisplayImageOptions clearPicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * With no memory cache, each display decodes the image from disk and runs the blur again.
     */
    public static final DisplayImageOptions blurPicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .postProcessor(new BlurProcessor()).build();

    /**
     * considerExifParams makes the decoder apply the EXIF orientation, so camera photos saved
     * sideways show upright.
     */
    public static final DisplayImageOptions originPicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public static final DisplayImageOptions pagerPicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * The source is already a local file, so it is not copied into the disk cache; a failed decode
     * shows the default picture.
     */
    private static final DisplayImageOptions localPicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.bg_img_default_pic).build();

    public static DisplayImageOptions getAvatarOptions(Gendar gendar) {
        return userAvatarOptions;
    }

    public static DisplayImageOptions getOptionsForPath(String path) {
        return localPicOptions;
    }

    /**
     * Returns the builder rather than built options, so a caller could add settings before
     * build().
     */
    private static DisplayImageOptions.Builder withDefault(int resId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Blurs cheaply by shrinking each side to 1/16 and scaling back up with filtering, e.g.
     * 800x600 becomes 50x37 and then 800x600 again.
     */
    static class BlurProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            // Math.max keeps each side at least 1 for images narrower or shorter than 16 px, since
            // createScaledBitmap rejects a zero width or height.
            int width = Math.max(1, bitmap.getWidth() / 16);
            int height = Math.max(1, bitmap.getHeight() / 16);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
            Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
            // createScaledBitmap can hand back its input when the size does not change (a 1x1
            // source gives small == blurred), and recycling it then would break the returned
            // bitmap.
            if (small != blurred) {
                small.recycle();
            }
            return blurred;
        }
    }
}
