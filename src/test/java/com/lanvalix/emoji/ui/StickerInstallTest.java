/*
 * Tests the sticker pack page for three cases: installing a free pack, a VIP-only pack opened by a
 * non-VIP user, and a pack id the server does not have. openPack finds the pack in the store's
 * recommended grid, clicks it, opens the resulting StickerShowActivity and waits for its progress
 * overlay to hide, so callers start from a loaded page. Installs and downloads finish
 * asynchronously, so the tests poll StickerService, toasts or file length through
 * TestBackend.await, then check the page's progress view, state button and the store grid. The
 * third test opens the page directly by intent instead of through openPack.
 */
package com.lanvalix.emoji.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.StickerTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogVipJoinActivity;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.file.ResourceStore;
import com.lanvalix.model.service.StickerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StickerInstallTest {

    /**
     * The click uses a row freshly built by the adapter for the matching position, with the id
     * equal to the position; if no item matches, no click is made.
     */
    static StickerShowActivity openPack(StickerCenterActivity store, String packId) throws Exception {
        GridView grid = (GridView) store.findViewById(R.id.sticker_center_new_sticker_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (packId.equals(((PasterPackItem) grid.getAdapter().getItem(i)).pasterPackId)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        final StickerShowActivity show = StickerTestSupport.open(store, StickerShowActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return show.findViewById(R.id.common_progress_rl).getVisibility() == View.GONE;
            }
        });
        return show;
    }

    @Test
    public void installsAFreePackFromItsPage() throws Exception {
        StickerTestSupport.signIn("Ivy");
        StickerCenterActivity store = StickerTestSupport.openStickerStore();
        StickerShowActivity show = openPack(store, "1001");
        assertEquals("Dots", ((TextView) show.findViewById(R.id.sticker_show_title_tv)).getText().toString());
        assertEquals("A static sticker pack.", ((TextView) show.findViewById(R.id.sticker_show_description)).getText().toString());
        assertEquals(4, ((GridView) show.findViewById(R.id.sticker_show_grid)).getAdapter().getCount());

        // Tapping the state button starts the install, and the progress view is visible right
        // after the click.
        show.findViewById(R.id.sticker_show_state_rlv).performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.sticker_center_progress).getVisibility());
        // Completion of the install and the success toast are awaited in turn; only then are the
        // progress view, the button colour and the stored sticker count checked.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return StickerService.containPasterPack("1001");
            }
        });
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.feed_create_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, show.findViewById(R.id.sticker_center_progress).getVisibility());
        // A finished install recolours the state button's ColorDrawable to sticker_center_done,
        // and the stored pack keeps all 4 stickers the page showed.
        assertEquals(show.getResources().getColor(R.color.sticker_center_done),
                ((ColorDrawable) show.findViewById(R.id.sticker_show_state_rlv).getBackground()).getColor());
        assertEquals(4, StickerService.getStickerData("1001").pasterItems.size());

        // With a pack installed, the store's first row shows its state label and the header
        // button, which leads to the sticker manager, becomes visible.
        GridView grid = (GridView) store.findViewById(R.id.sticker_center_new_sticker_gv);
        View dots = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, dots.findViewById(R.id.item_sticker_center_state_tv).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.common_header_btn_iv_rl).getVisibility());
    }

    @Test
    public void keepsAVipPackLockedForANonVipUserButPreviewsItsGifStickers() throws Exception {
        StickerTestSupport.signIn("Uma");
        StickerCenterActivity store = StickerTestSupport.openStickerStore();
        StickerShowActivity show = openPack(store, "1002");
        assertEquals(View.VISIBLE, show.findViewById(R.id.sticker_show_vip_tag_iv).getVisibility());

        // For a non-VIP user the state button must start the VIP join dialog with the
        // join_vip_sticker text and start no download: nothing loading, progress hidden, pack not
        // installed.
        show.findViewById(R.id.sticker_show_state_rlv).performClick();
        Intent join = Shadows.shadowOf(show).getNextStartedActivity();
        assertEquals(AlertDialogVipJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(ResourceUtils.getString(R.string.join_vip_sticker), join.getStringExtra("content"));
        assertFalse(StickerLoadingUtils.INSTANCE.isLoading("1002"));
        assertEquals(View.GONE, show.findViewById(R.id.sticker_center_progress).getVisibility());
        assertFalse(StickerService.containPasterPack("1002"));

        // A long press on the first sticker still previews it: its GIF is downloaded to the emoji
        // origin path for that pack and fid, and the grid's popup window is showing.
        GridView grid = (GridView) show.findViewById(R.id.sticker_show_grid);
        PasterItem square = (PasterItem) grid.getAdapter().getItem(0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        final File file = new File(ResourceStore.getEmojiOriginPath("1002", square.pasterFid));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return file.length() > 0;
            }
        });
        // The downloaded file must match the stub backend's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/media/sticker-1002-1.gif").toPath()),
                Files.readAllBytes(file.toPath()));
        assertTrue(((StickerGridView) grid).getPasterPopupWindow().isShowing());
    }

    @Test
    public void showsTheErrorWhenTheServerHasNoSuchPack() throws Exception {
        StickerTestSupport.signIn("Liv");
        // The page is opened directly with the "id" extra set to a pack id the stub backend lacks.
        final StickerShowActivity show = Robolectric.buildActivity(StickerShowActivity.class,
                new Intent().putExtra("id", "1099")).setup().get();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return show.findViewById(R.id.common_progress_rl).getVisibility() == View.GONE;
            }
        });
        // The failed load shows the common_error toast; reset clears it so the next wait only
        // passes on a toast from the install attempt.
        assertEquals(ResourceUtils.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Trying to install the missing pack also ends in common_error, with nothing installed, no
        // loading state and the progress view hidden.
        show.findViewById(R.id.sticker_show_state_rlv).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        assertFalse(StickerService.containPasterPack("1099"));
        assertFalse(StickerLoadingUtils.INSTANCE.isLoading("1099"));
        assertEquals(View.GONE, show.findViewById(R.id.sticker_center_progress).getVisibility());
    }
}
