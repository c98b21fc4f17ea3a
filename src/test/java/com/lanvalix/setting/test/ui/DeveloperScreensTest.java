/*
 * Covers screens shown only to a developer account. The first test signs in with a fixed developer
 * uid and expects the hidden test row in settings. It then opens the test screen and clicks seven
 * rows, each of which must open its matching screen. On the API-server screen it switches the host
 * both ways, and from the last screen, the ad test, it opens the ad settings. The second test
 * registers a billing binder for the Play billing bind intent, opens the purchase screen, waits
 * for the service to connect and expects an empty product list.
 */
package com.lanvalix.setting.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.setting.ui.SettingActivity;
import com.lanvalix.sys.SysConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    /** One of the fixed developer uids of SpecialAccount. */
    private static final long DEVELOPER_UID = 3650419860992L;

    @Test
    public void aDeveloperAccountOpensEveryDeveloperScreen() throws Exception {
        UserInfo developer = SettingTestSupport.signIn("Dev");
        // The uid is set both on the UserInfo and in UserPref before login, so both sources agree
        // on the developer uid.
        developer.setUid(DEVELOPER_UID);
        UserPref.setUID(DEVELOPER_UID);
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), developer, false);

        // The settings screen is built after login, so the test row's visibility reflects the
        // developer uid.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_test).getVisibility());
        setting.findViewById(R.id.setting_test).performClick();
        SettingTestActivity test = SettingTestSupport.open(setting, SettingTestActivity.class);

        // rows and screens are parallel arrays: clicking rows[i] must open screens[i]. The order
        // matters, because the last entry must be AdTestActivity for the code after the loop.
        int[] rows = {R.id.setting_api_server, R.id.setting_change_location, R.id.google_appinvites,
                R.id.dialog_summary, R.id.card_view, R.id.test_snackbar, R.id.ad_test};
        Class<?>[] screens = {SettingApiServerActivity.class, SettingChangeLocationActivity.class,
                GoogleAppInvitesActivity.class, DialogSummaryActivity.class, CardViewTestActivity.class,
                SnackBarActivity.class, AdTestActivity.class};
        Activity screen = null;
        for (int i = 0; i < rows.length; i++) {
            test.findViewById(rows[i]).performClick();
            screen = SettingTestSupport.open(test, screens[i].asSubclass(Activity.class));
            // The address rows switch the host returned by getApiHost(false). The test ends on
            // address1, so the first host is selected again afterwards.
            if (screen instanceof SettingApiServerActivity) {
                screen.findViewById(R.id.setting_api_server_address2).performClick();
                assertEquals("sandbox.service.example", SysConstants.getApiHost(false));
                screen.findViewById(R.id.setting_api_server_address1).performClick();
                assertEquals("api.service.example", SysConstants.getApiHost(false));
            }
        }
        // screen still holds the last opened activity, AdTestActivity, whose root lists the ad
        // configurations as children.
        LinearLayout adConfigs = (LinearLayout) screen.findViewById(R.id.ad_test_root);
        adConfigs.getChildAt(0).performClick();
        SettingTestSupport.open(screen, AdTestSettingActivity.class);
    }

    @Test
    public void thePurchaseScreenBindsTheBillingServiceWhichSellsNothing() throws Exception {
        // The intent's action and package must equal what the purchase screen binds. Robolectric
        // then hands back this Stub as the binder for that bind.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub());
        final GooglePurchaseActivity purchase = Robolectric.buildActivity(GooglePurchaseActivity.class).setup().get();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // billingService is set only once the connection callback runs, so the test polls
                // for it.
                return purchase.billingService != null;
            }
        });
        assertNotNull(purchase.billingService);
        // With this Stub bound, the product list is expected to have no rows.
        assertEquals(0, ((ListView) purchase.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
