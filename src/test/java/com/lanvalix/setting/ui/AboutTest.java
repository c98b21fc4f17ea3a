/*
 * Tests the about screen. With no release published, the update check must toast "no update".
 * After publish(170, 160) it must offer the update in a single-option dialog, and after
 * publish(170, 170) a newly built main screen must open a force-update dialog that Back does not
 * close. These expectations fit an installed version at least 160 and below 170, and finally
 * clears the release. Two taps on the logo upload logs. A low star rating leads to feedback and
 * the top rating to an ACTION_VIEW store intent.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.dialog.extend.AlertDialogRateAppActivity;
import com.lanvalix.dialog.extend.AlertDialogUpdateForceActivity;
import com.lanvalix.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Publishes the stand-in's APK check, as a release does; null takes it back. */
    static void publish(String check) throws Exception {
        // The class is looked up by name and its private static publish is called with a null
        // receiver. The first argument names the resource, here apk.json, and the second is its
        // body.
        Method publish = Class.forName("backend.RestHandler").getDeclaredMethod("publish", String.class, String.class);
        publish.setAccessible(true);
        publish.invoke(null, "apk.json", check);
    }

    static void publish(int now, int min) throws Exception {
        // Only versionProNow and versionProMin vary. The description is fixed so the dialogs' text
        // can be compared, and the URL, md5 and size are left empty or zero.
        publish("{\"description\": \"Faster chats\", \"versionPro\": \"3.9.6\", \"versionProNow\": " + now
                + ", \"versionProMin\": " + min + ", \"urlPro\": \"\", \"md5Pro\": \"\", \"sizePro\": 0}");
    }

    static void awaitToast() throws Exception {
        // Toasts appear after an asynchronous check, so the test waits until any toast exists
        // before reading the latest one.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void checksForAnUpdateAndForcesOneBelowTheMinimumVersion() throws Exception {
        try {
            SettingTestSupport.signIn("Abe");
            SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
            assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains("3.9.5.2.168"));
            about.findViewById(R.id.setting_apk_update_check).performClick();
            awaitToast();
            assertEquals(about.getString(R.string.apk_check_none_update), ShadowToast.getTextOfLatestToast());

            publish(170, 160);
            about.findViewById(R.id.setting_apk_update_check).performClick();
            AlertDialogSingleActivity offer = SettingTestSupport.awaitOpen(about, AlertDialogSingleActivity.class);
            assertEquals("Faster chats", ((TextView) offer.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString());

            publish(170, 170);
            // A new MainActivity is built so that its own check sees the minimum of 170 and opens
            // the force dialog.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialogUpdateForceActivity force = SettingTestSupport.awaitOpen(main, AlertDialogUpdateForceActivity.class);
            assertEquals("Faster chats", ((TextView) force.findViewById(R.id.update_force_desc_tv)).getText().toString());
            // The Back key goes straight to onKeyDown, and the dialog must stay open.
            force.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(force.isFinishing());
        } finally {
            // Publishing null takes the release back, so later tests see none even if an assertion
            // above fails.
            publish(null);
        }
    }

    @Test
    public void uploadsTheLogsOnTwoQuickTapsOnTheLogo() throws Exception {
        // Write-storage permission is granted before the screen is built, for the log upload path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingTestSupport.signIn("Lee");
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // Two clicks made back to back count as the quick double tap that uploads the logs.
        about.findViewById(R.id.mico_logo).performClick();
        about.findViewById(R.id.mico_logo).performClick();
        awaitToast();
        assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLowRatingOpensFeedbackAndTheTopRatingTheStore() throws Exception {
        SettingTestSupport.signIn("Rae");
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        about.findViewById(R.id.app_rate).performClick();
        AlertDialogRateAppActivity rate = SettingTestSupport.open(about, AlertDialogRateAppActivity.class);
        LinearLayout stars = (LinearLayout) rate.findViewById(R.id.rate_star_layout);
        // Child index 2 is the third star, a low rating that must open feedback and finish the
        // dialog.
        stars.getChildAt(2).performClick();
        rate.findViewById(R.id.btn_rating).performClick();
        assertEquals(FeedbackActivity.class, SettingTestSupport.started(rate));
        assertTrue(rate.isFinishing());

        about.findViewById(R.id.app_rate).performClick();
        rate = SettingTestSupport.open(about, AlertDialogRateAppActivity.class);
        stars = (LinearLayout) rate.findViewById(R.id.rate_star_layout);
        // The last child is the top star, which must open an ACTION_VIEW intent instead of
        // feedback.
        stars.getChildAt(stars.getChildCount() - 1).performClick();
        rate.findViewById(R.id.btn_rating).performClick();
        Intent store = Shadows.shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // String.valueOf turns a null component, as on an implicit intent, into "null", so the
        // comparison cannot throw.
        assertNotEquals(FeedbackActivity.class.getName(), String.valueOf(store.getComponent()));
    }
}
