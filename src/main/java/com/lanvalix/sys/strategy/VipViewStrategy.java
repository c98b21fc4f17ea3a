/*
 * Applies VIP-dependent UI: sticker badges, chat bubble backgrounds and locks on VIP-only items.
 * It also routes profile VIP taps to payment, gifting or the wish flow, and posts a VIP gift card
 * moment. The pay page and help page are skipped when PackUtils.isNotMicoAr() is false.
 * refreshVipStatus re-requests the current user's profile so a changed level can be read.
 */
package com.lanvalix.sys.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedCard;
import com.lanvalix.model.vo.feed.FeedCardType;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.pay.vip.ui.VipGiveUserActivity;
import com.lanvalix.pay.vip.ui.VipPayActivity;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengPayUtils;

/**
 * VIP逻辑
 * 
 */
public class VipViewStrategy {

	/**
	 * 设置表情标
	 * @param vipTagView
	 * @param stickerItem
	 */
	public static void applyPasterBadge(ImageView vipTagView, PasterPackItem stickerItem) {
		
		// The VIP badge wins when both flags are set. With neither flag, the view is hidden and
		// its image cleared, so no earlier badge image remains.
		if(!stickerItem.isNew && !stickerItem.isVip ){
			vipTagView.setVisibility(View.GONE);
			vipTagView.setImageResource(0);	
		}else{
			vipTagView.setVisibility(View.VISIBLE);				
			if(stickerItem.isVip){
				vipTagView.setImageResource(R.drawable.emoji_vip);				
			}else if(stickerItem.isNew){
				vipTagView.setImageResource(R.drawable.emoji_new);				
			}
		}
	}
	
	public static boolean isLockedForNonVip(boolean isVipItem){
		// True only for VIP items while the current user is not VIP; with no current user this
		// counts as non-VIP.
		return isVipItem && !UserVipStrategy.isMeVip();
	}

	/**
	 * 设置会员气泡背景
	 * @param direction
	 * @param sender
	 * @param bodyView
	 */
	public static void applyChatBubbleBackground(ChatDirection direction, UserInfo sender,
			View bodyView) {
		// A null sender gets the normal bubble. Only the sender's level decides VIP styling, not
		// the viewer's.
		if (Utils.isNull(sender)) {
			setBubbleBackground(false, bodyView, direction);
		} else {
			if(UserVipStrategy.isVipLevel(sender.getLevel())){
				setBubbleBackground(true, bodyView, direction);
			}else{
				setBubbleBackground(false, bodyView, direction);
			}
		}
	}

	private static void setBubbleBackground(boolean vip, View bubbleView, ChatDirection direction) {
		// A direction other than SEND or RECV leaves the background unchanged.
		if (vip) {
			if (ChatDirection.SEND == direction) {
				bubbleView.setBackgroundResource(R.drawable.bg_chatting_item_chatto_vip);
			} else if (ChatDirection.RECV == direction) {
				bubbleView.setBackgroundResource(R.drawable.bg_chatting_item_chatfrom_vip);
			}
		} else {
			if (ChatDirection.SEND == direction) {
				bubbleView.setBackgroundResource(R.drawable.bg_chatting_item_chatto);
			} else if (ChatDirection.RECV == direction) {
				bubbleView.setBackgroundResource(R.drawable.bg_chatting_item_chatfrom);
			}
		}
	}

	/**
	 * @param activity
	 * @param uid
	 * @param level
	 */
	public static void onProfileVipAction(final Activity activity, final long uid, int level) {

		// A VIP level opens the pay page for the current user. The viewer's own non-VIP profile
		// runs the moment and wish check. Another non-VIP user gets a payment page aimed at that
		// uid, with the source reported first.
		if(UserVipStrategy.isVipLevel(level)){
			if(PackUtils.isNotMicoAr()){
				openVipPayPage(activity);
			}
		}else if (MeService.isMe(uid)) {
			UserAuthStrategy.checkMomentPostLimit(activity);

		} else {
			if (PackUtils.isNotMicoAr()) {
				UmengPayUtils.reportPayProc("PAY_GIVE_SOURCE", "PAY_GIVE_SOURCE_PROF");
				openVipPayForUser(activity, uid);
			}
		}
	}
	
	public static void shareVipWishMoment(Object feedCookie) {
		// For example, uid 42 gives vipPayUrl + "?uid=42" as the card link.
		String href = WebConstants.vipPayUrl + "?uid=" + MeService.getMeUid();
		String card = FeedCard.buildFeedCard(FeedCardType.FEED_CARD_T1, "mico-vip-give.png", ResourceUtils.getString(R.string.send_vip_gift), href, "C10001");
		UmengExtend.reportEvent("VIP_WISH_MOMENT");
		
		RestClientFeedApi.createVipWishFeed(feedCookie, card, true);
	}

	public static void openVipPayPage(final Activity activity) {
		if(PackUtils.isNotMicoAr()){
			Intent intent = new Intent(activity, VipPayActivity.class);
	        // The uid extra here is the current user; openVipPayForUser passes another uid
	        // instead.
	        intent.putExtra("uid", MeService.getMeUid());
	        activity.startActivity(intent);
            
		}
	}
	
	public static void openVipPayForUser(final Activity activity, long uid){
		if(PackUtils.isNotMicoAr()){
			Intent intent = new Intent(activity, VipPayActivity.class);
	        intent.putExtra("uid", uid);
	        activity.startActivity(intent);
		}
	}
	
	public static void openVipGiveUser(final Activity activity){
		// Unlike the pay pages, this has no PackUtils check.
		activity.startActivity(new Intent(activity, VipGiveUserActivity.class));
	}
	
	/**
	 * Asks the server for the current user's profile again, so a finished purchase shows up in
	 * the VIP level; the result comes back under tag.
	 */
	public static void refreshVipStatus(Object tag) {
		RestClientUserInfoApi.getUserProfile(tag, MeService.getMeUid());
	}

	public static void openVipHelpUrl(final Activity activity){
		if(PackUtils.isNotMicoAr()){
			UrlLinkUtils.openUrl(activity, LanguageUtil.getVipHelpUrl(), "");
		}
	}
}
