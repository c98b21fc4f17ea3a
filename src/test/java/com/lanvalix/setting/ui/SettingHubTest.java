/*
 * Signs in and opens SettingActivity, checks that the setting_test row is hidden, then clicks each
 * of seven rows. Each click must open the screen paired with that row.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingHubTest {

    @Test
    public void opensEverySettingScreenAndHidesTheDeveloperRow() throws Exception {
        SettingTestSupport.signIn("Hal");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(View.GONE, setting.findViewById(R.id.setting_test).getVisibility());
        // rows and screens are parallel arrays, so rows[i] must open screens[i] and both need the
        // same order and length. asSubclass gives open the Activity class type it takes.
        int[] rows = {R.id.setting_notification, R.id.setting_nodisturb, R.id.setting_function,
                R.id.setting_privacy, R.id.setting_general, R.id.setting_account, R.id.setting_about};
        Class<?>[] screens = {SettingNotificationActivity.class, SettingNoDisturbActivity.class,
                SettingFunctionActivity.class, SettingPrivacyActivity.class, SettingGeneralActivity.class,
                SettingAccountActivity.class, SettingAboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            SettingTestSupport.open(setting, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
