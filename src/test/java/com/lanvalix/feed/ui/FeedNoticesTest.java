/*
 * Robolectric tests of how other users' actions reach a user. They cover Me tab badges in
 * MainActivity, the LikeMeActivity and CommentMeActivity lists, and how many of a user's moments
 * their profile shows to a stranger versus a friend. The helpers wait for a badge's visibility and
 * for a list row from a given user. They also open a moment owner's profile by tapping the avatar
 * in the moment list's New tab and collect the texts of the profile's moments tab. Users are
 * signed in and out through the support classes between steps, so the order of those calls decides
 * who acts at each step.
 */
package com.lanvalix.feed.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.FeedTestSupport;
import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.feed.adapter.FeedListAdapter;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.LikeVO;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.profile.ui.ProfileFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedNoticesTest {

    /** Waits until the badge of the Me tab is shown (VISIBLE) or removed (GONE). */
    static void awaitBadge(final View me, final int id, final int visibility) throws Exception {
        // The badge is looked up by id inside each check, so the current view under me is read
        // every time.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return me.findViewById(id).getVisibility() == visibility;
            }
        });
    }

    /** Waits until the list has a like or comment from the user, its row showing the user's name and the text. */
    static void awaitRow(final ListView list, final UserInfo from, final String text) throws Exception {
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is read afresh on each check, so rows that arrive while waiting are
                // seen.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    // Likes and comments expose their user through different getters; any other
                    // item type yields null and is skipped.
                    UserInfo user = item instanceof LikeVO ? ((LikeVO) item).getLikeUser()
                            : item instanceof CommentVO ? ((CommentVO) item).getFromUser() : null;
                    // The first row from that user settles the check. Its view is built fresh with
                    // getView and must show both the display name and the text; otherwise this
                    // check returns false and the wait goes on.
                    if (user != null && user.getUid() == from.getUid()) {
                        View row = list.getAdapter().getView(i, null, list);
                        return ChatTestSupport.shows(row, from.getDisplayName()) && ChatTestSupport.shows(row, text);
                    }
                }
                return false;
            }
        });
    }

    /** Taps the avatar of the moment's owner in the New tab of the moment list. */
    static ProfileActivity openOwnerProfile(final FeedInfoVO moment) throws Exception {
        // A new FeedListActivity is built on every call, so each profile opening starts from a
        // freshly loaded list.
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        list.findViewById(R.id.id_tab_new_ly).performClick();
        final FeedListNewFragment recent = FeedListTest.tab(list, FeedListNewFragment.class);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return FeedShowTest.position(recent, moment.cid) >= 0;
            }
        });
        // The row view comes straight from the adapter rather than from the ListView's children,
        // so the moment does not have to be on screen.
        View row = recent.adapter.getView(FeedShowTest.position(recent, moment.cid), null,
                recent.listLayout.getRefreshView());
        row.findViewById(R.id.user_avatar_iv).performClick();
        return FeedTestSupport.open(list, ProfileActivity.class);
    }

    /** Opens the moments tab of the profile and waits until it shows that many moments; their texts. */
    static List<String> awaitMoments(final ProfileActivity profile, final int count) throws Exception {
        ((ViewGroup) profile.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(1).performClick();
        // texts lives outside the Callable so the last check's result can be returned. It is
        // cleared at the start of every check so reads don't pile up across checks.
        final List<String> texts = new ArrayList<String>();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                texts.clear();
                ProfileFeedFragment tab = null;
                List<Fragment> fragments = profile.getSupportFragmentManager().getFragments();
                for (int i = 0; fragments != null && i < fragments.size(); i++) {
                    // No break, so if several ProfileFeedFragments are present, the last one in
                    // the list is used.
                    if (fragments.get(i) instanceof ProfileFeedFragment) {
                        tab = (ProfileFeedFragment) fragments.get(i);
                    }
                }
                // Right after the tab click the fragment or its list view may not exist yet;
                // returning false keeps waiting instead of failing.
                if (tab == null || tab.timelineListView == null) {
                    return false;
                }
                // The timeline list carries header views, so its adapter is a
                // HeaderViewListAdapter. Unwrapping it gives the FeedListAdapter, whose positions
                // count moments only.
                FeedListAdapter adapter = (FeedListAdapter) ((HeaderViewListAdapter) tab.timelineListView.getAdapter())
                        .getWrappedAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    FeedInfoVO feed = adapter.getFeedInfo((String) adapter.getItem(i));
                    // Ids with no loaded moment and moments without text are skipped, so count is
                    // compared against text moments only.
                    if (feed != null && feed.text != null) {
                        texts.add(feed.text);
                    }
                }
                return texts.size() == count;
            }
        });
        return texts;
    }

    @Test
    public void likesAndCommentsReceivedAreListedAndTheirBadgesClearedOnOpening() throws Exception {
        UserInfo bob = NearbyTestSupport.signUp("Bob Ray", Gendar.Male, 30);
        NearbyTestSupport.startSession(bob);
        FeedInfoVO moment = FeedTestSupport.postMoment("Bob at the beach");
        // Logging out clears the app's data, so Bob's next sign-in asks /notice/latest again.
        ChatTestSupport.endSession();
        UserInfo carl = NearbyTestSupport.signUp("Carl Sun", Gendar.Male, 31);
        // Carl's sign-up comes after Bob's session ended, so the like and comment sent here are
        // meant to come from Carl.
        FeedShowTest.likeAndComment(moment, "Nice waves");

        // Bob signs in again: /notice/latest tells of the like and the comment.
        NearbyTestSupport.startSession(NearbyTestSupport.signIn(bob));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // maintab_layout_4 is the Me tab whose badges the rest of the test checks.
        View me = NearbyTestSupport.tab(main, R.id.maintab_layout_4);
        awaitBadge(me, R.id.like_my_feed_tips, View.VISIBLE);
        awaitBadge(me, R.id.comment_my_feed_tips, View.VISIBLE);

        me.findViewById(R.id.setting_like_my_feed).performClick();
        LikeMeActivity likes = NearbyTestSupport.next(main, LikeMeActivity.class);
        // The like row must show Carl's name together with the app's like_text string, read from
        // the same resources the app uses.
        awaitRow(likes.listLayout.getRefreshView(), carl, main.getString(R.string.like_text));
        // Opening the likes list clears only its own badge. The assertion below confirms the
        // comment badge stays visible until the comments list is opened.
        awaitBadge(me, R.id.like_my_feed_tips, View.GONE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.comment_my_feed_tips).getVisibility());

        me.findViewById(R.id.setting_comment_my_feed).performClick();
        CommentMeActivity comments = NearbyTestSupport.next(main, CommentMeActivity.class);
        awaitRow(comments.commentListView.getRefreshView(), carl, "Nice waves");
        awaitBadge(me, R.id.comment_my_feed_tips, View.GONE);
    }

    @Test
    public void anotherUsersLikeCommentFollowAndVisitBadgeTheMeTabOfTheUserOnlineAtOnce() throws Exception {
        ChatTestSupport.Account carl = ChatTestSupport.signUp("Carl");
        // Carl signs up first and Bob second, and only Bob's session is started, so Bob is the
        // user online when Carl's actions arrive.
        ChatTestSupport.Account bob = ChatTestSupport.signUp("Bob");
        ChatTestSupport.startSession(bob.user);
        FeedInfoVO moment = FeedTestSupport.postMoment("Bob at the beach");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = NearbyTestSupport.tab(main, R.id.maintab_layout_4);
        // The session's /notice/latest, asked once at sign-in, has told of nothing new.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ReqLimitPref.canInvoke(ReqLimitPref.REFRESH_LATESTNOTICE, 900000L);
            }
        });
        awaitBadge(me, R.id.like_my_feed_tips, View.GONE);

        String bobUid = String.valueOf(bob.uid());
        // Carl's actions are posted straight to the backend with Carl's uid, so the app's session
        // stays Bob's throughout.
        ChatTestSupport.post(carl.uid(), "/circle/like", "cid", moment.cid, "ownerId", bobUid);
        ChatTestSupport.post(carl.uid(), "/circle/comment/post/v2", "cid", moment.cid, "targetUid", bobUid, "content", "Nice waves");
        ChatTestSupport.post(carl.uid(), "/relation/add", "targetUid", bobUid, "type", "1");
        ChatTestSupport.post(carl.uid(), "/users/profile", "targetUid", bobUid);
        // Each badge is awaited on its own, and every one of the four must turn visible for the
        // test to pass.
        awaitBadge(me, R.id.like_my_feed_tips, View.VISIBLE);
        awaitBadge(me, R.id.comment_my_feed_tips, View.VISIBLE);
        awaitBadge(me, R.id.setting_contact_tips, View.VISIBLE);
        awaitBadge(me, R.id.visit_tips, View.VISIBLE);
        ChatTestSupport.endSession();
    }

    @Test
    public void aStrangerSeesTenOfAUsersMomentsOnTheProfileAndAFriendSeesAll() throws Exception {
        UserInfo dee = FeedTestSupport.signIn("Dee Ho", Gendar.Female);
        FeedInfoVO newest = null;
        // After the loop, newest holds moment 12, the last one posted.
        for (int i = 1; i <= 12; i++) {
            newest = FeedTestSupport.postMoment("Dee's moment " + i);
        }

        FeedTestSupport.signIn("Eve Lin", Gendar.Female);
        // Eve, a stranger, is expected to see 10 moments, newest first: moment 12 at index 0 down
        // to moment 3 at index 9.
        List<String> seen = awaitMoments(openOwnerProfile(newest), 10);
        assertEquals("Dee's moment 12", seen.get(0));
        assertEquals("Dee's moment 3", seen.get(9));

        // Dee and Fay follow each other.
        UserInfo fay = FeedTestSupport.signIn("Fay Wu", Gendar.Female);
        // Dee's add request goes to the backend directly. Before Fay follows back, its reply's
        // relation field is expected to be FAVORITE.
        assertEquals(RelationType.FAVORITE.value(), ChatTestSupport.post(dee.getUid(), "/relation/add", "targetUid",
                String.valueOf(fay.getUid()), "type", "1").getInt("relation"));
        // Fay, who is signed in now, follows Dee through the app, and the wait then expects the
        // relation with Dee to become FRIEND.
        NearbyTestSupport.follow(dee);
        ChatTestSupport.awaitRelation(dee.getUid(), RelationType.FRIEND);
        // As a friend, Fay is expected to see all 12 moments, from moment 12 at index 0 to moment
        // 1 at index 11.
        seen = awaitMoments(openOwnerProfile(newest), 12);
        assertEquals("Dee's moment 12", seen.get(0));
        assertEquals("Dee's moment 1", seen.get(11));
    }
}
