/*
 * Runs the about screen: onCreate fills the version text, logo and header, and onResume shows or
 * refreshes the new-version marker. Update checks and log uploads are sent through rest clients
 * tagged with either the page id or checkBackTag. Their results come back to the Subscribe
 * methods, which match on that tag before acting. The checking flag and the enabled state of
 * apkUpdateCheckLayout move together to block overlapping update checks, and one progress dialog
 * is shown and dismissed around each request. A quick double tap on the logo zips the logs and
 * uploads them through logHandler.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.logger.MicoLogger;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.handler.ApkCheckByClickHandler;
import com.lanvalix.net.handler.ApkDownloadHandler;
import com.lanvalix.net.handler.UploadLogHandler;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengRateUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.utils.UpdateApkUtils;
import com.squareup.otto.Subscribe;

import widget.ui.textview.TextViewUtils;

/**
 * 个人中心设置
 */

public class SettingAboutActivity extends BaseActivity {

    @InjectView(R.id.app_version)
    TextView appVersionText;
    @InjectView(R.id.new_version_tips)
    TextView newVersionTips;
    @InjectView(R.id.setting_apk_update_check)
    RelativeLayout apkUpdateCheckLayout;
    @InjectView(R.id.mico_logo)
    ImageView micoLogo;
    @InjectView(R.id.app_rate11)
    RelativeLayout writeLogLayout;

    private CustomProgressDialog progressDialog;
    /**
     * Set when a manual check starts. Cleared when a check ends with no update dialog, on error,
     * after a download result, and in onResume and onActivityResult.
     */
    private volatile boolean checking = false;
    /**
     * Tag for the background check sent from onResume; onApkCheckResult tells it apart from a
     * manual check, which uses the page id.
     */
    private String checkBackTag = "CheckBack";

    /**
     * Receives the outcome of MicoLogger.createZipFile: what 0 drops the zip and closes the
     * dialog, what 1 uploads it, and any other value is ignored.
     */
    private Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// fail
                    MicoLogger.deleteLogZipFile();
                    CustomProgressDialog.safeDismiss(progressDialog);
                    break;
                case 1:// success
                    String zipFile = MicoLogger.getZipLogFile();
                    // With an empty path nothing is uploaded, so the dialog is closed here;
                    // otherwise it stays open until onLogUploadFinish.
                    if (Utils.isEmptyString(zipFile)) {
                        CustomProgressDialog.safeDismiss(progressDialog);
                        break;
                    }

