/*
 * Picks a remote avatar URL from a user id, size type, gender and status, and hands it to the
 * shared display path in BaseImageLoader, which tags the view with that URL. A banned status swaps
 * the user's picture for one fixed image key. Failed loads go through AvatarLoaderListener, which
 * retries a thumbnail URL as the full image and otherwise falls back to a bundled default
 * drawable. Widget avatars are loaded without a view and pushed into RemoteViews by
 * WidgetLoaderListener.
 */
package com.lanvalix.image.loader;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.sys.FileConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AvatarLoader extends BaseImageLoader {

    /**
     * 用户头像加载
     */
    public static void loadAvatar(String uid, ImageSourceType sourceType,
                                  ImageView imageView) {
        // Passes a null gender and status 0, so the options come from getAvatarOptions(null), and
        // the ban branch runs only if UserStatus.isBan(0) holds.
        loadAvatarForStatus(uid, null, 0, sourceType, imageView);
    }

    public static void loadAvatarForStatus(String uid, Gendar gender, int status, ImageSourceType sourceType,
                                           ImageView imageView) {
        // The options are built before branching so the banned image and the user image share the
        // same gender-based settings, and the listener keeps them for its retry.
        DisplayImageOptions options = ImageOptionsUtils.getAvatarOptions(gender);

        // For a banned user the fixed key is used whatever uid holds, so that user's own picture
        // is never requested.
        if (UserStatus.isBan(status)) {
            displayImageWithListener(FileConstants.getImageUrl("413225636004208648", sourceType), imageView, options,
                    new AvatarLoaderListener(options));
        } else {
            String url = uid;
            // A null or empty uid is replaced by a fixed key, so a remote request is still made
            // instead of leaving the view blank.
            if (Utils.isEmptyString(uid)) {
                url = "2000000000";
            } else {
                if ("1000000000".equals(uid)) {
                    url = "1000000000";
                } else if ("2000000000".equals(uid)) {
                    url = "2000000000";
                }
            }
            displayImageWithListener(FileConstants.getImageUrl(url, sourceType), imageView, options, new AvatarLoaderListener(options));
        }
    }

    /**
     * Unlike loadAvatarForStatus, this uses the fixed userAvatarOptions with no gender or ban
     * check, and an empty uid shows the bundled default instead of requesting a fallback key.
     */
    public static void loadAvatarOrDefault(String uid, ImageSourceType sourceType, ImageView imageView) {
        if (!Utils.isEmptyString(uid)) {
            DisplayImageOptions options = ImageOptionsUtils.userAvatarOptions;
            displayImageWithListener(FileConstants.getImageUrl(uid, sourceType), imageView, options, new AvatarLoaderListener(options));
        } else {
            showDefaultAvatar(imageView);
        }
    }

    /**
     * 根据资源id加载图片
     */
    public static void loadAvatarById(int drawableId, ImageView imageView) {
        // Turning the drawable id into a URL sends the bundled resource through the same loader
        // and caches as remote images.
        String url = FileConstants.toDrawableUrl(drawableId);
        loadAvatarImage(url, imageView);
    }

    /**
     * 根据路径加载图片
     */
    public static void loadAvatarFromPath(String imagePath, ImageView imageView) {
        if (!Utils.isEmptyString(imagePath)) {
            String url = FileConstants.toImageUrl(imagePath);
            loadAvatarImage(url, imageView);
        } else {
            showDefaultAvatar(imageView);
        }
    }

    /**
     * 根据图片key加载图片
     */
    public static void loadAvatarByKey(String key, ImageView view) {
        if (!Utils.isEmptyString(key)) {
            String url = FileConstants.toFileUrl(key);
            loadAvatarImage(url, view);
        } else {
            showDefaultAvatar(view);
        }
    }

    /**
     * uri加载
     */
    public static void loadAvatarImage(String url, ImageView imageView) {
        if (!Utils.isEmptyString(url)) {
            // Uses defaultOptions and a plain BaseLoaderListener, so a failure here is only
            // logged, with no thumbnail retry and no default fallback.
            displayImage2(url, imageView, ImageOptionsUtils.defaultOptions);
        } else {
            showDefaultAvatar(imageView);
        }
    }

    private static void showDefaultAvatar(ImageView imageView) {
        // The default is itself loaded as a drawable URL through loadAvatarById and then
        // loadAvatarImage.
        loadAvatarById(R.drawable.avatar_default_user_shadow, imageView);
    }

    public static void loadWidgetAvatar(String uid, Gendar gender, int widgetId, RemoteViews views, ComponentName thisWidget) {
        DisplayImageOptions options = ImageOptionsUtils.getAvatarOptions(gender);
        // The widget always asks for the medium avatar size.
        String imageUrl = FileConstants.getImageUrl(uid, ImageSourceType.AVATAR_MID);
        // No ImageView is involved, so the load uses loadImage2 with a null target size, and the
        // bitmap reaches the widget only through WidgetLoaderListener.
        loadImage2(imageUrl, null, options, new WidgetLoaderListener(widgetId, views, thisWidget));

    }

    /**
     * Puts the loaded bitmap into a widget layout and asks AppWidgetManager to redraw the widget
     * named by thisWidget.
     */
    static class WidgetLoaderListener extends SimpleImageLoadingListener {
        /**
         * Holds the constructor's widgetId, which is used as the view id in setImageViewBitmap.
         */
        private int viewId;
        private RemoteViews views;
        private ComponentName thisWidget;

        public WidgetLoaderListener(int widgetId, RemoteViews views, ComponentName thisWidget) {
            this.viewId = widgetId;
            this.views = views;
            this.thisWidget = thisWidget;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // When the bitmap or the layout is missing, nothing is updated and the widget keeps
            // its previous image.
            if (Utils.isNull(loadedImage) || Utils.isNull(views)) return;
            try {
                views.setImageViewBitmap(viewId, loadedImage);
                // The application context is used because the listener holds no context of its
                // own; any Throwable from the update is only logged.
                AppWidgetManager.getInstance(MimiApplication.getContext()).updateAppWidget(thisWidget, views);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            // A failure only logs; the widget keeps what it already showed.
            Ln.e("imageUri:" + imageUri, failReason.getCause());
        }
    }

    /**
     * Listener for remote avatars; it keeps the options so a retry shows the same placeholders as
     * the first attempt.
     */
    static class AvatarLoaderListener extends BaseLoaderListener {
        private DisplayImageOptions options;

        public AvatarLoaderListener(DisplayImageOptions options) {
            this.options = options;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            Ln.e("imageUri:" + imageUri, failReason.getCause());

            // 再次尝试原图
            if (FileConstants.isThumbnail(imageUri) && !Utils.isNull(view)) {
                BaseImageLoader.displayImageWithListener(FileConstants.toImageUrlFromPath(imageUri), (ImageView) view, options,
                        this);
            } else {
                showDefaultAvatar((ImageView) view);
            }
        }
    }
}
