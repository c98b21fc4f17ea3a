/*
 * Tests global roaming, reached from the discover row on the second main tab. openRoam waits until
 * the city list has rows, tapCity clicks a city by its name, and defineRoam types coordinates and
 * submits them. The tests check four things: users near a roamed city appear with a distance, a
 * non-VIP can roam twenty times before a limit toast hides the grid, the header's gender filter
 * leaves only men, and a typed coordinate roam works once, titles the header with the resolved
 * place, and is refused the second time.
 */
package com.lanvalix.roam.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static com.lanvalix.NearbyTestSupport.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.NearbyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class UserRoamTest {

    @Test
    public void roamsToACityAndShowsItsUsers() throws Exception {
        // Uli is placed at fixed coordinates near the city, so her row's distance text is a known
        // value.
        UserInfo uli = NearbyTestSupport.signUpAt("Uli", Gendar.Female, 25, 48.8606, 2.3522);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Val", Gendar.Male, 28));
        UserRoamActivity roam = openRoam();
        tapCity(roam, "Paris, France");
        AbsListView users = ((BaseRefreshView<?>) roam.findViewById(R.id.roam_user_grid)).getRefreshView();
        awaitListed(users, uli);
        // The distance is read from Uli's own row, found by awaitListed's match, and not from a
        // row position.
        assertEquals("0.4 km", NearbyTestSupport.text(NearbyTestSupport.row(users, uli), R.id.user_distance_tv));
    }

    @Test
    public void aNonVipRoamsTwentyTimesADay() throws Exception {
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Wim", Gendar.Male, 28));
        UserRoamActivity roam = openRoam();
        // Twenty roams each show the grid. Back is pressed after each one before the next tap.
        for (int i = 0; i < 20; i++) {
            tapCity(roam, "Tokyo, Japan");
            assertEquals(View.VISIBLE, roam.findViewById(R.id.roam_user_grid).getVisibility());
            roam.onBackPressed();
        }
        // The twenty-first tap is refused. It must show the limit toast and leave the grid gone.
        tapCity(roam, "Tokyo, Japan");
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.join_vip_roam_limit)));
        assertEquals(View.GONE, roam.findViewById(R.id.roam_user_grid).getVisibility());
    }

    @Test
    public void theRoamFilterChosenInTheHeaderListsOnlyMen() throws Exception {
        UserInfo ada = NearbyTestSupport.signUpAt("Ada", Gendar.Female, 25, 35.6770, 139.6503);
        // Bob sits 0.001 degrees of latitude from Ada in Tokyo, so both fall inside the same roam.
        // He is final because the anonymous Callable reads him.
        final UserInfo bob = NearbyTestSupport.signUpAt("Bob", Gendar.Male, 26, 35.6780, 139.6503);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Cyd", Gendar.Female, 27));
        UserRoamActivity roam = openRoam();
        tapCity(roam, "Tokyo, Japan");
        final AbsListView users = ((BaseRefreshView<?>) roam.findViewById(R.id.roam_user_grid)).getRefreshView();
        // Waiting for Ada first ensures the unfiltered list has loaded before the filter is
        // applied.
        awaitListed(users, ada);

        roam.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // answer picks the male radio button and then presses OK in the filter dialog opened from
        // the header.
        NearbyTestSupport.answer(roam, R.id.filter_rg_gender_male, R.id.btn_ok);
        // The test waits for Bob to appear, not for Ada to leave. The loop below then requires
        // every remaining row to be male, which excludes Ada.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return position(users, bob) >= 0;
            }
        });
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            // Adapter items are NearbyUser objects, and the gender is read from their userInfoVO.
            assertEquals(Gendar.Male, ((NearbyUser) users.getAdapter().getItem(i)).userInfoVO.getGendar());
        }
    }

    @Test
    public void roamsToAGivenLatitudeAndLongitudeOnceWithoutVip() throws Exception {
        UserInfo dee = NearbyTestSupport.signUpAt("Dee", Gendar.Female, 24, 40.7306, -73.9352);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Eli", Gendar.Male, 29));
        final UserRoamActivity roam = openRoam();
        defineRoam(roam, "40.73", "-73.94");
        awaitListed(((BaseRefreshView<?>) roam.findViewById(R.id.roam_user_grid)).getRefreshView(), dee);
        // The header title is resolved from the coordinates after the list loads, so the test
        // polls for it.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "New York, United States".equals(((TextView) roam.findViewById(R.id.common_header_title)).getText().toString());
            }
        });

        roam.onBackPressed();
        // A second typed roam, even to other coordinates, is refused for a non-VIP with the same
        // toast and a hidden grid.
        defineRoam(roam, "35.0", "135.0");
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.join_vip_roam_limit)));
        assertEquals(View.GONE, roam.findViewById(R.id.roam_user_grid).getVisibility());
    }

    /**
     * Both fields are filled before the click, because the define button reads them when it is
     * pressed.
     */
    static void defineRoam(UserRoamActivity roam, String latitude, String longitude) {
        ((EditText) roam.findViewById(R.id.roam_define_lat_et)).setText(latitude);
        ((EditText) roam.findViewById(R.id.roam_define_lng_et)).setText(longitude);
        roam.findViewById(R.id.roam_define_btn).performClick();
    }

    /** Opens global roaming from the discovery hub and waits for its cities. */
    static UserRoamActivity openRoam() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(main, R.id.maintab_layout_2).findViewById(R.id.ll_discover_global_roaming).performClick();
        final UserRoamActivity roam = NearbyTestSupport.next(main, UserRoamActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) roam.findViewById(R.id.roam_city_list)).getAdapter().getCount() > 0;
            }
        });
        return roam;
    }

    /**
     * Finds the city by comparing each adapter item with the name through String.equals, then
     * clicks that position. getView creates a row view to pass to performItemClick, and the
     * position doubles as the id.
     */
    static void tapCity(UserRoamActivity roam, String name) {
        ListView cities = (ListView) roam.findViewById(R.id.roam_city_list);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (name.equals(cities.getAdapter().getItem(i))) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
                return;
            }
        }
        // A city name with no match fails the test here instead of doing nothing.
        throw new AssertionError("no city " + name);
    }
}
