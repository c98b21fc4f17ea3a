/*
 * Shows the platform permission prompt for the names in the "permissions" extra under request code
 * 315, and again for each new intent. It passes the outcome to the RxPermissions singleton and
 * then finishes.
 */
package com.lanvalix.sys.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.M)
public class MidPagePermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            requestPermissionsFromIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        requestPermissionsFromIntent(intent);
    }

    private void requestPermissionsFromIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        requestPermissions(permissions, 315);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (315 == requestCode) {
            RxPermissions.getInstance().onRequestPermissionsResult(permissions, grantResults);
        }
        // The activity finishes on every result, including ones with other request codes that are
        // not forwarded.
        finish();
    }
}
