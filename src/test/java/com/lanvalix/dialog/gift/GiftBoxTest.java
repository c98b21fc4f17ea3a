/*
 * Walks through the discovery tab's daily gift box against the test backend. The first tap shows
 * the guide before the box; the day's first box grants coins, the second a VIP day, and the third
 * ends on the praise fragment. Time is moved by idling the main looper in 50 ms steps, so
 * animations and delayed posts run in order while server answers arrive between steps. A second
 * test pauses the choreographer to catch the guide mid-animation, then recreates it from saved
 * state and checks that the flow still reaches the box.
 */
package com.lanvalix.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.dialog.extend.AlertDialogGiftGuideActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserVipStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GiftBoxTest {

    /** Lets the animations and delayed steps of the next milliseconds run. */
    private static void advance(long millis) {
        // Rounds up to whole 50 ms steps: advance(600) idles twelve times, and advance(30) idles
        // once.
        for (long i = 0; i < millis; i += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets time pass, with the server answering meanwhile, until the condition holds. */
    private static void until(Callable<Boolean> done) throws Exception {
        // Unlike TestBackend.await, this moves the looper clock 50 ms per round so that delayed
        // posts fire, and the short sleep leaves time for network threads.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Waits out the box's opening delay and the server's answer, and shows the fragment it picked. */
    private static Fragment openBox(final AlertDialogGiftBoxActivity box) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return current(box) != null;
            }
        });
        // Once a fragment exists, 600 ms more lets its delayed steps run; the fragment is then
        // read again, because it may differ from the first one found.
        advance(600);
        return current(box);
    }

    private static Fragment current(AlertDialogGiftBoxActivity box) {
        return box.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static MainActivity discoveryTab(String name) throws Exception {
        PayTestSupport.signIn(name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.maintab_layout_2).performClick();
        // The tab click only schedules the fragment transaction; executing it now makes the tab's
        // views findable for the tap.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Taps the discovery tab's gift box, which opens the box dialog (after the guide the first time). */
    private static AlertDialogGiftBoxActivity tapGiftBox(MainActivity main) {
        main.findViewById(R.id.gift_box_rl).performClick();
        // PayTestSupport.open takes the next started intent, so this fails if the guide was
        // started instead of the box.
        return PayTestSupport.open(main, AlertDialogGiftBoxActivity.class);
    }

    private static String others(AlertDialogGiftBoxActivity box) {
        return ((TextView) box.findViewById(R.id.tv_gift_get)).getText().toString();
    }

    @Test
    public void opensTheDailyBoxesForCoinsThenAVipDayThenAnAdThatNeverFills() throws Exception {
        MainActivity main = discoveryTab("Ann");

        main.findViewById(R.id.gift_box_rl).performClick();
        AlertDialogGiftGuideActivity guide = PayTestSupport.open(main, AlertDialogGiftGuideActivity.class);
        // 3000 ms lets the guide run its timed steps before its go button is tapped.
        advance(3000);
        guide.findViewById(R.id.btn_go).performClick();
        AlertDialogGiftBoxActivity box = PayTestSupport.open(guide, AlertDialogGiftBoxActivity.class);
        assertTrue(openBox(box) instanceof GIftOpenBoxFragment);
        // The first box is claimed through tv_git_it_guide, while the second box below uses
        // fl_get_it.
        box.findViewById(R.id.tv_git_it_guide).performClick();
        advance(700);
        // The result text shows ten coins, the get-more button is hidden, and the balance reads
        // 10.
        assertEquals(String.format(ResourceUtils.getString(R.string.string_gift_coins), "10"), others(box));
        assertFalse(box.findViewById(R.id.btn_get_more).getVisibility() == View.VISIBLE);
        assertEquals(10, MeExtendService.getMicoCoin());
        // Finished so that the next tap starts a fresh box dialog.
        box.finish();

        box = tapGiftBox(main);
        assertTrue(openBox(box) instanceof GIftOpenBoxFragment);
        box.findViewById(R.id.fl_get_it).performClick();
        advance(700);
        assertEquals(String.format(ResourceUtils.getString(R.string.string_gift_vip_days), "1"), others(box));
        assertTrue(UserVipStrategy.isMeVip());
        box.finish();

        // The third box only has to reach the praise fragment; if it never does, until times out
        // and fails the test.
        final AlertDialogGiftBoxActivity adBox = tapGiftBox(main);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return current(adBox) instanceof GiftPraiseFragment;
            }
        });
    }

    @Test
    public void turningThePhoneWhileTheGiftGuideSlidesInDoesNotCrash() throws Exception {
        MainActivity main = discoveryTab("Bea");

        main.findViewById(R.id.gift_box_rl).performClick();
        // Frames come only as time passes, so the guide can be caught while its items slide in.
        ShadowChoreographer.setPaused(true);
        // The intent is taken by hand rather than through open, so the guide can be built while
        // frames are paused and rebuilt later from the same intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<AlertDialogGiftGuideActivity> guide =
                Robolectric.buildActivity(AlertDialogGiftGuideActivity.class, intent).setup();
        final View firstItem = guide.get().findViewById(R.id.guide_item_1);
        // An animation set on the first item shows that the slide-in has started; with frames
        // paused, it has not moved on.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return firstItem.getAnimation() != null;
            }
        });
        // Turned while the items slide in: this screen goes and a new one takes its place.
        Bundle state = new Bundle();
        // State is saved before the screen is paused and destroyed, and the old screen is gone
        // before the new one is created.
        guide.saveInstanceState(state).pause().stop().destroy();
        // Frames resume before the new screen is built, so its own animation runs to the end
        // during advance.
        ShadowChoreographer.setPaused(false);
        AlertDialogGiftGuideActivity turned =
                Robolectric.buildActivity(AlertDialogGiftGuideActivity.class, intent).setup(state).get();
        advance(3000);
        turned.findViewById(R.id.btn_go).performClick();
        // Reaching the box dialog is the whole check; a crash while turning would fail the test
        // before this.
        PayTestSupport.open(turned, AlertDialogGiftBoxActivity.class);
    }
}
