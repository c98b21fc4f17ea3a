/*
 * Copies views from a row layout into the fields of a ChattingViewHolder and later clears them.
 * inject looks up each field's view by resource id through the ButterKnife Finder. Only the three
 * time-header views are mandatory, and their absence throws. Every other view is optional, so its
 * field stays null when the layout lacks that id. reset sets every injected field back to null. It
 * sits in the same package as the holder so that it can write the holder's package-private fields
 * as well as the public ones.
 */
package com.lanvalix.message.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.BubbleImageView;
import com.lanvalix.common.image.RoundedImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Static helper with no state of its own. Everything it knows about the holder is the fixed list
 * of field-to-id pairs below, so adding or renaming a view field in ChattingViewHolder means
 * editing both inject and reset.
 */
public class ChattingViewHolder$$ViewInjector {
  /**
   * Fills target's view fields from source, which the Finder searches by id. In ChattingViewHolder
   * the source is the row View passed to the constructor. The three required lookups come first,
   * so a layout missing any of them fails before any optional field is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.chat.ui.ChattingViewHolder target, Object source) {
    // One scratch variable is reused for the required lookups, so each null check can run before
    // the cast and assignment.
    View view;
    // Required view: a null result means the layout has no such id, and the exception below stops
    // injection, so the holder is never half-built for these three fields.
    view = finder.findById(source, R.id.chatting_time_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624001' for field 'chatting_time_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view that is not a TextView. A
    // type mismatch in the layout therefore fails here rather than at bind time.
    target.chattingTimeText = (TextView) view;
    view = finder.findById(source, R.id.chatting_time_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625557' for field 'chatting_time_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // chattingTimeLayout must be a RelativeLayout or its subclass, because the holder declares the
    // field with that type.
    target.chattingTimeLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.chatting_time_loc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625559' for field 'chatting_time_loc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chattingLocText = (TextView) view;
    // From here on no lookup is checked, so a null from findById goes straight into the field.
    // Casting null never throws in Java, so optional views missing from a given row layout leave
    // their fields null. Any bind code that touches such a field must only run for layouts that
    // contain it.
    target.contentImage = (BubbleImageView) finder.findById(source, R.id.chatting_content_iv);
    target.avatarImage = (RoundedImageView) finder.findById(source, R.id.chatting_avatar_iv);
    // Fields declared as plain View take the lookup result uncast, so any widget type is accepted
    // for these ids.
    target.contentLayout = finder.findById(source, R.id.chatting_content_lv);
    target.contentText = (TextView) finder.findById(source, R.id.chatting_content_itv);
    // The voice views are only present in layouts that define these ids; for other rows these
    // fields stay null.
    target.voiceContentLayout = finder.findById(source, R.id.chatting_voice_content);
    target.voiceAnimText = (TextView) finder.findById(source, R.id.chatting_voice_anim_tv);
    target.voiceAnimDefaultImage = (ImageView) finder.findById(source, R.id.chatting_voice_anim_default_iv);
    target.voiceAnimPlayImage = (ImageView) finder.findById(source, R.id.chatting_voice_anim_play_iv);
    target.sendingProgress = (ProgressBar) finder.findById(source, R.id.chatting_item_sending_pb);
    target.stateImage = (ImageView) finder.findById(source, R.id.chatting_state_iv);
    target.stateFailImage = (ImageView) finder.findById(source, R.id.chatting_state_fail_iv);
    target.stateVoiceProgress = (ProgressBar) finder.findById(source, R.id.chatting_state_voice_pb);
    target.sendingFileProgress = (ProgressBar) finder.findById(source, R.id.chatting_item_sending_file_pb);
    target.uploadText = (TextView) finder.findById(source, R.id.chatting_upload_tv);
    target.downloadingProgress = (ProgressBar) finder.findById(source, R.id.downloading_pb);
    // GifImageView comes from the android-gif-drawable library, so the layout must use that widget
    // class for this id, not a plain ImageView.
    target.pasterGifView = (GifImageView) finder.findById(source, R.id.chatting_item_paster_giv);
    target.pasterStaticImage = (ImageView) finder.findById(source, R.id.chatting_item_paster_siv);
    target.locationInfoText = (TextView) finder.findById(source, R.id.chatting_item_location_info);
    target.locationPicLayout = (LinearLayout) finder.findById(source, R.id.chatting_item_location_pic);
    target.videoSizeText = (TextView) finder.findById(source, R.id.chatting_item_video_size_iv);
    target.videoTimeText = (TextView) finder.findById(source, R.id.chatting_item_video_time_iv);
    // The follow-me line and button are kept as plain Views, because the holder only toggles their
    // visibility and attaches a click binding to them.
    target.followMeLine = finder.findById(source, R.id.chatting_content_follow_me_line);
    target.followMeButtonLayout = finder.findById(source, R.id.chatting_follow_me_btn_lv);
    target.cardContent = finder.findById(source, R.id.chatting_card_content);
    target.cardTitle = (TextView) finder.findById(source, R.id.chatting_card_title_tv);
    target.cardImage = (ImageView) finder.findById(source, R.id.chatting_card_image_iv);
    target.cardDesc = (TextView) finder.findById(source, R.id.chatting_card_desc_tv);
    target.cardDetail = (TextView) finder.findById(source, R.id.chatting_card_detail_tv);
    // The four T2 card rows follow one pattern of line, image and text. Each trio is looked up
    // with matching t21 to t24 ids and must stay in step with the parameter order of
    // ChatCardUtils.bindCardT2.
    target.cardT21Line = finder.findById(source, R.id.chatting_card_t21_lv);
    target.cardT21Image = (ImageView) finder.findById(source, R.id.chatting_card_t21_iv);
    target.cardT21Text = (TextView) finder.findById(source, R.id.chatting_card_t21_tv);
    target.cardT22Line = finder.findById(source, R.id.chatting_card_t22_lv);
    target.cardT22Image = (ImageView) finder.findById(source, R.id.chatting_card_t22_iv);
    target.cardT22Text = (TextView) finder.findById(source, R.id.chatting_card_t22_tv);
    target.cardT23Line = finder.findById(source, R.id.chatting_card_t23_lv);
    target.cardT23Image = (ImageView) finder.findById(source, R.id.chatting_card_t23_iv);
    target.cardT23Text = (TextView) finder.findById(source, R.id.chatting_card_t23_tv);
    target.cardT24Line = finder.findById(source, R.id.chatting_card_t24_lv);
    target.cardT24Image = (ImageView) finder.findById(source, R.id.chatting_card_t24_iv);
    target.cardT24Text = (TextView) finder.findById(source, R.id.chatting_card_t24_tv);
    target.translateLine = finder.findById(source, R.id.chatting_content_translate_line);
    target.translateText = (TextView) finder.findById(source, R.id.chatting_content_translate_itv);
    target.translateLayout = finder.findById(source, R.id.chatting_content_translate_lv);
    target.translateFinishImage = (ImageView) finder.findById(source, R.id.chatting_content_translate_finish_iv);
    target.translateDescText = (TextView) finder.findById(source, R.id.chatting_content_translate_desc_tv);
    target.translateButton = (ImageView) finder.findById(source, R.id.chatting_content_translate_btn);
    target.shareFeedAvatar = (RoundedImageView) finder.findById(source, R.id.chatting_share_feed_card_user_avatar_iv);
    // Unlike the surrounding ids, this one has no chatting_ prefix. The feed owner's name field is
    // bound to whatever view carries user_displayName_tv in the row layout.
    target.feedUserName = (TextView) finder.findById(source, R.id.user_displayName_tv);
    target.shareFeedImage = (ImageView) finder.findById(source, R.id.chatting_share_feed_card_image_iv);
    target.shareFeedContentText = (TextView) finder.findById(source, R.id.chatting_share_feed_card_content_tv);
    target.sysText = (TextView) finder.findById(source, R.id.chatting_sys_tv);
    target.shareUserCardImage = (ImageView) finder.findById(source, R.id.chatting_share_user_card_iv);
    target.shareUserCardNameText = (TextView) finder.findById(source, R.id.chatting_share_user_card_displayname_tv);
    target.shareUserCardNameImage = (ImageView) finder.findById(source, R.id.chatting_share_user_card_displayname_iv);
    target.shareUserCardGenderAgeLayout = finder.findById(source, R.id.chatting_share_user_card_gendar_age_liv);
    target.shareUserCardGenderImage = (ImageView) finder.findById(source, R.id.chatting_share_user_card_gendar_iv);
    target.shareUserCardAgeText = (TextView) finder.findById(source, R.id.chatting_share_user_card_age_tv);
    target.shareUserCardRegionImage = (ImageView) finder.findById(source, R.id.chatting_share_user_card_region);
    target.shareUserCardDistanceText = (TextView) finder.findById(source, R.id.chatting_share_user_card_distance_tv);
    target.shareUserCardDetailText = (TextView) finder.findById(source, R.id.chatting_share_user_card_detail_tv);
    // The say-hi views are only present in system tip layouts; rows for ordinary messages leave
    // all of these null.
    target.sayHiLine = finder.findById(source, R.id.chatting_sys_say_hi_rlv);
    target.sayHiImage = finder.findById(source, R.id.chatting_sys_say_hi_iv);
    target.sayHiProgress = (ProgressBar) finder.findById(source, R.id.chatting_sys_say_hi_pb);
    target.sayHiLayout1 = finder.findById(source, R.id.chatting_sys_say_hi_lv1);
    target.sayHiText1 = (TextView) finder.findById(source, R.id.chatting_sys_say_hi_tv1);
    target.sayHiLayout2 = finder.findById(source, R.id.chatting_sys_say_hi_lv2);
    target.sayHiText2 = (TextView) finder.findById(source, R.id.chatting_sys_say_hi_tv2);
    target.sayHiLayout3 = finder.findById(source, R.id.chatting_sys_say_hi_lv3);
    target.sayHiText3 = (TextView) finder.findById(source, R.id.chatting_sys_say_hi_tv3);
    target.stickerGuideImage = (ImageView) finder.findById(source, R.id.chatting_sticker_guide_sticker_iv);
    target.stickerGuideSendButton = finder.findById(source, R.id.chatting_sticker_guide_send_btn);
    target.stickerGuideVipImage = finder.findById(source, R.id.chatting_sticker_guide_vip_iv);
    target.giftContentLayout = finder.findById(source, R.id.chatting_gift_content_lv);
    target.giftIconImage = (ImageView) finder.findById(source, R.id.chatting_gift_icon_iv);
    target.giftDisText = (TextView) finder.findById(source, R.id.chatting_gift_dis_tv);
    target.pasterExtLayout = finder.findById(source, R.id.chatting_item_paster_ext_rlv);
    target.pasterExtImage = (ImageView) finder.findById(source, R.id.chatting_item_paster_ext_iv);
    target.pasterExtText = (TextView) finder.findById(source, R.id.chatting_item_paster_ext_tv);
    // The last optional field. It is read by the SAY_HI_PLAZA branch of bindContent through
    // ChattingViewUtils.bindSayHiPlaza.
    target.sayHiContentText = (TextView) finder.findById(source, R.id.chatting_sayhi_content_tv);
  }

  /**
   * Drops every view reference injected above, including the three required ones, so the holder no
   * longer refers to the row's views. The holder's activity field is not touched here.
   */
  public static void reset(com.lanvalix.message.chat.ui.ChattingViewHolder target) {
    // The assignments mirror inject one for one. A field added to inject but not here would keep
    // its view referenced after reset.
    target.chattingTimeText = null;
    target.chattingTimeLayout = null;
    target.chattingLocText = null;
    target.contentImage = null;
    target.avatarImage = null;
    target.contentLayout = null;
    target.contentText = null;
    target.voiceContentLayout = null;
    target.voiceAnimText = null;
    target.voiceAnimDefaultImage = null;
    target.voiceAnimPlayImage = null;
    target.sendingProgress = null;
    target.stateImage = null;
    target.stateFailImage = null;
    target.stateVoiceProgress = null;
    target.sendingFileProgress = null;
    target.uploadText = null;
    target.downloadingProgress = null;
    target.pasterGifView = null;
    target.pasterStaticImage = null;
    target.locationInfoText = null;
    target.locationPicLayout = null;
    target.videoSizeText = null;
    target.videoTimeText = null;
    target.followMeLine = null;
    target.followMeButtonLayout = null;
    target.cardContent = null;
    target.cardTitle = null;
    target.cardImage = null;
    target.cardDesc = null;
    target.cardDetail = null;
    target.cardT21Line = null;
    target.cardT21Image = null;
    target.cardT21Text = null;
    target.cardT22Line = null;
    target.cardT22Image = null;
    target.cardT22Text = null;
    target.cardT23Line = null;
    target.cardT23Image = null;
    target.cardT23Text = null;
    target.cardT24Line = null;
    target.cardT24Image = null;
    target.cardT24Text = null;
    target.translateLine = null;
    target.translateText = null;
    target.translateLayout = null;
    target.translateFinishImage = null;
    target.translateDescText = null;
    target.translateButton = null;
    target.shareFeedAvatar = null;
    target.feedUserName = null;
    target.shareFeedImage = null;
    target.shareFeedContentText = null;
    target.sysText = null;
    target.shareUserCardImage = null;
    target.shareUserCardNameText = null;
    target.shareUserCardNameImage = null;
    target.shareUserCardGenderAgeLayout = null;
    target.shareUserCardGenderImage = null;
    target.shareUserCardAgeText = null;
    target.shareUserCardRegionImage = null;
    target.shareUserCardDistanceText = null;
    target.shareUserCardDetailText = null;
    target.sayHiLine = null;
    target.sayHiImage = null;
    target.sayHiProgress = null;
    target.sayHiLayout1 = null;
    target.sayHiText1 = null;
    target.sayHiLayout2 = null;
    target.sayHiText2 = null;
    target.sayHiLayout3 = null;
    target.sayHiText3 = null;
    target.stickerGuideImage = null;
    target.stickerGuideSendButton = null;
    target.stickerGuideVipImage = null;
    target.giftContentLayout = null;
    target.giftIconImage = null;
    target.giftDisText = null;
    target.pasterExtLayout = null;
    target.pasterExtImage = null;
    target.pasterExtText = null;
    target.sayHiContentText = null;
  }
}
