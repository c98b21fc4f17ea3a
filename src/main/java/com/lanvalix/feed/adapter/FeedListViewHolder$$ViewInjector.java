/*
 * Binds every view field of FeedListViewHolder to a child view of a row layout, and clears those
 * fields again. inject looks up each field's id through ButterKnife's Finder against the given
 * source object and stores the result. Where the field's declared type is narrower than View, it
 * casts the result to that type. reset sets the same fields back to null. FeedListViewHolder's
 * constructor calls ButterKnife.inject(this, view), which finds this class by its name and calls
 * inject with the row view as source, so inject runs before any bind method of the holder reads a
 * field.
 */
package com.lanvalix.feed.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.user.profile.ui.FlowLayout;

/**
 * Holds only static methods. Both methods write the holder's package-private fields directly, so
 * this class must stay in the same package as FeedListViewHolder.
 */
public class FeedListViewHolder$$ViewInjector {
  /**
   * Lookups run one after another in the listed order. A field gets null when its id is absent
   * from source, because finding a missing id yields null rather than failing; this is how one
   * holder serves row layouts that carry only some of these ids. If a present id belongs to a view
   * of another type, its cast throws ClassCastException and the assignments after it never run.
   */
  public static void inject(ButterKnife.Finder finder, final FeedListViewHolder target, Object source) {
    // Placeholder views for an empty timeline, read only by bindEmptyTip.
    target.emptyTip = (TextView) finder.findById(source, R.id.item_feed_timeline_empty_tip);
    target.emptyImage = (ImageView) finder.findById(source, R.id.item_feed_timeline_empty_iv);
    // Owner header views. Fields stored without a cast, such as userInfoClickView and
    // genderAgeView, accept any View.
    target.avatarImage = (RoundedImageView) finder.findById(source, R.id.user_avatar_iv);
    target.userInfoClickView = finder.findById(source, R.id.userinfo_click_lv);
    target.displayNameText = (TextView) finder.findById(source, R.id.user_displayName_tv);
    target.vipImage = (ImageView) finder.findById(source, R.id.user_vip_iv);
    target.genderAgeView = finder.findById(source, R.id.user_gendar_age_liv);
    target.ageText = (TextView) finder.findById(source, R.id.user_age);
    target.genderImage = (ImageView) finder.findById(source, R.id.user_gendar_iv);
    target.createTimeText = (TextView) finder.findById(source, R.id.feed_createtime_tv);
    target.contentText = (TextView) finder.findById(source, R.id.feed_content_tv);
    // Translation block. translateView is the outer container, and the holder hides it without a
    // null check, so text-feed layouts need this id.
    target.translateView = finder.findById(source, R.id.translate_lv);
    target.translateFinishView = finder.findById(source, R.id.translate_finish_lv);
    target.translateFinishText = (TextView) finder.findById(source, R.id.translate_finish_tv);
    target.translateStartText = (TextView) finder.findById(source, R.id.translate_start_tv);
    target.translateLoading = (ProgressBar) finder.findById(source, R.id.translate_loading);
    target.translateContentText = (TextView) finder.findById(source, R.id.translate_content_tv);
    // Photo slots: one single-photo container, then three row containers (lv1 to lv3), each
    // followed by its three images, numbered 1 to 9 row by row.
    target.singlePhotoView = finder.findById(source, R.id.feed_photo_single_lv);
    target.singlePhotoImage = (ImageView) finder.findById(source, R.id.feed_photo_single_iv);
    target.photoView1 = finder.findById(source, R.id.feed_photo_lv1);
    target.photoImage1 = (ImageView) finder.findById(source, R.id.feed_photo_iv1);
    target.photoImage2 = (ImageView) finder.findById(source, R.id.feed_photo_iv2);
    target.photoImage3 = (ImageView) finder.findById(source, R.id.feed_photo_iv3);
    target.photoView2 = finder.findById(source, R.id.feed_photo_lv2);
    target.photoImage4 = (ImageView) finder.findById(source, R.id.feed_photo_iv4);
    target.photoImage5 = (ImageView) finder.findById(source, R.id.feed_photo_iv5);
    target.photoImage6 = (ImageView) finder.findById(source, R.id.feed_photo_iv6);
    target.photoView3 = finder.findById(source, R.id.feed_photo_lv3);
    target.photoImage7 = (ImageView) finder.findById(source, R.id.feed_photo_iv7);
    target.photoImage8 = (ImageView) finder.findById(source, R.id.feed_photo_iv8);
    target.photoImage9 = (ImageView) finder.findById(source, R.id.feed_photo_iv9);
    // Link card views and the card-update views used by the fallback branch of bindFeedContent.
    target.cardView = finder.findById(source, R.id.feed_card_lv);
    target.cardImage = (ImageView) finder.findById(source, R.id.feed_card_iv);
    target.cardText = (TextView) finder.findById(source, R.id.feed_card_tv);
    target.cardUpdateView = finder.findById(source, R.id.feed_card_update_lv);
    target.cardUpdateImage = (ImageView) finder.findById(source, R.id.feed_card_update_iv);
    target.cardUpdateText = (TextView) finder.findById(source, R.id.feed_card_update_tv);
    target.cardUpdateDescText = (TextView) finder.findById(source, R.id.feed_card_update_desc_tv);
    // Location and counter views. likeCountView alone is cast to LinearLayout, so its id must name
    // a LinearLayout or the cast fails.
    target.locationView = finder.findById(source, R.id.feed_location_lv);
    target.locationText = (TextView) finder.findById(source, R.id.feed_location_tv);
    target.commentCountView = finder.findById(source, R.id.feed_comment_count_lv);
    target.commentCountText = (TextView) finder.findById(source, R.id.feed_comment_count_tv);
    target.commentCountImage = (ImageView) finder.findById(source, R.id.feed_comment_count_iv);
    target.likeCountText = (TextView) finder.findById(source, R.id.feed_like_count_tv);
    target.likeCountImage = (ImageView) finder.findById(source, R.id.feed_like_count_iv);
    target.likeCountView = (LinearLayout) finder.findById(source, R.id.feed_like_count_lv);
    // Four date views that the holder either fills as one timeline date or partly hides for ad
    // rows.
    target.timelineTodayText = (TextView) finder.findById(source, R.id.feed_timeline_today_tv);
    target.timelineDayText = (TextView) finder.findById(source, R.id.feed_timeline_day_tv);
    target.timelineMonthText = (TextView) finder.findById(source, R.id.feed_timeline_month_tv);
    target.timelineHourText = (TextView) finder.findById(source, R.id.feed_timeline_hour_tv);
    // Section containers that only setFeedView switches to VISIBLE.
    target.showPhotoView = finder.findById(source, R.id.feed_show_feed_photo_lv);
    target.showCardT1View = finder.findById(source, R.id.feed_show_feed_card_t1_lv);
    target.showCardUpdateView = finder.findById(source, R.id.feed_show_feed_card_update_lv);
    target.showCardAudioView = finder.findById(source, R.id.feed_show_feed_card_audio_lv);
    target.showUpdateTextView = finder.findById(source, R.id.feed_show_feed_update_text_lv);
    target.showUpdateLabelView = finder.findById(source, R.id.feed_show_feed_update_label_lv);
    target.showUpdateEmotionView = finder.findById(source, R.id.feed_show_feed_update_emotion_lv);
    // Views for label, school or place, relation and visitor updates. The four visitor slots come
    // in container/image pairs.
    target.updateTextText = (TextView) finder.findById(source, R.id.feed_update_text_tv);
    target.labelsView = finder.findById(source, R.id.feed_labels_lv);
    target.labelsFlow = (FlowLayout) finder.findById(source, R.id.feed_labels_flow);
    target.emotionView = finder.findById(source, R.id.feed_emotion_lv);
    target.emotionImage = (ImageView) finder.findById(source, R.id.feed_emotion_iv);
    target.visitorView1 = finder.findById(source, R.id.feed_visitor_lv_1);
    target.visitorImage1 = (ImageView) finder.findById(source, R.id.feed_visitor_iv_1);
    target.visitorView2 = finder.findById(source, R.id.feed_visitor_lv_2);
    target.visitorImage2 = (ImageView) finder.findById(source, R.id.feed_visitor_iv_2);
    target.visitorView3 = finder.findById(source, R.id.feed_visitor_lv_3);
    target.visitorImage3 = (ImageView) finder.findById(source, R.id.feed_visitor_iv_3);
    target.visitorView4 = finder.findById(source, R.id.feed_visitor_lv_4);
    target.visitorImage4 = (ImageView) finder.findById(source, R.id.feed_visitor_iv_4);
    // Audio playback image, progress bar and click container.
    target.cardAudioImage = (ImageView) finder.findById(source, R.id.feed_card_audio_iv);
    target.cardAudioProgress = (ProgressBar) finder.findById(source, R.id.feed_card_audio_pb);
    target.cardAudioView = finder.findById(source, R.id.feed_card_audio_lv);
    // Ad slot views. The FEED_OPT branch also reuses the icon, body, button and container.
    target.adContainer = finder.findById(source, R.id.ad_container);
    target.adCloseImage = (ImageView) finder.findById(source, R.id.ad_close_iv);
    target.adIconImage = (ImageView) finder.findById(source, R.id.ad_icon_iv);
    target.adActionButton = (Button) finder.findById(source, R.id.ad_action_btn);
    target.adBodyText = (TextView) finder.findById(source, R.id.ad_body_tv);
    target.adTitleText = (TextView) finder.findById(source, R.id.ad_title_tv);
    target.adTagImage = (ImageView) finder.findById(source, R.id.ad_tag_iv);
    target.adCoverImage = (ImageView) finder.findById(source, R.id.ad_cover_iv);
    target.lineTopView = finder.findById(source, R.id.feed_line_top);
    target.contentView = finder.findById(source, R.id.feed_content_lv);
    // Facebook cover view. The cast needs the id to resolve to com.facebook.ads.MediaView.
    target.adCoverMediaView = (MediaView) finder.findById(source, R.id.ad_cover_mv);
    target.adMomentBottomView = finder.findById(source, R.id.ad_monment_bottom);
    target.adDescText = (TextView) finder.findById(source, R.id.ad_desc);
    // AdMob native views. A layout that lacks them leaves these fields null, and the holder passes
    // them on unchecked.
    target.admobContentAdView = (NativeContentAdView) finder.findById(source, R.id.admob_ad_content);
    target.admobAppAdView = (NativeAppInstallAdView) finder.findById(source, R.id.admob_ad_app);
  }

