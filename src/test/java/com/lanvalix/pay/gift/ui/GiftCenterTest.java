/*
 * Drives the gift centre end to end. A gift link opens it for a friend, a tap on a gift opens a
 * confirm dialog, and the outcome shows in the coin balance, a toast and the chat with that
 * friend. Balances are set on the backend with PayTestSupport.setCoins before the centre opens.
 * openCenter waits until the screen shows that exact balance, so every later check starts from a
 * known number.
 */
package com.lanvalix.pay.gift.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgGiftEntity;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.MeExtendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GiftCenterTest {

    /** Opens the gift centre for a friend from a gift link and waits for the server's balance. */
    private static GiftCenterActivity openCenter(long friend, final String balance) throws Exception {
        // The link is started from a plain activity, and PayTestSupport.open returns the
        // GiftCenterActivity that the start produced.
        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/gift/center?uid=" + friend);
        final GiftCenterActivity center = PayTestSupport.open(home, GiftCenterActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Requiring list rows as well means tapGift has a first row to use.
                return balance.equals(((TextView) center.findViewById(R.id.gift_center_mico_coin)).getText().toString())
                        && center.giftListView.getChildCount() > 0;
            }
        });
        return center;
    }

    /** Taps a gift in the first row and returns the dialog the tap opened. */
    private static AlertDialogSingleActivity tapGift(GiftCenterActivity center, int index) {
        // Only the first list row is used; index picks a gift within it, counted from 0.
        ViewGroup row = (ViewGroup) center.giftListView.getChildAt(0);
        row.getChildAt(index).performClick();
        return PayTestSupport.open(center, AlertDialogSingleActivity.class);
    }

    @Test
    public void sendsAGiftPaidWithTheCoinsTheServerCounts() throws Exception {
        UserInfo friend = PayTestSupport.signUp("Bob");
        UserInfo me = PayTestSupport.signIn("Ann");
        PayTestSupport.startSession();
        // 45 coins pay for gift 1, and the centre then shows 15, so that gift costs 30.
        PayTestSupport.setCoins(me.getUid(), 45);
        final GiftCenterActivity center = openCenter(friend.getUid(), "45");

        AlertDialogSingleActivity dialog = tapGift(center, 1);
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        // The confirmed dialog's answer is passed to the centre through PayTestSupport.answer
        // before the new balance is awaited.
        PayTestSupport.answer(center, dialog);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "15".equals(((TextView) center.findViewById(R.id.gift_center_mico_coin)).getText().toString());
            }
        });
        assertEquals(ResourceUtils.getString(R.string.string_send_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(15, MeExtendService.getMicoCoin());
        // The gift also lands as the newest message in the chat with the friend: a GIFT message
        // carrying gift id "102".
        CopyOnWriteArrayList<String> chat = new CopyOnWriteArrayList<String>();
        NewMessageService.getInstance().initChatIndexList(friend.getUid(), chat);
        MsgEntity message = NewMessageService.getInstance().getMsgEntity(chat.get(chat.size() - 1));
        assertEquals(ChatType.GIFT, message.msgType);
        assertEquals("102", ((MsgGiftEntity) message.extensionData).giftId);
    }

    @Test
    public void refusesAGiftWithoutEnoughCoins() throws Exception {
        UserInfo friend = PayTestSupport.signUp("Cid");
        UserInfo me = PayTestSupport.signIn("Dee");
        PayTestSupport.setCoins(me.getUid(), 20);
        GiftCenterActivity center = openCenter(friend.getUid(), "20");

        // With 20 coins, gift 1 at 30 is too dear, and confirming its dialog leads to the coin
        // page, GiftPayActivity.
        AlertDialogSingleActivity lowCoins = tapGift(center, 1);
        lowCoins.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        PayTestSupport.open(lowCoins, GiftPayActivity.class);

        // The backend balance is lowered to 5 after the centre has loaded, so the send of gift 0
        // that follows is refused. The wait ends when the local balance reads 5, and then the
        // error toast is checked.
        PayTestSupport.setCoins(me.getUid(), 5);
        AlertDialogSingleActivity send = tapGift(center, 0);
        send.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        PayTestSupport.answer(center, send);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return MeExtendService.getMicoCoin() == 5;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
    }
}
