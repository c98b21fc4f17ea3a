/*
 * Robolectric test of the moment list's three tabs. Bob posts 21 moments and Ann one; the test
 * checks the hot tab's first 20 rows, then scrolls it row by row until a further page loads. It
 * then switches to the new and followed tabs, follows Bob through the relation API, and reopens
 * the followed tab. The static helpers find a tab fragment by class, wait until its adapter holds
 * an exact row count, and map a row position to its moment. FeedShowTest and FeedNoticesTest reuse
 * these helpers.
 */
package com.lanvalix.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.lanvalix.FeedTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

    /**
     * Bus subscriber for the follow step. It is registered just before followUser and unregistered
     * once its result has arrived.
     */
    public static class Followed {
        RelationModifyHandler.Result result;

        @Subscribe
        public void on(RelationModifyHandler.Result result) {
            // The only writer of result; the follow step waits for this field to become non-null.
            this.result = result;
        }
    }

    /** The list's tab of that type, once the pager has laid out its pages. */
    static <T extends FeedListBaseFragment> T tab(final FeedListActivity list, final Class<T> type)
            throws Exception {
        // Right after setup the pager may not have added the tab's fragment yet, so this waits
        // until find sees it.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return find(list, type) != null;
            }
        });
        return find(list, type);
    }

    static <T extends FeedListBaseFragment> T find(FeedListActivity list, Class<T> type) {
        List<Fragment> fragments = list.getSupportFragmentManager().getFragments();
        // The null check in the loop condition covers a fragment manager with no fragment list
        // yet; the loop then ends and null is returned.
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            // isInstance also matches subclasses, so the first fragment of that type or a subtype
            // is returned.
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    static void awaitRows(final FeedListBaseFragment tab, final int rows) throws Exception {
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The count must match exactly, so a tab that has already loaded past the expected
                // number never ends this wait.
                return tab.adapter.getCount() == rows;
            }
        });
    }

    static FeedInfoVO row(FeedListBaseFragment tab, int position) {
        // Adapter items are moment ids (cid strings), and the adapter maps each id back to its
        // FeedInfoVO.
        return tab.adapter.getFeedInfo((String) tab.adapter.getItem(position));
    }

    @Test
    public void browsesHotNewAndFollowedMomentsPageByPage() throws Exception {
        final UserInfo bob = FeedTestSupport.signIn("Bob Ray", Gendar.Male);
        final FeedInfoVO bobsFirst = FeedTestSupport.postMoment("Bob's moment 1");
        for (int i = 2; i <= 21; i++) {
            FeedTestSupport.postMoment("Bob's moment " + i);
        }
        UserInfo ann = FeedTestSupport.signIn("Ann Lee", Gendar.Female);
        FeedInfoVO annsMoment = FeedTestSupport.postMoment("Ann's moment");

        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedListHotFragment hot = tab(list, FeedListHotFragment.class);
        awaitRows(hot, 20);
        // Ann posted last, so the hot tab is expected to show her moment directly above Bob's
        // newest, moment 21.
        int annsRow = FeedShowTest.position(hot, annsMoment.cid);
        assertTrue(annsRow >= 0);
        assertEquals(bob.getUid(), row(hot, annsRow + 1).ownerUser.getUid());
        assertEquals("Bob's moment 21", row(hot, annsRow + 1).text);

        ListView rows = hot.listLayout.getRefreshView();
        // Selecting each row in turn and idling the main looper 20 ms acts as scrolling. The loop
        // stops as soon as the list reports a refresh or load in progress, which is the next page
        // being fetched.
        for (int i = 0; i < rows.getCount() && !hot.listLayout.isRefreshOrLoading(); i++) {
            rows.setSelection(i);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Bob's first moment is the oldest of 22, so it can only arrive with the second page, at
        // position 20 or later.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return FeedShowTest.position(hot, bobsFirst.cid) >= 20;
            }
        });

        list.findViewById(R.id.id_tab_new_ly).performClick();
        // The new tab is page index 1 of the view pager.
        assertEquals(1, list.viewPager.getCurrentItem());
        FeedListNewFragment recent = tab(list, FeedListNewFragment.class);
        awaitRows(recent, 21);
        assertEquals("Ann's moment", row(recent, 1).text);

        list.findViewById(R.id.id_tab_follow_ly).performClick();
        FeedListFollowedFragment followed = tab(list, FeedListFollowedFragment.class);
        awaitRows(followed, 2);
        assertEquals(ann.getUid(), row(followed, 1).ownerUser.getUid());

        final Followed follow = new Followed();
        MimiApplication.getBus().register(follow);
        RestClientRelationApi.followUser("feed", bob.getUid(), "moment");
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return follow.result != null;
            }
        });
        MimiApplication.getBus().unregister(follow);
        assertTrue(follow.result.success);
        // Tapping the followed tab again is expected to reload it; with Bob now followed, the wait
        // expects 21 rows.
        list.findViewById(R.id.id_tab_follow_ly).performClick();
        awaitRows(followed, 21);
        assertEquals(bob.getUid(), row(followed, 2).ownerUser.getUid());
    }
}
