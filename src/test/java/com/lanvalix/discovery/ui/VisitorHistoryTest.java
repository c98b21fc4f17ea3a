package com.lanvalix.discovery.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;

import android.widget.AbsListView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.utils.ProfileUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.ui.hxlist.BaseRefreshView;

@RunWith(RobolectricTestRunner.class)
public class VisitorHistoryTest {

    @Test
    public void listsTheUserWhoViewedMyProfile() throws Exception {
        UserInfo rae = NearbyTestSupport.signUp("Rae", Gendar.Female, 26);
        UserInfo sam = NearbyTestSupport.signUp("Sam", Gendar.Male, 30);
        NearbyTestSupport.startSession(sam);
        MainActivity samsMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileUserUtils.showProfileByUid(samsMain, rae.getUid());
        NearbyTestSupport.next(samsMain, ProfileActivity.class);

        NearbyTestSupport.startSession(NearbyTestSupport.signIn(rae));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(main, R.id.maintab_layout_4).findViewById(R.id.discovery_visitor_history).performClick();
        VisitorHistoryListUserActivity visitors = NearbyTestSupport.next(main, VisitorHistoryListUserActivity.class);
        AbsListView list = ((BaseRefreshView<?>) visitors.findViewById(R.id.top20visit_listview)).getRefreshView();
        awaitListed(list, sam);
    }
}
