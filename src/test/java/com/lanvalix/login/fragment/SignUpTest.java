/*
 * Signs a new account up on the login screen's sign-up form. Before filling it in, the header menu
 * opens the terms and privacy pages, and sex and birthday are chosen. A bad email and an empty
 * name each show a toast without starting a screen. A valid form opens SetAvatarActivity and a
 * photo is picked; once the device is located, rowOf waits for the earlier account to appear on
 * the recommendation screen. Following it from its row makes the relation FAVORITE, and the bottom
 * button enters MainActivity.
 */
package com.lanvalix.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.base.ui.WebViewActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.SetAvatarActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.link.LinkOpenTest;
import com.lanvalix.user.ui.RecommendUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static void fill(LoginActivity login, String email, String name) {
        ((EditText) login.findViewById(R.id.newaccount_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.newaccount_displayname_et)).setText(name);
        login.findViewById(R.id.signup_btn).performClick();
    }

    /** The row of the user in the recommendation list, once it shows. */
    private static int rowOf(final ListView list, final long uid) throws Exception {
        // An array cell, because the anonymous Callable cannot assign a local; it stays -1 until a
        // match is seen.
        final int[] row = {-1};
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // The adapter can still be null before data loads; every row is checked, so with
                // duplicates the last match wins.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof UserInfo && ((UserInfo) item).getUid() == uid) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        return row[0];
    }

    @Test
    public void signsUpSetsAnAvatarFollowsARecommendedUserAndEntersTheApp() throws Exception {
        // This earlier account is the one to be found among the recommendations.
        UserInfo ava = StartTestSupport.signUp("Ava").user;
        LaunchUtility.logout();
        NearbyTestSupport.enableLocation();
        LoginActivity login = StartTestSupport.open(StartTestSupport.launch(), LoginActivity.class);
        login.findViewById(R.id.login_new_signup_login).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        login.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.app_protocol);
        // LinkOpenTest.page reads the opened web page, and its title tells the two documents
        // apart.
        assertTrue(LinkOpenTest.page(StartTestSupport.open(login, WebViewActivity.class)).contains("<title>Terms of Service</title>"));
        login.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.app_privacy);
        assertTrue(LinkOpenTest.page(StartTestSupport.open(login, WebViewActivity.class)).contains("<title>Privacy Policy</title>"));
        login.findViewById(R.id.ll_sex_male).performClick();
        login.findViewById(R.id.birthday_rl).performClick();
        // Months count from zero: (1995, 4, 20) shows as 1995-05-20.
        StartTestSupport.pickDate(1995, 4, 20);
        assertEquals("1995-05-20", ((TextView) login.findViewById(R.id.newaccount_birthday_tv)).getText().toString());

        // The nanosecond clock makes the address differ on each run.
        String email = "sam" + System.nanoTime() + "@mail.example";
        fill(login, "sam", "Sam Lee");
        StartTestSupport.awaitToast("Please enter a valid email address");
        fill(login, email, "");
        StartTestSupport.awaitToast("Please enter a valid name");
        // peek leaves the queue as it is, so a screen started by either bad form would still be
        // seen.
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        fill(login, email, "Sam Lee");
        SetAvatarActivity avatar = StartTestSupport.open(login, SetAvatarActivity.class);
        assertEquals("Sam Lee", MeService.getThisUser().getDisplayName());

        avatar.findViewById(R.id.choose_pic_from_folder).performClick();
        StartTestSupport.pickPhoto(avatar);
        avatar.findViewById(R.id.common_header_btn_iv_rl_tv).performClick();
        RecommendUserActivity recommend = StartTestSupport.open(avatar, RecommendUserActivity.class);
        assertFalse(Utils.isEmptyString(MeService.getThisUser().getAvatar()));

        // The device gets a position before the list is read, and rowOf keeps checking until the
        // user appears.
        NearbyTestSupport.locateDevice(48.85, 2.35);
        ListView list = recommend.recommendUserListView.getRefreshView();
        int row = rowOf(list, ava.getUid());
        // getView builds a fresh row for the found item so that its follow button can be clicked.
        list.getAdapter().getView(row, null, list).findViewById(R.id.user_recomend_lv).performClick();
        StartTestSupport.awaitToast("Followed");
        assertEquals(RelationType.FAVORITE, RelationService.getRelationType(ava.getUid()));

        recommend.findViewById(R.id.profile_bottom_tv).performClick();
        StartTestSupport.open(recommend, MainActivity.class);
    }
}
