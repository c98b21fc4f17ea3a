/*
 * Exercises the greeting plaza against the feed test backend, with several users signed in one
 * after another so that other users' greetings exist before the user under test opens the plaza.
 * Helpers publish a greeting through the REST API and wait on the bus for its result. Others find
 * a greeting's row in the adapter wrapped by the list's header adapter, and wait until loading has
 * stopped and the row appears. The tests cover the first-entry guide with its text templates, the
 * gender filter, replying through the chat dialog, the pay offer when greeting again too soon, and
 * the quota and default-avatar limits.
 */
package com.lanvalix.discovery.sayhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvalix.FeedTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.dialog.extend.AlertDialogFilterSayHiPlaza;
import com.lanvalix.dialog.extend.AlertDialogSayHiPlazaActivity;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.RestClientSayHiApi;
import com.lanvalix.net.handler.SayHiPublishHandler;
import com.lanvalix.pay.gift.ui.GiftPayActivity;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SayHiPlazaTest {

    /**
     * Bus subscriber that keeps the publish result; it stays null until the event arrives.
     */
    public static class Published {
        SayHiPublishHandler.Result result;

        @Subscribe
        public void on(SayHiPublishHandler.Result result) {
            this.result = result;
        }
    }

    /** The signed-in user publishes a greeting. */
    static void publish(String content) throws Exception {
        final Published published = new Published();
        // Registered before the call so that an early result is caught, and unregistered once the
        // result has arrived.
        MimiApplication.getBus().register(published);
        // The greeting belongs to whichever user signed in last, which is how the tests put other
        // users' greetings on the plaza.
        RestClientSayHiApi.publishSayHi("feed", content, "Berlin");
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return published.result != null;
            }
        });
        MimiApplication.getBus().unregister(published);
        assertTrue(published.result.success);
    }

    static SayHiAdapter rows(SayHiListActivity plaza) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives positions that count greetings only.
        return (SayHiAdapter) ((HeaderViewListAdapter) plaza.autoScrollListLayout.getRefreshView().getAdapter())
                .getWrappedAdapter();
    }

    /** The row of the greeting with this text, -1 when the plaza doesn't show it. */
    static int position(SayHiListActivity plaza, String content) {
        // The adapter is read again each round, so the position reflects the rows after any
        // reload, and the first match wins if two greetings share text.
        for (int i = 0; i < rows(plaza).getCount(); i++) {
            if (content.equals(rows(plaza).getPlaza(i).content)) {
                return i;
            }
        }
        return -1;
    }

    static int awaitRow(final SayHiListActivity plaza, final String content) throws Exception {
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // Loading must also have stopped, so the position is read from a settled list.
                return !plaza.autoScrollListLayout.loadingInProgress && position(plaza, content) >= 0;
            }
        });
        return position(plaza, content);
    }

    static void tapRow(SayHiListActivity plaza, int position) {
        ListView list = plaza.autoScrollListLayout.getRefreshView();
        // A fresh row view is built from the adapter and passed to performItemClick together with
        // the adapter's position and id.
        list.performItemClick(rows(plaza).getView(position, null, list), position, rows(plaza).getItemId(position));
        // 20 ms of looper time lets the handlers posted by the click run before the caller checks
        // toasts or started screens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String text(int resId, Object... args) {
        // Formats the string resource with the app's resources, so the assertions match the shown
        // text.
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The first entry shows the guide; skipping it opens the plaza. */
    static SayHiActivity openGuideAndSkip() {
        Activity discovery = Robolectric.setupActivity(Activity.class);
        // The entry is started from a bare activity, and open builds the guide from the intent
        // recorded for it.
        SayHiService.startSayHiEntry(discovery);
        SayHiActivity guide = FeedTestSupport.open(discovery, SayHiActivity.class);
        // Tapping the top text skips the guide; opening the plaza it starts is left to the caller.
        guide.findViewById(R.id.say_hi_top_tv).performClick();
        return guide;
    }

    static Intent next(Activity from, Class<? extends Activity> type) {
        // Takes the next started intent and checks its target; if nothing was started, the call
        // throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void publishesAGreetingFromTheTemplatesOnFirstEntry() throws Exception {
        FeedTestSupport.signIn("Kim Park", Gendar.Female);
        FeedTestSupport.uploadAvatar();
        UserInfo kim = MeService.getThisUser();
        // The account is made three days old (3 × 24 × 3600 × 1000 = 259,200,000 ms back), and the
        // assertions below expect a template greeting rather than the default one.
        kim.setCreateTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        MeService.setThisUser(kim);

        Activity discovery = Robolectric.setupActivity(Activity.class);
        SayHiService.startSayHiEntry(discovery);
        final SayHiActivity guide = FeedTestSupport.open(discovery, SayHiActivity.class);
        // The template text is filled in asynchronously, so the test waits until it is non-empty.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return guide.sayHiTextTv.getText().length() > 0;
            }
        });
        String first = guide.sayHiTextTv.getText().toString();
        // The greeting must name the city, or the no-city text when the service has no address.
        String city = TextUtils.isEmpty(SayHiService.getAddress()) ? text(R.string.string_sayhi_no_city)
                : SayHiService.getAddress();
        assertTrue(first, first.contains(city));
        assertNotEquals(text(R.string.string_sayhi_new_default, city), first);
        // The change button must pick a different template.
        guide.findViewById(R.id.say_hi_change_sayhitext_lv).performClick();
        assertNotEquals(first, guide.sayHiTextTv.getText().toString());

        String greeting = guide.sayHiTextTv.getText().toString();
        // Sending finishes the guide and toasts success; the plaza it starts must then show this
        // greeting at the top, posted by this user.
        guide.findViewById(R.id.say_hi_tv).performClick();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return guide.isFinishing();
            }
        });
        assertEquals(text(R.string.string_sayhi_success), ShadowToast.getTextOfLatestToast());

        SayHiListActivity plaza = FeedTestSupport.open(guide, SayHiListActivity.class);
        assertEquals(0, awaitRow(plaza, greeting));
        assertEquals(kim.getUid(), rows(plaza).getPlaza(0).uid);
    }

    @Test
    public void browsesThePlazaAndFiltersItByGender() throws Exception {
        // Two users publish before a third user opens the plaza, so neither greeting is the
        // viewer's own, and the later greeting is expected at row 0.
        FeedTestSupport.signIn("Lena Berg", Gendar.Female);
        publish("Hi from Lena");
        FeedTestSupport.signIn("Max Kohl", Gendar.Male);
        publish("Hi from Max");
        FeedTestSupport.signIn("Nia Obi", Gendar.Female);

        SayHiActivity guide = openGuideAndSkip();
        final SayHiListActivity plaza = FeedTestSupport.open(guide, SayHiListActivity.class);
        assertEquals(0, awaitRow(plaza, "Hi from Max"));
        assertEquals(1, position(plaza, "Hi from Lena"));

        // The header's icon button opens the filter dialog; choosing female and confirming returns
        // the choice through answer, and the plaza reloads.
        plaza.findViewById(R.id.common_header_btn_iv_rl).performClick();
        AlertDialogFilterSayHiPlaza filter = FeedTestSupport.open(plaza, AlertDialogFilterSayHiPlaza.class);
        ((RadioButton) filter.findViewById(R.id.filter_rg_gender_female)).setChecked(true);
        filter.findViewById(R.id.btn_ok).performClick();
        FeedTestSupport.answer(plaza, filter);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the reload ends with the male user's greeting gone; after that,
                // every remaining row must come from a female user.
                return !plaza.autoScrollListLayout.loadingInProgress && position(plaza, "Hi from Max") < 0;
            }
        });
        assertEquals(0, position(plaza, "Hi from Lena"));
        for (int i = 0; i < rows(plaza).getCount(); i++) {
            assertEquals(Gendar.Female, rows(plaza).getPlaza(i).userInfo.getGendar());
        }
    }

    @Test
    public void repliesToAGreetingInTheChat() throws Exception {
        // The greeting's author is kept so that the chat with that user can be checked after the
        // reply.
        final UserInfo omar = FeedTestSupport.signIn("Omar Haddad", Gendar.Male);
        publish("Anyone for tennis?");
        FeedTestSupport.signIn("Pia Lund", Gendar.Female);
        FeedTestSupport.uploadAvatar();
        StartTestSupport.runCoreService();

        SayHiListActivity plaza = FeedTestSupport.open(openGuideAndSkip(), SayHiListActivity.class);
        int row = awaitRow(plaza, "Anyone for tennis?");
        tapRow(plaza, row);
        AlertSayHiActivity reply = FeedTestSupport.open(plaza, AlertSayHiActivity.class);
        // The reply box hints the author's name after an @.
        assertEquals("@Omar Haddad", reply.keyboardBar.getFooterEditText().getHint().toString());
        reply.keyboardBar.getFooterEditText().setText("Me! Saturday?");
        reply.findViewById(R.id.chatting_footer_send_btn).performClick();

        // Sending closes the reply dialog, toasts success and marks the row as replied in the
        // adapter.
        assertTrue(reply.isFinishing());
        assertEquals(text(R.string.string_reply_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(plaza).hasReply(row));
        final CopyOnWriteArrayList<String> sent = new CopyOnWriteArrayList<String>();
        // Each round asks the message service to fill the list with the chat entries for the
        // author; any entry means the reply was stored as a chat message.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                NewMessageService.getInstance().initChatIndexList(omar.getUid(), sent);
                return !sent.isEmpty();
            }
        });

        // A second tap on the same row only toasts that it was already replied to, and starts
        // nothing.
        tapRow(plaza, row);
        assertEquals(text(R.string.string_sayhi_replied), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(plaza).getNextStartedActivity());
    }

    @Test
    public void aSecondGreetingTooSoonOffersToPayAndGoesToThePayPageUntilTheCoinsSuffice() throws Exception {
        FeedTestSupport.signIn("Quin Ray", Gendar.Male);
        publish("Hello plaza");
        SayHiListActivity plaza = FeedTestSupport.open(openGuideAndSkip(), SayHiListActivity.class);
        awaitRow(plaza, "Hello plaza");

        // A greeting was just published, so the send button opens the limit dialog instead of the
        // guide.
        plaza.findViewById(R.id.btn_say_hi).performClick();
        final AlertDialogSayHiPlazaActivity limit = FeedTestSupport.open(plaza, AlertDialogSayHiPlazaActivity.class);
        String wait = ((TextView) limit.findViewById(R.id.dialog_sayhi_tv)).getText().toString();
        // The wait shown must read 14' followed by digits or exactly 15'0, since a few seconds may
        // pass between publishing and this check.
        assertTrue(wait, wait.matches(text(R.string.string_sayhi_next_time) + "\n(14'\\d+|15'0)\""));
        // With no coins, the action starts the pay page for a result and keeps the dialog open.
        limit.findViewById(R.id.dialog_sayhi_action).performClick();
        ShadowActivity.IntentForResult pay = Shadows.shadowOf(limit).getNextStartedActivityForResult();
        assertEquals(GiftPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(325, pay.requestCode);
        assertFalse(limit.isFinishing());

        // The day's first gift box holds 10 coins, which pay for greeting again at once.
        RestClientGiftApi.getGiftBox("feed", "/users/giftbox/open");
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return MeExtendService.getMicoCoin() == 10;
            }
        });
        // With the coins in, the same action now pays and spends all ten; the dialog then finishes
        // and starts the guide again.
        limit.findViewById(R.id.dialog_sayhi_action).performClick();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return limit.isFinishing();
            }
        });
        assertEquals(0, MeExtendService.getMicoCoin());
        next(limit, SayHiActivity.class);
    }

    @Test
    public void quotasLimitGreetingsAndRepliesAndADefaultAvatarMayDoNeither() throws Exception {
        FeedTestSupport.signIn("Sam Otto", Gendar.Male);
        publish("Hi, Sam here");
        FeedTestSupport.signIn("Rita Cole", Gendar.Female);
        FeedTestSupport.uploadAvatar();
        SayHiListActivity plaza = FeedTestSupport.open(openGuideAndSkip(), SayHiListActivity.class);
        int row = awaitRow(plaza, "Hi, Sam here");

        Activity discovery = Robolectric.setupActivity(Activity.class);
        // The last send is set one second past the interval, so time alone allows a new greeting:
        // now minus (sendInterval + 1) × 1000 ms.
        long longAgo = System.currentTimeMillis() - (SayHiService.sendInterval + 1) * 1000L;
        // With quota left and the interval passed, the check goes straight to the guide.
        UserAuthStrategy.checkSayHiPlazaResend(discovery, longAgo);
        next(discovery, SayHiActivity.class);
        // Twenty used greetings exhaust the quota. The limit dialog then opens with one FROM_TAG
        // for an old send time and with another for a fresh one, so the two refusals can be told
        // apart.
        for (int i = 0; i < 20; i++) {
            UserAuthStrategy.consumeSayHiPlazaQuota();
        }
        UserAuthStrategy.checkSayHiPlazaResend(discovery, longAgo);
        assertEquals(323, next(discovery, AlertDialogSayHiPlazaActivity.class).getIntExtra("FROM_TAG", 0));
        UserAuthStrategy.checkSayHiPlazaResend(discovery, System.currentTimeMillis());
        assertEquals(322, next(discovery, AlertDialogSayHiPlazaActivity.class).getIntExtra("FROM_TAG", 0));

        // With twenty replies used up, a row tap only toasts the reply-count tip and starts
        // nothing.
        for (int i = 0; i < 20; i++) {
            UserAuthStrategy.consumeSayHiPlazaReplyQuota();
        }
        tapRow(plaza, row);
        assertEquals(text(R.string.string_sayhi_reply_count_tip), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(plaza).getNextStartedActivity());

        // Raising the user's level restores the quota in the same state, so the row tap now opens
        // the reply dialog.
        UserInfo vip = MeService.getThisUser();
        vip.setLevel(200);
        MeService.setThisUser(vip);
        assertTrue(UserAuthStrategy.hasSayHiPlazaQuota());
        tapRow(plaza, row);
        next(plaza, AlertSayHiActivity.class);

        // With the default avatar, neither action goes through: the row tap starts nothing, and
        // the guide's send button shows the upload-avatar tip and leaves the guide open.
        FeedTestSupport.useDefaultAvatar();
        tapRow(plaza, row);
        assertNull(Shadows.shadowOf(plaza).getNextStartedActivity());
        SayHiService.startSayHi(discovery);
        SayHiActivity guide = FeedTestSupport.open(discovery, SayHiActivity.class);
        guide.findViewById(R.id.say_hi_tv).performClick();
        assertEquals(text(R.string.string_sayhi_upload_avatar_tip), guide.upAvatarDescTv.getText().toString());
        assertFalse(guide.isFinishing());
    }
}
