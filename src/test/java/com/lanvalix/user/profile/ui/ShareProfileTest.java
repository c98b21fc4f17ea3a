/*
 * Shares another user's profile in two ways from the header menu. Option 2 opens the friend list,
 * where picking a friend closes the screen and creates a conversation with that friend. Option 4
 * starts a system chooser wrapping a send intent whose text ends with the profile link built by
 * ShareUtils.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.relation.ui.ShareFriendActivity;
import com.lanvalix.share.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class ShareProfileTest {

    @Test
    public void sharesAProfileToAFriendAndThroughTheSystemShareSheet() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Quy", Gendar.Male, 30);
        final UserInfo fae = NearbyTestSupport.signUp("Fae", Gendar.Female, 28);
        // Between Fae's sign-up and Quy's sign-in the test follows Quy. Once Quy's session starts
        // it follows Fae, and Fae is then expected in the share list.
        NearbyTestSupport.follow(me);
        UserInfo tom = NearbyTestSupport.signUp("Tom", Gendar.Male, 34);
        NearbyTestSupport.startSession(NearbyTestSupport.signIn(me));
        NearbyTestSupport.follow(fae);
        ProfileActivity profile = openProfile(tom, "Tom");

        profile.findViewById(R.id.profile_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.popup_share_profile);
        NearbyTestSupport.answer(profile, R.id.option_2);
        final ShareFriendActivity share = NearbyTestSupport.next(profile, ShareFriendActivity.class);
        // The friend rows live in the AbsListView inside the BaseRefreshView, not in the refresh
        // view itself.
        AbsListView friends = ((BaseRefreshView<?>) share.findViewById(R.id.attention_xlistview)).getRefreshView();
        awaitListed(friends, fae);
        NearbyTestSupport.tapRow(friends, fae);
        // The share screen must finish, and NewMessageService must then hold a conversation keyed
        // by Fae's uid.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return share.isFinishing() && NewMessageService.getInstance().getConversation(fae.getUid()) != null;
            }
        });

        profile.findViewById(R.id.profile_header_btn_iv_rl).performClick();
        NearbyTestSupport.tapMenuItem(R.string.popup_share_profile);
        NearbyTestSupport.answer(profile, R.id.option_4);
        // Robolectric only records the started chooser intent, so its action and wrapped
        // EXTRA_INTENT are inspected directly.
        Intent chooser = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the link ShareUtils.buildShareUrl builds from Tom's uid as
        // a string and 2.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ShareUtils.buildShareUrl(String.valueOf(tom.getUid()), 2)));
    }
}
