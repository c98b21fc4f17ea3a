/*
 * Fills one chat list row from a ChatVO message. The constructor injects all view fields from the
 * row layout, and every bind method assumes those fields are already set. bindTimeHeader decides
 * whether a time separator, and for received messages a distance tag, appear above the row by
 * comparing the message time with the previous message. bindContent branches first on direction
 * (system, or sent and received) and then on ChatType. It loads images, sets text and attaches
 * click and long-click handlers that carry the message id or user id, with avatar and send state
 * bound before the per-type content. Rows are reused, so most branches reset the visibility they
 * control before deciding what to show.
 */
package com.lanvalix.message.chat.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.BubbleImageView;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ChatPicLoader;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.message.chat.utils.ChatCardUtils;
import com.lanvalix.message.chat.utils.ChatVoiceOnClick;
import com.lanvalix.message.chat.utils.ChattingListenerUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.message.chat.utils.PasterImageShow;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.message.chat.utils.VoicePlayUtils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.CardT4Model;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.FollowMeModel;
import com.lanvalix.model.vo.message.LocateModel;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.model.vo.message.PicModel;
import com.lanvalix.model.vo.message.ReplayFeedPasterModel;
import com.lanvalix.model.vo.message.ReplayFeedTextModel;
import com.lanvalix.model.vo.message.SayHiModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.message.StickerTipModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.message.VideoModel;
import com.lanvalix.model.vo.message.VoiceModel;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.sys.utils.DataUtils;
import com.lanvalix.sys.utils.LocationHelper;
import com.lanvalix.user.utils.ProfileUserUtils;

import pl.droidsonroids.gif.GifImageView;

import widget.ui.textview.TextViewUtils;

public class ChattingViewHolder {

	/**
	 * 系统消息时间
 	 * show time tip view
	 * @param chatVO
	 */

