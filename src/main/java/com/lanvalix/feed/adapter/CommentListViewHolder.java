/*
 * Fills one row of the item_feed_comment layout from one of three sources: a comment
 * (bindComment), a like (bindLike) or a gift (bindGift). Each source binds its user through
 * bindUser, sets the time and content text and wires clicks through FeedListenerUtils, using
 * listeners supplied by the adapter. Each bind method sets only the visibilities it names among
 * likeContent, translateLayout, feedView, feedText and giftImage. A recycled row therefore keeps
 * whatever the previous bind left on the views the current method leaves alone.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedDataUtils;
import com.lanvalix.feed.utils.FeedListenerUtils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.pay.utils.GiftInfo;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.utils.DataUtils;
import com.lanvalix.user.utils.ProfileUserUtils;

import java.util.List;

import widget.ui.textview.TextViewUtils;

public class CommentListViewHolder {

	/**
	 * The fields are package-private and non-final because CommentListViewHolder$$ViewInjector
	 * assigns and clears them directly.
	 */
	TextView commentTimeTv;

	TextView commentContentTv;

	View likeContent;

	View feedView;

	View commentLayout;

	// user info
	RoundedImageView userAvatar;

	TextView userDisplayName;
	
	ImageView userVip;

	// feed info
	ImageView feedImage;

	TextView feedText;
	
	View translateLayout;
	
	View translateFinishLayout;
	
	TextView translateFinishText;
	
	TextView translateStartText;
	
	ProgressBar translateLoading;
	
	TextView translateContent;
	
	ImageView giftImage;

	/**
	 * The view must contain every id the injector looks up, as the row inflated from
	 * item_feed_comment in CommentListAdapter does.
	 */
	public CommentListViewHolder(View view) {
		ButterKnife.inject(this, view);
	}

	public void bindComment(boolean showFeed, 
            			 	final Activity activity, 
			                CommentVO commentVo, 
			                FeedInfoVO feedInfo, 
			                View.OnClickListener userInfoOnClickListener, 
			                View.OnClickListener commentOnClickListener, 
			                View.OnClickListener feedInfoOnClickListener, 
			                View.OnClickListener translateOnClickListener) {
		
		if (Utils.isNull(commentVo)) {
			return;
		}
		
		if (Utils.isNull(feedInfo)) {
			return;
		}

		UserInfo feedOwner = feedInfo.ownerUser;
		
		UserInfo commentUserInfo = commentVo.getFromUser();
		if (Utils.isNull(commentUserInfo)) {
			return;
		}
		final UserInfo toUserInfo = commentVo.getToUser();
		bindUser(commentUserInfo, userInfoOnClickListener);
		TextViewUtils.setText(commentTimeTv, commentVo.getCommentCreateTime());
		likeContent.setVisibility(View.GONE);
		translateLayout.setVisibility(View.GONE);
		String commentContent = commentVo.getCommentContent();
		// The spannable is built once here, before the branch, so the mention span added below
		// sits on top of the expression spans that SmilyService produced.
		SpannableString spannableString = SmilyService.getExpressionString(activity, commentContent, 2);
		if (showFeed) {
			feedView.setVisibility(View.VISIBLE);
			bindFeed(feedInfo, feedInfoOnClickListener);
		} else {
			feedView.setVisibility(View.GONE);

			if (!Utils.isEmptyString(commentContent)) {
				// Example: for "@Ann : hi", indexOf(" : ") is 4, so the span covers characters 0
				// to 3 ("@Ann") and " : hi" stays plain. The check only requires "@" somewhere in
				// the text, but the span always starts at index 0.
				if (commentContent.contains("@") && commentContent.contains(" : ")) {
					int nameEndIndex = commentContent.indexOf(" : ");
					spannableString.setSpan(new ClickableSpan(){
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(ResourceUtils.getResources().getColor(R.color.comment_user_url));;
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View view) {
							// Opens the profile of the comment's target user (getToUser), not its
							// author.
							ProfileUserUtils.showProfile(activity, toUserInfo);
						}
					}, 0, nameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// The zero highlight color hides the pressed-link background. LinkMovementMethod
				// is what delivers taps to the ClickableSpan; without it the link would draw but
				// not respond.
				commentContentTv.setHighlightColor(0);
				commentContentTv.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			// Translation controls are set up only for comments written by someone else on a feed
			// whose owner is known. In every other case translateLayout stays GONE from the
			// earlier reset.
			if (!Utils.isNull(feedOwner) && !MeService.isMe(commentUserInfo.getUid())) {
				
				ChattingViewUtils.updateTranslateView(String.valueOf(commentVo.getCommentId()), 
				                    commentContent, 
				                    TransType.TT_COMMENT,
				                    commentVo.getLanguage(),
				                    translateLayout,
				                    translateFinishLayout,
				                    translateFinishText, 
				                    translateStartText,
				                    translateLoading,
				                    translateContent,
				                    commentVo.isAllEmojiText());
				// The finished-translation layout and the start prompt both carry the comment id
				// and share translateOnClickListener, which CommentListAdapter passes as null.
				FeedListenerUtils.bindCommentIdClick(String.valueOf(commentVo.getCommentId()), commentVo, translateFinishLayout, translateOnClickListener);
				FeedListenerUtils.bindCommentIdClick(String.valueOf(commentVo.getCommentId()), commentVo, translateStartText, translateOnClickListener);
				
			}
		}
		
		// A failure while setting the text is reported and swallowed, so the click bindings below
		// still run.
		try {
			commentContentTv.setText(spannableString);
		} catch (Throwable e) {
			UmengTechUtils.reportException(e);
		}
		
		// Both the content text and the whole row route to commentOnClickListener, so tapping
		// either one triggers the same action.
		FeedListenerUtils.bindCommentClickWithFlag(commentVo, false, showFeed, commentContentTv, commentOnClickListener);
		
		FeedListenerUtils.bindCommentClick(commentVo, showFeed, commentLayout, commentOnClickListener);
	}

	/**
	 * Loads the avatar from its URL, gender and status, and makes both the avatar and the name
	 * open userInfoOnClickListener. A null user leaves the previous avatar, name and VIP icon in
	 * place.
	 */
	protected void bindUser(final UserInfo info, View.OnClickListener userInfoOnClickListener) {
		if (Utils.isNull(info)) {
			return;
		}

		AvatarLoader.loadAvatarForStatus(info.getAvatar(), info.getGendar(), info.getStatus(), ImageSourceType.AVATAR_SMALL, userAvatar);
		FeedListenerUtils.bindUserClick(info, userAvatar, userInfoOnClickListener);
		FeedListenerUtils.bindUserClick(info, userDisplayName, userInfoOnClickListener);
		
        //UserInfo
        ProfileUserUtils.setUserName(info.getLevel(), info.getUserName(), userDisplayName, R.color.common_gray_text);
        ProfileUserUtils.setVipIcon(userVip, info.getLevel());
	}

	/**
	 * Picks the thumbnail by state, then by type. Banned feeds get the banned cover whatever their
	 * type. Image, T1 card and VIP wish feeds show their first fid, or the default picture when
	 * fids is empty. Audio feeds show the audio icon. The four profile-update types show the
	 * default picture plus the feed text. Every other type gets the update icon.
	 */
	private void bindFeed(FeedInfoVO feedInfo, View.OnClickListener feedInfoOnClickListener) {
		if (Utils.isNull(feedInfo)) {
			return;
		}

		// feedText is hidden first, so it becomes visible only on the profile-update branch and
		// only when the text is non-empty.
		feedText.setVisibility(View.GONE);
		FeedViewType feedViewType = feedInfo.feedViewType;
		if (FeedDataUtils.isBanned(feedInfo.feedPrivacyType)) {
			LocalImageLoader.setImageResource(feedImage, R.drawable.banned_cover);
		} else {
			if (FeedViewType.FEED_IMAGE == feedViewType || FeedViewType.FEED_CARD_T1 == feedViewType
					|| FeedViewType.FEED_VIP_WISH == feedViewType) {
				List<String> fids = feedInfo.fids;
				if (!Utils.isEmptyCollection(fids)) {
					PictureLoader.loadImage3(fids.get(0), ImageSourceType.MOMENT_SUMMARY, feedImage);
				} else {
					LocalImageLoader.setImageResource(feedImage, R.drawable.bg_img_default_pic);
				}
			} else if (FeedViewType.FEED_AUDIO == feedViewType) {
				LocalImageLoader.setImageResource(feedImage, R.drawable.feed_audio_icon);
			} else if (FeedViewType.FEED_UPDATE_SCHOOL == feedViewType 
					|| FeedViewType.FEED_UPDATE_RELATION == feedViewType 
					|| FeedViewType.FEED_UPDATE_LIVED_PLACE == feedViewType
					|| FeedViewType.FEED_UPDATE_LABEL == feedViewType) {
				LocalImageLoader.setImageResource(feedImage, R.drawable.bg_img_default_pic);
				if (!Utils.isEmptyString(feedInfo.text)) {
					feedText.setVisibility(View.VISIBLE);
					TextViewUtils.setText(feedText, feedInfo.text);
				}
			} else {
				LocalImageLoader.setImageResource(feedImage, R.drawable.feed_update_icon);
			}

		}
		
		// The thumbnail is tagged with the feed cid so that feedInfoOnClickListener can resolve
		// the feed through the adapter's feed map.
		FeedListenerUtils.bindFeedIdTag(feedInfo.cid, feedImage, feedInfoOnClickListener);
	}

	/**
	 * Reuses the comment row for a like: it shows likeContent, the fixed like string and the
	 * formatted like time, and makes the whole row open the feed by its cid. Does nothing if
	 * either argument is null.
	 */
	public void bindLike(LikeVO likeVO,
						 FeedInfoVO feedInfoVO, 
						 View.OnClickListener userInfoOnClickListener, 
						 View.OnClickListener feedInfoOnClickListener) {
		if (Utils.isNull(likeVO) || Utils.isNull(feedInfoVO)) {
			return;
		}
		bindUser(likeVO.getLikeUser(), userInfoOnClickListener);
		bindFeed(feedInfoVO, feedInfoOnClickListener);
		likeContent.setVisibility(View.VISIBLE);
		translateLayout.setVisibility(View.GONE);
		TextViewUtils.setText(commentTimeTv, DataUtils.formatTime(likeVO.getLikeTime()));
		TextViewUtils.setText(commentContentTv, ResourceUtils.getString(R.string.like_text));
		LocalImageLoader.setBackgroundResource(commentLayout, R.drawable.selector_item_white);
		FeedListenerUtils.bindFeedIdTag(feedInfoVO.cid, commentLayout, feedInfoOnClickListener);
	}

	/**
	 * Reuses the row for a gift: the gift picture goes into feedImage, giftImage is shown, and the
	 * whole row passes the gift to giftOnClickListener. There is no null check, so giftInfo and
	 * its giftModel must be non-null.
	 */
	public void bindGift(GiftInfo giftInfo, 
						 View.OnClickListener giftOnClickListener, 
						 View.OnClickListener userInfoOnClickListener, 
						 int giftNoticeType) {
		// 0：送出的礼物，其他：收到的礼物
		if (giftNoticeType == 0) {
			TextViewUtils.setText(commentContentTv, ResourceUtils.getString(R.string.string_send));
		} else {
			TextViewUtils.setText(commentContentTv, ResourceUtils.getString(R.string.string_received));
		}
		PictureLoader.loadImage3(giftInfo.giftModel.giftImage, ImageSourceType.ORIGIN_IMAGE, feedImage);
		translateLayout.setVisibility(View.GONE);
		giftImage.setVisibility(View.VISIBLE);
		bindUser(giftInfo.giftUserInfo, userInfoOnClickListener);
		FeedListenerUtils.bindGiftClick(giftInfo, commentLayout, giftOnClickListener);
		TextViewUtils.setText(commentTimeTv, giftInfo.giftTime);
	}

}
