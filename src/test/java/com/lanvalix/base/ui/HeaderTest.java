/*
 * Checks the shared header on two screens after a sign-in: the title text, the visible back
 * button, and what going back does. With the settings screen still alive, the header's back button
 * on the sticker manager only finishes it and starts nothing. Once both screens are destroyed, the
 * back key on a new sticker manager starts the main screen before finishing.
 */
package com.lanvalix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.UiTestSupport;
import com.lanvalix.emoji.ui.StickerManagerActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.setting.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    /**
     * Both screens find their header title by the same shared id.
     */
    private static String title(BaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.common_header_title)).getText().toString();
    }

    @Test
    public void headerShowsTitleAndBackLeavesOrReturnsToTheMainScreen() throws Exception {
        UiTestSupport.signIn();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(settings.get().getString(R.string.me_setting), title(settings.get()));
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.common_header_back_btn_rl).getVisibility());

        ActivityController<StickerManagerActivity> stickers = Robolectric.buildActivity(StickerManagerActivity.class).setup();
        assertEquals(stickers.get().getString(R.string.sticker_manager_title), title(stickers.get()));
        stickers.get().findViewById(R.id.common_header_back_btn_rl).performClick();
        assertTrue(stickers.get().isFinishing());
        // Null, because going back from a screen with another one behind it must start nothing.
        assertNull(Shadows.shadowOf(stickers.get()).getNextStartedActivity());
        // Destroyed before the settings screen goes back, so that no sticker manager is alive for
        // the last check.
        stickers.pause().stop().destroy();

        settings.get().findViewById(R.id.common_header_back_btn_rl).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();

        // Built after both earlier screens are destroyed, so this one is alone.
        StickerManagerActivity alone = Robolectric.buildActivity(StickerManagerActivity.class).setup().get();
        assertFalse(alone.isFinishing());
        // Sent as a key press straight to onKeyDown rather than through the header button, so this
        // checks the key path.
        alone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alone.isFinishing());
    }
}
