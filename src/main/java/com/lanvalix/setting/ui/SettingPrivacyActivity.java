/*
 * Privacy settings screen with one location-visibility switch and rows that open the blacklist and
 * feed-permission screens. The switch starts from MeService's stored privacy type. Each toggle
 * posts the requested type with this page's id, and the bus delivers the result to
 * onLocationPrivacyPostResult. That method either records the confirmed type or restores the
 * switch.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.LocationPrivacyPostHandler;
import com.lanvalix.user.ui.BlacklistUserActivity;
import com.squareup.otto.Subscribe;

import widget.ui.switchbutton.SwitchButton;

public class SettingPrivacyActivity extends BaseActivity {

    SwitchButton visibleSwitch;

    boolean visibleEnabled;

    /**
     * Last confirmed location privacy; the switch is reset from it when a post fails.
     */
    private LocationPrivacyType privacyType = LocationPrivacyType.PUBLIC;
    private LocationPrivacyType pendingPrivacyType = LocationPrivacyType.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);

        setHeaderTitle(R.string.setting_privacy);
        privacyType = MeService.getLocationPrivacyType();
        // Any type other than PUBLIC, including UNKNOWN, shows the switch off.
        if (privacyType == LocationPrivacyType.PUBLIC) {
            visibleSwitch.setCheckedImmediately(true);
        } else {
            visibleSwitch.setCheckedImmediately(false);
        }

        showBackButton();
        bindListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void bindListeners() {

        visibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                visibleEnabled = isChecked;
                // On maps to PUBLIC and off to PRIVATE; the request carries getPageId() so that
                // only this page acts on its result.
                pendingPrivacyType = visibleEnabled ? LocationPrivacyType.PUBLIC: LocationPrivacyType.PRIVATE;
                // On failure an error tip is shown and the switch is moved back;
                // privacyType stays as it was.
                RestClientAssistApi.postLocationPrivacy(getPageId(), pendingPrivacyType);
                visibleSwitch.setChecked(visibleEnabled);
            }
        });
    }

    public void openBlacklist() {
        startActivity(new Intent(this, BlacklistUserActivity.class));
    }

    public void openFeedPermission() {
        startActivity(new Intent(this, SettingFeedPermissionActivity.class));
    }

    @Subscribe
    public void onLocationPrivacyPostResult(LocationPrivacyPostHandler.Result result) {
        // Results tagged with another page id are ignored.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                privacyType = result.privacyType;
            } else {
                RestApiError.commonErrorTip(this, result.message);
                // Example: the confirmed type is PUBLIC, the user turns the switch off, and the
                // post fails; visibleEnabled becomes true and the switch goes back on.
                visibleEnabled = privacyType == LocationPrivacyType.PUBLIC;
                // The listener is removed while the switch is reset and rebound afterwards, so
                // restoring the old state does not post it again.
                visibleSwitch.setOnCheckedChangeListener(null);
                visibleSwitch.setCheckedImmediately(visibleEnabled);
                bindListeners();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visibleSwitch = null;
        privacyType = null;
        pendingPrivacyType = null;
    }
}
