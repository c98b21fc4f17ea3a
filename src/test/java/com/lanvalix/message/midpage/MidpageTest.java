/*
 * Covers the system conversations reached from the messages tab: the new-user recommendations
 * under id 50000 and the promotion row under id 50007. Recommendations are pushed as
 * SHARE_USER_CARD messages, and localHour() shifts the default time zone so that the current local
 * hour is the one a test needs. One test expects recommendations of friends and of the user
 * herself to be dropped, and another expects them to be held back at 3 o'clock but accepted at 8.
 * A third taps the promotion row until each of the four server pages has opened. The last shows
 * that parsing the server's advertise settings drops the Join VIP page once the user is a VIP. The
 * @After method resets the default time zone, because localHour() changes it for the whole JVM.
 */
package com.lanvalix.message.midpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.info.ConvOp;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.strategy.UserVipStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import ixdevik.micosocket.protobuf.PbMessage;

@RunWith(RobolectricTestRunner.class)
public class MidpageTest {

    private static final long NEW_USERS = 50000L;
    private static final long PROMOTION = 50007L;

    @After
    public void endSession() throws Exception {
        // Passing null makes TimeZone fall back to the system default on next use, undoing
        // localHour() for later tests.
        TimeZone.setDefault(null);
        ChatTestSupport.endSession();
    }

