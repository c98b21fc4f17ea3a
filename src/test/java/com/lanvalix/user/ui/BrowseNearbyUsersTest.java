/*
 * Tests the nearby users screen. The list must be ordered by distance with the viewer's own entry
 * first, the header button must swap the list fragment for a grid showing bare distances, and
 * calling onLoadMore must load users beyond the first page. nearbyFragment finds whichever of the
 * two fragments the main activity currently hosts, so each test can check which view is active.
 */
package com.lanvalix.user.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static com.lanvalix.NearbyTestSupport.row;
import static com.lanvalix.NearbyTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.NearbyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseNearbyUsersTest {

    @Test
    public void listsUsersWhoPostedTheirLocationNearestFirstThenShowsThemInTheGrid() throws Exception {
        UserInfo bob = NearbyTestSupport.signUpAt("Bob", Gendar.Male, 25, 41.01, 12.0);
        final UserInfo cyd = NearbyTestSupport.signUpAt("Cyd", Gendar.Female, 24, 41.02, 12.0);
        UserInfo me = NearbyTestSupport.signUp("Me", Gendar.Female, 26);
        NearbyTestSupport.startSession(me);
        MainActivity main = NearbyTestSupport.mainAt(41.0, 12.0);
        AbsListView list = NearbyTestSupport.nearbyList(main);
        assertTrue(nearbyFragment(main) instanceof NearbyUserListFragment);
        // Cyd is the farther of the two users, so waiting for her lets the rows be read.
        awaitListed(list, cyd);
        // Row 0 is the signed-in user's own entry, ahead of Bob at 0.01° (1.1 km) and Cyd at 0.02°
        // (2.2 km).
        assertEquals(me.getUid(), ((NearbyUser) list.getAdapter().getItem(0)).userInfoVO.getUid());
        View bobRow = row(list, bob);
        assertEquals("Bob", text(bobRow, R.id.user_displayName_tv));
        assertTrue(text(bobRow, R.id.user_loc_time_tv).startsWith("1.1 km"));
        assertTrue(text(row(list, cyd), R.id.user_loc_time_tv).startsWith("2.2 km"));

        // The header exchange button swaps the list fragment for the grid fragment.
        main.findViewById(R.id.common_header_exchange_btn_rl).performClick();
        assertTrue(nearbyFragment(main) instanceof NearbyUserGridFragment);
        AbsListView cells = NearbyTestSupport.nearbyList(main);
        awaitListed(cells, cyd);
        // Grid cells show the distance alone, while list rows only start with it.
        assertEquals("1.1 km", text(row(cells, bob), R.id.user_distance_tv));
        assertEquals("2.2 km", text(row(cells, cyd), R.id.user_distance_tv));
    }

    @Test
    public void loadsTheNextPageWhenTheListReachesItsEnd() throws Exception {
        UserInfo[] users = new UserInfo[22];
        for (int i = 0; i < users.length; i++) {
            // Places User i at 45.0 + (i + 1) * 0.01, so User0 is 0.01° away and User21 is 0.22°
            // away, the farthest of all.
            users[i] = NearbyTestSupport.signUpAt("User" + i, Gendar.Female, 24, 45.0 + (i + 1) * 0.01, 14.0);
        }
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Pam", Gendar.Female, 26));
        MainActivity main = NearbyTestSupport.mainAt(45.0, 14.0);
        AbsListView list = NearbyTestSupport.nearbyList(main);
        awaitListed(list, users[1]);
        // The first page stops before the farthest user, so User21 is at position -1.
        assertEquals(-1, NearbyTestSupport.position(list, users[21]));

        ((NearbyUserListFragment) nearbyFragment(main)).onLoadMore();
        awaitListed(list, users[21]);
    }

    /**
     * Runs pending transactions first so that a fragment swap just requested by a click is
     * visible. It returns the first grid or list fragment found, or null when neither is attached.
     */
    static Fragment nearbyFragment(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyUserGridFragment || fragment instanceof NearbyUserListFragment) {
                return fragment;
            }
        }
        return null;
    }
}
