/*
 * Runs a full account flow against TestBackend through the REST client classes, whose answers
 * arrive as events on the application's Otto bus. Answers is registered on the bus and keeps the
 * latest result of each kind. Each step fires one request and then polls until its field is set.
 * The order matters: sign-up stores the uid in UserPref, and the password for sign-in is fetched
 * from the backend only after the account exists.
 */
package com.lanvalix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvalix.MimiApplication;
import com.lanvalix.TestBackend;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        AccountTypeInfoHandler.Result accountType;
        SignInWithEmailHandler.Result signIn;
        UsersProfileHandler.Result profile;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(AccountTypeInfoHandler.Result result) {
            accountType = result;
        }

        @Subscribe
        public void on(SignInWithEmailHandler.Result result) {
            signIn = result;
        }

        @Subscribe
        public void on(UsersProfileHandler.Result result) {
            profile = result;
        }
    }

    @Test
    public void signsUpSignsInRefusesAWrongPasswordAndFetchesTheProfile() throws Exception {
        TestBackend.start();
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        // nanoTime makes the address unique per run, so sign-up does not meet an existing account.
        String email = "ann" + System.nanoTime() + "@mail.example";

        RestClientSignApi.signUpWithEmail("test", email, Gendar.Female, "Ann Lee", 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        assertTrue(answers.signUp.success);
        long uid = answers.signUp.userInfo.getUid();
        assertEquals(uid, UserPref.getUID());

        RestClientAssistApi.getAccountTypeInfo("test");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.accountType != null;
            }
        });
        // The sign-up request carries no password, so the test asks the backend for the one held
        // for the address.
        String password = TestBackend.start().passwordFor(email);

        // Appending a character gives a password that differs from the real one.
        RestClientSignApi.signInWithEmail("test", email, password + "x");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        assertFalse(answers.signIn.success);
        assertEquals("20107", answers.signIn.message);

        // Clearing the field makes the next wait depend on the new answer; otherwise the earlier
        // refusal would end it at once.
        answers.signIn = null;
        RestClientSignApi.signInWithEmail("test", email, password);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        assertTrue(answers.signIn.success);
        assertEquals(uid, answers.signIn.userInfo.getUid());

        RestClientUserInfoApi.getUserProfile("test", uid);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.profile != null;
            }
        });
        assertTrue(answers.profile.success);
        assertEquals("Ann Lee", answers.profile.profile.userInfo.getDisplayName());
        MimiApplication.getBus().unregister(answers);
    }
}