    /** Puts the device in a time zone where it is now the hour of the day. */
    private static void localHour(int hour) {
        // Picks a whole-hour offset from UTC within -12..+11. For example, at UTC hour 20 and a
        // wanted hour of 12: 12 - 20 + 12 = 4, floorMod(4, 24) = 4, and 4 - 12 = -8.
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        // "%+03d" writes a sign and two digits, so an offset of -8 becomes "GMT-08:00" and 4
        // becomes "GMT+04:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** The server's recommendation of a user (with an avatar picture), pushed from the new-user account. */
    private static void recommend(ChatTestSupport.Account account) {
        // The card is pushed from conversation NEW_USERS and carries the account's uid and display
        // name along with an avatar file name.
        ChatTestSupport.push(NEW_USERS, ChatType.SHARE_USER_CARD, PbMessage.ShareUserInfo.newBuilder()
                .setUid(account.uid()).setNick(account.user.getDisplayName()).setAvatar("ad-icon.png").setGendar(2)
                .setBirthday(631152000000L).build().toByteString());
    }

    /** Opens the messages tab and taps the row of the conversation once it is listed. */
    private static MainActivity tapRow(final long convId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.maintab_layout_3).performClick();
        // Runs the tab's fragment transaction so conv_listview can be found right after the click.
        main.getSupportFragmentManager().executePendingTransactions();
        final ListView conversations = (ListView) main.findViewById(R.id.conv_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return row(conversations, convId) >= 0;
            }
        });
        // Unlike the scan above, the click passes convId as the item id.
        conversations.performItemClick(null, row(conversations, convId), convId);
        return main;
    }

    private static int row(ListView conversations, long convId) {
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            // Matches only a Long item equal to convId; returns -1 when no row has it.
            if (Long.valueOf(convId).equals(conversations.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsTheRecommendedNewUsersInTheirConversationButNotFriendsOrMe() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account carl = ChatTestSupport.signUp("Carl");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.befriend(ann, carl);
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.awaitRelation(carl.uid(), RelationType.FRIEND);
        // Noon local time, so the recommendations below are not held back as they are at night in
        // the next test.
        localHour(12);
        recommend(carl);
        recommend(ann);
        recommend(bea);

        MainActivity main = tapRow(NEW_USERS);
        MidpageNewUserActivity page = UiTestSupport.open(main, MidpageNewUserActivity.class);
        final ListView cards = (ListView) page.findViewById(R.id.chatting_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(cards, "Bea");
            }
        });
        // Carl is already a friend and Ann is the signed-in user, so neither card may appear; only
        // Bea's does.
        assertFalse(ChatTestSupport.listShows(cards, "Carl"));
        assertFalse(ChatTestSupport.listShows(cards, "Ann"));
    }

    @Test
    public void holdsRecommendationsBackAtNight() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        localHour(3);
        recommend(bea);
        // A 300 ms pause lets the 3 o'clock push be handled, after which no NEW_USERS conversation
        // may exist.
        ChatTestSupport.pass(300);
        assertNull(NewMessageService.getInstance().getConversation(NEW_USERS));
        // At 8 o'clock the same push is accepted, and the NEW_USERS conversation appears.
        localHour(8);
        recommend(bea);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return NewMessageService.getInstance().getConversation(NEW_USERS) != null;
            }
        });
    }

    @Test
    public void thePromotionRowOpensEachMidpageOfTheServerInTurn() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        Map<String, Class<? extends Activity>> pages = new HashMap<String, Class<? extends Activity>>();
        pages.put("Join VIP", MidpageAppJoinVipActivity.class);
        pages.put("People worth meeting", MidpageFeatureActivity.class);
        pages.put("Send a gift", MidpageAppSendGiftActivity.class);
        pages.put("Invite your friends", MidpageFacebookInviteActivity.class);

        // Titles are removed as their pages open, and the loop ends once every page has been seen.
        Map<String, Class<? extends Activity>> notOpened = new HashMap<String, Class<? extends Activity>>(pages);
        for (int taps = 0; !notOpened.isEmpty(); taps++) {
            // Caps the loop at 8 taps, twice the number of pages, so a row that repeats pages
            // fails the test instead of looping forever.
            assertTrue("every page of the server comes in turn", taps < 2 * pages.size());
            // Each pass builds a fresh MainActivity and taps the promotion row once.
            MainActivity main = tapRow(PROMOTION);
            ListView conversations = (ListView) main.findViewById(R.id.conv_listview);
            String shown = null;
            for (String title : pages.keySet()) {
                // Finds which of the four titles the promotion row currently shows; the activity
                // that was started must be the one mapped to that title.
                if (ChatTestSupport.shows(conversations.getAdapter().getView(row(conversations, PROMOTION), null, conversations), title)) {
                    shown = title;
                }
            }
            assertTrue("the row shows a page of the server", shown != null);
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(pages.get(shown).getName(), opened.getComponent().getClassName());
            if ("Send a gift".equals(shown)) {
                // The row shows the page's picture (gift-101.png, 96 px wide), which the list loads by its url.
                View icon = conversations.getAdapter().getView(row(conversations, PROMOTION), null, conversations);
                UiTestSupport.awaitPicture((ImageView) icon.findViewById(R.id.item_conv_avatar_iv), 96);
            }
            if (pages.get(shown) == MidpageFacebookInviteActivity.class) {
                // The invite page is built from the intent that was actually started, and its
                // inviteImage is expected to load a picture 10 px wide.
                UiTestSupport.awaitPicture(Robolectric.buildActivity(MidpageFacebookInviteActivity.class, opened).setup().get().inviteImage, 10);
            }
            notOpened.remove(shown);
            if (!notOpened.isEmpty()) {
                // ChatTestSupport.pass(10100) runs before the next tap; the test relies on the row
                // showing another page after it.
                ChatTestSupport.pass(10100);
            }
        }
    }

    @Test
    public void aVipIsNotOfferedTheJoinVipPage() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        // Reads the whole advertise-settings response as one string, since the "\\A" delimiter
        // makes next() return everything up to the end of the stream.
        String setting = new Scanner(new URL(SysConstants.getApiUrl("/setting/advertise")).openStream(), "UTF-8").useDelimiter("\\A").next();
        // For a non-VIP user the same settings parse to four pages.
        assertEquals(4, AssistModelConvert.parseConvOps(new JsonWrapper(setting)).size());

        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return UserVipStrategy.isMeVip();
            }
        });
        List<String> titles = new ArrayList<String>();
        for (ConvOp op : AssistModelConvert.parseConvOps(new JsonWrapper(setting))) {
            titles.add(op.title);
        }
        // After the user becomes a VIP, parsing the unchanged settings yields three pages without
        // Join VIP, so the filtering depends on the user's current VIP state and not on the JSON.
        assertEquals(3, titles.size());
        assertFalse(titles.contains("Join VIP"));
    }
}
