/*
 * Walks the VIP purchase page for the user's own account and the give-VIP path for a followed
 * user. rowOf finds a product's adapter position by its googleId. buy taps that row and waits for
 * a new toast, which must be the store's unavailable message, so each purchase stops before
 * payment. On the give path a contact is picked from the follow list; their uid travels to
 * VipPayActivity as the "uid" extra, and that page offers a narrower set of products.
 */
package com.lanvalix.pay.vip.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.pay.utils.PayVipModel;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.strategy.UserVipStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {

    /**
     * Positions come from the adapter, which counts header and footer views too, so the index fits
     * performItemClick directly. Items that are not PayVipModel are skipped, and -1 means not
     * found.
     */
    private static int rowOf(ListView list, String googleId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PayVipModel && googleId.equals(((PayVipModel) item).googleId)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a product and waits for the store's answer, which the page shows as a toast. */
    private static void buy(ListView list, String googleId) throws Exception {
        // The toast count is saved before the tap, so the wait ends only on a toast shown after
        // it, not one left over from an earlier purchase.
        final int toasts = ShadowToast.shownToastCount();
        int row = rowOf(list, googleId);
        list.performItemClick(null, row, row);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.google_pay_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buysVipItemsAndSubscriptionsUpToTheStoreWhichLeavesThemUnpaid() throws Exception {
        PayTestSupport.signIn("Ann");
        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/vip");
        VipPayActivity pay = PayTestSupport.open(home, VipPayActivity.class);
        final ListView list = pay.payListView;
        // The yearly product's appearance is taken as the list having loaded.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, "com.lanvalix.pro.vip.year") >= 0;
            }
        });
        // Header and footer views are subtracted so only the five products are counted.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        buy(list, "com.lanvalix.pro.vip.3months");
        buy(list, "com.lanvalix.pro.vip.month");
        // Neither unpaid purchase made Ann a VIP.
        assertEquals(false, UserVipStrategy.isMeVip());
    }

    @Test
    public void givesVipToAFollowedUserUpToTheStore() throws Exception {
        UserInfo bob = PayTestSupport.signUp("Bob");
        PayTestSupport.signIn("Ann");
        RestClientRelationApi.followUser("fixture", bob.getUid(), "test");
        // The give page opens only after the follow shows up as a FAVORITE relation.
        ChatTestSupport.awaitRelation(bob.getUid(), RelationType.FAVORITE);
        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/vip/give");
        VipGiveUserActivity give = PayTestSupport.open(home, VipGiveUserActivity.class);
        final ListView contacts = give.contactListLayout.getRefreshView();
        final long bobUid = bob.getUid();
        // A one-element array lets the anonymous Callable record the row. The loop stops once the
        // row is set, and later polls skip the scan.
        final int[] row = {-1};
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < contacts.getAdapter().getCount() && row[0] < 0; i++) {
                    Object item = contacts.getAdapter().getItem(i);
                    if (item instanceof ContactUser && ((ContactUser) item).userInfo != null
                            && ((ContactUser) item).userInfo.getUid() == bobUid) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Tapping Bob's contact opens the pay page for him, with his uid as the "uid" extra.
        contacts.performItemClick(null, row[0], row[0]);

        VipPayActivity pay = PayTestSupport.open(give, VipPayActivity.class);
        assertEquals(bob.getUid(), pay.getIntent().getLongExtra("uid", 0));
        final ListView list = pay.payListView;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, "com.lanvalix.pro.vip.3months") >= 0;
            }
        });
        // When giving, the monthly product is absent while the three-month one is offered.
        assertEquals(-1, rowOf(list, "com.lanvalix.pro.vip.month"));
        buy(list, "com.lanvalix.pro.vip.3months");
    }
}
