/*
 * Covers the follow button's states, blocking through the header menu, and the follow limit for a
 * user without an avatar. Other test classes reuse openProfile, awaitButton and awaitVisibility
 * from here. openProfile starts from a MainActivity, opens the profile through ProfileUserUtils
 * and returns it only once the name shows and, for someone else's profile, a relation result has
 * been posted on the app's event bus.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.ViewProfileTest.awaitName;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.RelationHandler;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FollowUserTest {

    @Test
    public void followsUnfollowsBlocksAndUnblocksAUser() throws Exception {
        UserInfo oli = NearbyTestSupport.signUp("Oli", Gendar.Male, 30);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Pam", Gendar.Female, 27));
        ProfileActivity profile = openProfile(oli, "Oli");
        // For a user not yet followed, the button first reads relation_follow. It switches to
        // string_following after a tap.
        awaitButton(profile, R.string.relation_follow);

        profile.followButton.performClick();
        awaitButton(profile, R.string.string_following);

        // Unfollowing, unlike following, asks for confirmation before the button reverts.
        profile.followButton.performClick();
        NearbyTestSupport.answer(profile, R.id.alert_dialog_single_op_confirm);
        awaitButton(profile, R.string.relation_follow);

        // Blocking goes through the header menu and a confirmation, and the unblock tip becomes
        // visible. Tapping that tip and confirming hides it again.
        profile.findViewById(R.id.profile_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.popup_block_user);
        NearbyTestSupport.answer(profile, R.id.alert_dialog_single_op_confirm);
        awaitVisibility(profile.unblockTipLayout, View.VISIBLE);

        profile.unblockTipLayout.performClick();
        NearbyTestSupport.answer(profile, R.id.alert_dialog_single_op_confirm);
        awaitVisibility(profile.unblockTipLayout, View.GONE);
    }

    @Test
    public void aNonVipWithTheDefaultAvatarIsRefusedItsEleventhFollowAndAskedForAPhoto() throws Exception {
        // The eleven users and the session user Quin are all created without an avatar. Quin
        // follows the first ten, so the follow on Fan10 is the eleventh.
        List<UserInfo> followed = new ArrayList<UserInfo>();
        for (int i = 0; i < 11; i++) {
            followed.add(NearbyTestSupport.signUpWithoutAvatar("Fan" + i, Gendar.Male, 30));
        }
        NearbyTestSupport.startSession(NearbyTestSupport.signUpWithoutAvatar("Quin", Gendar.Female, 27));
        for (int i = 0; i < 10; i++) {
            NearbyTestSupport.follow(followed.get(i));
        }
        ProfileActivity profile = openProfile(followed.get(10), "Fan10");
        awaitButton(profile, R.string.relation_follow);

        profile.followButton.performClick();
        AlertDialogSingleActivity upload = NearbyTestSupport.next(profile, AlertDialogSingleActivity.class);
        // The refused follow opens a single-option dialog whose "dialogTag" extra must be 203. A
        // missing extra would read as the default 0 and fail.
        assertEquals(203, upload.getIntent().getIntExtra("dialogTag", 0));
        // The button still reads relation_follow, so the eleventh follow was not applied.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.relation_follow), profile.followButton.getText().toString());
    }

    /** Opens the user's profile as the app's lists and chats do. */
    public static class Relation {
        /**
         * volatile makes the bus handler's write visible to the thread that polls it in
         * TestBackend.await.
         */
        volatile boolean loaded;

        /**
         * Otto calls this for every RelationHandler.Result posted while the instance is
         * registered, whichever user the result is for.
         */
        @Subscribe
        public void on(RelationHandler.Result result) {
            loaded = true;
        }
    }

    /** Opens the user's profile and waits until it shows the name and, for another user, the relation. */
    static ProfileActivity openProfile(UserInfo user, String name) throws Exception {
        // The subscriber is registered before the profile opens, so a relation result posted while
        // it loads is not missed.
        final Relation relation = new Relation();
        MimiApplication.getBus().register(relation);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileUserUtils.showProfileByUid(main, user.getUid());
        ProfileActivity profile = NearbyTestSupport.next(main, ProfileActivity.class);
        awaitName(profile, name);
        // Only another user's profile is waited on for a relation result; one's own profile
        // returns once the name shows.
        if (user.getUid() != MeService.getMeUid()) {
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return relation.loaded;
                }
            });
        }
        // Unregistering keeps this call's subscriber from receiving later events.
        MimiApplication.getBus().unregister(relation);
        return profile;
    }

    static void awaitButton(final ProfileActivity profile, int textRes) throws Exception {
        // The resource string is resolved once, and the poll compares the follow button's text
        // with it exactly.
        final String text = RuntimeEnvironment.getApplication().getString(textRes);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) profile.followButton).getText().toString());
            }
        });
    }

    static void awaitVisibility(final View view, final int visibility) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }
}
