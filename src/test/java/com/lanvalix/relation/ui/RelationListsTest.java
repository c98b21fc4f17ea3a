/*
 * Exercises the relation lists and the blacklist. The first test has Ann and Cy each follow Kai,
 * then has Kai follow Ann and Bo. The test expects one friend, one followed user and two
 * followers, and it waits for each user to appear on the right tab. The second test has Lia block
 * Dov and reaches the blacklist through the settings and privacy screens. It then unblocks Dov
 * from his row and expects the empty layout and an adapter with no rows. The list helper waits for
 * a tab's fragment view before reading its inner list.
 */
package com.lanvalix.relation.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.setting.ui.SettingActivity;
import com.lanvalix.setting.ui.SettingPrivacyActivity;
import com.lanvalix.user.ui.BlacklistUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class RelationListsTest {

    @Test
    public void friendsFollowingAndFollowersEachListTheirUsers() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Kai", Gendar.Male, 30);
        UserInfo ann = NearbyTestSupport.signUp("Ann", Gendar.Female, 28);
        // This call comes right after Ann signs up, so it is Ann following Kai. The same pattern
        // with Cy gives Kai his second follower.
        NearbyTestSupport.follow(me);
        UserInfo cy = NearbyTestSupport.signUp("Cy", Gendar.Male, 29);
        NearbyTestSupport.follow(me);
        UserInfo bo = NearbyTestSupport.signUp("Bo", Gendar.Male, 31);
        // Kai's session starts only after all three other accounts exist, so the two follows below
        // are made by Kai.
        NearbyTestSupport.startSession(NearbyTestSupport.signIn(me));
        NearbyTestSupport.follow(ann);
        NearbyTestSupport.follow(bo);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(main, R.id.maintab_layout_4).findViewById(R.id.setting_contact).performClick();
        final RelationActivity relations = NearbyTestSupport.next(main, RelationActivity.class);
        // The followers tab is open without a click, and both Ann and Cy must be listed there.
        awaitListed(list(relations, R.id.follow_xlistview), ann);
        awaitListed(list(relations, R.id.follow_xlistview), cy);
        // The counts load asynchronously, so the test polls for them. Ann follows back and counts
        // as the one friend, Bo is followed only and gives favCount 1, and Ann and Cy make the two
        // fans.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return relations.friendCount == 1 && relations.favCount == 1 && relations.fansCount == 2;
            }
        });

        // Each tab click can create that tab's fragment late, so list waits for its view before
        // awaitListed searches it.
        relations.findViewById(R.id.id_tab_following_ly).performClick();
        awaitListed(list(relations, R.id.attention_xlistview), bo);
        relations.findViewById(R.id.id_tab_friend_ly).performClick();
        // Only Ann, the mutual follow, is expected on the friends tab.
        awaitListed(list(relations, R.id.friend_xlistview), ann);
    }

    @Test
    public void aBlockedUserIsListedInTheBlacklistUntilUnblocked() throws Exception {
        UserInfo dov = NearbyTestSupport.signUp("Dov", Gendar.Male, 33);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Lia", Gendar.Female, 27));
        NearbyTestSupport.block(dov);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(main, R.id.maintab_layout_4).findViewById(R.id.common_header_btn_iv_rl).performClick();
        SettingActivity settings = NearbyTestSupport.next(main, SettingActivity.class);
        settings.findViewById(R.id.setting_privacy).performClick();
        SettingPrivacyActivity privacy = NearbyTestSupport.next(settings, SettingPrivacyActivity.class);
        privacy.findViewById(R.id.setting_blacklist).performClick();
        final BlacklistUserActivity blacklist = NearbyTestSupport.next(privacy, BlacklistUserActivity.class);
        awaitListed(blacklist.listView, dov);

        // The row's op icon starts the unblock, and answer confirms it in the single-option alert.
        NearbyTestSupport.row(blacklist.listView, dov).findViewById(R.id.user_op_iv).performClick();
        NearbyTestSupport.answer(blacklist, R.id.alert_dialog_single_op_confirm);
        // The unblock completes asynchronously, so the test waits until the empty layout shows
        // before checking the adapter count.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return blacklist.layoutEmpty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, blacklist.listView.getAdapter().getCount());
    }

    /** The list of the tab, once the pager has made the tab's fragment. */
    static AbsListView list(final RelationActivity relations, final int id) throws Exception {
        // The view lookup returns null until the pager has created the tab's fragment, so the test
        // polls until the id resolves.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return relations.findViewById(id) != null;
            }
        });
        // BaseRefreshView wraps the real list, and awaitListed and row need the inner AbsListView.
        return ((BaseRefreshView<?>) relations.findViewById(id)).getRefreshView();
    }
}
