/*
 * Drives the discovery screens under Robolectric against the test backend: users are signed up, a
 * session is started for a viewer, and the tests work the featured-users and new-users lists
 * through their gender filters. Lists and labels fill asynchronously, so every check on the UI is
 * a condition polled by TestBackend.await. The two static helpers read a list's adapter:
 * featuredShown collects FeatureUser uids in order, and awaitShown waits until one user is present
 * and another absent, which is how a gender filter is shown to have taken effect. A third test
 * checks that a recycled featured row drops photo views from its previous binding.
 */
package com.lanvalix.discovery.ui;

import static com.lanvalix.NearbyTestSupport.position;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.user.adapter.FeaturedUserAdapter;
import com.lanvalix.user.ui.NewUserGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class DiscoverUsersTest {

    @Test
    public void theHubOpensFeaturedUsersOfTheGenderChosen() throws Exception {
        // Six extra female users with photo walls give the featured list enough entries for a
        // second page, which the wait after onLoadMore needs (more than six rows).
        for (int i = 0; i < 6; i++) {
            NearbyTestSupport.postPhotoWall(NearbyTestSupport.signUp("Fay" + i, Gendar.Female, 25));
        }
        UserInfo gia = NearbyTestSupport.signUp("Gia", Gendar.Female, 25);
        NearbyTestSupport.postPhotoWall(gia);
        UserInfo hal = NearbyTestSupport.signUp("Hal", Gendar.Male, 27);
        NearbyTestSupport.postPhotoWall(hal);
        // The viewer is a male user who is not posted; before any filter is touched the test
        // expects the female user listed and the male user absent.
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Ivo", Gendar.Male, 29));
        MainActivity main = NearbyTestSupport.mainAt(46.0, 17.0);
        final View hub = NearbyTestSupport.tab(main, R.id.maintab_layout_2);
        // The hub tab is only treated as ready once the featured entry's label has its text, so
        // the click below acts on a filled view.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "People worth meeting".equals(((TextView) hub.findViewById(R.id.tv_discover_feature_user)).getText().toString());
            }
        });

        hub.findViewById(R.id.ll_discover_feature_user).performClick();
        DiscoveryFeaturedUserActivity featured = NearbyTestSupport.next(main, DiscoveryFeaturedUserActivity.class);
        // BaseRefreshView wraps the real AbsListView, and getRefreshView returns it so adapter
        // items can be read.
        final AbsListView list = ((BaseRefreshView<?>) featured.findViewById(R.id.featured_user_list)).getRefreshView();
        awaitShown(list, gia, hal);
        // After loading more, the uid list is compared with a HashSet built from it, so a page
        // repeating a listed user fails: for example, 8 rows with one repeated uid give a set of 7
        // against a list of 8.
        featured.onLoadMore();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return featuredShown(list).size() > 6;
            }
        });
        assertEquals("each user once", new HashSet<Long>(featuredShown(list)).size(), featuredShown(list).size());

        // The header button opens the filter, and choosing male must swap the list so the male
        // user shows and the female one is gone.
        featured.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.answer(featured, R.id.filter_rg_gender_male);
        awaitShown(list, hal, gia);
    }

    @Test
    public void newUsersComeNewestFirstInTheGenderChosen() throws Exception {
        UserInfo kos = NearbyTestSupport.signUp("Kos", Gendar.Male, 24);
        UserInfo jia = NearbyTestSupport.signUp("Jia", Gendar.Female, 23);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Lev", Gendar.Male, 26));
        MainActivity main = NearbyTestSupport.mainAt(46.5, 17.5);
        // The new-users grid is reached through the app's micoweb link handler rather than through
        // a tab.
        WebConstants.startMicoWeb(main, "micoweb://com.lanvalix/user/fresh");
        NewUserGridActivity fresh = NearbyTestSupport.next(main, NewUserGridActivity.class);
        AbsListView grid = ((BaseRefreshView<?>) fresh.findViewById(R.id.userinfo_grid2)).getRefreshView();
        // Before filtering, the female user must be listed and the male one absent; after choosing
        // male in the filter, the reverse must hold.
        awaitShown(grid, jia, kos);

        fresh.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.answer(fresh, R.id.filter_rg_gender_male);
        awaitShown(grid, kos, jia);
    }

    @Test
    public void aFeaturedRowReboundToAUserWithoutPhotosShowsNoneOfThePreviousOnes() {
        // One row View is bound to a user with one photo fid, then rebound as convertView to a
        // user with none, so the adapter must reset the first image to GONE instead of keeping the
        // old state.
        FeatureUser withPhotos = new FeatureUser();
        withPhotos.userInfoVO = new UserInfo();
        withPhotos.photoFids.add("500001");
        FeatureUser withoutPhotos = new FeatureUser();
        withoutPhotos.userInfoVO = new UserInfo();
        FeaturedUserAdapter adapter = new FeaturedUserAdapter(RuntimeEnvironment.getApplication());
        adapter.setUsers(Arrays.asList(withPhotos, withoutPhotos));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feed_image_1_iv).getVisibility());
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.feed_image_1_iv).getVisibility());
    }

    /** The uids of the featured users' rows, in list order. */
    static List<Long> featuredShown(AbsListView list) {
        // Only FeatureUser items are counted; any other item type in the adapter is skipped, so
        // the result can be shorter than getCount.
        List<Long> uids = new ArrayList<Long>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FeatureUser) {
                uids.add(((FeatureUser) list.getAdapter().getItem(i)).userInfoVO.getUid());
            }
        }
        return uids;
    }

    /** Waits until the list shows the one user and not the other. */
    static void awaitShown(final AbsListView list, final UserInfo shown, final UserInfo hidden) throws Exception {
        // position is negative when the user is not in the list; both parts must hold at once, so
        // a list still holding the other user keeps the wait going.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return position(list, shown) >= 0 && position(list, hidden) < 0;
            }
        });
    }
}
