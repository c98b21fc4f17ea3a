/*
 * Gates profile-sharing feeds and social actions on the current user's VIP status, default avatar,
 * unfinished profile and daily quotas inherited through UserDayQuota. Checks that refuse usually
 * show their own dialog, toast or snack bar, so callers only act on the boolean. The share methods
 * post a feed, skip users with a default avatar, and are throttled to once per 86400000 ms (one
 * day) per named ReqLimitPref key. canSayHi consumes its quota inside the same call, while the
 * plaza methods leave consumption to separate consume calls.
 */
package com.lanvalix.sys.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.discovery.sayhi.ui.HXAutoScrollListLayout;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.feed.FeedType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity;
import com.lanvalix.user.utils.ProfilePrefectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import widget.ui.view.SnackBar;

/**
 * 用户权限
 * 
 */
public class UserAuthStrategy extends UserDayQuota {

	public static void submitProfileUpdate(Map<String, String> map, Activity activity, String content) {
		// If nothing changed or the avatar is still default, it only confirms and closes the
		// activity, and no feed is posted.
		if (Utils.isZero(map.size()) || AvatarStrategy.isMeDefaultAvatar()) {
			ToastUtil.showToast(activity, R.string.profile_update_succ);
			activity.finish();
			return;
		}
		
		// Non-female users get the perfect-profile dialog and the activity stays open; female
		// users share the update at once.
		if (!MeService.isMeTheGendar(Gendar.Female)) {
			DialogSingleUtils.showPerfectProfileDialog(activity);
		} else {
			shareProfileUpdate(map, activity, content);
		}
		ToastUtil.showToast(activity, R.string.profile_update_succ);
	}

	public static void onProfileUpdateResult(Map<String, String> map, Activity activity, String content, int requestCode, int resultCode) {
		// Only request code 300 is handled. OK shares and closes, cancel closes without sharing,
		// and any other result leaves the activity open.
		if (requestCode == 300) {
			if (resultCode == Activity.RESULT_OK) {
				shareProfileUpdate(map, activity, content);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				activity.finish();
			}
		}
	}

	/**
	 * The map's keys are used as image URLs for an image feed with the given text. An empty map
	 * posts nothing but still confirms and closes.
	 */
	private static void shareProfileUpdate(Map<String, String> map, Activity activity, String content) {
		if (map.size() > 0) {
			List<String> imageList = new ArrayList<String>();
			for(String imgUrl : map.keySet()){
				imageList.add(imgUrl);
			}
			
			if(imageList.size() >= 3){
				// Caps the list at the first three keys in the map's iteration order; for example,
				// five keys post only the first three.
				imageList = imageList.subList(0, 3);
			}
			
			RestClientFeedApi.createImageFeed(content, imageList);
		}
		ToastUtil.showToast(activity, R.string.profile_update_succ);
		activity.finish();
	}

	public static void completeAvatarStep(Activity activity) {
		// The audio feed is posted only once the avatar is no longer default; the activity closes
		// either way.
		if (!AvatarStrategy.isMeDefaultAvatar()) {
			RestClientFeedApi.createAudioFeed();
		}
		
		activity.finish();
	}

	public static void shareSchoolUpdate() {
		List<UserSchool> schools = MeExtendService.getSchools();
		if(AvatarStrategy.isMeDefaultAvatar()){
			return;
		}
		
		// Needs a non-empty school list and the daily slot for UPDATE_SCHOOLS. Because of
		// short-circuit evaluation, an empty list never reaches the limit check.
		if(!Utils.isEmptyCollection(schools) && ReqLimitPref.canInvoke("UPDATE_SCHOOLS", 86400000L)){
			// 学校更新日志
			String description = UserSchool.dataToJson(schools);
			// An empty JSON description skips the post.
			if (!Utils.isEmptyString(description)) {
				RestClientFeedApi.createFeed(FeedType.UPDATE_SCHOOL, ResourceUtils.getString(R.string.update_school_share_moment), description);
			}
		}
	}
	
