/*
 * Checks MainActivity's bottom tabs and the nearby screen's switch between grid and list. tap
 * clicks a view, commits pending fragment transactions and returns the single fragment left added
 * and visible, failing if two are. The first test walks the four tabs. Tapping the nearby tab
 * while it is shown keeps its fragment and posts a ClickRefreshEvent for the current layout, and
 * the exchange button switches to the grid and saves that in UISettingPref. A new MainActivity
 * then toggles back to the list. The second test checks that a recreated main screen still shows
 * one tab at a time.
 */
package com.lanvalix.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.discovery.ui.DiscoveryFragment;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.message.chat.ui.ConvListFragment;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.user.ui.NearbyUserGridFragment;
import com.lanvalix.user.ui.NearbyUserListFragment;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    public static class Refreshes {
        /**
         * Event types in arrival order, so indexes 0 and 1 match the first and second refresh
         * taps.
         */
        final List<ClickRefreshEvent.ClickRefreshEventType> types = new ArrayList<ClickRefreshEvent.ClickRefreshEventType>();

        @Subscribe
        public void on(ClickRefreshEvent event) {
            types.add(event.eventType);
        }
    }

    /** Taps the view and returns the one fragment the main screen then shows. */
    private static Fragment tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Null entries in the manager's list are skipped, and hidden or detached fragments
            // don't count as shown.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                assertTrue("two fragments shown", shown == null);
                shown = fragment;
            }
        }
        // Null if no fragment is visible.
        return shown;
    }

    @Test
    public void switchesTheFourTabsAndTheNearbyGridAndList() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Tia");
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), account.user, false);
        MainActivity main = StartTestSupport.open(StartTestSupport.launch(), MainActivity.class);
        Refreshes refreshes = new Refreshes();
        MimiApplication.getBus().register(refreshes);

        assertTrue(tap(main, R.id.maintab_layout_2) instanceof DiscoveryFragment);
        assertTrue(main.findViewById(R.id.maintab_layout_2).isSelected());
        assertFalse(main.findViewById(R.id.maintab_layout_1).isSelected());
        assertTrue(tap(main, R.id.maintab_layout_3) instanceof ConvListFragment);
        assertTrue(tap(main, R.id.maintab_layout_4) instanceof MeFragment);
        Fragment list = tap(main, R.id.maintab_layout_1);
        assertTrue(list instanceof NearbyUserListFragment);
        // Reaching the nearby tab from another tab posts no refresh.
        assertTrue(refreshes.types.isEmpty());
        // Tapping it while it is already shown keeps the same fragment and posts the list refresh.
        assertSame(list, tap(main, R.id.maintab_layout_1));
        assertEquals(ClickRefreshEvent.ClickRefreshEventType.NEARBY_LIST, refreshes.types.get(0));

        Fragment grid = tap(main, R.id.common_header_exchange_btn_rl);
        assertTrue(grid instanceof NearbyUserGridFragment);
        assertTrue(UISettingPref.isNearbyGrid());
        assertTrue(tap(main, R.id.maintab_layout_4) instanceof MeFragment);
        // Leaving for the Me tab and coming back restores the grid instance, not a new list.
        assertSame(grid, tap(main, R.id.maintab_layout_1));
        // A second tap on the shown tab, now in grid mode, posts the grid refresh.
        tap(main, R.id.maintab_layout_1);
        assertEquals(ClickRefreshEvent.ClickRefreshEventType.NEARBY_GRID, refreshes.types.get(1));
        // Unregistered so the new activity's events are not recorded.
        MimiApplication.getBus().unregister(refreshes);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved grid setting carries over to the new activity, so the exchange button now
        // switches back to the list and clears the setting.
        assertTrue(tap(again, R.id.common_header_exchange_btn_rl) instanceof NearbyUserListFragment);
        assertFalse(UISettingPref.isNearbyGrid());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTabAtATime() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Ula");
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), account.user, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity, and the restored fragments must still leave only one
        // visible.
        controller.recreate();

        assertTrue(tap(controller.get(), R.id.maintab_layout_2) instanceof DiscoveryFragment);
    }
}
