/*
 * Tests user search from the second main tab. Searching an existing user's id opens their profile
 * with that user's uid as the intent extra, and searching an id nobody holds raises the
 * contact_search_id_invalid toast. The search helper types the id and submits it with an Enter
 * key-up, and the same search activity is reused for both searches.
 */
package com.lanvalix.user.ui;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.profile.ui.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Test
    public void findsAUserByUserIdAndSaysSoWhenNoneHasIt() throws Exception {
        UserInfo tia = NearbyTestSupport.signUp("Tia", Gendar.Female, 24);
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Uma", Gendar.Female, 25));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the second tab, the header's back button area is what opens the search screen.
        NearbyTestSupport.tab(main, R.id.maintab_layout_2).findViewById(R.id.common_header_back_btn_rl).performClick();
        final SearchUserActivity search = NearbyTestSupport.next(main, SearchUserActivity.class);

        // The search uses getUserId, while the opened profile is checked against getUid, so the
        // two ids are expected to differ in role.
        search(search, String.valueOf(tia.getUserId()));
        ProfileActivity profile = NearbyTestSupport.next(search, ProfileActivity.class);
        assertEquals(tia.getUid(), profile.getIntent().getLongExtra("uid", 0));

        // This id is expected to belong to no signed-up user.
        search(search, "987654321");
        final String notFound = RuntimeEnvironment.getApplication().getString(R.string.contact_search_id_invalid);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so any earlier toast cannot satisfy the wait.
                return notFound.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void search(SearchUserActivity search, String userId) {
        EditText edit = (EditText) search.findViewById(R.id.search_edittext);
        edit.setText(userId);
        // Only a key-up event for Enter is dispatched, and submission depends on the edit text
        // reacting to it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
