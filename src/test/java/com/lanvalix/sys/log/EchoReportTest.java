/*
 * An end-to-end sign-up test checks what the backend records. It signs up one account, logs out
 * and notes how many echo steps and client errors the backend already holds. It then walks a
 * new-account sign-up that first reuses the taken email and then a fresh one. received reaches the
 * backend's recorded lists by reflection, and the counts taken before the flow let the assertions
 * look only at entries the flow added.
 */
package com.lanvalix.sys.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.SetAvatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EchoReportTest {

    /** What the backend stand-in received so far, read through its test accessor. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> received(String accessor) throws Exception {
        // The accessor is found by name and invoked with a null receiver, so it must be static and
        // take no arguments; setAccessible lets a private accessor be called.
        Method method = Class.forName("backend.StartApi").getDeclaredMethod(accessor);
        method.setAccessible(true);
        return (List<T>) method.invoke(null);
    }

    /**
     * Both tries submit through this helper, so each one fills the same two fields and taps the
     * same button.
     */
    private static void fill(LoginActivity login, String email, String name) {
        ((EditText) login.findViewById(R.id.newaccount_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.newaccount_displayname_et)).setText(name);
        login.findViewById(R.id.signup_btn).performClick();
    }

    @Test
    public void theFirstLaunchAndASignUpSendTheirEchoesAndATakenEmailIsReported() throws Exception {
        // The email of an existing account is kept so the first sign-up try hits the taken-email
        // error.
        final String taken = StartTestSupport.signUp("Ava").email;
        LaunchUtility.logout();
        // These baselines let the later checks ignore echoes and errors left by the sign-up above.
        final int echoesBefore = received("echoSteps").size();
        final int errorsBefore = received("clientErrors").size();

        LoginActivity login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_new_signup_login).performClick();
        // Running the pending fragment transaction makes the sign-up views exist before
        // findViewById looks them up.
        login.getSupportFragmentManager().executePendingTransactions();
        login.findViewById(R.id.ll_sex_male).performClick();
        login.findViewById(R.id.birthday_rl).performClick();
        StartTestSupport.pickDate(1995, 4, 20);
        fill(login, taken, "Sam Lee");
        StartTestSupport.awaitToast("This account already exists");
        // The nanoTime suffix yields an email not registered yet, so this second try succeeds.
        fill(login, "sam" + System.nanoTime() + "@mail.example", "Sam Lee");
        StartTestSupport.open(login, SetAvatarActivity.class);

        // Install (1000), save (2210) and submit (2220) on each try, signed up (1221); the echoes
        // may arrive in any order.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return received("echoSteps").size() >= echoesBefore + 6;
            }
        });
        List<Integer> steps = received("echoSteps");
        // subList drops the older entries; sorting then makes the comparison independent of
        // arrival order, with two tries giving two 2210 and two 2220 entries.
        steps = steps.subList(echoesBefore, steps.size());
        Collections.sort(steps);
        assertEquals(Arrays.asList(1000, 1221, 2210, 2210, 2220, 2220), steps);

        // The taken email's error code is reported with the request and the email.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return received("clientErrors").size() > errorsBefore;
            }
        });
        List<String> errors = received("clientErrors");
        // Exactly one new error is expected: only the taken-email try reports one.
        assertEquals(errorsBefore + 1, errors.size());
        String error = errors.get(errorsBefore);
        // Only the two ends of the text are checked; passing error as the message shows the full
        // text if the check fails.
        assertTrue(error, error.startsWith("onSuccess:")
                && error.endsWith("/v2/signup/v2, res error_code:20216," + taken));
    }
}
