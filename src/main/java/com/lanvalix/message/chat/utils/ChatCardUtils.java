/*
 * Binds three kinds of card message layouts and a fixed version-update card, and also sends sample
 * messages and a VIP gift. Each bindCard method wraps the ChatVO in a card model and fills the
 * given views from its fields, falling back to empty text. It then passes the card's link and link
 * id to ChattingListenerUtils.bindLinkClick, which stores them as view tags for the shared click
 * listener. The card binders also report a show event with the link id to LinkIdManager.
 * testCardForChat picks one sending call on MessageControllerProxy by panel item type, and
 * sendVipGiftMessage sends through SendVipHandler before posting a sending event.
 */
package com.lanvalix.message.chat.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.footer.AppPanelItemType;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.CardT1Model;
import com.lanvalix.model.vo.message.CardT2Model;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.ixdevik.send.SendVipHandler;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.utils.LinkIdManager;

import java.util.List;

public class ChatCardUtils {

	// 处理文本后缀换行问题
	public static Spanned trimTrailingNewlines(Spanned spanned) {

		try {
			if (spanned.length() >= 2) {
				// Only the last two characters are dropped, and only when both are newlines; the
				// builder is edited in place, so the returned object is the argument itself. For
				// example "ab\n\n\n" becomes "ab\n", while "ab\n" stays as it is. If the Spanned
				// is not a SpannableStringBuilder the cast throws, the error is logged, and the
				// argument comes back unchanged.
				SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
				if (builder.charAt(builder.length() - 1) == '\n'
						&& builder.charAt(builder.length() - 2) == '\n') {
					builder.replace(builder.length() - 2, builder.length(), "");
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		return spanned;
	}

	/**
	 * Card类型之第一类
	 */
	public static void bindCardT1(ChatVO chatVO, View view, TextView title, ImageView img,
								  TextView text, TextView bottomBar,
								  View.OnClickListener onClickListener) {
		// Every target view gets a value in both branches, so no title, image or text from an
		// earlier bind of the same views stays shown.
		CardT1Model cardT1Model = new CardT1Model(chatVO);

		// 标题
		String titleStr = cardT1Model.getTitle();
		// 文字
		String textStr = cardT1Model.getText();

		// 标题
		if (!Utils.isEmptyString(titleStr)) {
			title.setText(titleStr);
		} else {
			title.setText("");
		}

		// 图片
		if (!Utils.isEmptyString(cardT1Model.getImg())) {
			img.setVisibility(View.VISIBLE);
			PictureLoader.loadImage3(cardT1Model.getImg(), ImageSourceType.ORIGIN_IMAGE, img);
		} else {
			img.setVisibility(View.GONE);
		}

		if (!Utils.isEmptyString(textStr)) {
			// Alignment is set only when there is text: right for Arabic, left otherwise.
			if (SysConstants.isArabic()) {
				text.setGravity(Gravity.RIGHT);
			} else {
				text.setGravity(Gravity.LEFT);
			}

			// The text is parsed as HTML, so tags such as <p> and <font color> become styled
			// spans, and two trailing newlines left by the conversion are cut.
			text.setText(trimTrailingNewlines(Html.fromHtml(textStr)));
		} else {
			text.setText("");
		}

		// 底层label
		String bottomBarStr = cardT1Model.getDetail();
		if (!Utils.isEmptyString(bottomBarStr)) {
			bottomBar.setText(bottomBarStr);
		} else {
			bottomBar.setText("");
		}

		// 超链接
		ChattingListenerUtils.bindLinkClick(view, cardT1Model.getLink(), cardT1Model.getLinkId(), true, onClickListener);

		// The show event is sent even when the link id is empty, and bindLinkClick binds nothing
		// when the link itself is empty.
		LinkIdManager.onViewShow("CARD_MSG_SHOW", cardT1Model.getLinkId());

	}
	
	/**
	 * Card类型之第二类
	 */
	public static void bindCardT2(ChatVO chatVO, View.OnClickListener onClickListener,
			View item1, TextView title1, ImageView img1, View item2, TextView title2, ImageView img2,
			View item3, TextView title3, ImageView img3, View item4, TextView title4, ImageView img4) {
		
		// The list size chooses the row backgrounds so that the stacked rows read as one card. One
		// entry gets the single-card background, and two get top and bottom. Three get top, middle
		// and bottom, and four or more get top, middle, middle and bottom. Entries after the
		// fourth are ignored.
		CardT2Model cardT2Model = new CardT2Model(chatVO);
		List<CardT2Model.CardT2Info> cartList = cardT2Model.getCardT2Infos();
		
		int showItem2 = cartList.size();
		
		// 首先全部隐藏
		item1.setVisibility(View.GONE);
		// All four rows start hidden, and bindCardT2Item makes a row visible only for a complete
		// entry. Rows past the list size stay gone, and an empty list leaves all four hidden.
		item2.setVisibility(View.GONE);
		item3.setVisibility(View.GONE);
		item4.setVisibility(View.GONE);
		
		if (showItem2 == 1) {
			bindCardT2Item(cartList.get(0), item1, R.drawable.bg_chatting_card_t1_bg, title1, img1, onClickListener);
			LinkIdManager.onViewShow("CARD_MSG_SHOW", cartList.get(0).getLinkId());
		} else if (showItem2 > 1) {
			// 第一项
			bindCardT2Item(cartList.get(0), item1, R.drawable.bg_chatting_card_t2_top, title1, img1, onClickListener);
			// Only the first entry reports a show event, both here and in the single-entry branch.
			LinkIdManager.onViewShow("CARD_MSG_SHOW", cartList.get(0).getLinkId());

			if (showItem2 == 2) {
				// 第二项
				bindCardT2Item(cartList.get(1), item2, R.drawable.bg_chatting_card_t2_bottom, title2, img2,
						onClickListener);

			} else {
				// 第二项
				bindCardT2Item(cartList.get(1), item2, R.drawable.bg_chatting_card_t2_item, title2, img2,
						onClickListener);

				// Example: with three entries, item3 gets the bottom background and item4 stays
				// hidden; with four or more, item3 gets the middle background and item4 gets the
				// bottom one.
				if (showItem2 == 3) {
					// 第三项
					bindCardT2Item(cartList.get(2), item3, R.drawable.bg_chatting_card_t2_bottom, title3, img3,
							onClickListener);
				} else {
					// 第三项
					bindCardT2Item(cartList.get(2), item3, R.drawable.bg_chatting_card_t2_item, title3, img3,
							onClickListener);
					// 第四项
					bindCardT2Item(cartList.get(3), item4, R.drawable.bg_chatting_card_t2_bottom, title4, img4,
							onClickListener);
				}

			}

		}
	}
	
	/**
	 * Card类型之第二类的每一项
	 */
	private static void bindCardT2Item(CardT2Model.CardT2Info cardT2Info, View view, int resourceId, TextView tv, ImageView zoomImage, 
			View.OnClickListener onClickListener) {
		
		// Both title and image must be non-empty. Otherwise the image and title are cleared, and
		// the row keeps the GONE visibility set by bindCardT2, with no background or link applied.
		if (!Utils.isEmptyString(cardT2Info.getTitle()) && !Utils.isEmptyString(cardT2Info.getImg())) {

			view.setBackgroundResource(resourceId);
			view.setVisibility(View.VISIBLE);
				
			// 标题
			tv.setText(cardT2Info.getTitle());
			// 图片
			PictureLoader.loadImage3(cardT2Info.getImg(), ImageSourceType.ORIGIN_IMAGE, zoomImage);
	
			// 超链
			ChattingListenerUtils.bindLinkClick(view, cardT2Info.getLink(),cardT2Info.getLinkId(), true, onClickListener);
			
		} else {
			// 图片
			zoomImage.setImageResource(0);
			
			// 标题
			tv.setText("");
			
		}
		
	}
	
	/**
	 * Card类型之第三类
	 */
	public static void bindCardT3(ChatVO chatVO, View view, TextView text, ImageView img, TextView bottomBar,
			View.OnClickListener onClickListener) {
		
		// Unlike bindCardT1, the text is set as plain text with no HTML parsing or gravity change.
		// The image is loaded with no empty check, and its visibility is left untouched.
		CardT3Model cardT3Model = new CardT3Model(chatVO);
		
		// 文字
		String textStr = cardT3Model.getText();
		if (!Utils.isEmptyString(textStr)) {
			text.setText(textStr);
		} else {
			text.setText("");
		}

		// 底层label
		String bottomBarStr = cardT3Model.getDetail();
		if (!Utils.isEmptyString(bottomBarStr)) {
			bottomBar.setText(bottomBarStr);
		} else {
			bottomBar.setText("");
		}
		
		// 图片
		PictureLoader.loadImage3(cardT3Model.getImg(), ImageSourceType.ORIGIN_IMAGE, img);

		// 超链接
		ChattingListenerUtils.bindLinkClick(view, cardT3Model.getLink(), cardT3Model.getLinkId(), true, onClickListener);

		LinkIdManager.onViewShow("CARD_MSG_SHOW", cardT3Model.getLinkId());
	}

	/**
	 * 版本更新
	 */
	public static void bindVersionUpdate(View view, TextView text, ImageView img, TextView bottomBar,
							  View.OnClickListener onClickListener) {
		// Content comes only from fixed resources, and the listener is attached directly, so this
		// method sets no link or message tags for it.
		LocalImageLoader.setImageResource(img, R.drawable.mico_update);
		text.setText(R.string.chatting_version_updated);
		bottomBar.setText(R.string.string_update);
		view.setOnClickListener(onClickListener);
	}
	
	
	/**
	 * 发送测试用的卡片等消息
	 */
	public static void testCardForChat(AppPanelItemType appPanelItemType, long sessionId, ConvType convType) {
		// Each panel item type maps to one call with fixed sample content; types not listed here
		// do nothing.
		if (AppPanelItemType.CARD_T1 == appPanelItemType) {

			MessageControllerProxy.getInstance().sendCard1(sessionId, convType, ChatType.CARD_T1,
					"女儿教母亲玩微信 母亲学会后竟出轨", "weibo-test-chat-card.jpg",
					"<p>欢迎加入Mico VIP,享受VIP专属特权!</p>商品详情: <font color=\"#FF0000\">一个月VIP</font><p>VIP到期时间: <font color=\"#333ddd\">2015-07-31</font></p>去VIP中心查看更多消息吧!",
					"www.baidu.com", "testCard1", ResourceUtils.getString(R.string.vip_give_detail));

		} else if (AppPanelItemType.CARD_T2 == appPanelItemType) {
			
			// The four sample entries follow in order, each given as title, image name, link and
			// link id.
			MessageControllerProxy.getInstance().sendCard2(sessionId, convType, ChatType.CARD_T2,
					"Ti5淘汰赛分组出炉 首轮六场中外对抗",
					"MICO_CARD_TEST1.jpg",
					"http://dota2.uuu9.com/201507/496437.shtml",
					"testCard2", 
					"TI5国际邀请赛选手介绍：老队长ROTK",
					"MICO_CARD_TEST2.jpg",
					"http://dota2.uuu9.com/201507/496435.shtml", 
					"testCard2", 
					"MVP.H.Heen：从打不过东南亚到TI正赛",
					"MICO_CARD_TEST3.jpg",
					"http://dota2.uuu9.com/201507/496381.shtml",
					"testCard2",
					"Newbee众人秀背影 ChuaN与Dendi互卖萌",
					"MICO_CARD_TEST4.jpg",
					"http://dota2.uuu9.com/201507/496369.shtml",
					"testCard2"
					);
			
		} else if (AppPanelItemType.CARD_T3 == appPanelItemType) {

			MessageControllerProxy.getInstance().sendCard3(sessionId, convType, ChatType.CARD_T3
					, "MICO_CARD_TEST4.jpg"
					,"TI5国际邀请赛选手介绍：老队长ROTK"
					,"http://dota2.uuu9.com/201507/496435.shtml"
					,"testCard3"
					,ResourceUtils.getString(R.string.vip_give_detail));
			
		} else if (AppPanelItemType.CARD_T4 == appPanelItemType) {

			MessageControllerProxy.getInstance().sendCard4(sessionId, convType, ChatType.CARD_T4,
														"NB的沉沦始于半年前的DAC，RPG天团的陨落，当时传为笑谈，事实上除了过分依赖冠军光环外，人员老化，版本变迁，状态起伏，都有一定的因素，这界TI，NB虽然因为是上届冠军身份直接受邀，但粉丝们也只希望他们打出最后的风采，事实上，这样的NB，这样的阵容，已经在小组赛里尽了全力，没有队能轻取他们，平EG就是最好的证明，但是现在的NB绝非一年前的梦之二队，而是各方面都有短板的队伍，出征前，他们就很清楚自己并不受到粉丝看好，只是踏踏实实做好自己，所以虽然并没有取得良好的成绩，可是大家却都赞扬他们打的不错。", 
								    "http://fight.pcgames.com.cn/539/5391840.html",
								    "testCard3",
								    "更多精彩环节，请猛击>>");
			
		} else if (AppPanelItemType.CARD_TEST_VIP == appPanelItemType) {
			MessageControllerProxy.getInstance().sendChatCard(sessionId, "one month");
		} else if (AppPanelItemType.SHARE_FEED_CARD_PUSH == appPanelItemType) {
			// The push and user share-feed variants differ only in the caption text and the
			// ShareFeedType value.
			MessageControllerProxy.getInstance().sendShareFeed(sessionId,
					convType, 368656847591587841L, "SampleUser",
					"368656849028438910", "432966173041991683", "408272390665420808", 
					"[Coffee][Coffee][Coffee][Coffee]", ShareFeedType.PUSH_SHARE_FEED.value());
		} else if (AppPanelItemType.SHARE_FEED_CARD == appPanelItemType) {
			MessageControllerProxy.getInstance().sendShareFeed(sessionId,
					convType, 368656847591587841L, "SampleUser",
					"368656849028438910", "432966173041991683", "408272390665420808", 
					"", ShareFeedType.USER_SHARE_FEED.value());
		} else if (AppPanelItemType.SAY_HI == appPanelItemType) {
			UserInfo userInfo = MeService.getThisUser();
			MessageControllerProxy.getInstance().sendSayHi(sessionId,
					convType, userInfo.getDisplayName());
		} else if (AppPanelItemType.SHARE_USER_CARD == appPanelItemType) {
			LocationVO locationVo = MeService.getMyLocation();
			// A share-user card is sent only when a current location is available; otherwise
			// nothing is sent.
			if (!Utils.isNull(locationVo)) {
				double lat = locationVo.getLatitude();
				double lon = locationVo.getLongitude();
				UserInfo userInfo = MeService.getThisUser();

				MessageControllerProxy.getInstance().sendShareUser(sessionId, convType, userInfo, lat, lon, false);
			}
		} else if(AppPanelItemType.GIFT_FAKE == appPanelItemType) {
			MessageControllerProxy.getInstance().sendGift(sessionId, convType, "giftId", "G-Dragon",
					"409562460394987528", 1234L);
		} else if(AppPanelItemType.SAY_HI_PLAZA_FAKE == appPanelItemType) {
			MessageControllerProxy.getInstance().sendSayHiPlaza(sessionId, convType,
					"say Hi plaza 原文", "say Hi plaza 回复的内容", "2000000000", "哈哈哈哈");
		} else if( AppPanelItemType.GET_PUSH == appPanelItemType){
			// This branch sends nothing into the session, and sessionId and convType go unused.
			RestClientAssistApi.refreshPushNotice();
		}
	}

	public static void sendVipGiftMessage(long uid, String name){
		// The handler sends from the current user's uid to the given uid in a single conversation,
		// and name both fills the vip_give_msg format string and is passed on separately.
		SendVipHandler sendVipHandler = new SendVipHandler(new SendUIBaseListener(),
				MeService.getMeUid(), uid, ConvType.SINGLE);

		sendVipHandler.send(String.format(ResourceUtils.getString(R.string.vip_give_msg), name), name);

		// The SENDING event is posted after send() is called, with no check of its outcome.
		ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
	}
}
