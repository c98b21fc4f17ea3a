/*
 * A test screen for sending a Google App Invite. The bound invite_button calls sendAppInvite,
 * which starts the invitation intent with request code 0. When that code returns with RESULT_OK,
 * onActivityResult prints each invitation id.
 */
package com.lanvalix.setting.test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.sys.SysConstants;

public class GoogleAppInvitesActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_test);

        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText("Google Invites");

        showBackButton();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionFailed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 must match the one sendAppInvite passes; cancelled or failed invites are
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            for (String line : AppInviteInvitation.getInvitationIds(resultCode, data)) {
                System.out.println(line);
            }
        }
    }

    public void sendAppInvite() {
        // The deep link is SysConstants.googlePlayUrl followed directly by the package name, so
        // the prefix must end exactly where a package id belongs.
        Uri uri = Uri.parse(SysConstants.googlePlayUrl + getPackageName());
        Uri uriImage = Uri.parse("http://images.example/invite_icon");
        Intent intent = new AppInviteInvitation.IntentBuilder("App Invite").setMessage("Hello ........").setDeepLink(uri).setCustomImage(uriImage).build();
        startActivityForResult(intent, 0);
    }
}