	public void bindTimeHeader(ChatVO chatVO,int position, ChatVO chatAdapterPrev){
        // Both header views are hidden first, so a reused row never keeps the previous message's
        // header. A null chatVO leaves them hidden and returns. Position 0 always shows the full
        // formatted time. Any later row shows a header only when a previous message exists and
        // getChatTimeTip returns non-empty text for the current and previous ctime.
        chattingTimeLayout.setVisibility(View.GONE);
        chattingLocText.setVisibility(View.GONE);

        if (Utils.isNull(chatVO))
            return;

        if (position==0) {
            chattingTimeText.setText(DataUtils.formatChatTime(chatVO.getCtime()));
            chattingTimeLayout.setVisibility(View.VISIBLE);
        } else {
            if (!Utils.isNull(chatAdapterPrev)) {
                long ctime = chatAdapterPrev.getCtime();
                String displayText = DataUtils.getChatTimeTip(chatVO.getCtime(), ctime);
                if (!Utils.isEmptyString(displayText)) {
                    chattingTimeText.setText(displayText);
                    chattingTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        }


		// The location tag depends on the header decided above, so it only appears on rows that
		// already show a time. Only received messages get it. If getLocationDistance returns "X",
		// the view shows "[X]".
		if (chattingTimeLayout.getVisibility() == View.VISIBLE) {
			ChatDirection direction = chatVO.getChatDirection();
			if(ChatDirection.RECV == direction){
				// 对方切换后台，定位修改，显示定位信息
				String locationDistance = ChattingViewUtils.getLocationDistance(chatVO.getExt(), MeService.getMyLocation());
				if (!Utils.isEmptyString(locationDistance)) {
					chattingLocText.setText("[" + locationDistance + "]");
					chattingLocText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Kept for link text, voice playback, share-feed text and the card and plaza helpers that need
	 * an Activity; set once in the constructor.
	 */
	private Activity activity;

	// 时间
	public TextView chattingTimeText;

    /**
     * Its visibility after the time checks is also the condition for showing chattingLocText, so
     * the two must be updated in that order.
     */
    RelativeLayout chattingTimeLayout;

    TextView chattingLocText;

    // 聊天中间内容
    public BubbleImageView contentImage;
    // 头像
    public RoundedImageView avatarImage;
    // 内容
	public View contentLayout;
	/**
	 * Shared by several message types: the message text, the voice length label, follow-me text
	 * and the say-hi line all write into this view.
	 */
	public TextView contentText;

     /* 语音发送内容 */
	public View voiceContentLayout;
	public TextView voiceAnimText;
    public ImageView voiceAnimDefaultImage;
    public ImageView voiceAnimPlayImage;

	// 发送状态控件
    public ProgressBar sendingProgress;
    /**
     * Tagged with the message id on every bind in bindSendState. It serves as the send-status icon
     * for sent messages, the unread marker for received voice messages and the play target for
     * video clicks.
     */
    public ImageView stateImage;
    public ImageView stateFailImage;
	public ProgressBar stateVoiceProgress;

    // 发图片发送状态控件
	ProgressBar sendingFileProgress;
	/**
	 * Shown only while a sent picture is uploading, together with sendingFileProgress;
	 * updateUploadProgress hides both otherwise.
	 */
	public TextView uploadText;

	// 下载进度
	public ProgressBar downloadingProgress;
	
	// 贴图
	public GifImageView pasterGifView;
	/**
	 * Only one of the static and GIF paster views is made visible per message, chosen by
	 * PasterType.
	 */
	public ImageView pasterStaticImage;
	
	// 地址信息
	public TextView locationInfoText;
    public LinearLayout locationPicLayout;
	
	// video
	TextView videoSizeText;
	TextView videoTimeText;
	
	// Follow Me
	View followMeLine;
	View followMeButtonLayout;
	
	// Card
	View cardContent;
	/**
	 * Shared by the T1, T3 and T4 cards, the update card and the unknown-type fallback, which all
	 * bind into cardContent, cardTitle and related views.
	 */
	TextView cardTitle;
	ImageView cardImage;
	TextView cardDesc;
	TextView cardDetail;
	
	/**
	 * The long-click handler for CARD_T2 is attached only to this first line, not to the other
	 * three rows.
	 */
	View cardT21Line;
	ImageView cardT21Image;
	TextView cardT21Text;
	View cardT22Line;
	ImageView cardT22Image;
	TextView cardT22Text;
	View cardT23Line;
	ImageView cardT23Image;
	TextView cardT23Text;
	View cardT24Line;
	ImageView cardT24Image;
	TextView cardT24Text;
	
	// 翻译
	View translateLine;
	TextView translateText;
	View translateLayout;
    ImageView translateFinishImage;
    TextView translateDescText;
	ImageView translateButton;

	// Sticker Tip
    ImageView stickerGuideImage;
    /**
     * Receives the open action for the sticker tip, and stickerGuideVipImage is shown only when
     * the tip reports VIP.
     */
    View stickerGuideSendButton;
    View stickerGuideVipImage;

    // 分享动态
    RoundedImageView shareFeedAvatar;
    TextView feedUserName;
    ImageView shareFeedImage;
    TextView shareFeedContentText;

    // System
    TextView sysText;

    // 绑定名片内容
    ImageView shareUserCardImage;           // 头像
    /**
     * Also reused by the SAY_HI_PLAZA branch for the sender's name, along with shareUserCardImage
     * and shareUserCardDetailText.
     */
    TextView shareUserCardNameText;      // 名称
    ImageView shareUserCardNameImage;      // 名字的iv
    View shareUserCardGenderAgeLayout;      // 里面的性别年龄布局
    ImageView shareUserCardGenderImage;      // 性别 男女图标
    TextView shareUserCardAgeText;      // 年龄
    ImageView shareUserCardRegionImage;      // 地区
    TextView shareUserCardDistanceText;      // 距离
    TextView shareUserCardDetailText;      // 个性签名

    // 系统say hi
  	View sayHiLine;
  	/**
  	 * Handed to ChattingViewUtils.bindSysTips with the line and progress views and the three
  	 * layout and text pairs below.
  	 */
  	View sayHiImage;
  	ProgressBar sayHiProgress;

  	View sayHiLayout1;
  	TextView sayHiText1;
  	
  	View sayHiLayout2;
  	TextView sayHiText2;
  	
  	View sayHiLayout3;
  	TextView sayHiText3;

    // 礼物
    View giftContentLayout;
    ImageView giftIconImage;
    TextView giftDisText;

    // 贴图扩展
    View pasterExtLayout;
    ImageView pasterExtImage;
    TextView pasterExtText;

    // 招呼语
  	TextView sayHiContentText;

	
	/**
	 * ButterKnife.inject must run before any bind call, because every view field starts null. If
	 * the row layout lacks one of the three time-header ids, injection throws
	 * IllegalStateException and the holder is not created.
	 */
	public ChattingViewHolder(Activity activity,View view){
		ButterKnife.inject(this, view);
		this.activity = activity;
	}
	
	/**
	 * @param chatVO
	 * @param onLongClickListener 长按
	 * @param chattingCardOnClickListener 名片点击
	 * @param uidDisplayClickListener 点击查看用户资料
	 * @param updateCardOnClickListener 更新卡片
	 * @param reSendListener 重发
	 * @param chattingPasterOnClickListener 贴图click
	 * @param videoPlayListener 视频播放
	 * @param imageOnClickListener 图片查看
	 * @param followMeOnClickListener 关注用户点击
	 * @param shareFeedImageListener 点击分享动态
	 * @param userCardOnClickListener 发送用户名片
	 * @param msgTranslateListener 翻译点击监听
	 * @param providerChatListener 系统say hi点击监听
	 * @param systipChatMsgListener 系统tips点击打招呼
	 */
	public void bindContent(ChatVO chatVO,
							View.OnLongClickListener onLongClickListener,
							View.OnClickListener chattingCardOnClickListener,
							View.OnClickListener uidDisplayClickListener,
							View.OnClickListener updateCardOnClickListener,
							View.OnClickListener reSendListener,
							View.OnClickListener chattingPasterOnClickListener,
							View.OnClickListener videoPlayListener,
							View.OnClickListener imageOnClickListener,
							View.OnClickListener followMeOnClickListener,
							View.OnClickListener shareFeedImageListener,
							View.OnClickListener userCardOnClickListener,
							View.OnClickListener msgTranslateListener,
							View.OnClickListener providerChatListener,
							View.OnClickListener systipChatMsgListener,
							View.OnClickListener stickerGuideListener,
							View.OnClickListener giftListener){
		// 消息方向：发送，接收，系统消息
		ChatDirection chatDirection = chatVO.getChatDirection();
		// 消息类型：文本，标贴
		ChatType chatType = chatVO.getChatType();

		// Only two system types are handled. Any other SYS type, or a direction that is neither
		// SYS, SEND nor RECV, leaves every view as the previous bind left it. chatVO is
		// dereferenced without a null check, so a null message throws NullPointerException here.
		if(ChatDirection.SYS == chatDirection)
		{
			if(ChatType.SYS_SAY_HI_TIP == chatType)
			{
				// The message and conversation ids go to the helper along with two listeners: one
				// for the main say-hi action and one shared by the three option rows.
				ChattingViewUtils.bindSysTips(chatVO.getMsgId(),chatVO.getConvId(),sayHiLine,sayHiImage,sayHiProgress,providerChatListener,
						                                        sayHiLayout1,sayHiText1,
						                                        sayHiLayout2,sayHiText2,
						                                        sayHiLayout3,sayHiText3,
						                                        systipChatMsgListener);
			}
			else if(ChatType.SYS_STICKER_TIP == chatType)
			{
				StickerTipModel stickerTipModel = new StickerTipModel(chatVO);
				
				EmojiPicLoader.loadEmojiPic(stickerTipModel.getPasterCoverFid(), stickerGuideImage);
				
				// Hidden before the VIP check, so a reused row from a VIP tip does not keep the
				// badge on a non-VIP one.
				stickerGuideVipImage.setVisibility(View.GONE);
				if(stickerTipModel.isVip())
				{
					stickerGuideVipImage.setVisibility(View.VISIBLE);
				}
				ChattingListenerUtils.bindMsgOpenAction(stickerGuideSendButton, chatVO.getMsgId(), stickerGuideListener);
			}
		}
		else if (ChatDirection.SEND == chatDirection
				|| ChatDirection.RECV == chatDirection)
		{
			// For conversation id 50000 the avatar is a fixed local drawable. bindAvatar is
			// skipped, so no user-profile click is attached to the avatar in that conversation.
			long convId = chatVO.getConvId();
			// May be null for an unknown uid; bindAvatar and applyChatBubbleBackground both
			// receive it as is.
			UserInfo userInfo = UserService.getUser(chatVO.getUid());

			if (50000 == convId) {
				LocalImageLoader.setImageResource(avatarImage, R.drawable.new_user_conv_icon);
			} else {
				this.bindAvatar(userInfo, chatVO, chatType,uidDisplayClickListener);
			}
			// Runs for every sent or received type before the type branches, so the status icon
			// and upload progress are set even for types whose content binding is trivial.
			this.bindSendState(chatVO, chatType, reSendListener);

			// 文本
			if (ChatType.TEXT == chatType || ChatType.SHARE_FEED_CARD_TEXT == chatType) {
				String msgId = chatVO.getMsgId();
				String txt = "";

				// Both types show plain text. Only the model used to read it differs, and txt
				// stays "" if neither branch sets it.
				if (ChatType.TEXT == chatType) {
					TextModel model = new TextModel(chatVO);
					txt = model.getText();
				}else{
					ReplayFeedTextModel model = new ReplayFeedTextModel(chatVO);
					txt = model.getText();
				}
				ChattingViewUtils.setLinkText(this.activity, contentText, msgId, txt);
				// The same txt is handed to all three long-click bindings. Long-pressing the
				// bubble, the text or the translation area therefore gives the handler the
				// original text, not the translation.
				ChattingListenerUtils.bindMsgLongClick(contentLayout, chatVO.getMsgId(), txt,onLongClickListener);
				ChattingListenerUtils.bindMsgLongClick(contentText, chatVO.getMsgId(), txt,onLongClickListener);
				ChattingListenerUtils.bindMsgLongClick(translateText, chatVO.getMsgId(), txt,onLongClickListener);

				VipViewStrategy.applyChatBubbleBackground(chatDirection, userInfo, contentLayout);

				// The translate button and translation state are bound only for received text;
				// sent messages leave those views untouched.
				if(ChatDirection.RECV == chatDirection){
					ChattingListenerUtils.bindMsgTapAction(translateButton, msgId, msgTranslateListener);
					ChattingViewUtils.bindTranslateState(chatVO, translateLine, translateText, translateLayout, translateFinishImage, translateDescText, translateButton, sysText);
				}
			} else if (ChatType.VOICE == chatType) {
				// voice_time feeds both the label and the bubble padding. For a length of 12 the
				// label reads 12" and buildVoicePadding(12) gives the filler text that sizes the
				// bubble.
				VoiceModel voiceDTO = new VoiceModel(chatVO);

				// 获取长度
				int length = voiceDTO.getVoice_time();
				// 长度描述
				contentText.setText(length + "\"");
				// Both animation images carry the message id as their tag, matching the id checked
				// against VoicePlayUtils below, so the play state can be matched back to this row.
				voiceAnimDefaultImage.setTag(chatVO.getMsgId());
				voiceAnimPlayImage.setTag(chatVO.getMsgId());

				// While this message is playing, the default image is INVISIBLE so it still takes
				// up layout space. Otherwise the play image is GONE and takes none.
				if(VoicePlayUtils.INSTANCE.isPlayingTag(voiceDTO.getMsgId())){
					voiceAnimPlayImage.setVisibility(View.VISIBLE);
					voiceAnimDefaultImage.setVisibility(View.INVISIBLE);
				}else{
					voiceAnimDefaultImage.setVisibility(View.VISIBLE);
					voiceAnimPlayImage.setVisibility(View.GONE);
				}

				voiceAnimText.setText(ChattingViewUtils.buildVoicePadding(length));

				// 点击播放语音
				voiceContentLayout.setTag(chatVO.getMsgId());
				// A new ChatVoiceOnClick is created on every bind and receives stateImage as well,
				// so playback can act on the unread marker set in bindSendState.
				voiceContentLayout.setOnClickListener(new ChatVoiceOnClick(activity,stateImage,voiceAnimDefaultImage,voiceAnimPlayImage));
				ChattingListenerUtils.bindMsgLongClick(voiceContentLayout, chatVO.getMsgId(), "",onLongClickListener);

				VipViewStrategy.applyChatBubbleBackground(chatDirection, userInfo, voiceContentLayout);
			} else if (ChatType.PIC_FILE == chatType) {
                PicModel model = new PicModel(chatVO);
                String fid = model.getFid();

                // Sent pictures load the thumbnail; received ones load through the variant that
                // also drives downloadingProgress.
                if (ChatDirection.SEND == model.getChatDirection()) {
                    ChatPicLoader.loadChatPicThumbnail(fid, contentImage);
                } else {
                    ChatPicLoader.loadChatPic(contentImage, fid, downloadingProgress);
                }
				           
                ChattingListenerUtils.bindMsgLongClick(contentImage, chatVO.getMsgId(), "",onLongClickListener);
                ChattingListenerUtils.bindMsgIdClick(contentImage, chatVO.getMsgId(), imageOnClickListener);
			} else if (ChatType.PASTER_IMG == chatType || ChatType.SHARE_FEED_CARD_PASTER == chatType) {
				
				// The two paster sources are read into the same locals. Share-feed pasters have no
				// extend type and are forced to NORMAL, so the extension layout never appears for
				// them.
				PasterType pasterType;
				
				String pasterPackId;
				String pasterCoverFid;
				String pasterFid;
				StickerExtendType stickerExtendType;
				
				if(ChatType.PASTER_IMG == chatType)
				{
					PasterModel pasterModel = new PasterModel(chatVO);
					pasterPackId = pasterModel.getPasterPackId();
					pasterFid = pasterModel.getPasterFid();
					pasterType = pasterModel.getPasterType();
					pasterCoverFid = pasterModel.getPasterCoverFid();
					stickerExtendType = pasterModel.getStickerExtendType();
				}
				else
				{
					ReplayFeedPasterModel pasterModel = new ReplayFeedPasterModel(chatVO);
					pasterPackId = pasterModel.getPasterPackId();
					pasterFid = pasterModel.getPasterFid();
					pasterType = pasterModel.getPasterType();
					pasterCoverFid =pasterModel.getPasterCoverFid();
					stickerExtendType = StickerExtendType.NORMAL;
				}

				// Both paster views are hidden, emptied with resource 0, and the extension layout
				// is hidden. If any check below fails, for example an empty pasterPackId, the row
				// shows no paster at all rather than the last one bound.
				pasterStaticImage.setVisibility(View.GONE);
				pasterGifView.setVisibility(View.GONE);
				
				// first clear
				pasterStaticImage.setImageResource(0);
				pasterGifView.setImageResource(0);
				pasterExtLayout.setVisibility(View.GONE);

				if(!Utils.isEmptyString(pasterPackId) && !Utils.isEmptyString(pasterFid) && PasterType.UNKNOWN != pasterType
						&& !Utils.isNull(stickerExtendType))
				{
					String msgId = chatVO.getMsgId();
					// show extend
					if(ChatDirection.RECV == chatDirection
							&& StickerExtendType.STICKER_MASTER == stickerExtendType)
					{
						pasterExtLayout.setVisibility(View.VISIBLE);
						ChattingListenerUtils.bindMsgLongClick(pasterExtLayout, msgId,"" , onLongClickListener);
						
						ChattingListenerUtils.bindMsgLongClick(pasterExtLayout, msgId,"", onLongClickListener);
					}

					if (PasterType.PASTER_STATIC == pasterType) {
						pasterStaticImage.setVisibility(View.VISIBLE);
					} else if (PasterType.PASTER_GIF == pasterType) {
						pasterGifView.setVisibility(View.VISIBLE);
					}

					// Both views are passed even though only one is visible; PasterImageShow gets
					// the type to choose which one to fill.
					PasterImageShow.showPaster(chatDirection, pasterFid, pasterType, pasterCoverFid, pasterPackId, pasterGifView, pasterStaticImage);

					// Long-click and click are bound to both paster views, so whichever one is
					// visible responds.
					ChattingListenerUtils.bindMsgLongClick(pasterStaticImage, msgId, "", onLongClickListener);
					ChattingListenerUtils.bindMsgLongClick(pasterGifView, msgId, "", onLongClickListener);

					ChattingListenerUtils.bindMsgClick(pasterGifView, msgId, chattingPasterOnClickListener);
					ChattingListenerUtils.bindMsgClick(pasterStaticImage, msgId, chattingPasterOnClickListener);
				}
			} else if (ChatType.LOCATE == chatType) {
                LocateModel model = new LocateModel(chatVO);

                // An empty description is set explicitly to "", so a reused row does not keep an
                // older location label.
                if (!Utils.isEmptyString(model.getLocate_desc())) {
                    locationInfoText.setText(model.getLocate_desc());
                } else {
                    locationInfoText.setText("");
                }
                ChattingListenerUtils.bindMsgLongClick(locationPicLayout,chatVO.getMsgId(), "", onLongClickListener);
            } else if(ChatType.VIDEO_FILE == chatType){
				// The video reuses contentImage for its thumbnail. videoSizeText shows the
				// formatted video_length and videoTimeText the formatted video_time.
				VideoModel model = new VideoModel(chatVO);
				ChatPicLoader.loadOriginChatPic(model.getVideo_thumbnail(),contentImage);
				// 文件大小
				videoSizeText.setText(ChattingViewUtils.formatFileSize(model.getVideo_length()));
				//  秒数
				videoTimeText.setText(ChattingViewUtils.formatVoiceTime(model.getVideo_time()));

				ChattingListenerUtils.bindMsgLongClick(contentImage, chatVO.getMsgId(), "", onLongClickListener);
				// The play click is bound to the thumbnail together with stateImage, which
				// bindSendState already tagged for this message.
				ChattingListenerUtils.bindStateClick(contentImage, chatVO.getMsgId(), stateImage, videoPlayListener);

			}else if(ChatType.FOLLOW_ME == chatType){
				// 关注用户
				FollowMeModel model = new FollowMeModel(chatVO);
				TextViewUtils.setText(contentText, model.getText());

				VipViewStrategy.applyChatBubbleBackground(chatDirection, userInfo, contentLayout);

				ChattingListenerUtils.bindMsgLongClick(contentLayout, chatVO.getMsgId(), "", onLongClickListener);
				ChattingListenerUtils.bindMsgLongClick(contentText, chatVO.getMsgId(), "", onLongClickListener);

				// The relation is read for every follow-me message but only used for received
				// ones. On sent rows the follow-me line and button keep whatever visibility they
				// had.
				RelationType relationType = RelationService.getRelationType(chatVO.getUid());

				if(ChatDirection.RECV == chatDirection){
					// 非需要关注用户，favorite 情况，隐藏
					if(RelationType.FRIEND == relationType || RelationType.FAVORITE == relationType){
						followMeLine.setVisibility(View.GONE);
						followMeButtonLayout.setVisibility(View.GONE);
					}else{
						followMeLine.setVisibility(View.VISIBLE);
						followMeButtonLayout.setVisibility(View.VISIBLE);
						ChattingListenerUtils.bindFollowMeClick(followMeButtonLayout, model.getFollowMeType(), followMeOnClickListener);
					}
				}
			}else if(ChatType.SHARE_FEED_CARD == chatType){
				// The model's fields are read directly. The owner's avatar and name open that user
				// on click, and the image, text and whole card open the feed.
				ShareFeedCardModel model = new ShareFeedCardModel(chatVO);
				ShareFeedType shareFeedType = model.shareFeedType;

				AvatarLoader.loadAvatar(model.feedOwnerAvatar, ImageSourceType.AVATAR_SMALL,shareFeedAvatar);
				TextViewUtils.setText(feedUserName, model.feedOwnerName); // displayname
				ChattingListenerUtils.bindUidClick(shareFeedAvatar, model.feedOwnerUid, uidDisplayClickListener);
				ChattingListenerUtils.bindUidClick(feedUserName, model.feedOwnerUid, uidDisplayClickListener);

				// 卡片显示
				PictureLoader.loadImage3(model.feedImage, ImageSourceType.MOMENT_SINGLE,shareFeedImage);
				ChattingViewUtils.bindTextWithLinks(activity, model.feedContent,shareFeedContentText,model.feedOwnerUid, model.feedId);

				// 绑定链接到整个控件
                ChattingListenerUtils.bindShareFeedClick(shareFeedImage, model.feedOwnerUid, model.feedId,shareFeedType, shareFeedImageListener);
                ChattingListenerUtils.bindShareFeedClick(shareFeedContentText,model.feedOwnerUid, model.feedId, shareFeedType,shareFeedImageListener);
                ChattingListenerUtils.bindShareFeedClick(cardContent, model.feedOwnerUid, model.feedId, shareFeedType,shareFeedImageListener);
				ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
				ChattingListenerUtils.bindMsgLongClick(shareFeedImage, chatVO.getMsgId(), "", onLongClickListener);

				// 提示语
				sysText.setVisibility(View.GONE);
				if(!Utils.isNull(shareFeedType)){
					if(ShareFeedType.REPLAY_SHARE_FEED == shareFeedType){
						sysText.setVisibility(View.VISIBLE);
						TextViewUtils.setText(sysText, ResourceUtils.getString(R.string.chatting_share_feed_float_send));
					}else if(ShareFeedType.PUSH_SHARE_FEED == shareFeedType){
						sysText.setVisibility(View.VISIBLE);
						TextViewUtils.setText(sysText, ResourceUtils.getString(R.string.chatting_notify_draft_tip));
					}
				}
			}
            else if(ChatType.SHARE_USER_CARD == chatType)
            {
                ShareUserCardModel model = new ShareUserCardModel(chatVO);

                AvatarLoader.loadAvatar(model.getAvatar(), ImageSourceType.AVATAR_MID, shareUserCardImage);
                ProfileUserUtils.setUserName(model.getLevel(), model.getDisplayName(), shareUserCardNameText, R.color.common_text_dark);
                ProfileUserUtils.setVipIcon(shareUserCardNameImage, model.getLevel());

                ProfileUserUtils.setGendarAge(shareUserCardGenderAgeLayout, model.getAge(), shareUserCardAgeText, model.getGendar(), shareUserCardGenderImage);

                // The region icon is shown and loaded only when the flag code is non-empty;
                // otherwise it is hidden so a reused row loses the old flag.
                String regionCode = model.getFlag();
                if(!Utils.isEmptyString(regionCode)){
                    shareUserCardRegionImage.setVisibility(View.VISIBLE);
                    ExtendImageLoader.loadExtendImage(shareUserCardRegionImage, regionCode);
                }else{
                    shareUserCardRegionImage.setVisibility(View.GONE);
                }

                // 距离
                shareUserCardDistanceText.setVisibility(View.GONE);
                LocationVO myLocation = MeService.getMyLocation();
                if(!Utils.isNull(myLocation) && !model.isNoLocation()){
                    String distanceStr = LocationHelper.formatDistance(MapDistance.distance(model.getLatitude(), model.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude()));
                    if(!Utils.isEmptyString(distanceStr)){
                        shareUserCardDistanceText.setVisibility(View.VISIBLE);
                        TextViewUtils.setText(shareUserCardDistanceText, distanceStr);
                    }
                }

                // 个性签名
                String description = model.getDescription();
                // The signature line is hidden unless the description is non-empty.
                shareUserCardDetailText.setVisibility(View.GONE);
                if(!Utils.isEmptyString(description)){
                    shareUserCardDetailText.setVisibility(View.VISIBLE);
                    TextViewUtils.setText(shareUserCardDetailText, description);
                }

                // 跳转用户
                ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
                ChattingListenerUtils.bindAvatarClick(cardContent, model.getUid(), model.getAvatar(), model.getDisplayName(), userCardOnClickListener);
                ChattingListenerUtils.bindAvatarClick(shareUserCardImage, model.getUid(), model.getAvatar(), model.getDisplayName(), userCardOnClickListener);
                ChattingListenerUtils.bindAvatarClick(shareUserCardNameImage, model.getUid(), model.getAvatar(), model.getDisplayName(), userCardOnClickListener);
                ChattingListenerUtils.bindAvatarClick(shareUserCardDetailText, model.getUid(), model.getAvatar(), model.getDisplayName(), userCardOnClickListener);
            }
			else if(ChatType.SAY_HI == chatType){
				// With a display name the bubble shows it inside the chatting_say_hi_msg_tips
				// format string; without one it is cleared to "". sysText gets a random tip, but
				// its visibility is not changed here.
				SayHiModel model = new SayHiModel(chatVO);

				String displayName = model.getDisplayName();
				if (!Utils.isEmptyString(displayName))
					TextViewUtils.setText(contentText, String.format(ResourceUtils.getString(R.string.chatting_say_hi_msg_tips), displayName));
				else
					TextViewUtils.setText(contentText, "");

				TextViewUtils.setText(sysText, HelperUtils.randomStrangerTip());

				VipViewStrategy.applyChatBubbleBackground(chatDirection, userInfo, contentLayout);

				ChattingListenerUtils.bindMsgLongClick(contentLayout, chatVO.getMsgId(), "", onLongClickListener);
				ChattingListenerUtils.bindMsgLongClick(contentText, chatVO.getMsgId(), "", onLongClickListener);
			}else if(ChatType.CARD_T1 == chatType){
				ChatCardUtils.bindCardT1(chatVO, cardContent, cardTitle, cardImage, cardDesc, cardDetail, chattingCardOnClickListener);
				ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
			}else if(ChatType.CARD_T2 == chatType){
				ChatCardUtils.bindCardT2(chatVO, chattingCardOnClickListener, cardT21Line, cardT21Text, cardT21Image, cardT22Line, cardT22Text,
						cardT22Image, cardT23Line, cardT23Text, cardT23Image, cardT24Line, cardT24Text,
						cardT24Image);
				ChattingListenerUtils.bindMsgLongClick(cardT21Line, chatVO.getMsgId(), "", onLongClickListener);
			}else if(ChatType.CARD_T3 == chatType)
			{
				ChatCardUtils.bindCardT3(chatVO, cardContent, cardTitle, cardImage, cardDetail, chattingCardOnClickListener);
				ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
			}
			else if(ChatType.CARD_T4 == chatType)
			{
				// The T4 helper receives the long-click listener itself, so no separate long-click
				// binding follows.
				CardT4Model cardModel = new CardT4Model(chatVO);
				ChattingViewUtils.bindCardT4(activity, cardTitle,cardModel, onLongClickListener);
			}
			else if(ChatType.GIFT == chatType){
                // GIFT and SEND_VIP share one binder; the final flag is false here and true for
                // SEND_VIP.
                ChattingViewUtils.bindGiftWish(chatVO, giftContentLayout, giftIconImage, giftDisText, giftListener, onLongClickListener,false);
            }
            else if(ChatType.SEND_VIP == chatType){

			    ChattingViewUtils.bindGiftWish(chatVO, giftContentLayout, giftIconImage, giftDisText, giftListener, onLongClickListener,true);
            }
			else if(ChatType.SAY_HI_PLAZA == chatType) // plaza tips，点击消息，name，age昵称更新绑定
			{
				// Translation is bound only for received plaza messages. The content binding below
				// runs in both directions and reuses the shared user-card and say-hi views.
				if(ChatDirection.RECV == chatDirection)
				{
					String msgId = chatVO.getMsgId();

					ChattingListenerUtils.bindMsgTapAction(translateButton, msgId, msgTranslateListener);

					ChattingViewUtils.bindTranslateState(chatVO, translateLine, translateText, translateLayout, translateFinishImage, translateDescText, translateButton, sysText);
				}

				ChattingViewUtils.bindSayHiPlaza(this.activity,contentLayout,chatVO,shareUserCardImage,shareUserCardNameText,sayHiContentText,shareUserCardDetailText,onLongClickListener);
			}
			else if(ChatType.UPDATE == chatType)
			{
				// UPDATE and every unhandled type take the same path, so an unknown message type
				// renders as an update card with its long-click handler.
				ChatCardUtils.bindVersionUpdate(cardContent, cardTitle, cardImage, cardDetail, updateCardOnClickListener);
				ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
			}
			else{ // 未知卡片类型
				ChatCardUtils.bindVersionUpdate(cardContent, cardTitle, cardImage, cardDetail, updateCardOnClickListener);
				ChattingListenerUtils.bindMsgLongClick(cardContent, chatVO.getMsgId(), "", onLongClickListener);
			}
		}
	}

	/**
	 * 绑定头像
	 * @param userInfo
	 * @param chatVO
	 * @param chatType
	 * @param uidDisplayClickListener
	 */
	private void bindAvatar(UserInfo userInfo,ChatVO chatVO,ChatType chatType,View.OnClickListener uidDisplayClickListener)
	{
		// CARD_T1 and CARD_T2 skip the avatar, so the avatar view keeps whatever the previous bind
		// set. With a null userInfo, both the avatar path and the gender passed to the loader are
		// null.
		if (ChatType.CARD_T1 != chatType && ChatType.CARD_T2 != chatType)
        {
            String avatarPath = null;
            Gendar gendar = null;
            if (!Utils.isNull(userInfo)) {
                // 头像路径
                avatarPath = userInfo.getAvatar();
                // 性别
                gendar = userInfo.getGendar();
            }

            // The status is always UserStatus.NORMAL here, whatever the user's real status is.
            AvatarLoader.loadAvatarForStatus(avatarPath, gendar, UserStatus.NORMAL.value(), ImageSourceType.AVATAR_SMALL,
                avatarImage);

            // 显示内容
            ChattingListenerUtils.bindUidClick(avatarImage, chatVO.getUid(),uidDisplayClickListener);
        }
	}

	/**
	 * 设置发送状态
	 * @param chatVO
	 * @param chatType
	 * @param reSendListener
	 */
	private void bindSendState(ChatVO chatVO,ChatType chatType,View.OnClickListener reSendListener)
	{
		// Skipped for CARD_T1 and CARD_T2, and updateUploadProgress is skipped with it.
		if (ChatType.CARD_T1 != chatType && ChatType.CARD_T2 != chatType) {
			// 方向
			ChatDirection chatDirection = chatVO.getChatDirection();
			// 状态
			ChatStatus chatStatus = chatVO.getChatStatus();
			
			// The tag and the hidden state are set before the direction check, so received
			// non-voice messages end with stateImage hidden.
			stateImage.setTag(chatVO.getMsgId());
			stateImage.setVisibility(View.GONE);
			
			// For sent messages, sendingProgress is hidden and stateImage shown. showChatStatus
			// then receives both views and the status.
			if (ChatDirection.SEND == chatDirection) {

				// 隐藏
				sendingProgress.setVisibility(View.GONE);
				// 显示
				stateImage.setVisibility(View.VISIBLE);

				ChattingViewUtils.showChatStatus(chatStatus, stateImage,sendingProgress);
				// Only a failed send gets the resend click, which carries both message and
				// conversation id.
				if (ChatStatus.SEND_FAIL == chatStatus) {
					ChattingListenerUtils.bindConvClick(stateImage, chatVO.getMsgId(),chatVO.getConvId(), reSendListener);
				}
			} else {
				// 语音
				if (ChatType.VOICE == chatType) {
					// Either unread status shows the unread drawable on received voice messages;
					// any other status hides it.
					if (ChatStatus.RECV_UNREADED == chatStatus || ChatStatus.RECV_VOICE_UNREADED == chatStatus) {
						stateImage.setVisibility(View.VISIBLE);
						stateImage.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.chatting_item_state_unread));
					}else{
						stateImage.setVisibility(View.GONE);
					}

					VoiceModel model = new VoiceModel(chatVO);
					// A voice_status of -1 skips the call, leaving stateVoiceProgress and
					// stateFailImage as they were.
					if(model.getVoice_status()!=-1){
						Ln.d("Voice_status:"+model.getVoice_status());
						ChattingViewUtils.setSendingProgress(model.getVoice_status(),stateVoiceProgress,stateFailImage);
					}
				}
			}

			// Called last, so for uploading pictures it can override the sendingProgress
			// visibility set above with the file progress views.
			updateUploadProgress(chatVO);
		}
	}

	private void updateUploadProgress(ChatVO chatVO){
		String msgId = chatVO.getMsgId();
		ChatType chatType = chatVO.getChatType();
		ChatDirection chatDirection  = chatVO.getChatDirection();

		// Only sent picture messages are affected; other types return without touching the upload
		// views.
		if (ChatType.PIC_FILE == chatType && ChatDirection.SEND == chatDirection) {
			// Both conditions are needed: the message must be in SENDING state and
			// UploadFileProgress must still track its id. Otherwise the else branch hides the file
			// progress views and restores the image.
			if (ChatStatus.SENDING == chatVO.getChatStatus() && UploadFileProgress.INSTANCE.isUploading(msgId)) {
				String progressRecord = UploadFileProgress.INSTANCE.getProgressRecord(msgId);

				uploadText.setText(progressRecord);
				sendingProgress.setVisibility(View.GONE);
				uploadText.setVisibility(View.VISIBLE);
				sendingFileProgress.setVisibility(View.VISIBLE);

				// 上传中，图片置灰
				try {
					// MULTIPLY with 0xFF888888 scales each colour channel by 0x88/0xFF. A white
					// pixel at 255 becomes 136, so the picture appears greyed out while uploading.
					// Any Throwable from the filter is logged rather than breaking the bind.
					contentImage.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
				}catch (Throwable e){
					Ln.e(e);
				}

				Ln.d("onProgress updateUploadFileProgress:" + progressRecord);
			} else {
				sendingFileProgress.setVisibility(View.GONE);
				uploadText.setVisibility(View.GONE);

				try {
					// Clearing the filter here stops a reused row from staying grey after its
					// upload ends or when it shows a different message.
					contentImage.clearColorFilter();
				}catch (Throwable e){
					Ln.e(e);
				}
			}
		}
	}
}
