/*
 * Opens privacy from settings, turns off the visible switch and waits for MeService to report
 * PRIVATE. Resuming SettingActivity must then show profile_private where the label was empty
 * before. The local value is then set to PUBLIC and fetched again from the server, and PRIVATE
 * must come back, which shows the change reached the server. Last, the blacklist and feed
 * permission rows must start their screens.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import widget.ui.switchbutton.SwitchButton;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.user.ui.BlacklistUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void hidesMyLocationOnTheServerAndOpensBlacklistAndMomentPermission() throws Exception {
        SettingTestSupport.signIn("Ivy");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals("", ((TextView) setting.findViewById(R.id.setting_profile_privacy)).getText().toString());
        setting.findViewById(R.id.setting_privacy).performClick();
        SettingPrivacyActivity privacy = SettingTestSupport.open(setting, SettingPrivacyActivity.class);
        SwitchButton visible = (SwitchButton) privacy.findViewById(R.id.visible_switch);
        assertEquals(true, visible.isChecked());

        visible.performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return MeService.getLocationPrivacyType() == LocationPrivacyType.PRIVATE;
            }
        });
        // pause().resume() drives the settings screen through its lifecycle, so the label is read
        // after it resumes.
        controller.pause().resume();
        assertEquals(setting.getString(R.string.profile_private),
                ((TextView) setting.findViewById(R.id.setting_profile_privacy)).getText().toString());
        // Setting PUBLIC locally first means only the server's reply can bring PRIVATE back.
        MeService.setLocationPrivacyType(LocationPrivacyType.PUBLIC);
        RestClientAssistApi.getLocationPrivacy();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return MeService.getLocationPrivacyType() == LocationPrivacyType.PRIVATE;
            }
        });

        privacy.findViewById(R.id.setting_blacklist).performClick();
        assertEquals(BlacklistUserActivity.class, SettingTestSupport.started(privacy));
        privacy.findViewById(R.id.setting_feed_permission).performClick();
        assertEquals(SettingFeedPermissionActivity.class, SettingTestSupport.started(privacy));
    }
}
