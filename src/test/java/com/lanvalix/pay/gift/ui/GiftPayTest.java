/*
 * Checks the coin purchase page opened from a coin link: the packs it lists, the purchase step and
 * the currency its prices show in. openCoinPage waits until three packs and the currency header
 * are loaded. header reads the currency button and price reads a row's price text. Purchases end
 * at the store billing step, which the test expects to report as unavailable through a toast.
 */
package com.lanvalix.pay.gift.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogCoinSwitchActivity;
import com.lanvalix.sys.link.WebConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GiftPayTest {

    /** Opens the coin page from a coin link and waits for the packs and the coin prices. */
    private static GiftPayActivity openCoinPage() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/mico/coin");
        final GiftPayActivity pay = PayTestSupport.open(home, GiftPayActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The page counts as loaded only once three pack rows exist and the header shows
                // some text.
                return pay.payList.getChildCount() == 3 && header(pay).getText().length() > 0;
            }
        });
        return pay;
    }

    private static TextView header(Activity activity) {
        return (TextView) activity.findViewById(R.id.common_header_btn_tv);
    }

    private static String price(GiftPayActivity pay, int row) {
        return ((TextView) pay.payList.getChildAt(row).findViewById(R.id.tv_coin_price)).getText().toString();
    }

    @Test
    public void buysCoinsUpToTheStoreWhichLeavesThemUnpaid() throws Exception {
        PayTestSupport.signIn("Ann");
        GiftPayActivity pay = openCoinPage();
        assertEquals("100 coins", ((TextView) pay.payList.getChildAt(0).findViewById(R.id.tv_mico_coin_count)).getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.vungle_ad_ll).getVisibility());

        // Tapping the first pack's price starts a purchase. The test waits for any toast, then
        // expects the unavailable message.
        pay.payList.getChildAt(0).findViewById(R.id.tv_coin_price).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.google_pay_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesTheCurrencyThePricesShowIn() throws Exception {
        PayTestSupport.signIn("Ann");
        GiftPayActivity pay = openCoinPage();
        assertEquals("USD", header(pay).getText().toString());
        assertEquals("USD 0.99", price(pay, 0));

        header(pay).performClick();
        AlertDialogCoinSwitchActivity coins = PayTestSupport.open(pay, AlertDialogCoinSwitchActivity.class);
        ListView symbols = (ListView) coins.findViewById(R.id.alert_dialog_coin_select_lv);
        // Only position 0 of the dialog's list is checked; if it is not EUR, position 1 is taken.
        int eur = "EUR".equals(symbols.getAdapter().getItem(0)) ? 0 : 1;
        symbols.performItemClick(null, eur, eur);
        coins.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        // Once the confirmed dialog is passed back to the page, its header shows EUR at once.
        PayTestSupport.answer(pay, coins);
        assertEquals("EUR", header(pay).getText().toString());
        // Running the pending main-looper tasks lets the list show the new prices before the first
        // row is read, for example USD 0.99 becoming EUR 0.89.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EUR 0.89", price(pay, 0));
    }
}
