/*
 * Tests the subscription accounts list and conversation, and endSession closes the chat session
 * after each test. openList goes from the Me tab to SubListActivity and waits until the list has a
 * row beyond its headers and footers. The first test checks which account names are listed, opens
 * the first account's profile and its conversation, waits for a pushed message and counts the
 * header menu's items. The second turns the profile's remind switch off, pushes a post, turns it
 * back on, pushes another, and checks that only the later post appears.
 */
package com.lanvalix.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.message.chat.ui.SubConvActivity;
import com.lanvalix.model.pref.user.SwitchPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import widget.ui.hxlist.HXListLayout;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAccountsTest {

    /**
     * Conversation id used for the team account's pushes and intents.
     */
    private static final long TEAM = 460000000000000015L;

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the subscription list from the Me tab and waits for its rows. */
    private static SubListActivity openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.maintab_layout_4).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.setting_subscribe).performClick();
        SubListActivity subs = UiTestSupport.open(main, SubListActivity.class);
        final ListView list = ((HXListLayout) subs.findViewById(R.id.subs_list_layout)).getRefreshView();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // getCount includes header and footer views, so the wait holds until at least one
                // real row exists.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return subs;
    }

    @Test
    public void listsTheAccountsOfTheLanguageOpensOneAndItsConversation() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        SubListActivity subs = openList();
        ListView list = ((HXListLayout) subs.findViewById(R.id.subs_list_layout)).getRefreshView();
        // The list must show the team and sticker shop names and must not show the third name.
        assertTrue(ChatTestSupport.listShows(list, "Lanvalix Team"));
        assertTrue(ChatTestSupport.listShows(list, "Sticker Shop"));
        assertFalse(ChatTestSupport.listShows(list, "Equipo Lanvalix"));

        // The first real row sits after the header views, so its position equals
        // getHeaderViewsCount.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        final SubsProfileActivity profile = UiTestSupport.open(subs, SubsProfileActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Lanvalix Team".equals(text(profile, R.id.tv_subs_name));
            }
        });
        assertEquals("Lanvalix", text(profile, R.id.tv_author_name));
        assertEquals("News, tips and events from the team.", text(profile, R.id.tv_intro));

        profile.findViewById(R.id.tv_enter).performClick();
        Intent intent = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(SubConvActivity.class.getName(), intent.getComponent().getClassName());
        SubConvActivity conv = Robolectric.buildActivity(SubConvActivity.class, intent).setup().get();
        // The push comes after the conversation screen is built, so the message has to reach the
        // open list.
        ChatTestSupport.push(TEAM, "Welcome to Lanvalix!");
        final ListView messages = (ListView) conv.findViewById(R.id.chatting_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(messages, "Welcome to Lanvalix!");
            }
        });
        assertEquals("Lanvalix Team", text(conv, R.id.common_header_title));
        conv.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // The header icon opens a popup, and that popup's content view must have three children.
        ViewGroup menu = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, menu.getChildCount());
    }

    @Test
    public void dropsPostsOfAnAccountWhoseMessagesAreSwitchedOff() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsProfileActivity.class).putExtra("convId", TEAM);
        SubsProfileActivity profile = Robolectric.buildActivity(SubsProfileActivity.class, intent).setup().get();
        // The pass gaps of 300 and 600 separate the profile setup and each toggle from the
        // SwitchPref.subIsRev checks.
        ChatTestSupport.pass(300);
        profile.findViewById(R.id.switch_to_remind).performClick();
        ChatTestSupport.pass(600);
        assertFalse(SwitchPref.subIsRev(TEAM));

        // This post is pushed while subIsRev is false. After the switch is turned back on, a
        // second post is pushed, and a freshly built conversation must show it.
        ChatTestSupport.push(TEAM, "Not for Ann");
        profile.findViewById(R.id.switch_to_remind).performClick();
        ChatTestSupport.pass(600);
        assertTrue(SwitchPref.subIsRev(TEAM));
        ChatTestSupport.push(TEAM, "For Ann");
        intent = new Intent(RuntimeEnvironment.getApplication(), SubConvActivity.class).putExtra("convId", TEAM);
        SubConvActivity conv = Robolectric.buildActivity(SubConvActivity.class, intent).setup().get();
        final ListView messages = (ListView) conv.findViewById(R.id.chatting_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(messages, "For Ann");
            }
        });
        // This check runs only after the later post shows, so the earlier post would have had time
        // to appear if it had been kept.
        assertFalse(ChatTestSupport.listShows(messages, "Not for Ann"));
    }
}
