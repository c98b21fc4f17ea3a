/*
 * Checks the Me tab on the main screen. meTab opens the tab and returns the MeFragment's view, and
 * tap clicks a row and returns the class that SettingTestSupport.started reports. The first test
 * checks the header's name, user id and VIP row, then taps each row and compares the screen it
 * opens, ending with the share chooser. The second test gives the user a banned status before the
 * screen is built, then checks that the ban tip shows and leads to feedback.
 */
package com.lanvalix.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.discovery.ui.VisitorHistoryListUserActivity;
import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.feed.ui.CommentMeActivity;
import com.lanvalix.feed.ui.LikeMeActivity;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.pay.vip.ui.VipPayActivity;
import com.lanvalix.qrcode.ui.QrcodeShowActivity;
import com.lanvalix.relation.ui.RelationActivity;
import com.lanvalix.setting.ui.FeedbackActivity;
import com.lanvalix.setting.ui.SettingActivity;
import com.lanvalix.setting.ui.SettingBindActivity;
import com.lanvalix.subscribe.SubListActivity;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.sys.model.user.MeExtendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private static View meTab(MainActivity main) {
        main.findViewById(R.id.maintab_layout_4).performClick();
        // Commits the tab switch so the MeFragment is added and has a view.
        main.getSupportFragmentManager().executePendingTransactions();
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        // Thrown when no MeFragment was added after the tap.
        throw new AssertionError("no Me tab");
    }

    private static Class<?> tap(MainActivity main, View me, int id) {
        me.findViewById(id).performClick();
        // The caller compares the returned class with the screen the row should open.
        return SettingTestSupport.started(main);
    }

    @Test
    public void showsMyHeaderAndOpensEachRow() throws Exception {
        UserInfo user = SettingTestSupport.signIn("Mia");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        // Drains the screens started while the main screen and its tab opened, so each tap below
        // sees only the screen it starts.
        while (SettingTestSupport.started(main) != null) {
        }

        assertEquals("Mia", ((TextView) me.findViewById(R.id.user_displayName_tv)).getText().toString());
        // The text only has to contain the id, so other words may surround it.
        assertTrue(((TextView) me.findViewById(R.id.user_id_tv)).getText().toString().contains(String.valueOf(user.getUserId())));
        // For this user the VIP row is shown and the coin row is gone.
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_uservip).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.me_user_mcoin).getVisibility());
        assertEquals(QrcodeShowActivity.class, tap(main, me, R.id.me_profile_qr));
        assertEquals(RelationActivity.class, tap(main, me, R.id.setting_contact));
        assertEquals(VisitorHistoryListUserActivity.class, tap(main, me, R.id.discovery_visitor_history));
        assertEquals(StickerCenterActivity.class, tap(main, me, R.id.discover_emoji));
        assertEquals(LikeMeActivity.class, tap(main, me, R.id.setting_like_my_feed));
        assertEquals(CommentMeActivity.class, tap(main, me, R.id.setting_comment_my_feed));
        assertEquals(SubListActivity.class, tap(main, me, R.id.setting_subscribe));
        assertEquals(SettingBindActivity.class, tap(main, me, R.id.setting_account_bind));
        assertEquals(SettingActivity.class, tap(main, me, R.id.common_header_btn_iv_rl));
        assertEquals(FeedbackActivity.class, tap(main, me, R.id.setting_feedback_lv));
        assertEquals(VipPayActivity.class, tap(main, me, R.id.me_uservip));
        assertEquals(ProfileActivity.class, tap(main, me, R.id.userlayout_header_info));

        me.findViewById(R.id.share).performClick();
        // The share row starts a chooser rather than the send intent itself; the send intent
        // travels inside it as EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the share_app string, a space, then a link starting with http.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app) + " http"));
    }

    @Test
    public void aBannedUserSeesTheBanTipThatLeadsOnlyToFeedback() throws Exception {
        SettingTestSupport.signIn("Bob");
        // Set before MainActivity is built so the Me tab is drawn with the banned status.
        MeExtendService.setStatus(UserStatus.BANNED.value());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        // Drains the screens started on opening, as in the first test, so the tip's tap is the
        // only start left.
        while (SettingTestSupport.started(main) != null) {
        }

        assertEquals(View.VISIBLE, me.findViewById(R.id.profile_perfect_tip).getVisibility());
        assertEquals(main.getString(R.string.profile_ban_tip_me),
                ((TextView) me.findViewById(R.id.profile_perfect_tip_tv)).getText().toString());
        // The tip itself is the tap target and opens feedback.
        assertEquals(FeedbackActivity.class, tap(main, me, R.id.profile_perfect_tip));
    }
}
