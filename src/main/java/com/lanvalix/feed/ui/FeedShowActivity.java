/*
 * Shows one feed post with its likes, a paginated comment list and a bottom comment bar, and
 * handles replying, liking, sharing, reporting and deleting. The feed either arrives serialized in
 * the launching intent or is fetched by cid and uid, in which case setupFeedView runs only once
 * onFeedShowHandler receives it. Requests go out tagged with getPageId(), and their results return
 * as Otto @Subscribe events that first check matchesData against that id, so responses meant for
 * other pages are dropped. feedInfo, commentList and replyComment are shared state changed by
 * these handlers and by the keyboard-bar listener. Dialogs opened here report their choice back
 * through onActivityResult, which dispatches on request and operation codes.
 */
package com.lanvalix.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.feed.adapter.FeedShowAdapter;
import com.lanvalix.feed.utils.FeedAudioUtils;
import com.lanvalix.feed.utils.FeedDataUtils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.feed.utils.FeedViewUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.CommentCreateHandler;
import com.lanvalix.net.handler.CommentDestroyHandler;
import com.lanvalix.net.handler.FeedCommentListHandler;
import com.lanvalix.net.handler.FeedDestroyHandler;
import com.lanvalix.net.handler.FeedLikeCountHandler;
import com.lanvalix.net.handler.FeedLikeHandler;
import com.lanvalix.net.handler.FeedShowHandler;
import com.lanvalix.net.handler.ReportStatusHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.share.ShareUtils;
import com.lanvalix.ixdevik.MsgManager;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.link.ShareSocialUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengShareUtils;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.sys.utils.RateUsUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.paster.EmojiTextInputListener;
import widget.ui.keyboard.CommentKeyBoardBar;
import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;
import widget.ui.view.PinnedHeaderListView;
import widget.ui.xlistview.XListView;

