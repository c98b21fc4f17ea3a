/*
 * Checks that a status typed in the what's-up screen, opened from the nearby list, becomes the
 * description text of the signed-in user's own row. Three other users are placed around 45.0, 16.0
 * so the list holds more rows than the user's own.
 */
package com.lanvalix.user.ui;

import static com.lanvalix.NearbyTestSupport.awaitListed;
import static com.lanvalix.NearbyTestSupport.row;
import static com.lanvalix.NearbyTestSupport.text;

import android.widget.AbsListView;
import android.widget.EditText;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NearbyWhatsUpTest {

    @Test
    public void theStatusSetFromTheNearbyListShowsInMyRow() throws Exception {
        NearbyTestSupport.signUpAt("Vic", Gendar.Male, 30, 45.01, 16.0);
        NearbyTestSupport.signUpAt("Wes", Gendar.Male, 31, 45.02, 16.0);
        NearbyTestSupport.signUpAt("Xia", Gendar.Female, 32, 45.03, 16.0);
        final UserInfo me = NearbyTestSupport.signUp("Yas", Gendar.Female, 26);
        NearbyTestSupport.startSession(me);
        MainActivity main = NearbyTestSupport.mainAt(45.0, 16.0);
        final AbsListView list = NearbyTestSupport.nearbyList(main);
        // Waits for the user's own row before opening the what's-up screen, since that row is
        // where the result is read.
        awaitListed(list, me);

        main.findViewById(R.id.nearby_listview_whats_up).performClick();
        NearbyWhatsUpActivity whatsUp = NearbyTestSupport.next(main, NearbyWhatsUpActivity.class);
        ((EditText) whatsUp.findViewById(R.id.nearby_whats_up_edit_et)).setText("Coffee at noon?");
        whatsUp.findViewById(R.id.nearby_whats_up_rl_send).performClick();
        // Looks the row up again on every poll rather than once, so a row rebuilt after the send
        // is still the one read.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Coffee at noon?".equals(text(row(list, me), R.id.user_description_tv));
            }
        });
    }
}
