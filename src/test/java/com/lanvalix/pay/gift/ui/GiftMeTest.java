/*
 * Covers the screens that list gifts: the user's own received and sent lists, the detail dialog
 * with its rebate button, another user's gift grid, and the gift counts on profiles. Gifts are
 * created with sendRose, which calls the gift API directly and waits until the sender's coin
 * balance drops to the expected value. Each screen therefore opens after the backend already holds
 * the gift. Views are found by id or through find, a depth-first search by class. Each check waits
 * on TestBackend.await because the lists fill from network answers.
 */
package com.lanvalix.pay.gift.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogGiftDetailActivity;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.utils.ProfileUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GiftMeTest {

    /**
     * Returns the first ListView inside the fragment's view, or null when there is none.
     */
    private static ListView listOf(Fragment fragment) {
        return (ListView) find((ViewGroup) fragment.getView(), ListView.class);
    }

    /**
     * Searches children in order and descends into each ViewGroup before moving to its next
     * sibling, so the first match in pre-order wins. The parent itself is never tested.
     */
    private static View find(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends a rose (10 coins) as the gift centre would and waits for the balance left. */
    private static void sendRose(long to, final long balanceLeft) throws Exception {
        GiftModel rose = new GiftModel();
        // Only the gift id is set; the price is whatever the backend charges for "101", which the
        // tests below expect to be 10 coins.
        rose.giftId = "101";
        RestClientGiftApi.sendGift("fixture", to, rose);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return MeExtendService.getMicoCoin() == balanceLeft;
            }
        });
    }

    /** Ann sends Bob a rose (as the gift centre would), then opens her gifts from a gift link. */
    @Test
    public void listsMyReceivedAndSentGiftsWithTheirDetail() throws Exception {
        UserInfo bob = PayTestSupport.signUp("Bob");
        // Ann is signed in last, so she is the current user who sends.
        UserInfo ann = PayTestSupport.signIn("Ann");
        PayTestSupport.setCoins(ann.getUid(), 25);
        // 25 coins less one 10-coin rose leaves 15.
        sendRose(bob.getUid(), 15);

        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/gift/me");
        final GiftMeActivity gifts = PayTestSupport.open(home, GiftMeActivity.class);
        // The received and sent fragments are taken by position in the fragment manager, received
        // first.
        final Fragment received = gifts.getSupportFragmentManager().getFragments().get(0);
        final Fragment sent = gifts.getSupportFragmentManager().getFragments().get(1);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Ann received nothing, so the received tab must show its empty view. The sent
                // list must have a first row whose name view exists.
                return received.getView().findViewById(R.id.gift_me_load_empty).getVisibility() == View.VISIBLE
                        && listOf(sent).getChildCount() > 0
                        && listOf(sent).getChildAt(0).findViewById(R.id.user_displayName_tv) != null;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.profile_gift_self_empty),
                ((TextView) received.getView().findViewById(R.id.gift_load_empty_tv)).getText().toString());

        // Switches to the sent tab before its first row is read.
        gifts.findViewById(R.id.tv_gift_me_sended).performClick();
        View row = listOf(sent).getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.user_displayName_tv)).getText().toString());
        assertEquals(ResourceUtils.getString(R.string.string_received),
                ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());

        // Tapping the row opens the detail dialog, whose rebate button opens the gift centre with
        // Bob's uid as the "uid" extra.
        row.findViewById(R.id.feed_comment_layout).performClick();
        AlertDialogGiftDetailActivity detail = PayTestSupport.open(gifts, AlertDialogGiftDetailActivity.class);
        assertEquals("Rose", detail.giftName.getText().toString());
        assertEquals("10", detail.giftPrice.getText().toString());
        detail.rebateButton.performClick();
        GiftCenterActivity center = PayTestSupport.open(detail, GiftCenterActivity.class);
        assertEquals(bob.getUid(), center.getIntent().getLongExtra("uid", 0));
    }

    /** Bob's profile shows the two roses Ann sent him, to her and then to him on his own. */
    @Test
    public void showsTheGiftsAnotherUserReceived() throws Exception {
        UserInfo bob = NearbyTestSupport.signUp("Bob", Gendar.Male, 30);
        UserInfo ann = NearbyTestSupport.signUp("Ann", Gendar.Female, 30);
        NearbyTestSupport.startSession(ann);
        // 30 coins cover two 10-coin roses, leaving 20 and then 10.
        PayTestSupport.setCoins(ann.getUid(), 30);
        sendRose(bob.getUid(), 20);
        sendRose(bob.getUid(), 10);

        final ProfileActivity profile = openProfile(bob);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(((TextView) profile.findViewById(R.id.profile_gift_count_tv)).getText().toString());
            }
        });
        profile.findViewById(R.id.profile_gift_layout).performClick();
        final GiftUserActivity gifts = PayTestSupport.open(profile, GiftUserActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return gifts.giftGrid.getChildCount() > 0;
            }
        });
        // The two roses make a single grid entry of that kind with a count of 2.
        assertEquals(1, gifts.giftGrid.getAdapter().getCount());
        GiftModel kind = (GiftModel) gifts.giftGrid.getAdapter().getItem(0);
        assertEquals("Rose", kind.giftName);
        assertEquals(2, kind.count);

        gifts.sendButton.performClick();
        assertTrue(PayTestSupport.open(gifts, GiftCenterActivity.class) != null);

        // Bob then signs in himself. His own profile uses different views: profile_gift_self_count
        // for the total, plus a second detail view that must be visible.
        NearbyTestSupport.startSession(NearbyTestSupport.signIn(bob));
        final ProfileActivity mine = openProfile(bob);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(((TextView) mine.findViewById(R.id.profile_gift_self_count)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, mine.findViewById(R.id.profile_gift_detail_2).getVisibility());
    }

    /** Bob has no gifts yet; a rose sent to him from elsewhere reloads his list without the empty view. */
    @Test
    public void anotherUsersEmptyGiftListShowsTheGiftSentLater() throws Exception {
        UserInfo bob = PayTestSupport.signUp("Bob");
        UserInfo ann = PayTestSupport.signIn("Ann");
        PayTestSupport.setCoins(ann.getUid(), 25);

        // The activity is built directly from an intent with Bob's uid as the "uid" extra, not
        // through a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftUserActivity.class).putExtra("uid", bob.getUid());
        final GiftUserActivity gifts = Robolectric.buildActivity(GiftUserActivity.class, intent).setup().get();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return gifts.emptyView.getVisibility() == View.VISIBLE;
            }
        });

        // The rose is sent while the screen is open, so the grid must appear and the empty view
        // must go away without reopening the screen.
        sendRose(bob.getUid(), 15);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return gifts.giftGrid.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, gifts.giftGrid.getAdapter().getCount());
        assertEquals(View.GONE, gifts.emptyView.getVisibility());
    }

    /**
     * Opens a profile through ProfileUserUtils from a plain activity and returns the
     * ProfileActivity started from it.
     */
    private static ProfileActivity openProfile(UserInfo user) throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        ProfileUserUtils.showProfileByUid(home, user.getUid());
        return NearbyTestSupport.next(home, ProfileActivity.class);
    }
}
