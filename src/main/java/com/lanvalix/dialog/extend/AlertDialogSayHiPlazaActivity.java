/*
 * Shows a say-hi plaza limit dialog in one of two modes picked by the FROM_TAG extra: 322 shows a
 * countdown to the next send, and 323 shows the count-limit texts. The action button calls
 * SayHiService.startSayHi once the countdown reaches zero. Otherwise it pays coins through a
 * request whose result comes back on the Otto bus, first opening a payment screen when the balance
 * is short. Countdown values come from the intent's last-update time at start and from timer
 * events afterwards.
 */
package com.lanvalix.dialog.extend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.discovery.sayhi.util.SayHiTimeTransporter;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientSayHiApi;
import com.lanvalix.net.handler.SayHiPayHandler;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Subscribe;

import widget.ui.textview.TextViewUtils;

public class AlertDialogSayHiPlazaActivity extends BaseActivity {

	ImageView closeImage;

	ImageView iconImage;

	TextView titleText;

	TextView tipText;

	TextView actionText;

	private Bitmap closeBitmap;
	private Bitmap iconBitmap;

	private int fromTag;

	private CustomProgressDialog progressDialog;

	private String nextTimeText;
	private long minutes;
	private long seconds;
	private long lastUpdateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sayhiplaza_limit);

		Intent intent = getIntent();
		// A missing intent, a zero tag or any tag other than 322 or 323 finishes at once, before
		// the progress dialog exists.
		if(Utils.isNull(intent)){
			finish();
			return;
		}

		fromTag = intent.getIntExtra("FROM_TAG", 0);
		if(Utils.isZero(fromTag)){
			finish();
			return;
		}

		closeBitmap = LocalImageLoader.showResourceBitmap(closeImage, R.drawable.common_header_delete);

		if(322 == fromTag){
			UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_ALERT_TIME");

			TextViewUtils.setText(tipText, R.string.string_sayhi_dialog_time_tip);
			TextViewUtils.setText(actionText, R.string.string_no_wait);

			// Defaults to 0 when absent, which makes the elapsed time huge and clamps the
			// remaining time to 0'0".
			lastUpdateTime = intent.getLongExtra("lastUpdate", 0L);
			updateRemainingTime();

			iconBitmap = LocalImageLoader.showResourceBitmap(iconImage, R.drawable.sayhiplaza_time_limit);
		}else if(323 == fromTag){
			UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_ALERT_COUNT");

			TextViewUtils.setText(titleText, R.string.string_sayhi_no_more);
			TextViewUtils.setText(tipText, R.string.string_sayhi_dialog_count_tip);
			TextViewUtils.setText(actionText, R.string.string_sayhi_get_more);

			iconBitmap = LocalImageLoader.showResourceBitmap(iconImage, R.drawable.sayhiplaza_count_limit);
		}else{
			finish();
			return;
		}

		// Created last, so only activities that passed the tag checks have one; requestOrPay and
		// onPayResult rely on it.
		progressDialog = CustomProgressDialog.createDialog(this);
	}

	/**
	 * 更新剩余的时间
	 */
	private void updateRemainingTime(){
		if(Utils.isNull(titleText)){
			return;
		}

		// sendInterval is treated as seconds here, since elapsed milliseconds are divided by 1000
		// before subtracting. If sendInterval is 300 and 125000 ms have passed, 175 remain, shown
		// as 2 minutes 55 seconds; at or below 0 both parts become 0.
		long sendTime=SayHiService.sendInterval;
		long diff=System.currentTimeMillis()-lastUpdateTime;
		long diffSeconds=diff/1000;
		long remainingTime= sendTime-diffSeconds;
		if(remainingTime>0) {
			minutes = remainingTime / 60L;
			seconds = remainingTime % 60L;
		}else{
			minutes = 0L;
			seconds = 0L;
		}

		updateNextTimeText();
	}

	/**
	 * sayhi service 定义的计时器
	 * 更新显示剩余时间
     */
	@Subscribe
	public void updateLastTime(SayHiTimeTransporter sayHiTimeTransporter){
		if(Utils.isNull(sayHiTimeTransporter)){
			return;
		}

		// A null titleText means onDestroy has already run, so late timer events are ignored.
		if(Utils.isNull(titleText)){
			return;
		}

		if(322 != fromTag){
			return;
		}

		minutes = sayHiTimeTransporter.startTime;
		seconds = sayHiTimeTransporter.endTime;

		updateNextTimeText();
	}

	private void updateNextTimeText(){
		if(Utils.isNull(titleText)){
			return;
		}

		nextTimeText = getString(R.string.string_sayhi_next_time);
		// Renders as the label, a newline, then minutes'seconds" with no zero padding, e.g. 2'5".
		nextTimeText = nextTimeText + "\n" + minutes + "'" + seconds + "\"";
		if(Utils.isEmptyString(nextTimeText)){
			return;
		}

		if(!nextTimeText.equals(titleText.getText().toString())){
			TextViewUtils.setText(titleText, nextTimeText);
		}
	}

	public void onActionClick() {
		if(322 == fromTag){
			// Both parts at 0 means the wait is over, so say-hi starts again without paying.
			if(Utils.isZeroLong(minutes) && Utils.isZeroLong(seconds)){
				//如果本地计时为0
				SayHiService.startSayHi(this);
				finish();
			}else{
				UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_NO_WAIT");
				requestOrPay(true);
			}
		}else if(323 == fromTag){
			UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_GET_MORE");
			requestOrPay(true);
		}
	}

	/**
	 * 如果请求或者切换到支付页面
	 */
	private void requestOrPay(boolean isPay){
		boolean isCount = (323 == fromTag);

		// With at least 10 coins the pay request goes out directly, and the progress dialog stays
		// up until onPayResult. Otherwise, and only when isPay is true, the payment screen opens
		// with 326 for count mode or 325 for countdown mode.
		if(MeExtendService.getMicoCoin() >= 10L){
		 	progressDialog.show();
			//发送请求
			RestClientSayHiApi.paySayHi(getPageId(), isCount);
		}else{
			if(isPay){
				if(isCount){
					GiftUtils.startPayForResult(this, 326);
				}else {
					GiftUtils.startPayForResult(this, 325);
				}
			}
		}
	}

	public void onCloseClick() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from payment retries with isPay false, so a still-short balance does nothing
		// instead of reopening the payment screen.
		if (Activity.RESULT_OK == resultCode) {
			if (326 == requestCode) {
				UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_PAY_COUNT");
				requestOrPay(false);
			}else if(325 == requestCode){
				UmengCommon.reportEvent("SAYHI_PALZA_LIMIT_PAY_TIME");
				requestOrPay(false);
			}
		}
	}

	@Subscribe
	public void onPayResult(SayHiPayHandler.Result result) {
		// Results for other pages are ignored; only the one tagged with this activity's page id
		// closes the progress dialog.
		if(result.matchesData(getPageId())){
			progressDialog.dismiss();

			if(result.success){
				SayHiService.startSayHi(this);
				finish();
			}else{
				RestApiError.commonErrorTip(this,result.message);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the views afterwards makes the titleText guards in the update methods skip any
		// later bus events.
		LocalImageLoader.recycleBitmapAndClear(closeBitmap, closeImage);
		LocalImageLoader.recycleBitmapAndClear(iconBitmap, iconImage);

		closeImage = null;
		iconImage = null;
		titleText = null;
		tipText = null;
		actionText = null;
	}
}
