/*
 * Shows the say-hi plaza as an auto-scrolling paged list, lets the user open a reply screen for
 * other users' posts, and counts down until the user may post again. The list layout calls
 * onRefresh and onLoadMore, which request pages from the REST API. Results come back on the event
 * bus in onRestListResult, which fills the adapter and restarts scrolling. A successful publish or
 * payment recomputes the cooldown from the last post time, while a Timer ticks every second
 * through timerHandler to relabel the button and post the remaining time on the bus.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogConfirmUtils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.discovery.sayhi.util.SayHiKeyboardHandler;
import com.lanvalix.discovery.sayhi.util.SayHiReplyHandler;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.discovery.sayhi.util.SayHiTimeTransporter;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientSayHiApi;
import com.lanvalix.net.handler.SayHiListHandler;
import com.lanvalix.net.handler.SayHiPayHandler;
import com.lanvalix.net.handler.SayHiPublishHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.store.SpannableStringCache;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.textview.TextViewUtils;

public class SayHiListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BaseRefreshView.IRefreshListener {

	View rootView;
	HXAutoScrollListLayout autoScrollListLayout;
	TextView sayHiButton;
	LinearLayout sayHiLayout;
	View viewSpace;

	private SayHiAdapter adapter;
	private SayHiPlaza publishedPlaza;
	private Bitmap filterBitmap;
	private SayHiTimeTransporter timeTransporter;
	private boolean paused = false;
	/**
	 * Last page number that returned data; onLoadMore asks for the one after it, and only
	 * non-empty results move it.
	 */
	private int pageIndex = 1;
	private Handler mainHandler = new Handler();
	/**
	 * cooldownSeconds is the wait between posts, taken from SayHiService. startTime is the last
	 * post time in milliseconds, which the resend check and each tick read.
	 */
	private long cooldownSeconds, startTime;
	private TimerTask timerTask;
	private Timer timer;
	private long remainingSeconds = 1, minutesLeft, secondsLeft;
	private String buttonText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_say_hi_list);
		showBackButton();
		setHeaderTitle(R.string.string_say_hi_title);
		initList();
	}

	private void initList() {
		headerBtnIconLayout.setVisibility(View.VISIBLE);
		filterBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon,
				R.drawable.filter_btn);
		// The preload position is half the page size, e.g. 10 for a page size of 20.
		autoScrollListLayout.setPreLoadPosition(SayHiService.pageNum / 2);
		autoScrollListLayout.setIRefreshListener(this);
		autoScrollListLayout.getRefreshView().setOnItemClickListener(this);
		autoScrollListLayout.getRefreshView().setDivider(ResourceUtils.getResources().getDrawable(R.drawable.divider_say_hi));
		adapter = new SayHiAdapter(this, avatarClickListener);
		autoScrollListLayout.getRefreshView().setAdapter(adapter);

		// The countdown is computed before the first refresh so the button label is right from the
		// start.
		cooldownSeconds = SayHiService.sendInterval;
		refreshCountdown();
		autoScrollListLayout.startRefresh();
	}

	public void onFilterClick() {
		// Auto-scroll stops so the list stays still while the filter dialog is open.
		autoScrollListLayout.stopAutoScroll();
		DialogExtendUtils.showSayHiFilterDialog(this);
	}

	public void onSayHiClick() {
		UserAuthStrategy.checkSayHiPlazaResend(this, startTime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (!Utils.isNull(autoScrollListLayout)) {
			autoScrollListLayout.pauseAutoScroll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (!Utils.isNull(autoScrollListLayout)) {
			autoScrollListLayout.resumeAutoScroll();
		}
		updateSpaceHeight();
	}

	private void updateSpaceHeight() {
		// A non-zero height means the keyboard spacer was left expanded, so it is shrunk back on
		// return.
		if (viewSpace.getHeight() != 0) {
			collapseSpace();
		}
	}

	@Override
	public void onRefresh() {
		// Marks a first-page load in progress. onItemClick refuses to open a reply while it is
		// set, and it is cleared only when a page-one result is handled.
		autoScrollListLayout.loadingInProgress = true;
		RestClientSayHiApi.getSayHiList(getPageId(), 1, SayHiService.pageNum);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after pageIndex, e.g. page 4 when pageIndex is 3.
		RestClientSayHiApi.getSayHiList(getPageId(), pageIndex + 1, SayHiService.pageNum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final SayHiPlaza plaza = adapter.getPlaza(position);
		if (Utils.isNull(plaza)) {
			return;
		}
		// Tapping one's own post or an already replied one only speeds up the scroll; only other
		// users' unreplied posts go on to the reply screen.
		if (!Utils.isNull(plaza.userInfo)
				&& MeService.isMe(plaza.userInfo.getUid())) {
			autoScrollListLayout.scheduleQuickAutoScroll();
		} else {
			if (adapter.hasReply(position)) {
				ToastUtil.showToast(this, R.string.string_sayhi_replied);
				autoScrollListLayout.scheduleQuickAutoScroll();
			} else {
				// The reply screen opens only when no first-page load is running and the auth
				// strategy allows a reply.
				if (!autoScrollListLayout.loadingInProgress
						&& UserAuthStrategy.canReplySayHiPlaza(this, sayHiLayout,
								autoScrollListLayout)) {
					autoScrollListLayout.stopAutoScroll();
					autoScrollListLayout.getRefreshView().setSelection(position);
					// The launch is posted, so it runs after the current click handling and the
					// selection change.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!Utils.isNull(plaza)) {
								Intent i = new Intent(SayHiListActivity.this,
										AlertSayHiActivity.class);
								i.putExtra("content", plaza);
								startActivity(i);
								overridePendingTransition(
										R.anim.slide_in_bottom, 0);
							}
						}
					});

				}
			}
		}
	}

	@Subscribe
	public void onRestListResult(final SayHiListHandler.Result result) {
		// Results for another page id are ignored, as are results arriving after onDestroy has
		// cleared the list layout.
		if (result.matchesData(getPageId()) && !Utils.isNull(autoScrollListLayout)) {
			if (result.success) {
				final List<SayHiPlaza> plazas = result.plazas;
				final boolean empty = Utils.isEmptyCollection(plazas);
				if (!empty) {
					// result.type carries the requested page number, so pageIndex follows the last
					// page that had data; an empty page leaves it unchanged.
					pageIndex = result.type;
				}
				// Page one replaces the whole list, while later pages are appended.
				if (1 == result.type) {
					autoScrollListLayout.completeRefresh(new Runnable() {
						@Override
						public void run() {
							// Put the plaza the user just published at the top, without a duplicate
							if (!empty && !Utils.isNull(publishedPlaza)) {
								for (SayHiPlaza tmpSayHiPlaza : plazas) {
									// Matching is by sid. The loop stops right after the first
									// removal, so the for-each iterator is never advanced over a
									// changed list.
									if (tmpSayHiPlaza.sid == publishedPlaza.sid) {
										plazas.remove(tmpSayHiPlaza);
										break;
									}
								}
								// A copy of the published plaza goes first, and clearing the field
								// keeps it from being inserted again on later refreshes.
								plazas.add(0, new SayHiPlaza(publishedPlaza));
								publishedPlaza = null;
							}
							adapter.setPlazas(plazas);
							if (adapter.isEmpty()) {
								DialogConfirmUtils.showSayHiEmptyDialog(SayHiListActivity.this);
							} else {
								autoScrollListLayout.getRefreshView().setSelection(0);
								if (!paused) {
									autoScrollListLayout.scheduleSlowAutoScroll();
								}
							}
							autoScrollListLayout.loadingInProgress = false;
						}
					});
				} else {
					// An empty later page marks the end of the list.
					if (empty) {
						UmengCommon.reportEvent("SAYHI_PALZA_LIST_BOTTOM");
						autoScrollListLayout.completeLoadWithNoData();
					} else {
						adapter.addPlazas(plazas);
						autoScrollListLayout.completeRefresh();
					}
				}
			} else {
				autoScrollListLayout.completeByLoadFailed();
				RestApiError.commonErrorTip(this, result.message);

				// After a failed first-page load, scrolling resumes quickly if rows remain, and
				// the flag is cleared so taps work again.
				if (1 == result.type) {
					if (!paused && !adapter.isEmpty()) {
						autoScrollListLayout.scheduleQuickAutoScroll();
					}
					autoScrollListLayout.loadingInProgress = false;
				}
			}
		}
	}

	@Subscribe
	public void onSayHiReplyUpdate(SayHiReplyHandler handler) {
		// Replies with a zero time or empty text are dropped before the adapter is touched.
		if (!Utils.isNull(handler) && !Utils.isNull(adapter)
				&& !Utils.isNull(autoScrollListLayout)
				&& !Utils.isZeroLong(handler.replyTime)
				&& !Utils.isEmptyString(handler.replyText)) {
			adapter.updateReply(handler.replyTime, handler.replyText,
					autoScrollListLayout.getRefreshView());
		}
	}

	@Subscribe
	public void onPayResult(final SayHiPayHandler.Result result) {
		if (result.success && !Utils.isNull(sayHiButton)) {
			refreshCountdown();
		}
	}

	@Subscribe
	public void onSayHiPublishResult(final SayHiPublishHandler.Result result) {
		if (result.success && !Utils.isNull(sayHiButton)
				&& !Utils.isNull(autoScrollListLayout)
				&& !Utils.isNull(adapter)) {
			refreshCountdown();
			autoScrollListLayout.stopAutoScroll();
			autoScrollListLayout.startRefresh();
			// Kept until the refreshed first page arrives, where it is placed at the top.
			publishedPlaza = result.plaza;
		}
	}

	// Seconds left before the user may post again; starts the ticking timer if needed
	private void refreshCountdown() {
		startTime = UserAuthStrategy.getSayHiPlazaLastUpdate();
		// E.g. a cooldown of 300 s with the last post 100 s ago gives 200 s remaining.
		remainingSeconds = cooldownSeconds
				- (System.currentTimeMillis() - startTime) / 1000;
		// Only one timer is ever started; later calls while it runs just refresh startTime, which
		// each tick reads.
		if (remainingSeconds > 0) {
			if (Utils.isNull(timerTask)) {
				startCountdownTimer();
			}
		} else {
			updateSayHiText(0, 0);

		}
	}

	private void updateSayHiText(long minutesLeft, long secondsLeft) {
		if (!Utils.isNull(sayHiButton)) {
			// With 3 minutes and 5 seconds left the label becomes the say-hi text followed by
			// (3'5"); with both zero it is the plain text.
			if (Utils.isZeroLong(minutesLeft) && Utils.isZeroLong(secondsLeft)) {
				buttonText = getString(R.string.string_sayhi);
			} else {
				buttonText = getString(R.string.string_sayhi) + " ("
						+ minutesLeft + "'" + secondsLeft + "\")";
			}
			// The text is set only when it differs, so per-second ticks cause no redundant
			// updates.
			if (!Utils.isEmptyString(buttonText)
					&& !buttonText.equals(sayHiButton.getText().toString())) {
				TextViewUtils.setText(sayHiButton, buttonText);
			}
		}
	}

	private void startCountdownTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					// The Timer runs on its own thread, so each tick only sends a message and the
					// label is updated by timerHandler.
					if (!Utils.isNull(sayHiButton) || Utils.isNull(timerTask)) {
						if (!Utils.isNull(timerHandler)) {
							timerHandler.sendEmptyMessage(0);
						}
					} else {
						timerTask.cancel();
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
		};
		timer = new Timer();
		// The first tick runs at once, then one every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Built during construction on the main thread, so handleMessage and the button update run
	 * there.
	 */
	private Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				onCountdownTick();
			} catch (Throwable e) {
				Ln.e(e);
			}
		}

	};

	private View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View btnView) {
			UmengCommon.reportEvent("SAYHI_PALZA_CLICK_AVATAR");
			// The avatar's tag is read as UserInfo; when it is null no profile opens.
			UserInfo info = (UserInfo) btnView.getTag();
			if (!Utils.isNull(info)) {
				ProfileUserUtils.showProfile(SayHiListActivity.this, info);
			}
		}
	};

	/**
	 * Recomputes the remaining time from the clock on each tick instead of counting down, so late
	 * ticks do not drift.
	 */
	private void onCountdownTick() {
		if (!Utils.isNull(sayHiButton)) {
			remainingSeconds = cooldownSeconds
					- (System.currentTimeMillis() - startTime) / 1000;
			if (Utils.isNull(timeTransporter)) {
				timeTransporter = new SayHiTimeTransporter();
			}
			if (remainingSeconds > 0) {
				// E.g. 200 s remaining gives 3 minutes and 20 seconds.
				minutesLeft = remainingSeconds / 60;
				secondsLeft = remainingSeconds % 60;
				// One reused transporter carries minutes in startTime and seconds in endTime to
				// bus subscribers.
				timeTransporter.startTime = minutesLeft;
				timeTransporter.endTime = secondsLeft;
				updateSayHiText(minutesLeft, secondsLeft);
			} else {
				// Once the cooldown is over the timer keeps ticking and keeps posting zeros.
				timeTransporter.startTime = 0;
				timeTransporter.endTime = 0;
				updateSayHiText(0, 0);
			}
			bus.post(timeTransporter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 205 refreshes only on RESULT_OK, while 327 refreshes whatever the result.
		if (Activity.RESULT_OK == resultCode && 205 == requestCode) {
			autoScrollListLayout.startRefresh();
		}
		if (327 == requestCode) {
			autoScrollListLayout.startRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is cancelled only together with timerTask, since startCountdownTimer creates both
		// at once.
		if (!Utils.isNull(timerTask)) {
			timerTask.cancel();
			timer.cancel();
		}
		timer = null;
		timerTask = null;
		// With the handler null, any tick still in flight skips sending its message.
		timerHandler = null;
		LocalImageLoader.recycleBitmapAndClear(filterBitmap, headerBtnIcon);
		SpannableStringCache.clearTertiary();
		// Nulling these makes the null checks in the bus handlers ignore events that arrive after
		// destruction.
		autoScrollListLayout = null;
		adapter = null;
	}

	// Resizes the spacer so the content stays above the soft keyboard
	@Subscribe
	public void onKeyBoardStateChange(final SayHiKeyboardHandler keyboardHandler) {
		if (!Utils.isNull(keyboardHandler) && !Utils.isNull(mainHandler)
				&& !Utils.isNull(rootView)) {
			// The spacer height becomes the root height minus the keyboard height, e.g. 1800 and
			// 700 give 1100, applied in a posted runnable on the main handler.
			if (keyboardHandler.keyboardVisible) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams layoutParams = viewSpace
								.getLayoutParams();
						layoutParams.height = rootView.getHeight()
								- keyboardHandler.keyboardHeight;
						viewSpace.setLayoutParams(layoutParams);
					}
				});
			} else {
				collapseSpace();
			}
		}
	}

	/**
	 * A zero height removes the spacer's space, restoring the layout once the keyboard is hidden.
	 */
	private void collapseSpace() {
		ViewGroup.LayoutParams layoutParams = viewSpace.getLayoutParams();
		layoutParams.height = 0;
		viewSpace.setLayoutParams(layoutParams);
	}
}
