/*
 * Attaches click and long-click listeners to chat views and stores the values a listener needs as
 * view tags keyed by resource ids. One shared listener can then tell which message, user, link or
 * feed was tapped by reading those tags back. Each method first checks that the view and listener
 * are non-null and that its key value is present, meaning a non-empty string or a non-zero id. If
 * any check fails, the method returns without touching the view, so earlier tags and listeners
 * stay in place. bindMsgClick, bindMsgIdClick, bindMsgTapAction, bindMsgPressAction and
 * bindMsgOpenAction all store the same msgId tag and differ only by name.
 */
package com.lanvalix.message.chat.utils;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.message.ShareFeedType;

public class ChattingListenerUtils {

	public static void bindMsgLongClick(View v, String msgId, String text, OnLongClickListener onLongClickListener) {
		if (Utils.isNull(onLongClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)
				) {
			return;
		}
		// Both tags are set before the listener, and a null or empty text is stored as an empty
		// string, so the text tag is never null after a successful bind.
		v.setTag(R.id.msgId_tag, msgId);
		v.setTag(R.id.msgText_tag, Utils.isEmptyString(text)?"":text);
		v.setOnLongClickListener(onLongClickListener);

	}

	public static void bindUidClick(View v, long uid, OnClickListener onClickListener) {
		// A uid of zero counts as absent and binds nothing.
		if (Utils.isNull(onClickListener) || Utils.isZeroLong(uid) || Utils.isNull(v)) {
			return;
		}
		v.setTag(R.id.uid_tag, uid);
		v.setOnClickListener(onClickListener);
	}
	
	
	public static void bindLinkClick(View v, String link,String linkId,boolean isInfo, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(link)  || Utils.isNull(v)) {
			return;
		}
		// The link is stored as given, a missing linkId is stored as an empty string, and isInfo
		// is boxed into a Boolean tag.
		v.setTag(R.id.link_tag, link);
		v.setTag(R.id.linkId_tag, Utils.isEmptyString(linkId) ? "":linkId);
		v.setTag(R.id.info_tag, isInfo);
		v.setOnClickListener(onClickListener);
	}

	public static void bindUserClick(View v, long uid, OnClickListener onClickListener) {
		// Same checks and same uid tag as bindUidClick.
		if (Utils.isNull(onClickListener) || Utils.isZeroLong(uid) || Utils.isNull(v)) {
			return;
		}
		v.setTag(R.id.uid_tag, uid);
		v.setOnClickListener(onClickListener);
	}

	public static void bindConvClick(View v, String msgId, long convId, OnClickListener onClickListener) {
		// Needs both a non-empty msgId and a non-zero convId before any tag is set.
		if (Utils.isNull(onClickListener) || Utils.isZeroLong(convId) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}

		v.setTag(R.id.msgId_tag, msgId);
		v.setTag(R.id.convId_tag, convId);
		v.setOnClickListener(onClickListener);
	}

	public static void bindMsgClick(View v, String msgId, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}

		v.setTag(R.id.msgId_tag, msgId);
		v.setOnClickListener(onClickListener);
	}

	public static void bindStateClick(View v, String msgId, ImageView stateView, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v) || Utils.isNull(stateView)) {
			return;
		}

		v.setTag(R.id.msgId_tag, msgId);
		// The state image view itself is stored as a tag, so the listener can get that view back
		// from the clicked one.
		v.setTag(R.id.chatting_state_iv_tag, stateView);
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindMsgIdClick(View v, String msgId, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}

		v.setTag(R.id.msgId_tag, msgId);
		v.setOnClickListener(onClickListener);
	}

	public static void bindFollowMeClick(View v, FollowMeType type, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isNull(type) || Utils.isNull(v)) {
			return;
		}

		// The FollowMeType value goes under the same link_tag key that bindLinkClick uses for a
		// URL, so a listener reading link_tag gets whichever was bound last.
		v.setTag(R.id.link_tag, type.value());
		v.setOnClickListener(onClickListener);
	}
	
	
	public static void bindShareFeedClick(View v, long uid, String feedId, ShareFeedType shareFeedType, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(feedId) 
				|| Utils.isZeroLong(uid) || Utils.isNull(v) || Utils.isNull(shareFeedType)) {
			return;
		}

		// Three tags are set: the feed id, the uid, and the ShareFeedType value rather than the
		// enum itself.
		v.setTag(R.id.feedId_tag, feedId);
		v.setTag(R.id.uid_tag, uid);
		v.setTag(R.id.share_feed_type_tag, shareFeedType.value());
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindAvatarClick(View v, long userId, String userAvatar, String displayName, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isZeroLong(userId) || Utils.isNull(v)) {
			return;
		}

		v.setTag(R.id.uid_tag, userId);
		// Avatar and name tags are set only when non-empty, and cleared to null otherwise.
		if(!Utils.isEmptyString(userAvatar)) {
			v.setTag(R.id.avatar_tag, userAvatar);
		} else {
			v.setTag(R.id.avatar_tag, null);
		}
		
		if(!Utils.isEmptyString(displayName)){
			v.setTag(R.id.displayName_tag, displayName);
		} else {
			v.setTag(R.id.displayName_tag, null);
		}
		
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindMsgTapAction(View v, String msgId, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}
		v.setTag(R.id.msgId_tag, msgId);
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindMsgPressAction(View v, String msgId, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}
		v.setTag(R.id.msgId_tag, msgId);
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindTextClick(View v, String text, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(text) || Utils.isNull(v)) {
			return;
		}
		// The text is stored under R.id.text rather than a key ending in _tag like the other
		// methods use.
		v.setTag(R.id.text, text);
		v.setOnClickListener(onClickListener);
	}
	
	public static void bindMsgOpenAction(View v, String msgId, OnClickListener onClickListener) {
		if (Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)) {
			return;
		}
		v.setTag(R.id.msgId_tag, msgId);
		v.setOnClickListener(onClickListener);
	}

	public static void bindGiftClick(View v, String msgId, OnClickListener onClickListener, boolean isLeft) {
		if(Utils.isNull(onClickListener) || Utils.isEmptyString(msgId) || Utils.isNull(v)){
			return;
		}
		v.setTag(R.id.msgId_tag, msgId);
		// isLeft is stored as a Boolean under gift_Tag, next to the message id.
		v.setTag(R.id.gift_Tag, isLeft);

		v.setOnClickListener(onClickListener);
	}
	
}