	public static void shareLabelUpdate(){
		List<UserLabel> labels = MeExtendService.getLabels();
		if(AvatarStrategy.isMeDefaultAvatar()){
			return;
		}
		
		if(!Utils.isEmptyCollection(labels) && ReqLimitPref.canInvoke("UPDATE_LABELS", 86400000L)){
			List<UserLabel> updateLabels = new ArrayList<UserLabel>();
			// Copies the labels in reverse order; for example, [a, b, c] is sent as [c, b, a].
			for(int i = labels.size() - 1; i >= 0; i--){
				updateLabels.add(labels.get(i));
			}
			
			// 标签更新日志
			String description = UserLabel.dataToJson(updateLabels);
			if (!Utils.isEmptyString(description)) {
				RestClientFeedApi.createFeed(FeedType.UPDATE_LABEL, ResourceUtils.getString(R.string.update_label_share_moment), description);
			}
		}
	}
	
	public static void shareRelationUpdate(){
		if(AvatarStrategy.isMeDefaultAvatar()){
			return;
		}
		
		// This feed carries the fixed empty JSON object "{}" as its description.
		if(ReqLimitPref.canInvoke("UPDATE_USER_RELATION", 86400000L)){
			RestClientFeedApi.createFeed(FeedType.UPDATE_RELATIONSHIP, 
					ResourceUtils.getString(R.string.update_user_relation_share_moment), "{}");
		}
	}
	
