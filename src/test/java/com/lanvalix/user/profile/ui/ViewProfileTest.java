/*
 * Opens a nearby user's profile from the nearby list of the main screen and checks its header
 * picture, age, distance and two tabs. It then opens the signed-in user's own profile from the
 * fourth main tab, where the basic info edit control must be visible. awaitName is the shared wait
 * for a profile to finish loading.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest {

    @Test
    public void opensANearbyUsersProfileWithItsTabsAndThenMyOwn() throws Exception {
        UserInfo kim = NearbyTestSupport.signUpAt("Kim", Gendar.Female, 29, 43.01, 14.0);
        NearbyTestSupport.signUpAt("Leo", Gendar.Male, 33, 43.02, 14.0);
        NearbyTestSupport.signUpAt("Max", Gendar.Male, 35, 43.03, 14.0);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Nia", Gendar.Female, 28));
        MainActivity main = NearbyTestSupport.mainAt(43.0, 14.0);
        AbsListView list = NearbyTestSupport.nearbyList(main);
        // Waits for Kim to be listed before tapping her row, because the row lookup needs her in
        // the adapter.
        awaitListed(list, kim);

        NearbyTestSupport.tapRow(list, kim);
        final ProfileActivity profile = NearbyTestSupport.next(main, ProfileActivity.class);
        awaitName(profile, "Kim");
        // Kim set no photo wall background: the header shows the server's default one (12 px wide).
        UiTestSupport.awaitPicture(profile.photoWallBgView, 12);
        assertEquals("29", profile.ageText.getText().toString());
        // Kim lies 0.01° of latitude from the viewer's 43.0, which is about 1.1 km. Only the part
        // of the distance text before the bar is checked.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return profile.distanceText.getText().toString().startsWith("1.1 km | ");
            }
        });
        // Two tabs are expected, and tapping the indicator's second child must move the pager to
        // page 1.
        assertEquals(2, profile.viewPager.getAdapter().getCount());
        profile.indicator.getChildAt(1).performClick();
        assertEquals(1, profile.viewPager.getCurrentItem());

        main.findViewById(R.id.maintab_layout_4).performClick();
        // Runs the pending fragment transaction of the tab switch so the user header view exists
        // before it is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.userlayout_header_info).performClick();
        ProfileActivity mine = NearbyTestSupport.next(main, ProfileActivity.class);
        awaitName(mine, "Nia");
        // The edit control is the check that tells the user's own profile apart from someone
        // else's.
        assertEquals(android.view.View.VISIBLE, mine.basicInfoEditText.getVisibility());
    }

    /**
     * Both conditions must hold in the same poll: the name label matches and the top layer view is
     * no longer visible. Callers can then read the profile's fields after it has finished loading.
     */
    static void awaitName(final ProfileActivity profile, final String name) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(((TextView) profile.findViewById(R.id.profile_username_tv)).getText().toString())
                        && profile.topLayerView.getVisibility() != android.view.View.VISIBLE;
            }
        });
    }
}
