/*
 * Start-up screen. onCreate records device data and does first-run work, then checks the
 * permissions PermissionUtil lists for position 1. If any of them is missing, it shows an
 * explainer dialog whose result leads to a permission request; otherwise it goes straight to the
 * splash promotion. showLoadingOp shows the fetched promotion image for two seconds, or routes at
 * once when there is none. route then sends a signed-in user to LaunchUtility and anyone else to
 * LoginActivity. The routed flag lets only the first of the timer and a tap on the image navigate.
 */
package com.lanvalix.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.LoadingOp;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.log.umeng.UmengRegUtils;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;

/**
 * Launcher: first-run bookkeeping, the storage/phone permission explainer and the splash
 * promotion, then the main tabs for a signed-in user or the log-in screen for anyone else.
 */
public class LoadActivity extends BaseActivity {
    /**
     * Request code for the explainer's result; only RESULT_OK goes on to the system permission
     * request.
     */
    private static final int REQUEST_PERMISSION_EXPLAINER = 317;
    /**
     * Request code of the system permission request. Its result shows the promotion whatever was
     * granted.
     */
    private static final int REQUEST_PERMISSION = 340;
    /**
     * Milliseconds the promotion stays on screen before route runs by itself.
     */
    private static final long LOADING_OP_DURATION = 2000;

    private ImageView loadingOpImage;
    private Handler handler = new Handler();
    /**
     * Set by the first route call, so later calls return at once.
     */
    private boolean routed;

    /**
     * Posted by showLoadingOp and removed in route and onDestroy, so it runs only if nothing
     * routed first and the activity still exists.
     */
    private Runnable routeRunnable = new Runnable() {
        @Override
        public void run() {
            route();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        loadingOpImage = (ImageView) findViewById(R.id.load_op_iv);

        DeviceInfoPref.saveScreenWidth(getResources().getDisplayMetrics().widthPixels);
        String regTips = getIntent().getStringExtra("REG_TIPS");
        if (!Utils.isEmptyString(regTips)) {
            UmengRegUtils.reportRegTips(regTips);
        }
        // The shortcut is requested only once, because the installed flag is stored right after.
        if (!DeviceInfoPref.getIsInstalled()) {
            addShortcut();
            DeviceInfoPref.setInstalled();
        }
        EchoUtils.echoInstall(this);

        boolean storage = false;
        boolean phone = false;
        // Each missing permission raises one flag: READ_PHONE_STATE sets phone and any other
        // missing one sets storage, so the dialog is told only what is lacking.
        for (String permission : PermissionUtil.getPermissionsForPosition(1)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    phone = true;
                } else {
                    storage = true;
                }
            }
        }
        if (storage || phone) {
            DialogExtendUtils.showLoadPermissionDialog(this, storage, phone);
        } else {
            showLoadingOp();
        }
    }

    private void addShortcut() {
        Intent launchIntent = new Intent(this, LoadActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // Setting the duplicate extra to false asks the launcher not to add a second copy of the
        // shortcut.
        shortcut.putExtra("duplicate", false);
        sendBroadcast(shortcut);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION) {
            showLoadingOp();
        } else if (requestCode == REQUEST_PERMISSION_EXPLAINER && resultCode == RESULT_OK) {
            // Whether granted or denied, the flow goes on to the promotion, so a refusal does not
            // stop start-up.
            PermissionUtil.checkPermissionsWithRequestCode(this, 1, REQUEST_PERMISSION, new CheckPermissionCallBack() {
                @Override
                public void onGranted() {
                    showLoadingOp();
                }

                @Override
                public void onDenied() {
                    showLoadingOp();
                }
            });
        }
    }

    private void showLoadingOp() {
        final LoadingOp loadingOp = ManagerDataUtils.fetchLoadingOp();
        // With no promotion there is no splash delay.
        if (Utils.isNull(loadingOp)) {
            route();
            return;
        }
        ExtendImageLoader.loadExtendImageForDevice(loadingOpImage, loadingOp.image, this);
        // Without a link the image is not clickable, and only the timer routes.
        if (!Utils.isEmptyString(loadingOp.link)) {
            loadingOpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // route runs before the link opens, so the next screen is started and the
                    // timer cancelled first.
                    route();
                    UrlLinkUtils.openLink(LoadActivity.this, loadingOp.link, loadingOp.linkId);
                }
            });
        }
        handler.postDelayed(routeRunnable, LOADING_OP_DURATION);
    }

    private void route() {
        if (routed) {
            return;
        }
        routed = true;
        handler.removeCallbacks(routeRunnable);
        // A signed-in user is handed to LaunchUtility without a finish here; only the log-in
        // branch finishes this activity.
        if (UserPref.isLogined()) {
            LaunchUtility.startLaunch(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps route from running on a destroyed activity.
        handler.removeCallbacks(routeRunnable);
        super.onDestroy();
    }
}
