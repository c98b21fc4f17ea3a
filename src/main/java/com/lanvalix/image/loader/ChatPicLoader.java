/*
 * Loads chat images into views: remote chat pictures with an optional progress bar, local
 * thumbnails by path, and full-size originals. The progress bar is stored on the ImageView as a
 * tag under R.id.image_loader_progress, so ChatPicLoadingListener can find it and hide it when the
 * load for the view's current URL ends. A failed thumbnail is retried as the full image before the
 * bar is hidden. Empty paths show a bundled placeholder drawable.
 */
package com.lanvalix.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.sys.FileConstants;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class ChatPicLoader extends BaseImageLoader {

    /**
     * 加载聊天图片
     */
    public static void loadChatPic(ImageView picView, String url, ProgressBar progressBar) {
        // The bar is shown before the request starts and stored on the view, since the listener
        // only receives the view.
        if (!Utils.isNull(progressBar)) {
            progressBar.setVisibility(View.VISIBLE);
            picView.setTag(R.id.image_loader_progress, progressBar);
        }
        displayImageWithListener(FileConstants.getImageUrl(url, ImageSourceType.CHAT_PIC), picView,
                ImageOptionsUtils.chatPicOptions, new ChatPicLoadingListener());
    }

    public static void loadChatPicThumbnail(String path, ImageView picView) {
        if (!Utils.isEmptyString(path)) {
            // The local path is mapped to its thumbnail path by ImageStore and loaded as a file
            // URL.
            displayImage2(FileConstants.toFileUrl(ImageStore.getThumbnailImageFullPath(path)), picView,
                    ImageOptionsUtils.chatPicOptions);
        } else {
            displayImage2(FileConstants.toDrawableUrl(R.drawable.chatting_item_pic_default), picView,
                    ImageOptionsUtils.chatPicOptions);
        }
    }

    /**
     * 加载高清原图片
     */
    public static void loadOriginChatPic(String path, ImageView picView) {
        if (!Utils.isEmptyString(path)) {
            // The same key is sent with ORIGIN_IMAGE, so the URL is built for the full-size
            // picture.
            final String picUrl = FileConstants.getImageUrl(path, ImageSourceType.ORIGIN_IMAGE);
            displayImage2(picUrl, picView, ImageOptionsUtils.chatPicOptions);
        } else {
            displayImage2(FileConstants.toDrawableUrl(R.drawable.chatting_item_pic_default), picView,
                    ImageOptionsUtils.chatPicOptions);
        }
    }

    static class ChatPicLoadingListener extends BaseLoaderListener {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // super sets the bitmap when the tag matches; the same check is repeated so the bar is
            // hidden only for the current request.
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (Utils.isNull(view) || Utils.isNull(loadedImage) ||
                    !imageUri.equals(view.getTag(R.id.image_loader_url))) return;
            // The tag is null when no bar was passed, which the null check covers.
            ProgressBar progressBar = (ProgressBar) view.getTag(R.id.image_loader_progress);
            if (!Utils.isNull(progressBar)) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            Ln.e("imageUri:" + imageUri, failReason.getCause());
            // A result for a view that has since moved to another URL is ignored and leaves its
            // bar alone.
            if (Utils.isNull(view) || !imageUri.equals(view.getTag(R.id.image_loader_url)))
                return;

            // 再次尝试原图
            if (FileConstants.isThumbnail(imageUri)) {
                // Retries the full image through this listener. The bar stays visible until the
                // retry finishes.
                PictureLoader.displayImageWithListener(FileConstants.toImageUrlFromPath(imageUri), (ImageView) view,
                        ImageOptionsUtils.chatPicOptions, this);
                return;
            }

            // Reached only when a failed URL is not a thumbnail, which ends the retry sequence.
            ProgressBar progressBar = (ProgressBar) view.getTag(R.id.image_loader_progress);
            if (!Utils.isNull(progressBar)) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
