/*
 * Checks visit history: one user views another's profile, then the viewed user signs in and sees a
 * new-visit badge on the fourth main tab and the visitor in the visitor list. The order is
 * required: the profile must finish loading in the viewer's session, that session is ended, and
 * only then is the second session started and a fresh MainActivity built, so its startup runs for
 * the viewed user. Profile data and notices load asynchronously, so each step waits through
 * TestBackend.await.
 */
package com.lanvalix.discovery.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.utils.ProfileUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class VisitorHistoryTest {

    @Test
    public void listsTheUserWhoViewedMyProfileAndBadgesTheNewVisit() throws Exception {
        UserInfo rae = NearbyTestSupport.signUp("Rae", Gendar.Female, 26);
        UserInfo sam = NearbyTestSupport.signUp("Sam", Gendar.Male, 30);
        NearbyTestSupport.startSession(sam);
        MainActivity samsMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileUserUtils.showProfileByUid(samsMain, rae.getUid());
        final ProfileActivity raesProfile = NearbyTestSupport.next(samsMain, ProfileActivity.class);
        // The wait needs both the loaded name and the top layer view no longer visible, so the
        // profile load has completed before the session ends.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Rae".equals(((TextView) raesProfile.findViewById(R.id.profile_username_tv)).getText().toString())
                        && raesProfile.findViewById(R.id.profile_top_layer_view).getVisibility() != View.VISIBLE;
            }
        });
        // Logging out clears the app's data, so Rae's sign-in asks /notice/latest again.
        ChatTestSupport.endSession();

        // signIn starts a new session for the existing viewed user, and a new MainActivity is
        // built so that startup runs under it.
        NearbyTestSupport.startSession(NearbyTestSupport.signIn(rae));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View me = NearbyTestSupport.tab(main, R.id.maintab_layout_4);
        // The visit_tips badge turning visible shows the new visit reached this user.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return me.findViewById(R.id.visit_tips).getVisibility() == View.VISIBLE;
            }
        });
        me.findViewById(R.id.discovery_visitor_history).performClick();
        VisitorHistoryListUserActivity visitors = NearbyTestSupport.next(main, VisitorHistoryListUserActivity.class);
        AbsListView list = ((BaseRefreshView<?>) visitors.findViewById(R.id.top20visit_listview)).getRefreshView();
        // awaitListed waits until the visitor appears among the list's rows.
        awaitListed(list, sam);
    }
}