	public static void shareLivedPlaceUpdate(){
		// If getThisUser returns null, getLivedPlace throws; any Throwable in this block is only
		// logged.
		try {
			UserInfo userInfo = MeService.getThisUser();
			String livedPlace = userInfo.getLivedPlace();
			// An empty lived place posts nothing.
			if(AvatarStrategy.isMeDefaultAvatar() || Utils.isEmptyString(livedPlace)){
				return;
			}
			
			if(ReqLimitPref.canInvoke("UPDATE_LIVED_PLACE", 86400000L)){
				// The description is a JSON object holding the single field lived_place, and
				// flip() is called on the builder before toString().
				JsonBuilder jsonBuilder = new JsonBuilder();
				jsonBuilder.append("lived_place", livedPlace);
				RestClientFeedApi.createFeed(FeedType.UPDATE_LIVED_PLACE, 
						ResourceUtils.getString(R.string.update_lived_place_share_moment), jsonBuilder.flip().toString());
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	public static void checkMomentPostLimit(Activity activity) {
		
		// Non-VIP users with a default avatar get the avatar dialog. Everyone else goes to
		// openVipWish, which checks the daily QUOTA_VIP_WISH.
		if (!UserVipStrategy.isMeVip() && AvatarStrategy.isMeDefaultAvatar()) {
			DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.moment_limit_avatar));
		} else {
			openVipWish(activity);
		}
	}
	
	public static void showAvatarMomentLimit(Activity activity){
		// Uses the same condition as checkMomentPostLimit but does nothing when it is false.
		if(!UserVipStrategy.isMeVip() && AvatarStrategy.isMeDefaultAvatar()){
			DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.moment_limit_avatar));
		}
	}

	public static boolean canSayHi(Activity activity, long chatUid) {
		boolean canSayHi = false;
		// A zero uid is refused without any dialog.
		if (Utils.isZeroLong(chatUid)) {
			canSayHi = false;
		} else {
			ConvVO convVO = MessageService.getConversation(chatUid);
			RelationType relationType = RelationService.getRelationType(chatUid);
			// Friends, and users who already have a conversation, pass without touching the quota.
			if(RelationType.FRIEND == relationType){
				canSayHi = true; //不受限制
			}else if (Utils.isNull(convVO)) {
				
				// For a new conversation the daily QUOTA_CHAT_SAYHI limit depends on the sender:
				// 50 for VIP, refused with a default avatar, 5 with a non-null unfinished-profile
				// tip, and 20 otherwise.
				if (UserVipStrategy.isMeVip()) {
					canSayHi = hasQuota("QUOTA_CHAT_SAYHI", 50);
					// consumeQuota is called even when hasQuota just returned false.
					consumeQuota("QUOTA_CHAT_SAYHI");
					if (!canSayHi) {
						ToastUtil.showToast(activity, R.string.vip_toast_sayhi_limit);
					}
				} else if(AvatarStrategy.isMeDefaultAvatar()){
					canSayHi = false;
					DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.say_hi_limit_avatar));
				} else if(!Utils.isNull(ProfilePrefectUtils.getProfileUnfinishedTip())){
					canSayHi = hasQuota("QUOTA_CHAT_SAYHI", 5);
					consumeQuota("QUOTA_CHAT_SAYHI");
					if (!canSayHi) {
						DialogSingleUtils.showProfileLimitDialog(activity, ResourceUtils.getString(R.string.say_hi_limit_profile));
					}
				}else{
					canSayHi = hasQuota("QUOTA_CHAT_SAYHI", 20);
					consumeQuota("QUOTA_CHAT_SAYHI");
					if (!canSayHi) {
						// When PackUtils.isNotMicoAr() is true, the refusal reports an event and
						// offers joining VIP; otherwise it only shows a toast.
						if(PackUtils.isNotMicoAr()){
							UmengExtend.reportEvent("CHAT_SAYHI_DIALOG");
							DialogExtendUtils.showJoinVipDialog(activity, ResourceUtils.getString(R.string.join_vip_sayhi_limit), 
									R.drawable.join_vip_sayhi, "CHAT_SAYHI_DIALOG_OK");
						}else{
							ToastUtil.showToast(activity, R.string.join_vip_sayhi_limit);
						}
					}
				}
			}else{
				canSayHi = true;
			}
		}
		return canSayHi;
	}
	
	public static boolean checkCommentLimit(Activity activity) {
		boolean isValid = true;
		// Only non-VIP users with a default avatar are blocked here.
		if (!UserVipStrategy.isMeVip() && AvatarStrategy.isMeDefaultAvatar()) {
			DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.comment_limit_avatar));
			isValid = false;
		}
		return isValid;
	}
	
	public static boolean checkTranslateLimit(Activity activity) {
		boolean isValid = true;
		// Applies the same rule as checkCommentLimit, with a translation message.
		if (!UserVipStrategy.isMeVip() && AvatarStrategy.isMeDefaultAvatar()) {
			DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.translate_limit_avatar));
			isValid = false;
		}
		return isValid;
	}

	public static boolean checkFollowLimit(Activity activity) {
		boolean isValid = true;
		// VIP users always pass. With a default avatar, 10 or more relations blocks (9 passes, 10
		// blocks). With an unfinished profile the limit is over 100 (100 passes, 101 blocks).
		if (!UserVipStrategy.isMeVip()) {
			if(AvatarStrategy.isMeDefaultAvatar()){
				if (RelationService.getRelationCount() >= 10) {
					isValid = false;
					DialogSingleUtils.showAvatarLimitDialog(activity, ResourceUtils.getString(R.string.follow_limit_avatar));
				}
			}else if (!Utils.isEmptyString(ProfilePrefectUtils.getProfileUnfinishedTip())) {
				if (RelationService.getRelationCount() > 100) {
					isValid = false;
					DialogSingleUtils.showProfileLimitDialog(activity, ResourceUtils.getString(R.string.follow_limit_profile));
				}
			}
		}
		return isValid;
	}
	
	public static boolean checkStickerGuideLimit(long uid, ConvType type){
		boolean isValid = false;
		
		// The condition is still evaluated, so canInvokeTest runs unless the first part is already
		// true.
		if((!UserVipStrategy.isMeVip() && AvatarStrategy.isMeDefaultAvatar()) || ReqLimitPref.canInvokeTest("REFRESH_STICKER_GUIDE", 86400000L)){
			// 贴纸引导暂未启用，始终返回 false
		}
		
		return isValid;
	}

	public static boolean canReplySayHiPlaza(final Activity activity, View btnLayout, HXAutoScrollListLayout autoScrollListLayout) {
		
		boolean isValid = false;
		// Only checks QUOTA_REPLY_SAYHI_PLAZA, with a limit of 50 for VIP and 20 otherwise. The
		// caller consumes it afterwards through consumeSayHiPlazaReplyQuota.
		if(UserVipStrategy.isMeVip()){
			isValid = hasQuota("QUOTA_REPLY_SAYHI_PLAZA", 50);
			if(!isValid){
				ToastUtil.showToast(activity, R.string.string_sayhi_reply_count_tip);
			}
		}else if(AvatarStrategy.isMeDefaultAvatar()){
			
			isValid = false;
			
			// Users with a default avatar are refused with a bottom snack bar, and tapping it
			// opens the profile base-info editor.
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.layout_snack_bar, null);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProfileBaseInfoEditActivity.class);
					activity.startActivity(intent);					
				}
			});
			
			// The bottom margin equals btnLayout's current height, so a view that has not been
			// laid out yet gives a margin of 0.
			SnackBar.make(activity, view).buildGravity(Gravity.BOTTOM).buildBottomMargin(btnLayout.getHeight()).isRelativeToSelfIn().isRelativeToSelfOut().show();
			autoScrollListLayout.scheduleSlowAutoScroll();
		}else{
			isValid = hasQuota("QUOTA_REPLY_SAYHI_PLAZA", 20);
			if(!isValid){
				ToastUtil.showToast(activity, R.string.string_sayhi_reply_count_tip);
			}
		}
		return isValid;
	}

	public static void consumeSayHiPlazaReplyQuota() {
		consumeQuota("QUOTA_REPLY_SAYHI_PLAZA");
	}

	public static void checkSayHiPlazaResend(Activity activity, long createTime) {
		// Elapsed seconds since createTime, which is in ms; for example, a createTime 90000 ms ago
		// gives 90.
		long intervalSeconds = (System.currentTimeMillis() - createTime) / 1000L;
		
		// Resends only when the elapsed time exceeds SayHiService.sendInterval and quota remains.
		// Otherwise the plaza dialog opens with code 323 when quota is used up, or 322 when it is
		// too soon.
		if(intervalSeconds > SayHiService.sendInterval){
			if(hasSayHiPlazaQuota()){
				SayHiService.startSayHi(activity);
			}else{
				DialogExtendUtils.showSayHiPlazaDialog(activity, 323, createTime);
			}
		}else{
			DialogExtendUtils.showSayHiPlazaDialog(activity, 322, createTime);
		}
	}
	
	public static boolean hasSayHiPlazaQuota(){
		// The daily limit comes from SayHiService: vipDayTimes for VIP users, dayTimes otherwise.
		if (UserVipStrategy.isMeVip()) {
			return hasQuota("QUOTA_SAYHI_PLAZA", SayHiService.vipDayTimes);
		}else{
			return hasQuota("QUOTA_SAYHI_PLAZA", SayHiService.dayTimes);
		}
	}

	public static void consumeSayHiPlazaQuota() {
		consumeQuota("QUOTA_SAYHI_PLAZA");
	}

	public static void refundSayHiPlazaQuota() {
		// Reverses one consumeSayHiPlazaQuota by lowering the stored count by one (for example, 3
		// becomes 2) and resetting the last-update time.
		saveQuotaCount("QUOTA_SAYHI_PLAZA", getQuotaCount("QUOTA_SAYHI_PLAZA") - 1);
		resetLastUpdate("QUOTA_SAYHI_PLAZA");
	}

	public static long getSayHiPlazaLastUpdate() {
		return getLastUpdate("QUOTA_SAYHI_PLAZA");
	}
}
