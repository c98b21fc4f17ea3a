/*
 * Loads images for the full-screen pager in two ways: a blocking bitmap fetch that returns the
 * bitmap or null, and an asynchronous load sized to the page. The asynchronous load drives a
 * listener that shows and hides a progress bar and a placeholder and puts the loaded bitmap into
 * the target ImageView. Each listener holds the three views of one page. Its failure path shows a
 * toast whose text depends on the failure type.
 */
package com.lanvalix.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PagerImageLoader extends BaseImageLoader {

    /**
     * Blocks the calling thread until the image loader returns. Any Throwable is logged and null
     * is returned, including the one Bitmap.createBitmap throws when the loader yields null, so
     * callers must handle a null result.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            Bitmap tempBitmap = ImageLoader.getInstance().loadImageSync(url);

            bitmap = Bitmap.createBitmap(tempBitmap);
        } catch (Throwable e) {
            Ln.e(e);
        }
        return bitmap;
    }

    /**
     * Requests the image at the given width and height with the pager options. A new listener is
     * created on each call, so every page keeps its own views.
     */
    public static void loadPagerImage(String imageUrl, int width, int height, ProgressBar progressBar, ImageView progressBarImageView, ImageView iv) {
        loadImage2(imageUrl, new ImageSize(width, height), ImageOptionsUtils.pagerPicOptions, new ImagePagerLoaderListener(progressBar, progressBarImageView, iv));
    }

    static class ImagePagerLoaderListener extends SimpleImageLoadingListener {
        // View
        private ProgressBar progressBar;
        private ImageView placeholderView;
        private ImageView imageView;

        public ImagePagerLoaderListener(ProgressBar progressBar, ImageView placeholderView, ImageView imageView) {
            this.progressBar = progressBar;
            this.placeholderView = placeholderView;
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Both views are shown only when progressBar is non-null; placeholderView itself is
            // not null-checked here.
            if (!Utils.isNull(progressBar)) {
                progressBar.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            String message = null;
            // Each failure type maps to one message: IO and out-of-memory use the localized
            // string, and the other types use fixed English text.
            switch (failReason.getType()) {
                case IO_ERROR:
                    message = ResourceUtils.getString(R.string.image_filter_pic_load_fail);
                    break;
                case DECODING_ERROR:
                    message = "Image can't be decoded";
                    break;
                case NETWORK_DENIED:
                    message = "Downloads are denied";
                    break;
                case OUT_OF_MEMORY:
                    message = ResourceUtils.getString(R.string.image_filter_pic_load_fail);
                    // On out-of-memory the views are hidden and the placeholder drawable is
                    // released. progressBar is then set to null, so onLoadingStarted and
                    // onLoadingComplete on this listener skip their work afterwards.
                    placeholderView.setVisibility(View.GONE);
                    placeholderView.setImageResource(0);
                    progressBar.setVisibility(View.GONE);
                    progressBar = null;
                    // 提示显示失败
                    ToastUtil.showToast(MimiApplication.getContext(), message);
                    // Requests a garbage collection and finalization to free memory after the
                    // out-of-memory failure.
                    System.gc();
                    System.runFinalization();
                    break;
                case UNKNOWN:
                    message = "Unknown error";
                    break;
            }


            ToastUtil.showToast(MimiApplication.getContext(), message);
            // These null checks matter because the out-of-memory branch may have cleared
            // progressBar.
            if (!Utils.isNull(placeholderView)) {
                placeholderView.setVisibility(View.GONE);
            }
            if (!Utils.isNull(progressBar)) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The bitmap is set only while progressBar is non-null. After an out-of-memory failure
            // on this listener, a later completion leaves the ImageView untouched.
            if (!Utils.isNull(progressBar)) {
                progressBar.setVisibility(View.GONE);
                placeholderView.setVisibility(View.GONE);
                imageView.setImageBitmap(loadedImage);
            }
        }
    }

}