  /**
   * Clears every field that inject set, in the same order, so the holder no longer references the
   * row's views. Any bind call after this reaches null fields; only some call sites in the holder
   * check for null.
   */
  public static void reset(FeedListViewHolder target) {
    target.emptyTip = null;
    target.emptyImage = null;
    target.avatarImage = null;
    target.userInfoClickView = null;
    target.displayNameText = null;
    target.vipImage = null;
    target.genderAgeView = null;
    target.ageText = null;
    target.genderImage = null;
    target.createTimeText = null;
    target.contentText = null;
    target.translateView = null;
    target.translateFinishView = null;
    target.translateFinishText = null;
    target.translateStartText = null;
    target.translateLoading = null;
    target.translateContentText = null;
    target.singlePhotoView = null;
    target.singlePhotoImage = null;
    target.photoView1 = null;
    target.photoImage1 = null;
    target.photoImage2 = null;
    target.photoImage3 = null;
    target.photoView2 = null;
    target.photoImage4 = null;
    target.photoImage5 = null;
    target.photoImage6 = null;
    target.photoView3 = null;
    target.photoImage7 = null;
    target.photoImage8 = null;
    target.photoImage9 = null;
    target.cardView = null;
    target.cardImage = null;
    target.cardText = null;
    target.cardUpdateView = null;
    target.cardUpdateImage = null;
    target.cardUpdateText = null;
    target.cardUpdateDescText = null;
    target.locationView = null;
    target.locationText = null;
    target.commentCountView = null;
    target.commentCountText = null;
    target.commentCountImage = null;
    target.likeCountText = null;
    target.likeCountImage = null;
    target.likeCountView = null;
    target.timelineTodayText = null;
    target.timelineDayText = null;
    target.timelineMonthText = null;
    target.timelineHourText = null;
    target.showPhotoView = null;
    target.showCardT1View = null;
    target.showCardUpdateView = null;
    target.showCardAudioView = null;
    target.showUpdateTextView = null;
    target.showUpdateLabelView = null;
    target.showUpdateEmotionView = null;
    target.updateTextText = null;
    target.labelsView = null;
    target.labelsFlow = null;
    target.emotionView = null;
    target.emotionImage = null;
    target.visitorView1 = null;
    target.visitorImage1 = null;
    target.visitorView2 = null;
    target.visitorImage2 = null;
    target.visitorView3 = null;
    target.visitorImage3 = null;
    target.visitorView4 = null;
    target.visitorImage4 = null;
    target.cardAudioImage = null;
    target.cardAudioProgress = null;
    target.cardAudioView = null;
    target.adContainer = null;
    target.adCloseImage = null;
    target.adIconImage = null;
    target.adActionButton = null;
    target.adBodyText = null;
    target.adTitleText = null;
    target.adTagImage = null;
    target.adCoverImage = null;
    target.lineTopView = null;
    target.contentView = null;
    target.adCoverMediaView = null;
    target.adMomentBottomView = null;
    target.adDescText = null;
    target.admobContentAdView = null;
    target.admobAppAdView = null;
  }
}
