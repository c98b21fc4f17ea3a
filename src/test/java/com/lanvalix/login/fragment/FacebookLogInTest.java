/*
 * Follows the Facebook sign-in path twice. The first tap leads to the registration page, where an
 * avatar, name, sex and birthday are entered before sign-up lands on the recommended-users screen.
 * After logout the same tap goes straight to MainActivity with the uid recorded the first time.
 * The test then asks the server to unbind the Facebook identity and waits for the result that
 * Unbind collects from the bus.
 */
package com.lanvalix.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.facebook.AccessToken;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.login.ui.RegisterMidPageActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.SocialUnBindHandler;
import com.lanvalix.user.ui.RecommendUserActivity;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FacebookLogInTest {

    public static class Unbind {
        /**
         * Stays null until the bus delivers a result, which the second await relies on.
         */
        SocialUnBindHandler.Result result;

        @Subscribe
        public void on(SocialUnBindHandler.Result result) {
            this.result = result;
        }
    }

    @Test
    public void signsTheNewFacebookAccountUpThenLogsItStraightIn() throws Exception {
        LoginActivity login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_new_fb_login).performClick();
        RegisterMidPageActivity signUp = StartTestSupport.open(login, RegisterMidPageActivity.class);
        signUp.findViewById(R.id.profile_fl_avatar).performClick();
        StartTestSupport.pickPhoto(signUp);
        ((EditText) signUp.findViewById(R.id.newaccount_displayname_et)).setText("Local Tester");
        signUp.findViewById(R.id.ll_sex_female).performClick();
        signUp.findViewById(R.id.birthday_rl).performClick();
        StartTestSupport.pickDate(1992, 2, 3);
        // A final copy that the anonymous Callable can read.
        final RegisterMidPageActivity form = signUp;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The picked photo has to be loaded into avatarBitmap before sign-up is tapped, or
                // the new account could lack the avatar checked below.
                return form.avatarBitmap != null;
            }
        });
        signUp.findViewById(R.id.signup_btn).performClick();
        StartTestSupport.open(signUp, RecommendUserActivity.class);
        // Kept to check that the second Facebook login returns to this same account.
        long uid = UserPref.getUID();
        assertEquals("Local Tester", MeService.getThisUser().getDisplayName());
        assertFalse(Utils.isEmptyString(MeService.getThisUser().getAvatar()));

        LaunchUtility.logout();
        login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_new_fb_login).performClick();
        // No registration page this time: the existing account leads straight to the main screen.
        StartTestSupport.open(login, MainActivity.class);
        assertEquals(uid, UserPref.getUID());

        final Unbind unbind = new Unbind();
        MimiApplication.getBus().register(unbind);
        // The user id comes from the Facebook token still current after the login, and the login
        // type is sent as the text of its numeric value.
        RestClientAssistApi.unbindSocial("test", AccessToken.getCurrentAccessToken().getUserId(),
                String.valueOf(LoginType.Facebook.value()));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return unbind.result != null;
            }
        });
        // Unregistered as soon as the result is in, before the assertion that may throw.
        MimiApplication.getBus().unregister(unbind);
        assertTrue(unbind.result.success);
    }
}
