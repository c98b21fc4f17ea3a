/*
 * Builds one page per ImagePagerInfo: a view inflated into the container with a small preview and
 * a full image loaded by PagerImageLoader, returned as its own key so isViewFromObject can match
 * by identity. destroyItem clears both image views before removing the page.
 */
package com.lanvalix.image.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PagerImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.image.utils.ImagePagerInfo;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.sys.FileConstants;
import java.util.List;

/**
 * Pages of ImagePagerActivity: the already cached smaller image is shown while the original loads.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<ImagePagerInfo> infos;
    private Activity activity;

    public ImagePagerAdapter(List<ImagePagerInfo> infos, Activity activity) {
        this.infos = infos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image_pager_iv);
        ImageView defaultView = (ImageView) view.findViewById(R.id.item_image_pager_iv_default);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.load_progressbar);

        ImagePagerInfo info = infos.get(position);
        String url;
        // Local images use the stored original file as a file URL and get no preview; the others
        // first put the cached image of the item's source type in defaultView and then fetch the
        // ORIGIN_IMAGE URL.
        if (ImagePagerInfo.ImageLoadType.LOCALE == info.getImageLoadType()) {
            url = FileConstants.toFileUrl(ImageStore.getOriginImageFullPath(info.getFid()));
        } else {
            PictureLoader.loadImage3(info.getFid(), info.getImageSourceType(), defaultView);
            url = FileConstants.getImageUrl(info.getFid(), ImageSourceType.ORIGIN_IMAGE);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The screen's pixel width and height are handed to the loader along with the progress bar
        // and both image views.
        PagerImageLoader.loadPagerImage(url, metrics.widthPixels, metrics.heightPixels, progressBar, defaultView, imageView);

        // Inflated with attachToRoot false above, so the page is added here by hand, as
        // instantiateItem must do.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Images are cleared before removal, using the same view ids the page was built with.
        LocalImageLoader.clearImages((ImageView) view.findViewById(R.id.item_image_pager_iv),
                (ImageView) view.findViewById(R.id.item_image_pager_iv_default));
        container.removeView(view);
    }
}
