/*
 * Static binders, each taking the views of one part of a moment row and filling them from model
 * data, with empty parts hidden through setVisible. Pictures load through the app's image loaders
 * by fid and source type. Clicks are wired either directly or through FeedListenerUtils, which is
 * given the moment id and, for photos, the fid. setOptView serves both operation layouts, and
 * showRelation reuses showVipWish for its picture. A number of binders read fields of feedInfo
 * directly, so those need a non-null moment.
 */
package com.lanvalix.feed.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.vo.feed.FeedCard;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedTimeLineTime;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.info.UIType;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.user.profile.ui.FlowLayout;

import java.util.List;

import widget.ui.textview.TextViewUtils;

/**
 * Fills the parts of a moment row. Views may be null when a row layout lacks them; they are then
 * skipped.
 */
public class FeedViewUtils {

    /**
     * Intent extra telling the detail screen whether it opens for a comment.
     */
    public static final String COMMENT_TYPE = "COMMENT_TYPE";
    /**
     * Values for COMMENT_TYPE. FeedUtils.startFeedDetail puts COMMENT_REPLY when the detail opens
     * for commenting.
     */
    public static final int COMMENT_NORMAL = 0;
    public static final int COMMENT_REPLY = 1;

    /**
     * Uses GONE, not INVISIBLE, so hidden parts take no space. A null view is ignored, which lets
     * callers pass views their layout lacks.
     */
    private static void setVisible(View view, boolean visible) {
        if (!Utils.isNull(view)) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Up to four visitor avatars; unused slots are hidden.
     */
    public static void showVisitors(List<String> avatars, View view1, ImageView image1, View view2, ImageView image2,
                                    View view3, ImageView image3, View view4, ImageView image4) {
        // Wrappers and images are paired by index, and wrapper i shows only when avatars has an
        // entry i. Example: two avatars show slots 0 and 1 and hide slots 2 and 3; a null list
        // hides all four.
        View[] views = {view1, view2, view3, view4};
        ImageView[] images = {image1, image2, image3, image4};
        for (int i = 0; i < views.length; i++) {
            boolean has = !Utils.isNull(avatars) && i < avatars.size();
            setVisible(views[i], has);
            if (has && !Utils.isNull(images[i])) {
                AvatarLoader.loadAvatar(avatars.get(i), ImageSourceType.AVATAR_SMALL, images[i]);
            }
        }
    }

    /**
     * An operation row (OP3): icon, text and button; the container carries the OptInfo under
     * R.id.mico_opt for the click listener.
     */
    public static void showOptInfo(ImageView icon, TextView body, Button action, View container, OptInfo optInfo,
                                   View.OnClickListener listener) {
        // No title, extra pictures or body containers are passed. If the OptInfo is OP2, the
        // picture branch runs with nothing to fill, and icon, body and action stay as they were.
        setOptView(null, icon, null, null, null, body, action, container, optInfo, null, null, listener);
    }

    /**
     * OP2 shows the title with up to three pictures in bodyType2; the other types show the icon,
     * text and button in bodyType1.
     */
    public static void setOptView(TextView title, ImageView icon, ImageView icon1, ImageView icon2, ImageView icon3,
                                  TextView body, Button action, View container, OptInfo optInfo,
                                  View bodyType1, View bodyType2, View.OnClickListener listener) {
        // A null optInfo leaves every view untouched, including tags and listeners set by an
        // earlier call.
        if (Utils.isNull(optInfo)) {
            return;
        }
        // Exactly one of the two body containers is shown, chosen by whether the type is OP2.
        boolean pictures = UIType.OP2 == optInfo.uIType;
        setVisible(bodyType1, !pictures);
        setVisible(bodyType2, pictures);
        // The title is set for both layout types.
        TextViewUtils.setText(title, optInfo.title);
        if (pictures) {
            ImageView[] images = {icon1, icon2, icon3};
            for (int i = 0; i < images.length; i++) {
                // Example: two images show slots 0 and 1 and hide slot 2; null images hide all
                // three.
                boolean has = !Utils.isNull(optInfo.images) && i < optInfo.images.size();
                setVisible(images[i], has);
                if (has && !Utils.isNull(images[i])) {
                    ExtendImageLoader.loadExtendImage(images[i], optInfo.images.get(i));
                }
            }
        } else {
            if (!Utils.isNull(icon)) {
                ExtendImageLoader.loadExtendImage(icon, optInfo.image);
            }
            TextViewUtils.setText(body, optInfo.desc);
            TextViewUtils.setText(action, optInfo.btnTitle);
        }
        // The container and the button both carry the OptInfo under R.id.mico_opt, so the listener
        // can read it from whichever was clicked. With no listener, neither tag nor listener is
        // set.
        if (!Utils.isNull(container) && !Utils.isNull(listener)) {
            container.setTag(R.id.mico_opt, optInfo);
            container.setOnClickListener(listener);
        }
        // The button is wired in both branches, even when the OP2 layout leaves its text unset.
        if (!Utils.isNull(action) && !Utils.isNull(listener)) {
            action.setTag(R.id.mico_opt, optInfo);
            action.setOnClickListener(listener);
        }
    }

    /**
     * "Today" and the hour for today's moments, else day, month and hour.
     */
    public static void showTimelineTime(FeedTimeLineTime time, TextView todayText, TextView dayText,
                                        TextView monthText, TextView hourText) {
        // With no time, all four parts are hidden.
        if (Utils.isNull(time)) {
            setVisible(todayText, false);
            setVisible(dayText, false);
            setVisible(monthText, false);
            setVisible(hourText, false);
            return;
        }
        // Any type other than TODAY shows the day and month parts instead of the today text.
        boolean today = FeedTimeLineTime.FeedUserTimeType.TODAY == time.feedUserTimeType;
        setVisible(todayText, today);
        setVisible(dayText, !today);
        setVisible(monthText, !today);
        // The hour shows in both cases, always from timeStr.
        setVisible(hourText, true);
        if (today) {
            TextViewUtils.setText(todayText, R.string.date_today);
        } else {
            TextViewUtils.setText(dayText, time.dayStr);
            TextViewUtils.setText(monthText, time.monthStr);
        }
        TextViewUtils.setText(hourText, time.timeStr);
    }

    public static void showDistance(View locationView, TextView locationText, String distance) {
        // An empty distance hides the location view; the text is still set.
        setVisible(locationView, !Utils.isEmptyString(distance));
        TextViewUtils.setText(locationText, distance);
    }

    /**
     * The count (empty for none); the view opens the moment for commenting.
     */
    public static void showCommentCount(String feedId, long commentCount, TextView countText, ImageView countImage,
                                        View countView, View.OnClickListener listener) {
        // A count of zero or less shows empty text, not "0".
        TextViewUtils.setText(countText, commentCount > 0 ? String.valueOf(commentCount) : "");
        FeedListenerUtils.bindLikeIconClick(feedId, countImage, countView, listener);
    }

    public static void showLikeCount(String feedId, boolean isLiked, ImageView likeImage, long likeCount,
                                     TextView likeText, View likeView, View.OnClickListener listener) {
        // The icon follows isLiked alone; the count only sets the text.
        LocalImageLoader.setImageResource(likeImage, isLiked ? R.drawable.feed_like_icon : R.drawable.feed_unlike_icon);
        TextViewUtils.setText(likeText, likeCount > 0 ? String.valueOf(likeCount) : "");
        FeedListenerUtils.bindLikeClick(feedId, likeText, likeImage, likeView, listener);
    }

    /**
     * The wish picture is the moment's first photo; with none the view is hidden.
     */
    public static void showVipWish(View wishView, List<String> fids, String feedId, ImageView wishImage,
                                   View.OnClickListener listener) {
        // Only the first fid is used, however many the list holds.
        boolean has = !Utils.isEmptyCollection(fids);
        setVisible(wishView, has);
        if (has) {
            // The picture and its click both use the first fid, with the single-photo source type.
            PictureLoader.loadImage3(fids.get(0), ImageSourceType.MOMENT_SINGLE, wishImage);
            FeedListenerUtils.bindFeedAndFidClick(feedId, fids.get(0), wishImage, listener);
        }
    }

    /**
     * One photo goes to the single slot; more fill rows of three, up to nine.
     */
    public static void showPhotos(List<String> fids, String feedId, View singleView, ImageView singleImage,
                                  View rowView1, ImageView image1, ImageView image2, ImageView image3,
                                  View rowView2, ImageView image4, ImageView image5, ImageView image6,
                                  View rowView3, ImageView image7, ImageView image8, ImageView image9,
                                  View.OnClickListener listener) {
        // Photos beyond nine are dropped, and a null list counts as zero.
        int count = Utils.isNull(fids) ? 0 : Math.min(fids.size(), 9);
        // Exactly one photo uses the single slot, so every grid row and cell is hidden in that
        // case.
        setVisible(singleView, count == 1);
        if (count == 1) {
            PictureLoader.loadImage3(fids.get(0), ImageSourceType.MOMENT_SINGLE, singleImage);
            FeedListenerUtils.bindFeedAndFidClick(feedId, fids.get(0), singleImage, listener);
        }
        View[] rows = {rowView1, rowView2, rowView3};
        ImageView[] images = {image1, image2, image3, image4, image5, image6, image7, image8, image9};
        for (int row = 0; row < rows.length; row++) {
            // Row r shows only for two or more photos, and only when index 3r is below count.
            // Example: count 5 shows rows 0 and 1 (0 and 3 are below 5) and hides row 2 (6 is
            // not).
            setVisible(rows[row], count > 1 && row * 3 < count);
        }
        for (int i = 0; i < images.length; i++) {
            // has is false for a single photo, which keeps its fid out of the grid.
            boolean has = count > 1 && i < count;
            if (Utils.isNull(images[i])) {
                continue;
            }
            // Cells use INVISIBLE, not GONE, so a partial row keeps its cells in place: with five
            // photos, image6 is blank but keeps its space in row two.
            images[i].setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            if (has) {
                PictureLoader.loadImage3(fids.get(i), ImageSourceType.MOMENT_MULTI, images[i]);
                FeedListenerUtils.bindFeedAndFidClick(feedId, fids.get(i), images[i], listener);
            }
        }
    }

    public static void showFeedCard(FeedCard feedCard, View cardView, ImageView cardImage, TextView cardText) {
        // A null card hides the card view and leaves its image and text as they were.
        setVisible(cardView, !Utils.isNull(feedCard));
        if (!Utils.isNull(feedCard)) {
            if (!Utils.isNull(cardImage)) {
                ExtendImageLoader.loadExtendImage(cardImage, feedCard.img);
            }
            TextViewUtils.setText(cardText, feedCard.title);
        }
    }

    /**
     * The voice intro card: stop icon while this moment plays, progress while its audio loads.
     */
    public static void showAudio(FeedInfoVO feedInfo, TextView contentText, View audioView, ImageView audioImage,
                                 ProgressBar progress) {
        // feedInfo must not be null, because its cid picks the play state.
        TextViewUtils.setText(contentText, R.string.profile_audio_intro);
        setVisible(audioView, true);
        // The icon and the progress bar are keyed on this moment's cid, so playback of another
        // moment shows the play icon here.
        LocalImageLoader.setImageResource(audioImage,
                FeedAudioUtils.isPlaying(feedInfo.cid) ? R.drawable.ic_audio_stop : R.drawable.ic_audio_play);
        setVisible(progress, FeedAudioUtils.isRequested(feedInfo.cid));
    }

    public static void showUserLabels(Activity activity, TextView contentText, String shareContent, View labelsView,
                                      FlowLayout labelsFlow, List<UserLabel> labels) {
        TextViewUtils.setText(contentText, shareContent);
        setVisible(labelsView, !Utils.isEmptyCollection(labels));
        if (Utils.isNull(labelsFlow)) {
            return;
        }
        // Old labels are removed first, so a new call never stacks its labels on those of an
        // earlier one.
        labelsFlow.removeAllViews();
        // With no labels the flow stays empty and the labels view is already hidden above.
        if (Utils.isEmptyCollection(labels)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (UserLabel label : labels) {
            TextView labelView = (TextView) inflater.inflate(R.layout.item_label_profile_unselected_small, labelsFlow, false);
            TextViewUtils.setText(labelView, label.getName());
            // Each label gets new wrap-content margin params, replacing those from the inflated
            // layout.
            labelsFlow.addView(labelView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static void showUpdateText(TextView contentText, FeedInfoVO feedInfo, String shareContent, TextView updateText) {
        TextViewUtils.setText(contentText, shareContent);
        TextViewUtils.setText(updateText, feedInfo.updateText);
    }

    /**
     * The relationship update text and its picture, the moment's first photo.
     */
    public static void showRelation(FeedInfoVO feedInfo, TextView contentText, View emotionView, ImageView emotionImage,
                                    List<String> fids, View.OnClickListener listener) {
        // The text is a fixed string; feedInfo supplies only the cid for the picture click.
        TextViewUtils.setText(contentText, ResourceUtils.getString(R.string.update_user_relation_share_moment));
        showVipWish(emotionView, fids, feedInfo.cid, emotionImage, listener);
    }

    /**
     * A moment this version cannot show: a card asking to update the app.
     */
    public static void showCardUpdate(TextView contentText, View cardView, ImageView cardImage, TextView cardText,
                                      TextView cardDescText, View.OnClickListener listener) {
        // The card is always shown, with a fixed icon and text.
        TextViewUtils.setText(contentText, R.string.chatting_version_updated);
        setVisible(cardView, true);
        LocalImageLoader.setImageResource(cardImage, R.drawable.feed_update_icon);
        TextViewUtils.setText(cardText, R.string.string_update);
        // The description is hidden, and the click goes to the whole card through
        // setBackgroundClick.
        setVisible(cardDescText, false);
        FeedListenerUtils.setBackgroundClick(cardView, listener);
    }
}
