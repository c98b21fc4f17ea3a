/*
 * Tests the filter dialog of the nearby grid: a gender filter, an age range applied on top of it,
 * and a last-active window. awaitShown polls the grid until one user is listed and another is not.
 * The last-active time of a user is moved back through a reflective call into backend.NearbyApi
 * before the main screen opens, so the first load already sees it.
 */
package com.lanvalix.user.ui;

import static com.lanvalix.NearbyTestSupport.position;

import android.widget.AbsListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FilterNearbyUsersTest {

    @Test
    public void showsOnlyTheGenderAndAgeChosenInTheFilter() throws Exception {
        // Users lie at 0.01, 0.015, 0.02, 0.03 and 0.04° north of the viewer, with mixed genders
        // and ages so that each filter step separates a known pair.
        final UserInfo eve = NearbyTestSupport.signUpAt("Eve", Gendar.Female, 20, 42.01, 13.0);
        final UserInfo gus = NearbyTestSupport.signUpAt("Gus", Gendar.Male, 21, 42.015, 13.0);
        final UserInfo fay = NearbyTestSupport.signUpAt("Fay", Gendar.Female, 27, 42.02, 13.0);
        NearbyTestSupport.signUpAt("Hal", Gendar.Male, 31, 42.03, 13.0);
        final UserInfo ivy = NearbyTestSupport.signUpAt("Ivy", Gendar.Female, 19, 42.04, 13.0);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Joe", Gendar.Male, 25));
        MainActivity main = NearbyTestSupport.mainAt(42.0, 13.0);
        main.findViewById(R.id.common_header_exchange_btn_rl).performClick();
        AbsListView grid = NearbyTestSupport.nearbyList(main);
        NearbyTestSupport.awaitListed(grid, gus);
        // Waits for both Gus and Eve before filtering, so any later absence comes from the filter.
        NearbyTestSupport.awaitListed(grid, eve);

        main.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.answer(main, R.id.filter_rg_gender_female, R.id.btn_ok);
        // With only women allowed, Fay is shown and Gus is dropped.
        awaitShown(grid, fay, gus);

        main.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.answer(main, R.id.filter_rg_age_18_22, R.id.btn_ok);
        // The age range 18 to 22 keeps Ivy (19) and Eve (20) and drops Fay (27). Gus still being
        // hidden shows the earlier gender choice stays in force.
        awaitShown(grid, ivy, fay);
        awaitShown(grid, eve, gus);
    }

    @Test
    public void showsOnlyUsersActiveWithinTheChosenTime() throws Exception {
        UserInfo kim = NearbyTestSupport.signUpAt("Kim", Gendar.Female, 24, 44.01, 13.0);
        UserInfo lou = NearbyTestSupport.signUpAt("Lou", Gendar.Female, 24, 44.02, 13.0);
        // The method is looked up as a declared static method taking a uid and a time, and
        // setAccessible lets it be invoked with a null receiver even if it is not public.
        Method lastActive = Class.forName("backend.NearbyApi").getDeclaredMethod("setLastActive", long.class, long.class);
        lastActive.setAccessible(true);
        // Sets Lou's last activity to 2 * 3,600,000 = 7,200,000 ms ago, outside a one-hour window,
        // while Kim's is left as set at sign-up.
        lastActive.invoke(null, lou.getUid(), System.currentTimeMillis() - 2 * 3600000L);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Max", Gendar.Male, 25));
        MainActivity main = NearbyTestSupport.mainAt(44.0, 13.0);
        main.findViewById(R.id.common_header_exchange_btn_rl).performClick();
        AbsListView grid = NearbyTestSupport.nearbyList(main);
        NearbyTestSupport.awaitListed(grid, lou);

        main.findViewById(R.id.common_header_btn_iv_rl).performClick();
        NearbyTestSupport.answer(main, R.id.filter_rg_time_1h, R.id.btn_ok);
        // With the one-hour filter, Kim must stay and Lou must be dropped.
        awaitShown(grid, kim, lou);
    }

    /** Waits until the grid shows the one user and not the other. */
    static void awaitShown(final AbsListView grid, final UserInfo shown, final UserInfo hidden) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // A negative position means the user is not in the adapter. Requiring both
                // conditions in one poll keeps a half-refreshed grid from passing.
                return position(grid, shown) >= 0 && position(grid, hidden) < 0;
            }
        });
    }
}
