/*
 * Common base for the app's screens: locks portrait, joins the shared Otto bus, applies the saved
 * language and binds header views on each setContentView(int). It also watches for a forced
 * logout. SinglePointReceiver turns a SINGLE_POINT broadcast into a handler message,
 * CheckSinglePointListener checks the stored flag, and showSinglePointDialog logs the user out and
 * shows a confirmation with the time of the other login. onStart repeats the check from
 * preferences, so a flag stored while no receiver was active still produces the dialog. Back
 * handling can be routed through handleBackAction, which opens the start flow when the application
 * reports one is required.
 */
package com.lanvalix.base.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogConfirmUtils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.IxdeVikPref;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.RatePref;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.event.ReqGenerate;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengRateUtils;
import com.lanvalix.sys.utils.SquareLeakUtils;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.Date;

import widget.ui.textview.TextViewUtils;

/**
 * Mico项目中Activity的父类 主要用于提供统一的操作方式
 */
public abstract class BaseActivity extends FragmentActivity {
    protected RelativeLayout headerBackLayout;

    protected ImageView headerBackButton;

    protected TextView headerTitle;

    protected TextView headerBtnText;

    protected RelativeLayout headerBtnIconLayout;

    protected RelativeLayout headerBtnIconTextLayout;

    protected ImageView headerBtnIcon;
    protected TextView headerRightText;
    /**
     * The shared application bus; registered in onCreate and again in onStart, unregistered in
     * onDestroy.
     */
    public Bus bus;

    /**
     * Created lazily by getPageId from the class name, then reused for the life of this instance.
     */
    private String pageId;

    /**
     * Built with the instance; the receiver posts what-0 messages carrying the other login's
     * timestamp to this handler, which runs them on the main thread.
     */
    private SinglePointHandler singlePointHandler = new SinglePointHandler(new CheckSinglePointListener());
    private SinglePointReceiver singlePointReceiver = new SinglePointReceiver(singlePointHandler);

    /**
     * Set by showBackButtonWithListener; once true, the hardware back key goes through
     * handleBackAction instead of the default handling.
     */
    private boolean customBackEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bus = MimiApplication.getBus();
        bus.register(this);

        // Registered here and unregistered in onDestroy, so single-point broadcasts reach this
        // screen only between those two calls.
        singlePointReceiver.register(this);
        LanguageUtil.applyLanguage(LangPref.getLanguage(), this);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected String getPageId() {
        if (Utils.isNull(pageId)) {
            pageId = ReqGenerate.nextRequestId(getClass().getName());
        }
        return pageId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after the layout is inflated so the header fields can find their views;
        // other setContentView overloads are not bound.
        ButterKnife.inject(this);
    }


