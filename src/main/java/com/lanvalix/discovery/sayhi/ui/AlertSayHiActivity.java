/*
 * Shows a bottom comment bar for replying to one SayHiPlaza item passed in the "content" intent
 * extra. On send, the reply is saved, sent as a message to the item's user, deducted from the
 * reply quota, announced on the application bus and the screen closes. A layout listener on the
 * transparent space view watches its height to tell when the soft keyboard opens or closes. It
 * posts the shared keyboardHandler on the bus for keyboard changes and again, marked hidden, on
 * every finish.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.sayhi.util.SayHiKeyboardHandler;
import com.lanvalix.discovery.sayhi.util.SayHiReplyHandler;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.SayHiPlazaReplayService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.strategy.UserAuthStrategy;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.paster.EmojiTextInputListener;
import widget.ui.keyboard.CommentKeyBoardBar;

public class AlertSayHiActivity extends FragmentActivity {
	CommentKeyBoardBar keyboardBar;
	View spaceView;
	View footerContentView;

	private SayHiPlaza sayHiPlaza;
	private double keyboardHeight = 0;
	private boolean layoutChanged;
	private SayHiKeyboardHandler keyboardHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_say_hi);
		// Must follow setContentView so the injected views exist; loadData relies on keyboardBar,
		// spaceView and footerContentView being set.
		ButterKnife.inject(this);

		// Created before loadData because loadData may call finish, and finish dereferences
		// keyboardHandler.
		keyboardHandler = new SayHiKeyboardHandler();
		loadData();
	}

	private void loadData() {
		Intent intent = getIntent();
		sayHiPlaza = (SayHiPlaza) intent.getSerializableExtra("content");
		// Without a SayHiPlaza there is nothing to reply to, so the activity closes at once.
		if (Utils.isNull(sayHiPlaza)) {
			finish();
			return;
		}
		keyboardBar.chatting_footer_like_iv.setVisibility(View.GONE);
		//显示对用户的备注名
		UserInfo userInfo = sayHiPlaza.userInfo;
		if (!Utils.isNull(userInfo) && !Utils.isEmptyString(userInfo.getDisplayName())) {
			String remarkName = "@" + userInfo.getDisplayName();
			EditText e = keyboardBar.getFooterEditText();
			e.setHint(remarkName);
		}
		keyboardBar.setClickable(true);
		keyboardBar.setOnKeyBoardBarViewListener(new CommentKeyBoardBar.CommentKeyBoardBarViewListener() {
			@Override
			public boolean OnSendBtnClick(String content) {
				// No recipient means nothing is sent and false is returned to the bar.
				if (Utils.isNull(sayHiPlaza.userInfo)) {
					return false;
				}
				//保存回复内容
				SayHiPlazaReplayService.saveSayHiReplay(String.valueOf(sayHiPlaza.sid), content);
				SayHiReplyHandler sayHiReplyHandler = new SayHiReplyHandler();
				// The event carries the plaza item's sid as its replyTime, so listeners can match
				// the reply to that item.
				sayHiReplyHandler.replyTime = sayHiPlaza.sid;
				sayHiReplyHandler.replyText = content;
				sayHiPlaza.replyContent = content;
				//发送消息
				ConvVO conversation = MessageService.getConversation(sayHiPlaza.userInfo.getUid());
				// Defaults to SINGLE when no stored conversation exists for this user; otherwise
				// the existing conversation's type is reused.
				ConvType convType = ConvType.SINGLE;
				if (!Utils.isNull(conversation)) {
					convType = conversation.getConvType();
				}
				MessageControllerProxy.getInstance().sendSayHiPlaza(sayHiPlaza.userInfo.getUid(), convType,
						sayHiPlaza.content, content, sayHiPlaza.userInfo.getAvatar(), sayHiPlaza.userInfo.getDisplayName());
				UserAuthStrategy.consumeSayHiPlazaReplyQuota();
				MimiApplication.getBus().post(sayHiReplyHandler);
				ToastUtil.showToast(AlertSayHiActivity.this, R.string.string_reply_success);
				finish();
				return true;
			}

			@Override
			public void OnFeedLikeBtnClick() {

			}

			@Override
			public void OnSoftKeyboardHide() {

			}
		});

		EmojiPannel.INSTANCE.createPublishEmojiPannel(this, new EmojiTextInputListener() {
			@Override
			public void onPasterIdSend(String code) {
				if (!Utils.isNull(keyboardBar)) {
					EditText footerEtv = keyboardBar.getFooterEditText();
					if (!Utils.isNull(footerEtv)) {
						SmilyService.onAddSmily(footerEtv, code, AlertSayHiActivity.this);
					}
				}
			}
		});

		//监听键盘的高度，打开键盘时透明的高度会变化
		spaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int ondBottom) {
				int diff = bottom - top;
				// The first layout records the space view's height as a baseline. A different
				// height later means the keyboard is showing; a return to the baseline after a
				// change means it closed. Example: baseline 1200, keyboard opens to 600 and posts
				// 600 plus the footer height; height back to 1200 finishes the activity.
				if (keyboardHeight == 0) {
					keyboardHeight = diff;
				} else if (keyboardHeight != diff) {
					layoutChanged = true;
					keyboardHandler.keyboardVisible = true;
					// The reported height is the space view's new height plus the footer bar's
					// height.
					keyboardHandler.keyboardHeight = (diff + footerContentView.getHeight());
					MimiApplication.getBus().post(keyboardHandler);
				} else if (layoutChanged) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is requested on every resume so the text field is ready for typing whenever the
		// screen returns.
		focusFooterEditText();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(0, R.anim.slide_out_bottom);
		// Every finish, whether from sending, tapping the bar or keyboard close, tells listeners
		// the keyboard is hidden.
		keyboardHandler.keyboardVisible = false;
		MimiApplication.getBus().post(keyboardHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The emoji listener checks keyboardBar for null before using it.
		keyboardBar = null;
	}

	/**
	 * 聚焦到输入框
	 */
	private void focusFooterEditText() {
		EditText footerEtv = keyboardBar.getFooterEditText();
		footerEtv.setFocusable(true);
		footerEtv.setFocusableInTouchMode(true);
		footerEtv.requestFocus();
	}
}
