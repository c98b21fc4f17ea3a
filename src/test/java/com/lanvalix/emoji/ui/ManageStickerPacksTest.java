/*
 * Drives the sticker manager screen: two packs are installed from the store, then one is moved up
 * and one removed, and each step is checked through the manager's rows, StickerService's stored
 * pack order and StickerEvent posts counted on the app's Otto bus. Between the move and the
 * removal the store service is stopped and started, and the stored order must read the same
 * afterwards.
 */
package com.lanvalix.emoji.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.StickerTestSupport;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageStickerPacksTest {

    /**
     * Counts StickerEvent posts; it is registered before the manager actions and unregistered at
     * the end of the test so it stops receiving events.
     */
    public static class Events {
        int count;

        @Subscribe
        public void on(StickerEvent event) {
            count++;
        }
    }

    /**
     * Renders installed pack ids in StickerService's stored order as a string such as "[1001,
     * 1003]".
     */
    static String installed() {
        List<String> ids = new ArrayList<String>();
        for (PasterPackItem pack : StickerService.loadStickerDatas()) {
            ids.add(pack.pasterPackId);
        }
        return ids.toString();
    }

    /**
     * Builds a new row each call with no convertView, so each assertion reads the adapter's
     * current data rather than a reused view.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void movesAPackUpAndRemovesOneAndTheOrderIsKept() throws Exception {
        StickerTestSupport.signIn("Mia");
        StickerCenterActivity store = StickerTestSupport.openStickerStore();
        StickerTestSupport.install(store, "1001");
        StickerTestSupport.install(store, "1003");
        Events events = new Events();
        MimiApplication.getBus().register(events);

        store.findViewById(R.id.common_header_btn_iv_rl).performClick();
        StickerManagerActivity manager = StickerTestSupport.open(store, StickerManagerActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.sticker_manager_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Right after install, the top row shows the pack installed second, and its up button is
        // invisible since no row is above it.
        assertEquals("Stars", ((TextView) row(list, 0).findViewById(R.id.item_sticker_manager_name_tv)).getText().toString());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.item_sticker_manager_up_btn).getVisibility());

        // Moving row 1 up puts the other pack first in the manager, gives the stored order [1001,
        // 1003] and posts exactly one event.
        row(list, 1).findViewById(R.id.item_sticker_manager_up_btn).performClick();
        assertEquals("Dots", ((TextView) row(list, 0).findViewById(R.id.item_sticker_manager_name_tv)).getText().toString());
        assertEquals("[1001, 1003]", installed());
        assertEquals(1, events.count);

        // The order must read the same after the store service is stopped and started again.
        StoreService.INSTANCE.stopStoreService();
        StoreService.INSTANCE.startStoreService();
        assertEquals("[1001, 1003]", installed());

        // Removing the top row (pack 1001) leaves one row, takes the pack out of StickerService
        // and posts a second event.
        row(list, 0).findViewById(R.id.item_sticker_manager_remove_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[1003]", installed());
        assertFalse(StickerService.containPasterPack("1001"));
        assertEquals(2, events.count);
        MimiApplication.getBus().unregister(events);
    }
}