public class FeedShowActivity extends BaseActivity
		implements MediaPlayer.OnCompletionListener, XListView.IXListViewListener {

	/**
	 * Set from the intent's reply tag or when a reply target is present. onFeedCommentList reads
	 * it and clears it after the first comment page arrives.
	 */
	private boolean showKeyboardOnLoad = false; // 加载完成后是否调出键盘

	/**
	 * These fields are package-visible so that FeedShowActivity$$ViewInjector, in the same
	 * package, can assign them. Private fields would not compile there.
	 */
	CommentKeyBoardBar commentKeyBoardBar;
	View feedLikeMainView; // 点赞列表
	public PinnedHeaderListView feedListView;
	TextView emptyLayout; // "添加一个新的评论"空态
	View progressBar;
	View shareButton; // 分享按钮

	private CommonPopup moreMenuPopup; // 更多菜单
	private CommonPopupItem reportMenuItem;
	private CommonPopupItem deleteMenuItem;

	private FeedShowAdapter feedShowAdapter;
	private FeedInfoVO feedInfo;
	/**
	 * Holds the page number the server last reported (result.type). onLoadMore asks for
	 * currentPage + 1 at 20 comments per page.
	 */
	private int currentPage = 1; // 分页读取评论列表

	/**
	 * Newly created comments are inserted at index 0. The adapter is refreshed from this list
	 * after loads, creates, deletes and comment translations.
	 */
	private List<CommentVO> commentList = new ArrayList<CommentVO>(); // 评论列表
 	/**
 	 * When non-null, the next sent comment goes to this comment's author. It is cleared when used
 	 * in OnSendBtnClick, and in OnSoftKeyboardHide when the input is empty.
 	 */
 	private CommentVO replyComment; // 当前被回复的评论
	private boolean replyMode = false;
	/**
	 * Bound to the thread that constructs the activity. onCommentCreate uses it to defer the
	 * scroll to the top until after the adapter update.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Every onActivityResult is forwarded here so that the Facebook share outcome reaches
	 * shareCallback.
	 */
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.activity_feed_show);
		// Keeps the keyboard hidden on entry. It is raised explicitly through showKeyBoardForce
		// once the first comment page loads.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A COMMENT_REPLY tag means the screen was opened from a comment, so the keyboard is
		// raised after the first comment page arrives.
		int intentTag = getIntent().getIntExtra(FeedViewUtils.COMMENT_TYPE, 0);
		// 直接点击评论进入这里
		if (intentTag == FeedViewUtils.COMMENT_REPLY) {
			showKeyboardOnLoad = true;
		}
		// 获取feed
		feedInfo = (FeedInfoVO) getIntent().getSerializableExtra("FEED_INFO");
		// 回复的目标评论
		replyComment = (CommentVO) getIntent().getSerializableExtra("COMMENT_INFO");

		// back button
		showBackButton();

		//Header
		headerTitle.setText(R.string.discover_status);

		// With a serialized feed the page is built at once. Otherwise the feed is fetched and
		// setupFeedView runs later from onFeedShowHandler.
		if (!Utils.isNull(feedInfo)) {
			setupFeedView();
			// Clears the pending notification keyed by this feed's cid; the other branch uses the
			// same key with the cid from the intent.
			NotifyService.clearNotify(6, String.valueOf(feedInfo.cid));
		} else {
			String cid = getIntent().getStringExtra("id");
			long uid = getIntent().getLongExtra("uid", 0l);
			// Both extras are required. If cid is empty or uid is 0 (the default), nothing is
			// requested and the screen stays without content.
			if (!Utils.isEmptyString(cid) && !Utils.isZeroLong(uid)) {
				RestClientFeedApi.getFeed(getPageId(), cid, uid);

				// The spinner shows and the comment footer is hidden until onFeedShowHandler hides
				// the spinner and shows the footer on success.
				if (!Utils.isNull(progressBar) && !Utils.isNull(commentKeyBoardBar)) {
					progressBar.setVisibility(View.VISIBLE);
					commentKeyBoardBar.setFooterShow(false);
				}
				NotifyService.clearNotify(6, cid);
			}
		}

		//友盟统计
		UmengCommon.reportNoticeClickTag(getIntent(), "PUSH_CLICK_MOMENT");
		// 刷新定位
		LocationService.updateRequestLocation();
	}

	/**
	 * Needs the injected views already present. It returns silently when feedInfo or the footer
	 * edit text is null, and otherwise builds the page and requests the like count and the first
	 * comment page.
	 */
	private void setupFeedView() {
		EditText footerEditText = commentKeyBoardBar.getFooterEditText();
		if (Utils.isNull(feedInfo) || Utils.isNull(footerEditText)) {
			return;
		}

		// When the feed has no distance text, one is computed from the user's stored location
		// before the header is bound.
		if (Utils.isEmptyString(feedInfo.distance)) { // 缺少distance
			LocationVO myLocation = MeService.getMyLocation();
			FeedDataUtils.updateDistance(feedInfo, myLocation);
		}

		// 回复者
		UserInfo feedOwner = feedInfo.ownerUser;
		if (!Utils.isNull(feedOwner)) {
			commentKeyBoardBar.setFeedOwnerId(feedOwner.getUid());
		}

		commentKeyBoardBar.setOnKeyBoardBarViewListener(new CommentKeyBoardBar.CommentKeyBoardBarViewListener() {

			/**
			 * 发送评论
			 */
			@Override
			public boolean OnSendBtnClick(String inputText) {
				// The limit check's boolean is returned to the keyboard bar unchanged. When it is
				// false, no request is sent.
				boolean sendCommentState = UserAuthStrategy.checkCommentLimit(FeedShowActivity.this);

				if (sendCommentState) {
					UserInfo ownerUser;
					// The target is the feed owner for a top-level comment, or the replied
					// comment's author. replyComment is then cleared so the next send is top-level
					// again.
					if (Utils.isNull(replyComment)) { // 回复moment
						ownerUser = feedInfo.ownerUser;
					} else { // 回复评论
						ownerUser = replyComment.getFromUser();
						replyComment = null;
					}

					// 发表评论
					RestClientFeedApi.createComment(getPageId(), feedInfo, ownerUser, inputText);

					// 更新评论数目
					updateCommentCountView();
				}

				return sendCommentState;
			}

			@Override
			public void OnFeedLikeBtnClick() {
				likeFeed();
			}

			/**
			 * 软键盘隐藏回调
			 */
			@Override
			public void OnSoftKeyboardHide() {
				// When the keyboard closes with empty input while a reply target is set, the reply
				// is dropped and the footer returns to a plain comment hint, the same reset done
				// after a successful comment.
				if (!Utils.isNull(commentKeyBoardBar)) {
					// 这里判断,软键盘隐藏,键盘footer文案为@ xxx, contents文案为"",清除@
					EditText footerEditText = commentKeyBoardBar.getFooterEditText();
					if (!Utils.isNull(footerEditText)) {
						Editable footerEditable = footerEditText.getText();
						if ((Utils.isNull(footerEditable) || Utils.isEmptyString(footerEditable.toString())) &&
								!Utils.isNull(replyComment)) {
							// 清掉@框
							footerEditText.setHint(R.string.comment);
							footerEditText.setTag(FeedViewUtils.COMMENT_NORMAL);
							footerEditText.setText("");
							replyComment = null;
							Ln.d("chatting_footer_content_et 无文案，有@，清文案");
						}
					}
				}
			}
		});

		// The reply hint is "@name : ", or "@ : " when the author or display name is missing. A
		// reply target from the intent also forces the keyboard up after loading.
		if (Utils.isNull(replyComment)) { // 评论moment
			footerEditText.setHint(R.string.comment);
			footerEditText.setTag(FeedViewUtils.COMMENT_NORMAL);
			footerEditText.setText("");
		} else { // 评论comment
			footerEditText.setTag(FeedViewUtils.COMMENT_REPLY);

			String inputHint;
			UserInfo replayerUser = replyComment.getFromUser();
			if (Utils.isNull(replayerUser) || Utils.isEmptyString(replayerUser.getDisplayName())) {
				inputHint = "@ : ";
			} else {
				inputHint = "@" + replayerUser.getDisplayName() + " : ";
			}
			footerEditText.setTag(FeedViewUtils.COMMENT_REPLY);
			footerEditText.setHint(inputHint);

			showKeyboardOnLoad = true;
			replyMode = true;
		}

		// setupTitleAndMenu reads feedInfo.ownerUser.getUid() without a null check, so the owner
		// must be present by this point.
		setupTitleAndMenu();
		//加载更多监听器
		feedListView.setXListViewListener(this);
		// Both pull gestures start disabled. Paging counts reach the list later through onSuccLoad
		// in onFeedCommentList.
		feedListView.setPullLoadEnable(false);
		feedListView.setPullRefreshEnable(false);
		feedListView.setHeaderDividersEnabled(false);

		// moment header
		feedHeaderView = LayoutInflater.from(this).inflate(R.layout.item_feed_show_feed, null);
		// The feed is added as a non-selectable header, so the rows below it are the comments.
		feedListView.addHeaderView(feedHeaderView, null, false);

		//List View
		feedShowAdapter =
				new FeedShowAdapter(
						this,
						getPageId(),
						bus,
						feedLikeMainView,
						likeClickListener,
						audioClickListener,
						translateClickListener);
		// bindFeed fills the header view from feedInfo. It is called again whenever translation or
		// audio state changes, to redraw the header in place.
		feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
		feedListView.setAdapter(feedShowAdapter);
		// Syncs the header likes and the footer like button from the intent's feed values before
		// the server count arrives.
		refreshLikeState();

		// Paster emoji chosen in the panel are inserted into the footer input. onDestroy releases
		// the panel.
		EmojiPannel.INSTANCE.createPublishEmojiPannel(this, new EmojiTextInputListener() {
			@Override
			public void onPasterIdSend(String emojiBitmapTag) {
				if (!Utils.isNull(commentKeyBoardBar)) {
					EditText editText = commentKeyBoardBar.getFooterEditText();
					if (!Utils.isNull(editText)) {
						SmilyService.onAddSmily(editText, emojiBitmapTag, FeedShowActivity.this);
					}
				}
			}
		});

		//Feed comment info
		UserInfo ownerUser = feedInfo.ownerUser;
		// The like-count request needs the owner uid, so it is skipped without an owner. Comments
		// always load page 1 at 20 per page.
		if (!Utils.isNull(ownerUser)) {
			Ln.d("comment like request");
			RestClientFeedApi.getFeedLikeCount(getPageId(), feedInfo.cid, ownerUser.getUid()); // 读取点赞列表
		}
		RestClientFeedApi.getFeedComments(feedInfo, getPageId(), 1, 20); // 读取评论列表
		// The spinner stays visible until onFeedCommentList hides it.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Audio playback state lives in FeedAudioUtils rather than in this activity. It is reset
		// on resume and stopped on pause.
		FeedAudioUtils.resetAudio();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停播放声音
		FeedAudioUtils.stopPlaying();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// References are dropped after super.onDestroy. Handlers that null-check
		// commentKeyBoardBar or feedShowAdapter then return early.
		replyComment = null;
		feedInfo = null;
		moreMenuPopup = null;
		reportMenuItem = null;
		deleteMenuItem = null;
		commentKeyBoardBar = null;
		commentList.clear();
		feedShowAdapter = null;
		feedListView = null;
		EmojiPannel.INSTANCE.onActivityDestory();
	}

	/**
	 * Pushes likeCount and isLiked to both the list header and the footer button so the two agree.
	 * It does nothing until the feed, the adapter and the bar all exist.
	 */
	private void refreshLikeState() {
		if (Utils.isNull(feedInfo) || Utils.isNull(feedShowAdapter) || Utils.isNull(commentKeyBoardBar)) {
			return;
		}

		feedShowAdapter.updateLikes(feedInfo.likeCount, feedInfo.isLiked); // 更新likecount
		commentKeyBoardBar.setFooterLikeView(feedInfo.isLiked); // 保持点赞合一致
	}

	private void setupTitleAndMenu() {
		headerTitle.setText(R.string.feed_detail_title);

		// For an owner that passes isUid30000, the icon is hidden and no popup is built, so
		// showMoreMenu finds moreMenuPopup null and does nothing.
		if (SpecialAccount.isUid30000(feedInfo.ownerUser.getUid())) {
			headerBtnIcon.setVisibility(View.GONE);
		} else{
			headerBtnIconLayout.setVisibility(View.VISIBLE);
			headerBtnIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.common_header_popup));
			initMoreMenu();
		}

		showBackButton();
	}

	private void initMoreMenu() {
		moreMenuPopup = new CommonPopup(this, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		if (!Utils.isNull(feedInfo)) {
			// Share shows for an image feed that is not hidden, or for any FEED_CARD_T1 feed
			// whatever its privacy.
			if (((!FeedDataUtils.isHidden(feedInfo.feedPrivacyType))
					&& feedInfo.feedViewType == FeedViewType.FEED_IMAGE)
					|| feedInfo.feedViewType == FeedViewType.FEED_CARD_T1) {
				shareButton.setVisibility(View.VISIBLE);
			}

			UserInfo ownerUser = feedInfo.ownerUser;
			if (!Utils.isNull(ownerUser)) {
				long reportTargetId = ownerUser.getUid();
				// Another user's feed gets a report item, unless the owner passes isUid30000. The
				// viewer's own feed gets a delete item instead. CommonPopupItemOnClickListener
				// matches the items by their tag strings.
				if (Utils.isNull(feedInfo.ownerUser)
						|| MeService.getMeUid() != feedInfo.ownerUser.getUid()) { // 不是自己的moment
					if (!SpecialAccount.isUid30000(reportTargetId)) {
						reportMenuItem = new CommonPopupItem(this, R.string.popup_report_moment, "popup_report_moment");
						moreMenuPopup.addAction(reportMenuItem);
					}
				} else { // 自己的
					deleteMenuItem = new CommonPopupItem(this, R.string.popup_delete_moment, "popup_delete_moment");
					moreMenuPopup.addAction(deleteMenuItem);
				}
			}
		} else {
			headerBtnIcon.setVisibility(View.GONE);
		}

		moreMenuPopup.setItemOnClickListener(new CommonPopupItemOnClickListener());
	}

	/**
	 * Pull-to-refresh is disabled in setupFeedView, so nothing is done here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one the server reported. The result arrives in
		// onFeedCommentList.
		RestClientFeedApi.getFeedComments(feedInfo, getPageId(), currentPage + 1, 20);
	}

	@Subscribe
	public void onFeedLikeCountHandler(FeedLikeCountHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		// Server values overwrite the local like flag and count, then both like views are redrawn.
		if (result.success) {
			if (Utils.isNull(feedShowAdapter)) {
				return;
			}
			feedInfo.isLiked = result.isLiked;
			feedInfo.likeCount = result.likeCount;
			refreshLikeState();
		}
	}

	@Subscribe
	public void onFeedCommentList(FeedCommentListHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		// 隐藏加载
		if (!Utils.isNull(progressBar)) {
			progressBar.setVisibility(View.GONE);
		}

		if (result.success) { // 操作成功
			// The old size is captured before any clearing so that onSuccLoad can compare the old
			// and new totals.
			int preCommentListTotalSize = commentList.size();
			// Page 1 replaces the list and later pages append. For example, with 20 loaded and
			// page 2 returning 15, commentList grows to 35 and only those 15 go to appendComments.
			currentPage = result.type;
			if (currentPage == 1) {
				commentList.clear();
			}
			commentList.addAll(result.comments);

			if (currentPage == 1) {
				feedShowAdapter.updateComments(commentList);
			} else {
				feedShowAdapter.appendComments(result.comments);
			}
			feedListView.onSuccLoad(currentPage,
					commentList.size(), result.comments.size(), preCommentListTotalSize);
			// After a later page with more than one comment, the list is nudged by one position.
			if (result.type > 1 && !Utils.isEmptyCollection(result.comments)
					&& result.comments.size() > 1) { // 加载更多的后,滚动到加载完毕位置
				feedListView.smoothScrollByOffset(1);
			}
			// The server's total replaces feedInfo.commentCount, which decides whether the
			// empty-state view below is shown.
			showSinglePointDialog(result.count);
		} else {
			RestApiError.commonErrorTip(this, result.message,
					ResourceUtils.getString(R.string.comment_list_fail_tips));
			feedListView.onFailLoad();
		}

		updateCommentCountView();

		// 初始化读取列表,自动弹出键盘
		if (currentPage == 1 && !Utils.isNull(commentKeyBoardBar) && showKeyboardOnLoad) {
			Ln.d("commentKeyBoardBar.showAutoView()");
			commentKeyBoardBar.showKeyBoardForce(false);
			showKeyboardOnLoad = false;
		}
	}

	@Subscribe
	public void onCommentDelete(CommentDestroyHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (result.success) { // 删除comment成功
			long commentId = result.commentId;
			boolean findComment = false;

			// 删除List中的评论
			int deleteCommenIndex = 0;
			// This is a linear search by id, and the index counts the entries passed before the
			// match. For example, with ids [5, 9, 12], deleting 9 stops at index 1. With no match,
			// the method returns before the count or the empty view changes.
			for (CommentVO comment : commentList) {
				if (comment.getCommentId() == commentId) { // 找到对应评论
					findComment = true;
					break;
				}

				deleteCommenIndex++;
			}

			if (!findComment) {
				return;
			}

			commentList.remove(deleteCommenIndex);

			feedShowAdapter.updateComments(commentList); // 更新评论列表
			addCommentCount(-1); // 评论数目减一
		} else { // 失败
			RestApiError.commonErrorTip(this, result.message,
					ResourceUtils.getString(R.string.feed_delete_fail));
		}

		updateCommentCountView();
	}

	@Subscribe
	public void onCommentCreate(CommentCreateHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (Utils.isNull(commentKeyBoardBar)) {
			return;
		}

		if (result.success) { // 操作成功
			CommentVO commentInfo = result.comment;
			commentInfo.setFeedId(feedInfo.cid);
			// The new comment goes to the top of the list, matching the scroll to position 0
			// below. Its feed id is set because a later delete looks the feed up by getFeedId.
			commentList.add(0, commentInfo);

			//初始化评论输入框
			EditText footerEditText = commentKeyBoardBar.getFooterEditText();
			if (!Utils.isNull(footerEditText)) {
				footerEditText.setHint(R.string.comment);
				footerEditText.setTag(FeedViewUtils.COMMENT_NORMAL);
				footerEditText.setText("");
			}

			feedShowAdapter.updateComments(commentList);
			// The scroll is posted so it runs after the adapter update has been queued. Exceptions
			// are logged, not thrown.
			uiHandler.post(new Runnable() {
				public void run() {
					try {
						feedListView.requestFocus();
						feedListView.setSelection(0);
					} catch (Throwable e) {
						Ln.e(e);
					}
				}
			});
			addCommentCount(1); // 评论数目加一
		} else {// 失败
			RestApiError.commentCreateErrorTip(this, result.message);
		}

		// Runs on both success and failure, so the bar always learns that the send has ended.
		commentKeyBoardBar.onCommentCreateFinish();
		updateCommentCountView();
	}

	// 从comment回复
	@Subscribe
	public void onFeedCommentEvent(FeedUtils.FeedCommentReply reply) {
		CommentVO comment = reply.comment;
		if (Utils.isNull(comment)) {
			return;
		}

		UserInfo userInfo = comment.getFromUser();
		if (Utils.isNull(userInfo) || Utils.isNull(commentKeyBoardBar)) {
			return;
		}

		EditText footerEditText = commentKeyBoardBar.getFooterEditText();
		if (Utils.isNull(footerEditText)) {
			return;
		}

		// Choosing the author who is already the reply target is ignored and keeps the typed text.
		// A different target, or none, clears the input first.
		if (!Utils.isNull(replyComment) && !Utils.isNull(replyComment.getFromUser())) {
			long preUid = replyComment.getFromUser().getUid();
			long nowUid = userInfo.getUid();
			if (preUid == nowUid) {
				return;
			}
			footerEditText.setText("");
		} else {
			footerEditText.setText(""); //清空已经输入的内容
		}

		replyComment = comment;

		//刷新底部输入框内容
		String inputHint;
		if (!Utils.isEmptyString(userInfo.getDisplayName())) {
			inputHint = "@" + userInfo.getDisplayName() + " : ";
		} else {
			inputHint = "@ : ";
		}

		footerEditText.setTag(FeedViewUtils.COMMENT_REPLY);
		footerEditText.setHint(inputHint);

		// 显示键盘
		if (!Utils.isNull(commentKeyBoardBar)) {
			// forceShow comes from the event. The reply path in onActivityResult sets it to true.
			commentKeyBoardBar.showKeyBoardForce(reply.forceShow);
		}
	}

	public void showMoreMenu() {
		if (!Utils.isNull(moreMenuPopup) && !Utils.isNull(headerBtnIconLayout)) {
			moreMenuPopup.show(headerBtnIconLayout);
		}
	}

	/**
	 * 分享moment
	 */
	public void shareFeed() {
		// The chosen option returns through onActivityResult under the share request code.
		DialogMultiUtils.showShareDialog(this, getString(R.string.share_moment), false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int activityResult = resultCode;
		// Cancelled results skip this dispatch but still reach the Facebook callback manager and
		// super.
		if (Activity.RESULT_CANCELED != activityResult) {
			bus.register(this);
			switch (requestCode) {
				case 232: {// 分享
					try {
						DialogMultiUtils.DialogMultiOperation dialogMultiOperation =
								(DialogMultiUtils.DialogMultiOperation) data.getSerializableExtra("options");
						// operationCode selects Facebook sharing with shareCallback, one of two
						// ShareSocialUtils paths, or ShareUtils, which also calls RateUsUtils.
						int index = dialogMultiOperation.operationCode;

						if (233 == index) {
							ShareSocialUtils.shareToFacebook(FeedShowActivity.this, true, feedInfo, shareCallback, callbackManager);
						} else if (257 == index) {
							ShareSocialUtils.shareFeed(FeedShowActivity.this, feedInfo);
						} else if (258 == index) {
							ShareSocialUtils.shareFeedById(FeedShowActivity.this, feedInfo.cid, 1);
						} else if (234 == index) {
							ShareUtils.shareContent(FeedShowActivity.this,
									ResourceUtils.getString(R.string.share_moment_other),
									feedInfo.cid,
									1);
							RateUsUtils.rateOnShare();
						}
					} catch (Throwable ex) {
						Ln.e(ex);
					}
				}
				break;
				case 235: {// 举报
					try {
						DialogMultiUtils.DialogMultiOperation dialogMultiOperation =
								(DialogMultiUtils.DialogMultiOperation) data.getSerializableExtra("options");
						int reportID = dialogMultiOperation.operationCode;
						// The selected option's code is sent with the owner uid and feed cid. The
						// response is handled in onReportStatus.
						RestClientAssistApi.reportStatusBan(getPageId(), feedInfo.ownerUser.getUid(), feedInfo.cid, reportID);
					} catch (Throwable ex) {
						Ln.e(ex);
					}
				}
				break;
				case 243: {// 评论操作
					try {
						DialogMultiUtils.DialogMultiOperation dialogMultiOperation =
								(DialogMultiUtils.DialogMultiOperation) data.getSerializableExtra("options");
						CommentVO operateComment = (CommentVO) dialogMultiOperation.extendObj;

						int operateType = dialogMultiOperation.operationCode;

						// The reply is re-posted on the bus so onFeedCommentEvent handles it like
						// a reply from the list, with the keyboard forced open.
						if (244 == operateType) { // 回复评论
							FeedUtils.FeedCommentReply commentReply = new FeedUtils.FeedCommentReply(operateComment);
							commentReply.forceShow = true;
							bus.post(commentReply);
						} else if (247 == operateType) { // 删除
							// Deleting requires the adapter to know the comment's feed. The
							// request carries the comment id, the feed id, and the to-user,
							// from-user and feed-owner uids, and its result reaches
							// onCommentDelete.
							if (!Utils.isNull(operateComment) && !Utils.isNull(feedShowAdapter)) {
								FeedInfoVO feedInfoVO = feedShowAdapter.getFeedInfo(operateComment.getFeedId());
								if (!Utils.isNull(feedInfoVO)) {
									RestClientFeedApi.deleteComment(getPageId(), operateComment.getCommentId(),
											operateComment.getFeedId(), operateComment.getToUser().getUid(), operateComment.getFromUser().getUid(),
											feedInfoVO.ownerUser.getUid());
								}
							}
						}
					} catch (Throwable ex) {
						Ln.e(ex);
					}
				}
				break;
				case 211: {// 删除moment
					// The outcome is handled in onFeedDelete.
					RestClientFeedApi.deleteFeed(getPageId(), feedInfo.cid);
				}
				break;
			}
		}
		// Every result, including cancellations, is forwarded to the Facebook CallbackManager, and
		// any failure is logged.
		try {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			Ln.e(ex);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 举报成功
	 */
	@Subscribe
	public void onReportStatus(ReportStatusHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (result.success) { // 上报成功
			// Besides the toast, a system message with the report-success text is sent.
			ToastUtil.showToast(this, R.string.report_success);
			MsgManager.sendSystemMsg(30000L,
					ResourceUtils.getString(R.string.report_success_msg));
		}
	}


	/**
	 * 删除moment
	 */
	@Subscribe
	public void onFeedDelete(FeedDestroyHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (result.success) {
			ToastUtil.showToast(this, R.string.feed_delete_succ);

			//通知feedlist删除
			Intent intent = new Intent();
			// Returns state 241 with the deleted cid to the caller, then closes the screen.
			intent.putExtra("FEED_STATE_CHANGE", 241);
			intent.putExtra("cid", result.feedId);
			setResult(Activity.RESULT_OK, intent);
			finish();

		} else {
			RestApiError.commonErrorTip(this, result.message,
					ResourceUtils.getString(R.string.feed_delete_fail));
		}
		updateCommentCountView();
	}

	public void finishWithResult() {
		// When the application asks to go back to main, backToMain is used and no result is set.
		// Otherwise the current feedInfo, with its updated like and comment counts, is returned
		// with state 242.
		if (MimiApplication.getInstance().shouldBackToMain()) {
			FeedUtils.backToMain(this);
		} else {
			if (!Utils.isNull(feedInfo)) {
				Intent intent = new Intent();
				intent.putExtra("FEED_STATE_CHANGE", 242);
				intent.putExtra("FEED_INFO", feedInfo);
				setResult(Activity.RESULT_OK, intent);
			}
		}
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDownState;
		switch (keyCode) {
			// The back key is consumed here so it takes the same exit path as the header back
			// button.
			case KeyEvent.KEYCODE_BACK:
				finishWithResult();
				keyDownState = true;
				break;
			default:
				keyDownState = super.onKeyDown(keyCode, event);
				break;
		}

		return keyDownState;
	}

	class CommonPopupItemOnClickListener implements CommonPopup.OnItemOnClickListener {

		@Override
		public void onItemClick(CommonPopupItem item, int _index) {
			// Dispatches on the tag strings set in initMoreMenu. The dialogs it opens report back
			// through onActivityResult.
			String tag = item.tag;
			if (Utils.isEmptyString(tag)) {
				return;
			}

			if (tag.equals("popup_report_moment")) {
				DialogMultiUtils.showReportDialog(FeedShowActivity.this, false);
			}

			if (tag.equals("popup_delete_moment")) { // 删除moment
				DialogSingleUtils.showDeleteFeedDialog(FeedShowActivity.this);
			}
		}
	}

	private void likeFeed() {
		if (Utils.isNull(feedInfo)) {
			return;
		}

		// An already-liked feed only gets a toast. Otherwise the footer enters its pending like
		// state and the request is sent with the expected new count, likeCount + 1.
		if (feedInfo.isLiked) {
			ToastUtil.showToast(this, R.string.like_already);
			return;
		}

		UserInfo ownerUser = feedInfo.ownerUser;
		if (Utils.isNull(ownerUser)) {
			return;
		}

		if (!Utils.isNull(commentKeyBoardBar)) {
			commentKeyBoardBar.onFooterLikeState(true);
		}

		RestClientFeedApi.likeFeed(feedInfo.cid, ownerUser.getUid(), feedInfo.likeCount + 1);
	}

	@Subscribe
	public void onLikeAFeed(FeedLikeHandler.Result result) {
		if (result.matchesData(this)) {
			return;
		}

		// The footer's pending like state is cleared for every result that gets past the first
		// check, success or failure.
		if (!Utils.isNull(commentKeyBoardBar)) {
			commentKeyBoardBar.onFooterLikeState(false);
		}

		if (result.success) {
			String feedId = result.feedId;
			// Results for a different feed cid are ignored.
			if (Utils.isNull(feedInfo) || !feedInfo.cid.equals(feedId)) {
				return;
			}

			feedInfo.isLiked = true;
			feedInfo.likeCount += 1;
			refreshLikeState();
		} else {
			RestApiError.likeCreateErrorTip(this, result.message); // 点赞失败,请重试
		}
	}

	private void addCommentCount(int commentCount) {
		if (Utils.isNull(feedInfo)) {
			return;
		}

		// Applies a local change, +1 on create and -1 on delete, without waiting for the server.
		feedInfo.commentCount += commentCount;
	}

	private void showSinglePointDialog(long serverCommentCount) {
		if (Utils.isNull(feedInfo)) {
			return;
		}
		// Overwrites the local comment count with the server total from the comment-list response.
		feedInfo.commentCount = serverCommentCount;
	}

	private void updateCommentCountView() {
		if (Utils.isNull(feedInfo) || Utils.isNull(emptyLayout)) {
			return;
		}

		// The empty-state view shows only when the count is zero or less.
		if (feedInfo.commentCount > 0) { // 有评论
			emptyLayout.setVisibility(View.GONE);
		} else { // 无评论
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 翻译feeds
	 */
	@Subscribe
	public void onTranslateFeed(TranslateTextHandler.Result result) {
		boolean equalPageId = result.matchesData(getPageId());
		try {
			if (equalPageId) {
				// A feed translation redraws the header, and a comment translation rebinds the
				// whole comment list. A failure still redraws, then shows a tip naming "moment" or
				// "comment".
				if (result.transType == TransType.TT_FEED) {
					if (!Utils.isNull(feedShowAdapter) && !Utils.isNull(feedHeaderView)) {
						feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
					}
				} else if (result.transType == TransType.TT_COMMENT) {
					feedShowAdapter.updateComments(commentList);
				}
				if (!result.success) {
					String pageType = TransType.TT_FEED == result.transType ? "moment" : "comment";
					RestApiError.translateErrorTips(FeedShowActivity.this, result.message, pageType);
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	@Subscribe
	public void onFeedShowHandler(FeedShowHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (!Utils.isNull(progressBar)) {
			progressBar.setVisibility(View.GONE);
		}

		if (result.success) {
			// The fetched feed replaces feedInfo. A deleted or banned feed closes the screen with
			// a toast; otherwise the footer is shown and setupFeedView builds the page.
			feedInfo = result.feedInfo;
			if (Utils.isNull(feedInfo) || Utils.isNull(commentKeyBoardBar)) {
				return;
			}

			if (FeedDataUtils.isDeleted(feedInfo.feedPrivacyType)) {
				ToastUtil.showToast(FeedShowActivity.this, R.string.moment_delete);
				finish();
			} else if (FeedDataUtils.isBanned(feedInfo.feedPrivacyType)) {
				ToastUtil.showToast(FeedShowActivity.this, R.string.feed_blocked);
				finish();
			} else {
				commentKeyBoardBar.setFooterShow(true);
				setupFeedView();
			}
		} else { // 读取失败
			RestApiError.feedShowErrorTip(FeedShowActivity.this, result.message);
		}
	}

	@Override
	protected void showBackButton() {
		// Called from both onCreate and setupTitleAndMenu. Each call sets the same listener, so
		// the back tap always goes through finishWithResult.
		if (!Utils.isNull(headerBackLayout)) {
			headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
			headerBackLayout.setVisibility(View.VISIBLE);
			headerBackLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 语音播放完成,重置语音状态
		if (Utils.isNull(FeedAudioUtils.stopPlaying())
				|| Utils.isNull(feedShowAdapter)
				|| Utils.isNull(feedInfo)
				|| Utils.isNull(feedHeaderView)) {
			return;
		}
		feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
	}

	@Subscribe
	public void onAudioDownloadHandler(AudioDownloadHandler.Result result) {
		if (!result.matchesData(getPageId())
				|| Utils.isNull(feedShowAdapter)
				|| Utils.isNull(feedInfo)
				|| Utils.isNull(feedHeaderView)) {
			return;
		}

		// This activity, which implements MediaPlayer.OnCompletionListener, is passed along so
		// that onCompletion can rebind the header when playback ends.
		FeedAudioUtils.onAudioDownloaded(result, this, this);
		feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
	}


	/**
	 * Inflated once in setupFeedView and rebound in place by bindFeed whenever like, audio or
	 * translation state changes.
	 */
	private View feedHeaderView;

	/**
	 * Given to the adapter, so a like tap in the list takes the same likeFeed path as the footer
	 * button.
	 */
	private View.OnClickListener likeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			likeFeed();
		}
	};


	/**
	 * Only reports outcomes through UmengShareUtils. A cancel does nothing.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			onShareResult(result);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(FacebookException error) {
			UmengShareUtils.reportMomentShare("share moment failed :" + (!Utils.isNull(error) ? error.getMessage() : ""));
		}

		public void onShareResult(Sharer.Result result) {
			UmengShareUtils.reportMomentShare("share moment success :");
		}
	};

	/**
	 * Reads the user and feed id from the view's tags. It takes the previously playing fid,
	 * rebinds to clear that indicator, starts the new audio, then rebinds again to show it
	 * playing.
	 */
	private View.OnClickListener audioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				UserInfo toAudioUser = (UserInfo) v.getTag(R.id.userinfo_tag);
				String feedId = (String) v.getTag(R.id.feedId_tag);
				if (Utils.isNull(toAudioUser) || Utils.isEmptyString(feedId)
						|| Utils.isNull(feedInfo)
						|| Utils.isNull(feedShowAdapter)
						|| Utils.isNull(feedHeaderView)) {
					return;
				}

				String previousFid = FeedAudioUtils.consumePlayingFid();
				feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
				FeedAudioUtils.playFeedAudio(previousFid, feedId, getPageId(), toAudioUser.getAudioIntroInfo(), FeedShowActivity.this);
				feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
			} catch (Throwable ex) {
				Ln.e(ex);
			}
		}
	};

	/**
	 * 翻译按钮
	 */
	private View.OnClickListener translateClickListener = new View.OnClickListener() {
		// The header is rebound only when translate returns a non-empty string. The final result
		// arrives in onTranslateFeed.
		@Override
		public void onClick(View v) {
			try {
				String result = TranslateUtils.translate(v, FeedShowActivity.this, getPageId());
				if (!Utils.isEmptyString(result)) {
					if (!Utils.isNull(feedShowAdapter) && !Utils.isNull(feedHeaderView)) {
						feedShowAdapter.bindFeed(feedInfo, feedHeaderView);
					}
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};
}
