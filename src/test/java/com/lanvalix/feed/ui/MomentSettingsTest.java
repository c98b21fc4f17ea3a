/*
 * Drives the moments screens end to end under Robolectric, using bus subscribers to learn when the
 * server has answered. Answers collects permission, timeline and create results posted on
 * MimiApplication's bus. openMomentPermission, openProfile and editLivedPlace walk the app's own
 * screens and wait on those answers or on activity state before returning. moments and
 * livedPlaceMoments read what the profile's moments tab actually lists. The tests check two
 * things: a followers-only setting hides moments from a non-follower until they follow, and a
 * second lived-place edit made soon after the first posts no further automatic moment.
 */
package com.lanvalix.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lanvalix.FeedTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.feed.adapter.FeedListAdapter;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedType;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserCirclePermission;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.net.handler.FeedListTimelineHandler;
import com.lanvalix.net.handler.FeedServerPermissinHandler;
import com.lanvalix.setting.ui.SettingActivity;
import com.lanvalix.setting.ui.SettingFeedPermissionActivity;
import com.lanvalix.setting.ui.SettingPrivacyActivity;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.profile.ui.ProfileFeedFragment;
import com.lanvalix.user.profile.ui.ProfileScrollViewVFragment;
import com.lanvalix.user.profile.ui.ProfileTextEditActivity;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MomentSettingsTest {

    /**
     * Bus subscriber that records answers. permission and created keep only the latest result,
     * while timelines keeps every timeline answer in arrival order, because several moments tabs
     * may load and openProfile must pick out the one belonging to its profile.
     */
    public static class Answers {
        FeedServerPermissinHandler.Result permission;
        List<FeedListTimelineHandler.Result> timelines = new ArrayList<FeedListTimelineHandler.Result>();
        FeedCreateHandler.Result created;

        @Subscribe
        public void on(FeedServerPermissinHandler.Result result) {
            permission = result;
        }

        @Subscribe
        public void on(FeedListTimelineHandler.Result result) {
            timelines.add(result);
        }

        @Subscribe
        public void on(FeedCreateHandler.Result result) {
            created = result;
        }
    }

    /**
     * The caller must unregister the returned Answers when done, or it keeps collecting results
     * during later steps.
     */
    static Answers listen() {
        Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        return answers;
    }

    /**
     * Opens Settings → Privacy → who can see my moments, once it has the server's choice, which
     * the answers keep.
     */
    static SettingFeedPermissionActivity openMomentPermission(final Answers answers) throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_privacy).performClick();
        SettingPrivacyActivity privacy = FeedTestSupport.open(setting, SettingPrivacyActivity.class);
        // Registers only here, just before opening the permission screen, so the answer triggered
        // by that screen's load is caught; a permission left in answers from an earlier call would
        // end the wait at once.
        MimiApplication.getBus().register(answers);
        privacy.findViewById(R.id.setting_feed_permission).performClick();
        SettingFeedPermissionActivity screen = FeedTestSupport.open(privacy, SettingFeedPermissionActivity.class);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.permission != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        // The screen is returned only after the server's choice has arrived and succeeded, so
        // callers can read answers.permission without waiting again.
        assertTrue(answers.permission.success);
        return screen;
    }

    /**
     * Opens the user's profile as the app's lists do, once its moments tab has loaded from the
     * server.
     */
    static ProfileActivity openProfile(UserInfo user, final String name) throws Exception {
        final Answers answers = listen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileUserUtils.showProfileByUid(main, user.getUid());
        final ProfileActivity profile = NearbyTestSupport.next(main, ProfileActivity.class);
        // Other profiles' moments tabs may answer meanwhile: only this profile's tab counts.
        final Method pageId = BaseFragment.class.getDeclaredMethod("getPageId");
        // getDeclaredMethod finds getPageId on BaseFragment whatever its access, and setAccessible
        // lets this test call it on each tab fragment.
        pageId.setAccessible(true);
        // A one-element array lets the anonymous Callable store the matching answer, since a
        // captured local must be final.
        final FeedListTimelineHandler.Result[] loaded = new FeedListTimelineHandler.Result[1];
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                TextView shownName = (TextView) profile.findViewById(R.id.profile_username_tv);
                List<Fragment> tabs = profile.getSupportFragmentManager().getFragments();
                // tabs may be null before the fragment manager holds any fragment; if several
                // answers match, the last one in arrival order wins.
                for (int i = 0; tabs != null && i < tabs.size(); i++) {
                    for (FeedListTimelineHandler.Result answer : answers.timelines) {
                        if (tabs.get(i) instanceof ProfileFeedFragment && answer.matchesData(pageId.invoke(tabs.get(i)))) {
                            loaded[0] = answer;
                        }
                    }
                }
                // Also waiting on the shown name means the header has bound this user's data, e.g.
                // "Gia Moss" in profile_username_tv, not just that the timeline answered.
                return loaded[0] != null && name.equals(shownName.getText().toString());
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(loaded[0].success);
        return profile;
    }

    /**
     * Returns the first fragment of the given type. Pending transactions run first so a tab that
     * was just committed is already listed, and a missing type fails with an AssertionError naming
     * it instead of returning null.
     */
    static <T extends Fragment> T tab(ProfileActivity profile, Class<T> type) {
        profile.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of the profile's moments tab. */
    static List<FeedInfoVO> moments(ProfileActivity profile) {
        ProfileFeedFragment tab = tab(profile, ProfileFeedFragment.class);
        // The list wraps its adapter in a HeaderViewListAdapter; unwrapping to FeedListAdapter
        // makes getCount skip header and footer rows. Each item is an id String that getFeedInfo
        // resolves to its FeedInfoVO.
        FeedListAdapter rows = (FeedListAdapter) ((HeaderViewListAdapter) tab.timelineListView.getAdapter())
                .getWrappedAdapter();
        List<FeedInfoVO> moments = new ArrayList<FeedInfoVO>();
        for (int i = 0; i < rows.getCount(); i++) {
            moments.add(rows.getFeedInfo((String) rows.getItem(i)));
        }
        return moments;
    }

    /**
     * Keeps only rows of type UPDATE_LIVED_PLACE, so that only automatic lived-place moments are
     * counted.
     */
    static List<FeedInfoVO> livedPlaceMoments(ProfileActivity profile) {
        List<FeedInfoVO> found = new ArrayList<FeedInfoVO>();
        for (FeedInfoVO moment : moments(profile)) {
            if (moment.feedType == FeedType.UPDATE_LIVED_PLACE) {
                found.add(moment);
            }
        }
        return found;
    }

    /** Edits the lived place from my profile's details tab and saves it. */
    static void editLivedPlace(ProfileActivity profile, String place) throws Exception {
        tab(profile, ProfileScrollViewVFragment.class).getView().findViewById(R.id.profile_lived_place_layout)
                .performClick();
        final ProfileTextEditActivity edit = NearbyTestSupport.next(profile, ProfileTextEditActivity.class);
        ((EditText) edit.findViewById(R.id.profile_ofteninfested_et)).setText(place);
        // The header button saves; the wait ends when the edit screen is finishing, which this
        // helper takes as the end of the save.
        edit.findViewById(R.id.common_header_btn_iv_rl).performClick();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void onlyMyFollowersSeeMyMomentsOnceISaySo() throws Exception {
        UserInfo ann = FeedTestSupport.signIn("Ann Lee", Gendar.Female);
        FeedInfoVO moment = FeedTestSupport.postMoment("Ann's garden");
        Answers shown = new Answers();
        final SettingFeedPermissionActivity screen = openMomentPermission(shown);
        // A new account starts with moments visible to ALL; the row click then chooses followers
        // only, and the header button saves it.
        assertEquals(UserCirclePermission.ALL, shown.permission.permission);
        screen.findViewById(R.id.setting_feed_permission_rl_followed).performClick();
        screen.findViewById(R.id.common_header_btn_iv_rl).performClick();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The toast confirms the save. The screen is then reopened with a fresh Answers so that
        // the old ALL answer cannot end the wait, and it now returns FOLLOWER.
        assertEquals(screen.getString(R.string.update_successfully), ShadowToast.getTextOfLatestToast());
        shown = new Answers();
        openMomentPermission(shown);
        assertEquals(UserCirclePermission.FOLLOWER, shown.permission.permission);

        // Carl finds no moments on Ann's profile until he follows her there.
        FeedTestSupport.signIn("Carl Sun", Gendar.Male);
        final ProfileActivity profile = openProfile(ann, "Ann Lee");
        // For a non-follower the tab holds a single row with view type FEED_TIMELINE_EMPTY instead
        // of the posted moment.
        List<FeedInfoVO> seen = moments(profile);
        assertEquals(1, seen.size());
        assertEquals(FeedViewType.FEED_TIMELINE_EMPTY, seen.get(0).feedViewType);
        final TextView follow = (TextView) profile.findViewById(R.id.profile_bottom_follow_tv);
        follow.performClick();
        // Following is done once the bottom button's text becomes string_following. The profile is
        // then opened anew so its moments tab reloads from the server.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return profile.getString(R.string.string_following).equals(follow.getText().toString());
            }
        });
        seen = moments(openProfile(ann, "Ann Lee"));
        assertEquals(1, seen.size());
        // The one row is now the posted moment, matched by cid.
        assertEquals(moment.cid, seen.get(0).cid);
    }

    @Test
    public void aLivedPlaceEditPostsOneProfileMomentADay() throws Exception {
        UserInfo me = FeedTestSupport.signIn("Gia Moss", Gendar.Female);
        FeedTestSupport.uploadAvatar();
        ProfileActivity profile = openProfile(me, "Gia Moss");
        // The app counts the 24 hours from the server's answer to the automatic moment.
        final Answers first = listen();
        // Listening starts before the edit so the FeedCreateHandler result for the automatic
        // moment is not missed.
        editLivedPlace(profile, "Lyon");
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return first.created != null;
            }
        });
        MimiApplication.getBus().unregister(first);
        assertTrue(first.created.success);
        // The profile is reopened for a freshly loaded tab: exactly one lived-place moment carries
        // the update_lived_place_share_moment text, and its extend field contains the new place.
        List<FeedInfoVO> posted = livedPlaceMoments(openProfile(me, "Gia Moss"));
        assertEquals(1, posted.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_lived_place_share_moment),
                posted.get(0).text);
        assertTrue(posted.get(0).extend.contains("Lyon"));

        // Within 24 hours another edit is saved but posts no moment.
        Answers second = listen();
        // The second edit goes through the first profile activity, which is still open.
        editLivedPlace(profile, "Nice");
        assertEquals("Nice", MeService.getThisUser().getLivedPlace());
        assertEquals(1, livedPlaceMoments(openProfile(me, "Gia Moss")).size());
        // second stays registered across the reload, so a create answer from any of these steps
        // would be caught; created still null means no moment was posted.
        MimiApplication.getBus().unregister(second);
        assertNull(second.created);
    }
}
