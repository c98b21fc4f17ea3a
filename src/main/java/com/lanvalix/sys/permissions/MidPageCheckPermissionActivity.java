/*
 * Runs an intermediate screen for one numbered scenario, passed as the "permissionposition" extra,
 * and returns RESULT_OK or RESULT_CANCELED to whoever started it. A fresh start looks up the
 * scenario's permissions with PermissionUtil.getPermissionsForPosition and requests them through
 * RxPermissions. If anything is denied, a scenario-specific dialog is shown. A later RESULT_OK
 * with request code 317 or 318 triggers a recheck that ends in success or a refusal dialog.
 * Scenario 1 needs both storage and phone, and scenario 13 counts as success once storage alone is
 * granted.
 */
package com.lanvalix.sys.permissions;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogSingleUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MidPageCheckPermissionActivity extends BaseActivity {
    /**
     * Scenario number; 0 means none, and handleIntent cancels on it.
     */
    private int permissionPosition = 0;
    /**
     * Set once in handleIntent and reused by recheckPermissions, so a recheck covers exactly the
     * originally requested names.
     */
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is made only on a fresh start, so a recreated instance does not issue it
        // again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (Utils.isNull(intent)) {
            finishWithCancel();
            return;
        }
        // A missing extra reads as 0 and leads straight to a cancel.
        permissionPosition = intent.getIntExtra("permissionposition", 0);
        if (Utils.isZero(permissionPosition)) {
            finishWithCancel();
            return;
        }
        // Unknown scenario numbers map to an empty array, which also cancels.
        permissions = PermissionUtil.getPermissionsForPosition(permissionPosition);
        if (!Utils.isEmptyArray(permissions)) {
            requestRequiredPermissions();
        } else {
            finishWithCancel();
        }
    }

    private void requestRequiredPermissions() {
        RxPermissions.getInstance()
                .request(permissions)
                .subscribe(new Action1<List<Permission>>() {
                    @Override
                    public void call(List<Permission> permissions) {
                        handlePermissionResults(permissions);
                    }
                });
    }

    private void handlePermissionResults(List<Permission> permissions) {
        int errorRes;
        // 场景 1 需要同时检查外存和电话权限，其余场景走该流程
        if (1 != permissionPosition) {
            boolean allGranted = true;
            for (Permission permission : permissions) {
                if (!permission.granted) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                finishWithSuccess();
            } else {
                // Same scenario grouping as getPermissionsForPosition, for example 5 and 9 both
                // mean microphone, so the message matches what was requested.
                if (2 == permissionPosition
                        || 4 == permissionPosition
                        || 7 == permissionPosition
                        || 6 == permissionPosition) {
                    errorRes = R.string.permission_request_location_dis;
                } else if (3 == permissionPosition) {
                    errorRes = R.string.permission_request_storage_save_dis;
                } else if (5 == permissionPosition
                        || 9 == permissionPosition) {
                    errorRes = R.string.permission_request_microphone_dis;
                } else if (8 == permissionPosition) {
                    errorRes = R.string.permission_request_video_dis;
                } else if (10 == permissionPosition) {
                    errorRes = R.string.permission_request_phone_guide;
                } else if (11 == permissionPosition) {
                    errorRes = R.string.permission_request_camera_scan_dis;
                } else if (13 == permissionPosition
                        || 12 == permissionPosition) {
                    errorRes = R.string.permission_request_photo_dis;
                } else {
                    // 0 means no message for this scenario, and the next check turns that into a
                    // cancel instead of a dialog.
                    errorRes = 0;
                }
                if (!Utils.isZero(errorRes)) {
                    // This branch sets no result and does not finish; the outcome is settled later
                    // in onActivityResult.
                    DialogSingleUtils.showPermissionTipsDialog(this, errorRes);
                } else {
                    finishWithCancel();
                }
            }
        } else {
            handleStorageAndPhonePermissions(permissions);
        }
    }

    /**
     * Re-evaluates the stored names through RxPermissions.ensure. Observable.just(null) only
     * serves as the triggering emission, and the resulting list goes to handleRecheckResults.
     */
    private void recheckPermissions() {
        if (!Utils.isEmptyArray(permissions)) {
            Observable.just(null)
                    .compose(RxPermissions.getInstance().ensure(permissions))
                    .subscribe(new Action1<List<Permission>>() {
                        @Override
                        public void call(List<Permission> permissions) {
                            handleRecheckResults(permissions);
                        }
                    });
        } else {
            finishWithCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a request code other than 317 or 318 does nothing and leaves the activity
        // open.
        if (RESULT_OK == resultCode) {
            if (318 == requestCode
                    || 317 == requestCode) {
                //对要处理的权限重新检测
                recheckPermissions();
            }
        } else {
            // 场景 13 只要外存权限被授予即算成功
            if (13 == permissionPosition) {
                // Here storage is checked by itself. A granted storage permission succeeds even if
                // other photo permissions are still denied.
                RxPermissions.getInstance()
                        .checkGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    finishWithSuccess();
                                } else {
                                    finishWithCancel();
                                }
                            }
                        });
            } else {
                finishWithCancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result is set before finish() so the caller's onActivityResult receives it under the
     * request code it used.
     */
    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each flag takes the granted value of its entry. If an entry is absent from the list, its
     * flag stays false and is reported as missing. For example, storage granted and phone denied
     * calls showLoadPermissionDialog(this, false, true).
     */
    private void handleStorageAndPhonePermissions
            (List<Permission> permissions) {
        boolean hasStorage = false;
        boolean hasPhone = false;

        for (Permission permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                hasStorage = permission.granted;
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
                hasPhone = permission.granted;
            }
        }

        if (hasStorage && hasPhone) {
            finishWithSuccess();
        } else {
            DialogExtendUtils.showLoadPermissionDialog(this, !hasStorage, !hasPhone);
        }
    }

    /**
     * Only the five listed permission names get a label; other denied names are skipped. For
     * example, denied RECORD_AUDIO and CAMERA yield two bold lines in the message. If no denied
     * name maps to a label, the activity cancels instead.
     */
    private void showDeniedPermissionsDialog(List<Permission> permissions) {
        List<String> denNames = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.granted) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission
                        .name)) {
                    denNames.add(getString(R.string.permission_request_storage));
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
                    denNames.add(getString(R.string.permission_request_phone));
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission.name)) {
                    denNames.add(getString(R.string.permission_request_microphone));
                } else if (Manifest.permission.CAMERA.equals(permission.name)) {
                    denNames.add(getString(R.string.permission_request_camera));
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name)) {
                    denNames.add(getString(R.string.permission_request_location));
                }
            }
        }
        if (!Utils.isEmptyCollection(denNames)) {
            String message = PermissionUtil.buildRefuseMessage(denNames.toArray(new String[denNames
                    .size()]));
            DialogSingleUtils.showPermissionRefuseDialog(this, message);
        } else {
            finishWithCancel();
        }
    }

    private void handleRecheckResults(List<Permission> permissions) {
        // Scenario 13 is checked first because storage alone is enough there. Every other scenario
        // needs all entries granted.
        if (13 == permissionPosition && PermissionUtil.isStorageGranted(permissions)) {
            finishWithSuccess();
        } else if (PermissionUtil.allGranted(permissions)) {
            finishWithSuccess();
        } else {
            showDeniedPermissionsDialog(permissions);
        }
    }

}
