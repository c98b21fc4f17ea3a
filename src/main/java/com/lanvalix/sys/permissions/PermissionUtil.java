/*
 * Maps numbered scenarios to Android permission arrays and runs the check. It requests through
 * RxPermissions and calls onGranted when all are granted. Otherwise it either launches
 * MidPageCheckPermissionActivity for a result or calls onDenied. The public entry points differ in
 * whether a fragment launches that activity, the request code (320 unless given) and whether the
 * intermediate page is used. The class also builds the refusal message and opens the app's system
 * settings page.
 */
package com.lanvalix.sys.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;

import java.util.List;

import rx.functions.Action1;

public class PermissionUtil {

    public static void checkPermissions(Activity activity, int permissionPosition, CheckPermissionCallBack
            callBack) {
        // Uses request code 320 and always takes the intermediate page on denial.
        checkPermissionsInternal(null, activity, permissionPosition, 320, callBack,
                true);
    }

    /**
     * With showDlg false, a denial goes to callBack.onDenied instead of the intermediate page.
     */
    public static void checkPermissionsForFragment(Fragment fragment, Activity activity, int permissionPosition, CheckPermissionCallBack
            callBack, boolean showDlg) {
        checkPermissionsInternal(fragment, activity, permissionPosition, 320, callBack,
                showDlg);
    }

    public static void checkPermissionsWithRequestCode(Activity activity, int permissionPosition, int requestCode, CheckPermissionCallBack
            callBack) {
        checkPermissionsInternal(null, activity, permissionPosition, requestCode, callBack,
                true);
    }

    private static void checkPermissionsInternal(Fragment fragment, Activity activity, int permissionPosition, int requestCode, CheckPermissionCallBack
            callBack, boolean showDlg) {
        RxPermissions.getInstance().request(getPermissionsForPosition(permissionPosition))
                .subscribe(new Action1<List<Permission>>() {
                    @Override
                    public void call(List<Permission> permissions) {
                        // callBack may be null, in which case grant and deny outcomes are silent.
                        // When the page is launched, the callback is not called at all; the caller
                        // learns the outcome through onActivityResult with requestCode.
                        if (allGranted(permissions)) {
                            if (!Utils.isNull(callBack)) {
                                callBack.onGranted();
                            }
                        } else {
                            if (showDlg) {
                                if (Utils.isNull(fragment)) {
                                    startPermissionActivity(activity, permissionPosition, requestCode);
                                } else {
                                    // Fragment.startActivityForResult routes the result back to
                                    // the fragment's onActivityResult rather than the activity's.
                                    startPermissionActivityForFragment(fragment, activity, permissionPosition, requestCode);
                                }
                            } else {
                                if (!Utils.isNull(callBack)) {
                                    callBack.onDenied();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The page cancels immediately when the position is 0 or unmapped.
     */
    public static void startPermissionActivity(Activity activity, int permissionPosition, int requestCode) {
        Intent intent = new Intent(activity, MidPageCheckPermissionActivity.class);
        intent.putExtra("permissionposition", permissionPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPermissionActivityForFragment(Fragment fragment, Activity activity, int permissionPosition, int requestCode) {
        Intent intent = new Intent(activity, MidPageCheckPermissionActivity.class);
        intent.putExtra("permissionposition", permissionPosition);
        fragment.startActivityForResult(intent, requestCode);
    }

    // 根据场景返回需要检查的权限
    public static String[] getPermissionsForPosition(int permissionPosition) {
        String[] permissions;
        if (1 == permissionPosition) {
            permissions = ManifestPermission.STORAGE_PHONE_PERMISSIONS;
        } else if (2 == permissionPosition
                || 4 == permissionPosition
                || 7 == permissionPosition
                || 6 == permissionPosition) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (3 == permissionPosition) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (5 == permissionPosition) {
            permissions = ManifestPermission.MICROPHONE_PERMISSIONS;
        } else if (8 == permissionPosition) {
            permissions = ManifestPermission.VIDEO_PERMISSIONS;
        } else if (9 == permissionPosition) {
            permissions = ManifestPermission.MICROPHONE_PERMISSIONS;
        } else if (10 == permissionPosition) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else if (11 == permissionPosition) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else if (12 == permissionPosition
                || 13 == permissionPosition) {
            permissions = ManifestPermission.PHOTO_PERMISSIONS;
        } else {
            // Any other value, including 0, gives an empty array, which
            // MidPageCheckPermissionActivity treats as a cancel.
            permissions = new String[]{};
        }
        return permissions;
    }

    /**
     * An empty list counts as all granted. The first denied entry stops the scan.
     */
    public static boolean allGranted(List<Permission> permissions) {
        boolean allGranted = true;
        for (Permission permission : permissions) {
            if (!permission.granted) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * The first WRITE_EXTERNAL_STORAGE entry decides; if there is none, the result is false.
     */
    public static boolean isStorageGranted(List<Permission> permissions) {
        for (Permission permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE
                    .equals(permission.name)) {
                return permission.granted;
            }
        }
        return false;
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from the application context, not from the activity passed in.
        Uri uri = Uri.parse("package:" + MimiApplication.getContext().getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Each name becomes a bold line between leading and trailing breaks. For example, ("A", "B")
     * builds "<br><br><b>A</b><br><b>B</b><br><br>", and that is formatted into the refusal string
     * resource. With no names, only "<br><br><br>" is inserted.
     */
    public static String buildRefuseMessage(String... permissions) {
        String message = "<br><br>";
        for (String permission : permissions) {
            message += ("<b>" + permission + "</b>" + "<br>");
        }
        message += "<br>";
        return ResourceUtils.getResources().getString(R.string.permission_request_refuse_dis, message);
    }
}
