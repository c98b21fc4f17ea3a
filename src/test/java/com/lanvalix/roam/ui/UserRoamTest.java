package com.lanvalix.roam.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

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
        UserInfo uli = NearbyTestSupport.signUpAt("Uli", Gendar.Female, 25, 48.8606, 2.3522);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Val", Gendar.Male, 28));
        UserRoamActivity roam = openRoam();
        tapCity(roam, "Paris, France");
        AbsListView users = ((BaseRefreshView<?>) roam.findViewById(R.id.roam_user_grid)).getRefreshView();
        awaitListed(users, uli);
        assertEquals("0.4 km", NearbyTestSupport.text(NearbyTestSupport.row(users, uli), R.id.user_distance_tv));
    }

    @Test
    public void aNonVipRoamsTwentyTimesADay() throws Exception {
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Wim", Gendar.Male, 28));
        UserRoamActivity roam = openRoam();
        for (int i = 0; i < 20; i++) {
            tapCity(roam, "Tokyo, Japan");
            assertEquals(View.VISIBLE, roam.findViewById(R.id.roam_user_grid).getVisibility());
            roam.onBackPressed();
        }
        tapCity(roam, "Tokyo, Japan");
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.join_vip_roam_limit)));
        assertEquals(View.GONE, roam.findViewById(R.id.roam_user_grid).getVisibility());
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

    static void tapCity(UserRoamActivity roam, String name) {
        ListView cities = (ListView) roam.findViewById(R.id.roam_city_list);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (name.equals(cities.getAdapter().getItem(i))) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }
}
