/*
 * Drives the in-app update flow: it reads ApkCheckHandler results, shows an optional or forced
 * update dialog, follows download progress and installs the downloaded APK after an MD5 check.
 * showUpdateDialog stores downloadId and downloadMd5 in static fields, which isDownloadId and
 * handleDownloadResult read later. For that reason it must run before a download result is
 * handled. Finding a new version also sets the latest-notice preference, broadcasts it and stores
 * the has-new-version flag. The APK is always read from the fixed path built by getApkFilePath.
 */
package com.lanvalix.sys.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileMD5;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.ApkInfo;
import com.lanvalix.net.handler.ApkCheckHandler;
import com.lanvalix.net.handler.ApkDownloadHandler;
import com.lanvalix.sys.link.LinkConstants;

import java.io.File;

public class UpdateApkUtils {

    /**
     * This identifies the download started by showUpdateDialog using a millisecond timestamp. The
     * progress dialog's cancel button resets it to 0.
     */
    private static long downloadId;
    /**
     * This is the expected MD5 from the last ApkInfo shown, which handleDownloadResult hands to
     * installApkIfMd5Matches.
     */
    private static String downloadMd5;

    public static boolean isDownloadId(long downloadId) {
        return UpdateApkUtils.downloadId == downloadId;
    }

    public static ProgressDialog createDownloadProgressDialog(Context context) {
        ProgressDialog downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        downloadProgressDialog.setCancelable(false);
        // The dialog cannot be cancelled and its range is 0 to 100, so result.progress is applied
        // as a percentage.
        downloadProgressDialog.setMax(100);
        downloadProgressDialog.setMessage(ResourceUtils.getString(R.string.apk_download));
        downloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting the id makes isDownloadId false for the abandoned download's nonzero
                // timestamp.
                UpdateApkUtils.downloadId = 0L;
                dialog.dismiss();
            }
        });
        return downloadProgressDialog;
    }

    public static boolean isUpdateAvailable(long versionNow) {
        long versionCodePre = 168L;
        // A zero versionNow always gives false. For example, versionNow 170 returns true and 168
        // returns false.
        return !Utils.isZeroLong(versionNow) && !Utils.isZeroLong(versionCodePre) && versionNow > versionCodePre;
    }

    public static boolean isForceUpdateRequired(long versionMin) {
        long versionCodePre = 168L;
        // The update is forced when the minimum exceeds 168: versionMin 169 forces it and 168 does
        // not.
        return !Utils.isZeroLong(versionCodePre) && versionCodePre < versionMin;
    }

    public static void showUpdateDialog(Activity context, ApkInfo apkInfo) {
        // A timestamp keeps each dialog's id apart from the cleared value 0.
        downloadId = System.currentTimeMillis();
        downloadMd5 = apkInfo.md5;
        DialogSingleUtils.showUpdateDialog(context, apkInfo, downloadId);
    }

    public static boolean handleUpdateCheckResult(ApkCheckHandler.Result result, final Activity context, Object tag) {
        boolean updateRequired = false;
        // Results for another tag, or failed results, return false and leave every preference
        // untouched.
        if (result.matchesData(tag)) {
            if (result.success) {
                long versionMin = result.apkInfo.versionMin;

                // A forced update takes precedence, and in that branch the has-new-version flag
                // and the notice are left unchanged.
                if (!Utils.isZeroLong(versionMin) && isForceUpdateRequired(versionMin)) {
                    DialogExtendUtils.showForceUpdateDialog(context, result.apkInfo.description, "main");
                    updateRequired = true;
                } else if (isUpdateAvailable(result.apkInfo.versionNow)) {
                    showUpdateDialog(context, result.apkInfo);
                    updateRequired = true;
                    // This flags the version notice, broadcasts it so listeners can refresh, then
                    // persists the has-new-version state.
                    NoticePref.saveLatestNotice("TAG_VERSION_LATEST", true);
                    LatestNoticeReceiver.sendLatestNoticeBroadcast();
                    DeviceInfoPref.saveHasNewVersion(true);
                } else {
                    DeviceInfoPref.saveHasNewVersion(false);
                }
            }
        }
        return updateRequired;
    }

    public static void handleSignInUpdateCheck(ApkCheckHandler.Result result, Activity context, Object tag) {
        // The sign-in variant reacts only to a forced update. Optional updates and preferences are
        // not touched here.
        if (result.matchesData(tag)) {
            if (result.success) {
                long versionMin = result.apkInfo.versionMin;
                if (!Utils.isZeroLong(versionMin) && isForceUpdateRequired(versionMin)) {
                    DialogExtendUtils.showForceUpdateDialog(context, result.apkInfo.description, "signin");
                }
            }
        }
    }

    public static void handleDownloadResult(Object tag, Activity context, ApkDownloadHandler.Result result, ProgressDialog downloadProgressDialog) {
        if (result.matchesData(tag)) {
            if (result.success) {
                // A finished download closes the dialog and goes straight to the MD5 check. An
                // unfinished one only moves the bar. A failure closes the dialog and shows a
                // toast.
                if (result.finished) {
                    downloadProgressDialog.dismiss();
                    ToastUtil.showToast(context, R.string.common_download_succ);
                    installApkIfMd5Matches(context, downloadMd5);
                } else {
                    downloadProgressDialog.setProgress(result.progress);
                }
            } else {
                downloadProgressDialog.dismiss();
                ToastUtil.showToast(context, R.string.common_download_fail);
            }
        }
    }

    public static void installApkIfMd5Matches(final Activity mActivity, String md5) {
        File downloadApk = new File(getApkFilePath());

        // When the expected MD5 is empty or the file is missing, nothing happens and no message is
        // shown.
        if (!Utils.isEmptyString(md5) && downloadApk.exists()) {
            String md5sum = FileMD5.md5sumFile(downloadApk);

            Ln.d("md5sumFile:" + md5sum + ",apkInfo.md5:" + md5);

            // On a mismatch the file is not installed, and the go button opens link L00006
            // instead.
            if (!md5.equals(md5sum)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.tips);
                builder.setMessage(R.string.apk_check_md5_fail);
                builder.setPositiveButton(R.string.string_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        LinkConstants.openLink(mActivity, "L00006");
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.create().show();
            } else {
                try {
                    Intent installApk = new Intent();
                    // NEW_TASK lets the installer start in its own task. A failure to launch it is
                    // only logged.
                    installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installApk.setAction(Intent.ACTION_VIEW);
                    installApk.setDataAndType(Uri.fromFile(downloadApk), "application/vnd.android.package-archive");
                    mActivity.startActivity(installApk);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }
    }

    public static String getApkFilePath() {
        File pathfile = Environment.getExternalStorageDirectory();
        // The path is the external storage root joined with the file name from
        // R.string.apk_update_name.
        final String pathName = pathfile + File.separator + ResourceUtils.getString(R.string.apk_update_name);
        return pathName;
    }

    public static void handleNewVersionTag(Object tag, ApkInfo apkInfo) {
        try {
            // Only TAG_NEW_VERSION is handled. Flags are updated without showing a dialog, and
            // exceptions are logged.
            if ("TAG_NEW_VERSION".equals(tag)) {
                if (isUpdateAvailable(apkInfo.versionNow)) {
                    DeviceInfoPref.saveHasNewVersion(true);
                    NoticePref.saveLatestNotice("TAG_VERSION_LATEST", true);
                    LatestNoticeReceiver.sendLatestNoticeBroadcast();
                } else {
                    DeviceInfoPref.saveHasNewVersion(false);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
