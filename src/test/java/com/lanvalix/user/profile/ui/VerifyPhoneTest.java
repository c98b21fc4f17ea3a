/*
 * Robolectric tests drive the profile's verification flows: a phone number confirmed with a texted
 * code, Facebook binding and its badge, the daily limit on code requests kept in shared
 * preferences, and the reuse of a chosen area code. The static helpers chain the screens in a
 * fixed order: the details tap opens the intro screen, the intro opens the phone screen, the phone
 * screen takes an area code and a number, a confirmation dialog follows, and then the code input
 * screen opens. Each test first signs up a fresh user and starts a session, because the helpers
 * expect that user's own profile to be showing. Issued codes are read back from ProfileApi by
 * phone number.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.EditProfileDetailsTest.awaitText;
import static com.lanvalix.user.profile.ui.EditProfileDetailsTest.details;
import static com.lanvalix.user.profile.ui.FollowUserTest.awaitVisibility;
import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.pref.dev.TelVerifyPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.setting.ui.SettingBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.ProfileApi;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneTest {

    @Test
    public void verifiesANumberWithTheTextedCodeAfterRefusingAWrongOne() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Ora", Gendar.Female, 29);
        NearbyTestSupport.startSession(me);
        ProfileActivity profile = openProfile(me, "Ora");
        ProfileTelVerifiedActivity tel = openPhoneVerify(profile);

        final ProfileTelVerifiedInputCodeActivity input = requestFrenchCode(tel, "612345678");
        // Picking France in the area-code list writes its prefix into the label on the phone
        // screen, and that label is still readable after the input screen has opened.
        assertEquals("+33", ((TextView) tel.findViewById(R.id.profile_verified_tel_code_tv)).getText().toString());

        String code = ProfileApi.issuedCode("612345678");
        // Adds one to the issued code and wraps at 10000, then pads to four digits, so the result
        // always differs from the issued code but keeps its form. For example, 0421 becomes 0422
        // and 9999 becomes 0000.
        enterCode(input, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        final String wrong = RuntimeEnvironment.getApplication().getString(R.string.profile_tel_verified_code_error);
        // The wrong code only raises the error toast and leaves the input screen open, so the
        // right code can be typed into the same activity.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(wrong);
            }
        });
        enterCode(input, code);
        // The input screen finishing is the sign that the code was accepted, and only then is the
        // badge on the profile expected to show.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return input.isFinishing();
            }
        });
        awaitVisibility(profile.verifiedIcon, View.VISIBLE);
    }

    @Test
    public void verifiesWithFacebookAndTheBadgeShowsAtOnce() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Oda", Gendar.Female, 29);
        NearbyTestSupport.startSession(me);
        ProfileActivity profile = openProfile(me, "Oda");
        // The verified row in the details fragment opens the intro screen, the same first step
        // that openPhoneVerify takes.
        details(profile).getView().findViewById(R.id.profile_verified_layout).performClick();
        ProfileVerifedIntroActivity intro = NearbyTestSupport.next(profile, ProfileVerifedIntroActivity.class);
        intro.findViewById(R.id.profile_verified_fb).performClick();
        // The badge is awaited on the profile that was already open, without reopening it, which
        // is what "at once" in the test name refers to.
        awaitVisibility(profile.verifiedIcon, View.VISIBLE);

        // Unbinding first means the reopened profile starts unverified, so the grey badge path can
        // be exercised.
        unbindInSettings();

        // The own profile's grey badge binds Facebook again and leaves no loading dialog behind.
        ProfileActivity again = openProfile(me, "Oda");
        // A freshly opened profile must show the badge hidden after the unbind before the details
        // fragment's Facebook button is tried.
        awaitVisibility(again.verifiedIcon, View.GONE);
        details(again).getView().findViewById(R.id.profile_verified_fb).performClick();
        awaitVisibility(again.verifiedIcon, View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Unbinds again so the account ends the test without a Facebook binding.
        unbindInSettings();
    }

    @Test
    public void sendsACodeOnADayAfterSixCodesWereSent() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Oli", Gendar.Female, 29);
        NearbyTestSupport.startSession(me);
        ProfileActivity profile = openProfile(me, "Oli");
        ProfileTelVerifiedActivity tel = openPhoneVerify(profile);
        // Six codes were asked for two days ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("ACCOUNT_PREFERENCE", 0).edit()
                .putInt(TelVerifyPref.DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY, 6)
                .putLong(TelVerifyPref.DEF_LAST_TEL_VERIFED_COUNT_ONE_DAY_FIRST_TIME, System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L)
                .commit();

        // The first request of the stored day is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms in the
        // past, so the count of six belongs to an earlier day. The request must therefore still
        // reach the server.
        requestFrenchCode(tel, "612345679");
        // A code issued for the number is the proof that the limit did not block the request.
        assertNotNull(ProfileApi.issuedCode("612345679"));
    }

    @Test
    public void theNextCodeForTheSameNumberGoesWithTheAreaCodeChosenBefore() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Oya", Gendar.Female, 29);
        NearbyTestSupport.startSession(me);
        ProfileActivity profile = openProfile(me, "Oya");
        ProfileTelVerifiedInputCodeActivity input = requestFrenchCode(openPhoneVerify(profile), "612345670");
        // The input screen shows the area code and the number joined by one space.
        assertEquals("+33 612345670", ((TextView) input.findViewById(R.id.profile_verified_telnum)).getText().toString());

        ProfileTelVerifiedActivity again = openPhoneVerify(profile);
        // Taps finish without picking an area code or typing a number, so anything the input
        // screen shows must come from the earlier request.
        again.findViewById(R.id.profile_verified_finish).performClick();
        NearbyTestSupport.answer(again, R.id.alert_dialog_single_op_confirm);
        input = NearbyTestSupport.nextForResult(again, ProfileTelVerifiedInputCodeActivity.class);
        // The second input screen must show the same +33 prefix and number as the first one.
        assertEquals("+33 612345670", ((TextView) input.findViewById(R.id.profile_verified_telnum)).getText().toString());
    }

    /**
     * Takes the user's own profile with its details fragment view already created, goes through
     * the intro screen's phone option and returns the phone entry screen that was started from it.
     */
    static ProfileTelVerifiedActivity openPhoneVerify(ProfileActivity profile) throws Exception {
        details(profile).getView().findViewById(R.id.profile_verified_layout).performClick();
        ProfileVerifedIntroActivity intro = NearbyTestSupport.next(profile, ProfileVerifedIntroActivity.class);
        intro.findViewById(R.id.profile_verified_phone).performClick();
        return NearbyTestSupport.next(intro, ProfileTelVerifiedActivity.class);
    }

    /**
     * The order is fixed: open the area-code list, choose France, type the number, tap finish,
     * then confirm the dialog. The input activity is obtained as one started for a result from the
     * phone screen.
     */
    static ProfileTelVerifiedInputCodeActivity requestFrenchCode(ProfileTelVerifiedActivity tel, String number) throws Exception {
        tel.findViewById(R.id.profile_verified_tel_code_ll).performClick();
        NearbyTestSupport.answerList(tel, R.id.tel_areacode_select_lv, "France");
        ((EditText) tel.findViewById(R.id.profile_verified_tel_et)).setText(number);
        tel.findViewById(R.id.profile_verified_finish).performClick();
        NearbyTestSupport.answer(tel, R.id.alert_dialog_single_op_confirm);
        return NearbyTestSupport.nextForResult(tel, ProfileTelVerifiedInputCodeActivity.class);
    }

    /**
     * Builds a new settings bind activity, taps the Facebook row, confirms, and then waits until
     * the row's label reads the account_unbind string.
     */
    static void unbindInSettings() throws Exception {
        SettingBindActivity bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        bind.findViewById(R.id.setting_facebook).performClick();
        SettingTestSupport.confirm(bind);
        awaitText((TextView) bind.findViewById(R.id.facebook_bind_tv), bind.getString(R.string.account_unbind));
    }

    /**
     * Types the code and submits it without waiting, so callers await the outcome themselves,
     * whether that is a toast or the screen finishing.
     */
    static void enterCode(ProfileTelVerifiedInputCodeActivity input, String code) {
        ((EditText) input.findViewById(R.id.profile_verified_tel_code_et)).setText(code);
        input.findViewById(R.id.profile_verified_final_finish).performClick();
    }
}