    @Override
    protected void onDestroy() {
        // Pending what-0 messages are dropped before the receiver is unregistered, so no dialog is
        // posted to a destroyed screen.
        if (!Utils.isNull(singlePointHandler)) {
            singlePointHandler.removeMessages(0);
            singlePointHandler = null;
        }
        singlePointReceiver.unregister(this);
        bus.unregister(this);
        super.onDestroy();
        // The activity is handed to leak watching after super.onDestroy, when nothing should still
        // hold it.
        SquareLeakUtils.watchObject(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
        // This catches a flag stored while no receiver was active; the current time is shown, and
        // the flag is cleared so the dialog appears once.
        if (UserPref.isLogined() && IxdeVikPref.isNeedReLogin()) {
            showSinglePointDialog(System.currentTimeMillis());
            IxdeVikPref.saveSinglePoint(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengCommon.clickUMengOnResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        UmengCommon.clickUMengOnPause(this);
    }

    protected void showBackButton() {
        if (!Utils.isNull(headerBackLayout)) {
            LocalImageLoader.setImageResource(headerBackButton, R.drawable.common_header_previous);
            headerBackLayout.setVisibility(View.VISIBLE);
            headerBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setBackButtonListener(View.OnClickListener listener) {
        if (!Utils.isNull(headerBackLayout)) {
            LocalImageLoader.setImageResource(headerBackButton, R.drawable.common_header_previous);
            headerBackLayout.setVisibility(View.VISIBLE);
            headerBackLayout.setOnClickListener(listener);
        }
    }

    protected void setHeaderTitle(int resID) {
        TextViewUtils.setText(headerTitle, resID);
    }

    protected void setHeaderTitle(String str) {
        TextViewUtils.setText(headerTitle, str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 228 returning OK logs action 1031 and opens LoginActivity, clearing screens
        // above it if it is already in the stack. It then finishes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 228) {
                EchoUtils.echoAction1030(this, 1031);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands a result made inside the app (a picked or captured photo) to this screen's
     * onActivityResult.
     */
    public void deliverResult(int requestCode, Intent data) {
        onActivityResult(requestCode, RESULT_OK, data);
    }

    protected void promptRate() {
        // When isRussian is true, rating is only marked as done. Otherwise the prompt time is
        // recorded, the event is reported and the rate dialog is shown.
        if (SysConstants.isRussian()) {
            RatePref.saveRateUs();
        } else {
            RatePref.saveRateTimestamp();
            UmengRateUtils.reportRateBegin("实际出发好评次数");
            DialogExtendUtils.showRateAppDialog(this);
        }

    }

    private void showSinglePointDialog(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A zero timestamp is replaced with the current time; for example, an intent without the
        // "timestamp" extra arrives as 0L and the dialog shows the current time.
        if (Utils.isZeroLong(timestamp)) {
            Date date = new Date();
            timestamp = date.getTime();
        }
        // Logout happens before the dialog appears, so the user is already signed out whatever
        // they choose in it.
        LaunchUtility.logout();
        String singlePoint = ResourceUtils.getString(R.string.signin_single_point);
        // The localized string's placeholder receives the time formatted as yyyy-MM-dd HH:mm:ss in
        // the device's default time zone.
        DialogConfirmUtils.showSinglePointConfirm(this, String.format(singlePoint, format.format(timestamp)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (customBackEnabled && KeyEvent.KEYCODE_BACK == keyCode) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showDefaultBackButton() {
       // Passing null makes the back button call handleBackAction.
       showBackButtonWithListener(null);
    }

    protected void showBackButtonWithListener(View.OnClickListener listener) {
        if (!Utils.isNull(headerBackLayout)) {
            headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
            headerBackLayout.setVisibility(View.VISIBLE);
            if (!Utils.isNull(listener)) {
                headerBackLayout.setOnClickListener(listener);
            } else {
                headerBackLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackAction();
                    }
                });
            }
        }
        // This is enabled even when the header is absent, so the back key still goes through
        // handleBackAction.
        customBackEnabled = true;
    }

    /**
     * The start flow replaces a plain finish whenever the application reports that launch is
     * required.
     */
    protected void handleBackAction() {
        if (MimiApplication.getInstance().isLaunchRequired()) {
            LaunchUtility.startLaunch(this);
        } else {
            finish();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void showAltHeaderButton(){
        // Requires a layout that contains both header button layouts, because these fields are
        // used unchecked.
        headerBtnIconLayout.setVisibility(View.GONE);
        headerBtnIconTextLayout.setVisibility(View.VISIBLE);
    }

    protected void openLinkUrl(){
        Uri uri = Uri.parse(LinkConstants.getLinkUrl());
        // Request code 0 does not trigger the 228 branch in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 0);
    }

    /**
     * Acts only while the stored single-point flag is set, then clears it, so repeated broadcasts
     * produce one dialog.
     */
    class CheckSinglePointListener implements SinglePointListener {

        @Override
        public void onSinglePoint(long lastLoginTimestamp) {
            if (IxdeVikPref.getSinglePoint()) {
                showSinglePointDialog(lastLoginTimestamp);
                IxdeVikPref.saveSinglePoint(false);
            }
        }
    }

}