                    // Tagged with the page id so that onLogUploadFinish picks out its own result.
                    RestClientFileApi.uploadLog(getPageId(), zipFile, "");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_about);

        // The log-writing row shows only for the special account and is GONE for everyone else.
        if (SpecialAccount.isMeSpecialAccount()) {
            writeLogLayout.setVisibility(View.VISIBLE);
        } else {
            writeLogLayout.setVisibility(View.GONE);
        }

        PackUtils.PackType packtype = PackUtils.getPackType();
        if (PackUtils.PackType.PACK_MICO_PRO == packtype) {
            LocalImageLoader.setImageResource(micoLogo, R.drawable.mico_logo_pro);
        } else {
            LocalImageLoader.setImageResource(micoLogo, R.drawable.mico_logo);
        }

        headerBackLayout.setVisibility(View.VISIBLE);
        TextViewUtils.setText(headerTitle, R.string.setting_about);
        setupHeader();
        // Fills the app_version format string with a fixed version string.
        appVersionText.setText(String.format(ResourceUtils.getString(R.string.app_version), "3.9.5.2.168"));

        // Made once here and reused by every show and dismiss until onDestroy drops it.
        progressDialog = CustomProgressDialog.createDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.mico_info_lv)
    protected void toBeTester() {
    }


    @OnClick(R.id.app_rate)
    public void onRate() {
        UmengRateUtils.reportRateBegin("主动好评次数");
        UmengRateUtils.reportRateBegin("实际出发好评次数");
        DialogExtendUtils.showRateAppDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the dialog helper reports it handled the result, the check stays locked with the
        // row disabled; any other result unlocks it.
        if (DialogSingleUtils.handleActivityResult(getPageId(), this, requestCode, resultCode, data)) {
            checking = true;
            apkUpdateCheckLayout.setEnabled(false);
        } else {
            checking = false;
            apkUpdateCheckLayout.setEnabled(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onLogUploadFinish(UploadLogHandler.Result result) {
        // Only results tagged with this page id are handled, and the zip is deleted only after a
        // successful upload.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                ToastUtil.showToast(this, "日志上传成功");
                MicoLogger.deleteLogZipFile();
            } else {
                ToastUtil.showToast(this, "日志上传失败");
            }
        }
    }

    /**
     * Time in milliseconds of the last logo tap that did not trigger an upload; it starts at 0, so
     * the first tap only records its time.
     */
    long lastClickTime = 0;

    @OnClick(R.id.mico_logo)
    public void onMicoLogoClick() {
        // Example: taps at t=10000 and t=11500 differ by 1500, under 2000, so the second tap zips
        // and uploads logs. A triggering tap leaves lastClickTime at 10000, so a third tap at
        // 11900 triggers again. Taps 2500 apart only move lastClickTime.
        long currTime = System.currentTimeMillis();
        long timeDiff = currTime - lastClickTime;

        if (timeDiff < 2000) {
            CustomProgressDialog.safeShow(progressDialog);
            // Any old zip is deleted before a new one is built, and logHandler receives the
            // result.
            MicoLogger.deleteLogZipFile();
            MicoLogger.createZipFile(logHandler, MeExtendService.getMeUid());
        } else {
            lastClickTime = currTime;
        }
    }

    @OnClick(R.id.app_rate11)
    public void onWriteLog() {
        // Writes 100 numbered log lines, with i running from 0 to 99 after the "00" prefix.
        for (int i = 0; i < 100; i++) {
            MicoLogger.log("日志测试" + "00" + i);
        }
    }

    @OnClick(R.id.setting_apk_update_check)
    public void onApkCheckUpdate() {
        // A quick unlocked check returns early; the synchronized block checks again so two callers
        // can't both start a request.
        if (checking) {
            return;
        }

        synchronized (this) {
            if (checking) {
                return;
            }
            CustomProgressDialog.safeShow(progressDialog);
            // The flag and disabled row stay set until onApkCheckResult, onApkDownload,
            // onActivityResult or onResume clears them.
            checking = true;
            apkUpdateCheckLayout.setEnabled(false);
            RestClientNgnixApi.checkApkByClick(getPageId());
        }
    }

    @Subscribe
    public void onApkCheckResult(ApkCheckByClickHandler.Result result) {
        // Manual check result: on success with a newer version the update dialog is shown and
        // checking stays true with the row disabled; in every other case checking is released.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                if (UpdateApkUtils.isUpdateAvailable(result.apkInfo.versionNow)) {
                    UpdateApkUtils.showUpdateDialog(this, result.apkInfo);
                    DeviceInfoPref.saveHasNewVersion(true);
                } else {
                    ToastUtil.showToast(this.getApplicationContext(), R.string.apk_check_none_update);
                    checking = false;
                    apkUpdateCheckLayout.setEnabled(true);
                    DeviceInfoPref.saveHasNewVersion(false);
                }
            } else {
                RestApiError.commonErrorTip(this, result.message);
                checking = false;
                apkUpdateCheckLayout.setEnabled(true);
            }
        } else if (result.matchesData(checkBackTag)) {
            if (result.success) {
                if (UpdateApkUtils.isUpdateAvailable(result.apkInfo.versionNow)) {
                    DeviceInfoPref.saveHasNewVersion(true);
                    newVersionTips.setVisibility(View.VISIBLE);
                } else {
                    DeviceInfoPref.saveHasNewVersion(false);
                    newVersionTips.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe
    public void onApkDownload(ApkDownloadHandler.Result result) {
        // After any download result the check is unlocked, whatever the helper did.
        UpdateApkUtils.handleDownloadResult(getPageId(), this, result, result.progressDialog);

        checking = false;
        apkUpdateCheckLayout.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed first and only then is the reference cleared.
        CustomProgressDialog.safeDismiss(progressDialog);
        if (!Utils.isNull(progressDialog)) {
            progressDialog = null;
        }
        if (!Utils.isNull(micoLogo)) {
            // Resource id 0 clears the logo's drawable.
            micoLogo.setImageResource(0);
        }
        apkUpdateCheckLayout = null;
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If a newer version is already stored, the marker shows and no request is sent. Otherwise
        // a background check goes out with checkBackTag, and its result may turn the marker on.
        if (DeviceInfoPref.isHasNewVersion()) {
            newVersionTips.setVisibility(View.VISIBLE);
        } else {
            newVersionTips.setVisibility(View.GONE);
            RestClientNgnixApi.checkApkByClick(checkBackTag);
        }

        // Returning to the screen always unlocks the update check, even if one was in progress.
        checking = false;
        apkUpdateCheckLayout.setEnabled(true);

    }

    protected void setupHeader() {
        super.showBackButton();
    }

    @OnClick(R.id.about_facebook)
    protected void onLikeFacebook() {
        UmengCommon.reportEvent("ON_SETTING_LIKE_FACEBOOK_PAGE");
        try {
            // Opens SysConstants.facebookUrl with ACTION_VIEW. Anything thrown, such as when no
            // activity handles the intent, is logged instead of propagating.
            Uri parse = Uri.parse(SysConstants.facebookUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, parse));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
