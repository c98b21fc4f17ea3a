/*
 * Checks the messages tab's conversation list for messages that arrived while the user was
 * offline. Bea, a VIP, and Carl send texts before Ann's session starts. Bea's conversation is
 * listed on its own, while Carl's message counts only toward the row with id 35000 that opens
 * StrangerTopActivity. The header menu is then used twice: once to clear the unread counts and
 * once, after a confirmation dialog, to remove the conversations. unread() renders a row through
 * ConvListAdapter.convIds to check the count it shows.
 */
package com.lanvalix.message.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ConvListTest {

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /** True when the conversation's row shows the unread count (the app-of-the-day row keeps its own). */
    static boolean unread(ListView list, long convId, String count) {
        // The row position is the index of convId in the adapter's convIds list, so that list's
        // order has to match the rows' order.
        int row = ((ConvListAdapter) list.getAdapter()).convIds.indexOf(convId);
        // The row is rendered fresh from the adapter rather than read from the screen, so it
        // reflects the adapter's current data even for rows scrolled out of view.
        return ChatTestSupport.shows(list.getAdapter().getView(row, null, list), count);
    }

    @Test
    public void listsMessagesReceivedOfflineWithStrangersInTheGreetingBoxThenMarksReadAndClears() throws Exception {
        final ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account carl = ChatTestSupport.signUp("Carl");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        // Bea is made a VIP before sending, which is what keeps her conversation out of the
        // greeting row below.
        ChatTestSupport.vip(bea);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        beaPeer.sendText(ann.uid(), "hello Ann", 0);
        beaPeer.sendText(ann.uid(), "hi from Bea", 0);
        // Carl is no VIP: claiming a VIP level does not take him out of the greeting box.
        new ChatTestSupport.Peer(carl).sendText(ann.uid(), "hi from Carl", 200);
        // The session starts only after all three texts have been sent, so they are fetched as
        // offline messages.
        ChatTestSupport.startSession(ann.user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.maintab_layout_3).performClick();
        // Runs the tab switch's pending main-thread work so that the conversation list view exists
        // before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.conv_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && ChatTestSupport.listShows(list, "hi from Bea")
                        && ChatTestSupport.listShows(list, "hi from Carl");
            }
        });
        ConvListAdapter adapter = (ConvListAdapter) list.getAdapter();
        View menu = ((View) list.getParent()).findViewById(R.id.common_header_btn_iv_rl);
        assertTrue(adapter.convIds.contains(bea.uid()));
        // Carl's conversation is absent as a row of its own, and his message is counted on row
        // 35000 instead.
        assertTrue(adapter.convIds.contains(35000L));
        assertFalse(adapter.convIds.contains(carl.uid()));
        // Bea's two texts give an unread count of 2; Carl's single text gives 1 on row 35000.
        assertTrue(unread(list, bea.uid(), "2") && unread(list, 35000L, "1"));
        View helper = adapter.getView(adapter.convIds.indexOf(30000L), null, list);
        // Row 30000 is expected to load an avatar picture 8 px wide.
        UiTestSupport.awaitPicture((ImageView) helper.findViewById(R.id.item_conv_avatar_iv), 8);

        list.performItemClick(null, adapter.convIds.indexOf(35000L), 35000L);
        assertEquals(StrangerTopActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.performClick();
        // The first menu item marks everything read: both counts disappear while Bea's row stays
        // listed.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !unread(list, bea.uid(), "2") && !unread(list, 35000L, "1") && ChatTestSupport.listShows(list, "Bea");
            }
        });

        menu.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The final copy lets the anonymous Callable capture the adapter.
        final ConvListAdapter rows = adapter;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !rows.convIds.contains(bea.uid()) && !rows.convIds.contains(35000L);
            }
        });
        // After the removal, Bea's message text is no longer rendered anywhere in the list.
        assertFalse(ChatTestSupport.listShows(list, "hi from Bea"));
    }
}
