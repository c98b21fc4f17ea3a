/*
 * Backs a chat ListView with an ordered list of message ids. Each row's message record is looked
 * up by id through MsgServiceProxy.getChatVO2 whenever a view type is needed, a row is drawn or a
 * row is refreshed. getView inflates one layout per ChatViewType, keeps a ChattingViewHolder in
 * the row's tag, and binds it through bindHolder. bindHolder hands the holder every click and
 * long-click listener, so rows built by getView and rows rebound by refreshItem get the same
 * wiring. The listeners read message ids and other values back from view tags set during binding,
 * then open dialogs or activities, or post chat events.
 */
package com.lanvalix.message.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.extend.AlertDialogChatGiftActivity;
import com.lanvalix.emoji.ui.StickerInfoActivity;
import com.lanvalix.emoji.ui.StickerMasterInfoActivity;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.utils.ImagePagerData;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ChatViewType;
import com.lanvalix.model.vo.message.GiftChatModel;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.model.vo.message.SendVipModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientMsgApi;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.ixdevik.MsgManager;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.lanvalix.video.ui.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChattingAdapter extends BaseUIAdapter {

	/**
	 * Holds the adapter's data. Being copy-on-write, reads iterate a snapshot, so another thread
	 * replacing the ids does not raise ConcurrentModificationException during a draw.
	 */
	private CopyOnWriteArrayList<String> msgIds = new CopyOnWriteArrayList<String>();
	
	/**
	 * The conversation partner. The gift, profile and tips listeners use it, and refreshItem uses
	 * it to rebuild the id list.
	 */
	private long peerUid;
	private LayoutInflater inflater;
	
	private View.OnClickListener itemClickListener;
	private View.OnClickListener avatarClickListener;
	private View.OnClickListener sendStatusClickListener;
	private View.OnClickListener bubbleClickListener;

    /**
     * Leaves the item, send-status and bubble listeners null, and bindHolder passes them on to the
     * holder as null.
     */
    public ChattingAdapter(Activity context,Object obj, long peerUid, View.OnClickListener avatarClickListener) {
		super(context,obj);
		this.peerUid = peerUid;
		this.avatarClickListener = avatarClickListener;
		this.inflater = LayoutInflater.from(context);
	}
	
	public ChattingAdapter(Activity context,Object obj, long peerUid, View.OnClickListener itemClickListener, View.OnClickListener avatarClickListener, View.OnClickListener sendStatusClickListener, View.OnClickListener bubbleClickListener) {
		super(context,obj);
		this.peerUid = peerUid;
		this.inflater = LayoutInflater.from(context);
		this.itemClickListener = itemClickListener;
		this.avatarClickListener = avatarClickListener;
		this.sendStatusClickListener = sendStatusClickListener;
		this.bubbleClickListener = bubbleClickListener;
	}
    
    /**
     * 获取消息ID列表
     * @return 消息ID列表
     */
    public List<String> getMsgIds() {
		// When the list has ids, this returns the live list itself, not a copy, so a caller that
		// changes it alters the rows without notifyDataSetChanged. When it is empty, the caller
		// gets a fresh empty list instead.
		return Utils.isEmptyCollection(msgIds) ? new ArrayList<String>() : msgIds;
	}
	
    /**
     * 重设消息ID列表
     * @param list 消息ID列表
     */
	public void setMsgIds(List<String> list) {
		
		// Clearing and adding are two separate steps, so a reader in between sees a count of zero.
		// A null list makes addAll throw; that is caught and logged, and the adapter is left
		// empty.
		try {
			msgIds.clear();
			msgIds.addAll(list);
			this.notifyDataSetChanged();
		} catch (Throwable e) {
			Ln.e(e);
		}
		
	}
	
	@Override
	public int getCount() {
		return msgIds.size();
	}

	@Override
	public Object getItem(int position) {
		return msgIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when messages are inserted above a row.
		return position;
	}
	
	@Override    
	public int getItemViewType(int position) {
		
		// ListView recycles a convertView only into a row of the same view type. This keeps each
		// recycled row's inflated layout in line with the message bound to it.
		ChatVO chatVO = MsgServiceProxy.getChatVO2(msgIds.get(position));
		// A message whose record cannot be loaded still gets a valid view type, SEND_TEXT, matching
		// the outgoing text that getView draws for it.
		return Utils.isNull(chatVO) ? ChatViewType.SEND_TEXT.value() : chatVO.getChatViewType().value();
		
    } 
    
	@Override    
	public int getViewTypeCount() {
		// ListView uses each value returned by getItemViewType as an index into its recycler, so
		// this count must exceed every ChatViewType value() the data can produce.
		return 44;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
		// The view type here is derived from the same lookup as getItemViewType, so both methods
		// agree on which layout a row uses.
		ChatVO chatVO = MsgServiceProxy.getChatVO2(msgIds.get(position));
		if(Utils.isNull(chatVO)){
			// A missing record is drawn as an empty outgoing text from the current user to
			// themself. This matches the SEND_TEXT fallback in getItemViewType.
			chatVO = MsgManager.newSendChatVO(MeService.getMeUid(), MeService.getMeUid(), ChatType.TEXT);
			TextModel.buildExtInfo(chatVO, "");
		}
		
		ChattingViewHolder holder = null;
		// A layout is inflated only for a new row. A recycled row keeps its layout and its holder,
		// because recycling is limited to rows of the same view type.
		if (convertView == null) {
			
			ChatViewType viewType = chatVO.getChatViewType();
			if (ChatViewType.SEND_TEXT == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_text, null);
			} else if (ChatViewType.RECV_TEXT == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_text, null);
			} else if (ChatViewType.SEND_VOICE == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_voice, null);
			} else if (ChatViewType.RECV_VOICE == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_voice, null);
			} else if (ChatViewType.SEND_PIC == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_picture, null);
			} else if (ChatViewType.RECV_PIC == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_picture, null);
			} else if (ChatViewType.SEND_LOCATION == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_location, null);
			} else if (ChatViewType.RECV_LOCATION == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_location, null);
			} else if (ChatViewType.SEND_PASTER == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_paster, null);
			} else if (ChatViewType.RECV_PASTER == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_paster, null);
			} else if (ChatViewType.SEND_VIDEO == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_video, null);
			} else if (ChatViewType.RECV_VIDEO == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_video, null);
			} else if (ChatViewType.CARD_T1 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_card_t1, null);
			} else if (ChatViewType.CARD_T2 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_card_t2, null);
			} else if (ChatViewType.SEND_CARD_T3 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_card_t3, null);
			} else if (ChatViewType.RECV_CARD_T3 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_card_t3, null);
			} else if (ChatViewType.SEND_CARD_T4 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_card_t4, null);
			} else if (ChatViewType.RECV_CARD_T4 == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_card_t4, null);
			} else if (ChatViewType.SEND_FOLLOW_ME == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_follow_me, null);
			} else if (ChatViewType.RECV_FOLLOW_ME == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_follow_me, null);
			} else if (ChatViewType.SEND_SHARE_FEED_CARD == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_share_feed_card, null);
			} else if (ChatViewType.RECV_SHARE_FEED_CARD == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_share_feed_card, null);
			} else if (ChatViewType.SEND_SHARE_USER_CARD == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_share_user_card, null);
			} else if (ChatViewType.RECV_SHARE_USER_CARD == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_share_user_card, null);
			} else if (ChatViewType.SEND_SHARE_FEED_CARD_TEXT == viewType) {
				// Some view types reuse another type's layout: share-feed text uses the outgoing
				// text layout, share-feed paster uses the outgoing paster layout, and both VIP
				// types use the gift layouts. They still count as separate view types for
				// recycling.
				convertView = inflater.inflate(R.layout.item_chatting_to_text, null);
			} else if (ChatViewType.SEND_SHARE_FEED_CARD_PASTER == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_paster, null);
			} else if (ChatViewType.SEND_SAY_HI == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_say_hi, null);
			} else if (ChatViewType.RECV_SAY_HI == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_say_hi, null);
			} else if (ChatViewType.SYS == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_system, null);
			} else if (ChatViewType.SYS_SAY_HI_TIP == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_system_say_hi, null);
			} else if (ChatViewType.SYS_STICKER_TIP == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_sticker_guide, null);
			} else if (ChatViewType.SEND_GIFT == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_gift, null);
			} else if (ChatViewType.RECV_GIFT == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_gift, null);
			} else if (ChatViewType.SEND_SEND_VIP == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_gift, null);
			} else if (ChatViewType.RECV_SEND_VIP == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_gift, null);
			} else if (ChatViewType.SEND_SAY_HI_PLAZA == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_to_say_hi_plaza, null);
			} else if (ChatViewType.RECV_SAY_HI_PLAZA == viewType) {
				convertView = inflater.inflate(R.layout.item_chatting_from_say_hi_plaza, null);
			}
			
			// The holder is made once per inflated row and stored in its tag. Later calls read it
			// back instead of searching the view tree again.
			holder = new ChattingViewHolder(activity, convertView);
			assert convertView != null;
			convertView.setTag(holder);
			
		} else {
			holder = (ChattingViewHolder) convertView.getTag();
		}
		
		try {
			
			bindHolder(holder, chatVO);
			// The previous message is passed so the holder can compare the two rows when deciding
			// on a time header. Row 0 has no predecessor and gets null.
			holder.bindTimeHeader(chatVO, position, position > 0 ? MsgServiceProxy.getChatVO2(msgIds.get(position - 1)) : null);
			
		} catch (OutOfMemoryError e) {
			System.gc();
		}catch (Throwable e) {
			Ln.e(e);
		}
		
		return convertView;
	}
	
	/**
	 * 刷新item
	 * @param msgId 消息ID
	 * @param listView ListView
	 */
	public void refreshItem(String msgId, ListView listView) {
		
		try {
			
			if(Utils.isEmptyString(msgId))
				return;
			
			// lastIndexOf returns -1 for an unknown id, so index becomes 0 and the method returns
			// early. An id at list position 4 gives index 5.
			int index = msgIds.lastIndexOf(msgId) + 1;
			if(index <= 0)
				return;
			
			ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
			if (Utils.isNull(chatVO))
				return;
			
			int firstVisPosition = listView.getFirstVisiblePosition();
			int lastVisPosition = listView.getLastVisiblePosition();
			
			//检测是否在可见范围
			if(index < firstVisPosition || index > lastVisPosition) 
				return;
			
			// Child views are counted from the first visible row. For example, with index 5 and
			// first visible position 3, child 2 is rebound.
			View view = listView.getChildAt(index - firstVisPosition);
			ChattingViewHolder holder = (ChattingViewHolder) view.getTag();
			
			bindHolder(holder, chatVO);
			
		} catch (Throwable e) {
			
			// Any failure, such as a tag that is not a holder or a child that is missing, falls
			// back to rebuilding the id list for this peer, redrawing every row, and jumping to
			// the last message. With 10 ids, the list selects position 9.
			MsgServiceProxy.initChatIndexList2(peerUid, msgIds);
			
			notifyDataSetChanged();

            if(msgIds.size() >= 1) {
            	int lastVisPosition = msgIds.size() - 1;
                listView.setSelection(lastVisPosition);
            }

		}
	}

	/**
	 * Long-pressing a message opens a menu that depends on the message type, its direction and its
	 * send status. The id and text come from tags set during binding. The listener always returns
	 * true, so the press is consumed even when no dialog is shown.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {

			String msgId = (String) v.getTag(R.id.msgId_tag);
			String text = (String) v.getTag(R.id.msgText_tag);
			
			ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
			if(Utils.isNull(chatVO))
				return true;

			ChatType chatType = chatVO.getChatType();
			long convId = chatVO.getConvId();
			ChatDirection direction = chatVO.getChatDirection();
			ChatStatus status = chatVO.getChatStatus();

			// An UPDATE message only offers delete and does not reach the menus below.
			if(ChatType.UPDATE == chatType) {
				DialogMultiUtils.showChatItemDeleteDialog(activity, msgId, convId);
				return true;
			}
			
			// For sent messages, a failed send always gets the resend/copy dialog, with its last
			// flag set to true. The first flag is true only for text and share-feed-text messages.
			// A sent message that did not fail gets that dialog with the flags (true, false) if it
			// is text, and only the delete dialog otherwise.
			if(ChatDirection.SEND == direction) {
				
				if(ChatStatus.SEND_FAIL == status) {
					if(ChatType.TEXT == chatType || ChatType.SHARE_FEED_CARD_TEXT == chatType) {
						DialogMultiUtils.showChatItemResendCopyDialog(activity, msgId, convId, text, true, true);
					} else {
						DialogMultiUtils.showChatItemResendCopyDialog(activity, msgId, convId, text, false, true);
					}
				}else{
					if(ChatType.TEXT == chatType || ChatType.SHARE_FEED_CARD_TEXT == chatType) {
						DialogMultiUtils.showChatItemResendCopyDialog(activity, msgId, convId, text, true, false);
					} else {
						DialogMultiUtils.showChatItemDeleteDialog(activity, msgId, convId);
					}
				}
				
			} else if(ChatDirection.RECV == direction) {
				
				// Received text and plaza greetings get a translate menu unless a translation is
				// in progress, in which case nothing opens, or the text is all emoji, which gets
				// the resend/copy dialog instead. isTranslate reports whether the message
				// extension already holds translated text. Other received types only offer delete.
				if(ChatType.TEXT == chatType || ChatType.SAY_HI_PLAZA == chatType) {
					//正忙翻译中
					if(TranslateUtils.isTranslatingMsg(chatVO.getMsgId())){
						return true;
					}
					if(chatVO.isAllEmojiText){
						DialogMultiUtils.showChatItemResendCopyDialog(activity, msgId, convId, text, true, false);
					}else{
						boolean isTranslate = TranslateUtils.isTranslated(chatVO.getExt());//是否有翻译过的文本
						DialogMultiUtils.showChatItemTranslateDialog(activity, msgId, convId, text, isTranslate);
					}
				} else {
					DialogMultiUtils.showChatItemDeleteDialog(activity, msgId, convId);
				}
				
			}
			
			return true;
		}
		
	};
	
	
	/**
	 * The conversation id serves only as a guard here. The RESEND event carries just the message
	 * id, and whoever handles it does the resend.
	 */
	private View.OnClickListener resendClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			//消息ID
			String msgId = (String) v.getTag(R.id.msgId_tag);
			//会话ID
			Long convId = (Long) v.getTag(R.id.convId_tag);
			if(Utils.isEmptyString(msgId) || Utils.isZeroLong(convId)){
				return;
			}

			ChattingEventUtils.sendEvent(ChattingEventType.RESEND, msgId);
			
		}
	};
	
	
	/**
	 * Opens sticker details for a paster message. It returns without doing anything unless the
	 * pack id and file id are present and both the paster type and the extension type are known.
	 */
	private View.OnClickListener stickerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			String msgId = (String) v.getTag(R.id.msgId_tag);
			if(Utils.isEmptyString(msgId))
				return;

			ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
			PasterModel pasterModel = new PasterModel(chatVO);
			
			String packId = pasterModel.getPasterPackId();
			String fid = pasterModel.getPasterFid();
			PasterType pasterType = pasterModel.getPasterType();
			StickerExtendType stickerExtendType = pasterModel.getStickerExtendType();
			if(Utils.isEmptyString(packId) || Utils.isEmptyString(fid) || PasterType.UNKNOWN == pasterType
					|| Utils.isNull(stickerExtendType) || StickerExtendType.UNKNOWN == stickerExtendType) {
				return;
			}

			// Master stickers are started for a result with request code 306, so the hosting
			// activity's onActivityResult receives the outcome. Normal stickers open without a
			// result. Both pass the message id under "id".
			if(StickerExtendType.STICKER_MASTER == stickerExtendType) {
				Intent intent = new Intent(activity, StickerMasterInfoActivity.class);
				intent.putExtra("id", msgId);
				activity.startActivityForResult(intent, 306);
			} else if(StickerExtendType.NORMAL == stickerExtendType) {
				Intent intent = new Intent(activity, StickerInfoActivity.class);
				intent.putExtra("id", msgId);
				activity.startActivity(intent);
			}
			
		}
	};
	
	
	private View.OnClickListener videoClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try {
				
				String msgId = (String) v.getTag(R.id.msgId_tag);
				ImageView imageView = (ImageView)v.getTag(R.id.chatting_state_iv_tag);
				if(Utils.isEmptyString(msgId))
					return;

				ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
				if (Utils.isNull(chatVO))
					return;
				
				// The message is marked read before the player opens. The state icon taken from
				// the tag is handed over with it.
				ChatReadService.markRead(chatVO, imageView);

				Intent intent = new Intent(activity, PlayVideoActivity.class);
				intent.putExtra("chatId", chatVO.getMsgId());
				activity.startActivity(intent);
				
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};
	
	
	private View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			try {
				
				String msgId = (String) v.getTag(R.id.msgId_tag);
				
				// The image pager starts only when the chat's images could be prepared from this
				// message and the adapter's current id list. Otherwise the tap does nothing.
				if (ImagePagerData.prepareChatImages(msgId, msgIds)) {
		            Intent intent = new Intent(activity, ImagePagerActivity.class);  
		            intent.putExtra("image_from", 3);  
		            activity.startActivity(intent); 
		        }
				
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
    };


	private View.OnClickListener feedCardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				String feedId = (String) v.getTag(R.id.feedId_tag);
				Long uid = (Long) v.getTag(R.id.uid_tag);
				// The share type is stored as an Integer tag and unboxed here. A missing tag
				// throws and is logged, so no feed opens.
				int value = (Integer) v.getTag(R.id.share_feed_type_tag);
				ShareFeedType type = ShareFeedType.valueOf(value);

				// Each known share type reports its own click event. Other types report nothing
				// but still open the feed detail.
				if(ShareFeedType.PUSH_SHARE_FEED == type){
					UmengExtend.reportEventResult("CHAT_CARD_CLICK","T50001");
				}else if(ShareFeedType.USER_SHARE_FEED == type){
					UmengExtend.reportEventResult("CHAT_CARD_CLICK","T50002");
				}else if(ShareFeedType.REPLAY_SHARE_FEED == type){
					UmengExtend.reportEventResult("CHAT_CARD_CLICK","T50003");
				}

				FeedUtils.startFeedDetail(activity, feedId, uid);

			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};

	private View.OnClickListener giftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                String msgId = (String) v.getTag(R.id.msgId_tag);
                // The gift tag decides which model reads the message. When it is true, the message
                // is read as a SendVipModel, and only its product name is passed, and only if it
                // is non-empty. When it is false, the message is read as a GiftChatModel, and its
                // file id and name are passed as "url" and "name".
                boolean isGift = (Boolean) v.getTag(R.id.gift_Tag);

                ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
                if (Utils.isNull(chatVO))
                    return;

                String username = "";
                ChatDirection direction = chatVO.getChatDirection();
                // Our own messages show the current user's display name in the title, and received
                // ones show the peer's name. With no name available, no dialog opens.
                if(ChatDirection.SEND == direction){
                    username = MeService.getThisUser().getDisplayName();
                }else{
                    username = UserService.getUserName(peerUid);
                }

                if(Utils.isEmptyString(username)){
					return;
				}

				Intent intent = new Intent(activity, AlertDialogChatGiftActivity.class);
				intent.putExtra("title", String.format(ResourceUtils.getString(R.string.chat_gift_title),username));
                if(isGift){
                    String val = new SendVipModel(chatVO).getProduct();
                    if (!Utils.isEmptyString(val)) {
                        intent.putExtra("name",val);
                    }
                }else{
                    GiftChatModel giftChatModel = new GiftChatModel(chatVO);
                    intent.putExtra("url",giftChatModel.getGiftFid());
                    intent.putExtra("name",giftChatModel.getGiftName());
                }
                intent.putExtra("gift",isGift);
				activity.startActivity(intent);

            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };


	private View.OnClickListener profileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The click event is reported before the tags are read, so it is counted even if
			// reading them then fails.
			if(SpecialAccount.isUid50000(peerUid)){
				UmengExtend.reportEventResult("CHAT_CARD_CLICK","T40001");
			}else{
				UmengExtend.reportEventResult("CHAT_CARD_CLICK","T40002");
			}

			try {

				long uid = (Long) v.getTag(R.id.uid_tag);
				String username = (String) v.getTag(R.id.displayName_tag);
				String avatar = (String) v.getTag(R.id.avatar_tag);

				ProfileUserUtils.startUserProfile(activity,uid,avatar,username);

			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};


	private View.OnClickListener tipsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				// The click event is counted before the checks, so taps that end early are counted
				// too.
				UmengCommon.reportEvent("CHAT_TIPS_CLICK");
				
				String msgId = (String) v.getTag(R.id.msgId_tag);
				if(Utils.isEmptyString(msgId))
					return;
				
				UserInfo userInfo = UserService.getUser(peerUid);
				// The stranger tip needs the peer's gender. If the peer's user record or gender is
				// unknown, the request is not sent.
				if(Utils.isNull(userInfo) || Utils.isNull(userInfo.getGendar()))
					return;    			
				
				RestClientMsgApi.showStrangerTip(data, msgId, userInfo.getGendar());
				
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};
	
	
	private void bindHolder(ChattingViewHolder holder, ChatVO chatVO) {
		
		// Every listener is handed to the holder on each bind, so a recycled row's views end up
		// pointing at the current message through the tags the holder sets.
		holder.bindContent(chatVO, longClickListener, urlClickListener, uidClickListener, updateMicoClickListener, resendClickListener, stickerClickListener, videoClickListener, 
				imageClickListener, itemClickListener, feedCardClickListener, profileClickListener, avatarClickListener,
				tipsClickListener, sendStatusClickListener, bubbleClickListener, giftClickListener);
		
	}
	
}
