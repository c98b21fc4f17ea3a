/*
 * Empty granted and denied hooks; callers override only the outcome they handle.
 */
package com.lanvalix.sys.permissions;

public class CheckPermissionCallBack {
    public void onGranted() {
    }

    public void onDenied() {
    }
}
