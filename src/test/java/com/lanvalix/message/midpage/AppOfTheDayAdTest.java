/*
 * Checks that the app-of-the-day row in the conversation list opens a house ad, taken from the
 * server's ad source, for a non-VIP user, and an empty ad page once that user becomes a VIP. The
 * test first waits for AdSourceStrategy to report AdSource.Mico for the app-of-the-day slot. It
 * then opens the messages tab and taps the row that row() finds by its item id. Opening two gift
 * boxes through RestClientGiftApi is what makes the user a VIP, after which AdsStrategy.isShowAd()
 * must be false.
 */
package com.lanvalix.message.midpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.advert.utils.AdsStrategy;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.sys.strategy.UserVipStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppOfTheDayAdTest {

    /** The id of the app-of-the-day row in the conversation list. */
    private static final long APP_OF_THE_DAY = 50006L;

    /** Taps the app-of-the-day row of the messages tab and returns the page it opens. */
    private static MidpageAppDayActivity openAppOfTheDay(MainActivity main) throws Exception {
        // The row can appear only after the list loads, so the wait polls row() until it finds the
        // row.
        final ListView conversations = (ListView) main.findViewById(R.id.conv_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return row(conversations) >= 0;
            }
        });
        // The item click passes id 0; the row is located by position, and PayTestSupport.open
        // returns the MidpageAppDayActivity that the click starts.
        conversations.performItemClick(null, row(conversations), 0);
        return PayTestSupport.open(main, MidpageAppDayActivity.class);
    }

    private static int row(ListView conversations) {
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            // A linear scan that matches only when the adapter's item is a Long equal to 50006; it
            // returns -1 while the row is absent.
            if (Long.valueOf(APP_OF_THE_DAY).equals(conversations.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsTheHouseAdOfTheServerToANonVipUserOnly() throws Exception {
        PayTestSupport.signIn("Ann");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The ad source is fetched asynchronously after sign-in, so the test waits until
                // the app-of-the-day slot reports AdSource.Mico before building the screen.
                return AdSourceStrategy.fetchAppDay() == AdSource.Mico;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.maintab_layout_3).performClick();
        // Forces the tab's fragment transaction to run now, so conv_listview exists when
        // openAppOfTheDay looks for it.
        main.getSupportFragmentManager().executePendingTransactions();

        final MidpageAppDayActivity ad = openAppOfTheDay(main);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The title is filled in only after the ad content arrives, so a non-empty title
                // marks the page as loaded.
                return ((TextView) ad.findViewById(R.id.midpage_app_day_title_tv)).getText().length() > 0;
            }
        });
        assertEquals(View.VISIBLE, ad.findViewById(R.id.midpage_app_day_lv).getVisibility());
        assertEquals("Sticker Week", ((TextView) ad.findViewById(R.id.midpage_app_day_title_tv)).getText().toString());
        assertEquals("Open", ((TextView) ad.findViewById(R.id.midpage_app_day_btn_tv)).getText().toString());
        // The ad image is expected to load a picture 96 px wide.
        UiTestSupport.awaitPicture((ImageView) ad.findViewById(R.id.midpage_app_day_image_iv), 96);
        ad.finish();

        // The gift box is opened twice, and the test then waits until the user counts as a VIP.
        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return UserVipStrategy.isMeVip();
            }
        });
        assertFalse(AdsStrategy.isShowAd());
        MidpageAppDayActivity noAd = openAppOfTheDay(main);
        // The page is given 11 seconds of main-looper time before the test checks that the
        // ad_empty view is shown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(noAd.findViewById(R.id.ad_empty).getVisibility() == View.VISIBLE);
    }
}
