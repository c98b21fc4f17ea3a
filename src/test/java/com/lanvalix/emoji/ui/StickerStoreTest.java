/*
 * Checks the sticker store's first page for a newly signed-in user: how packs are split between
 * the recommended and more grids, which rows carry a tag image or a state label, the single tagged
 * banner in the top pager, and where a tap on it leads. It then starts the session again and polls
 * the stub backend's link statistics until the banner tap shows up there.
 */
package com.lanvalix.emoji.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.StickerTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.MeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    /**
     * Collects pack ids in adapter order.
     */
    static List<String> packIds(GridView grid) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((PasterPackItem) grid.getAdapter().getItem(i)).pasterPackId);
        }
        return ids;
    }

    @Test
    public void showsTheFreePacksFirstThreeAsNewWithBadgesAndABannerToItsPackWhoseTapIsReported() throws Exception {
        StickerTestSupport.signIn("Sia");
        StickerCenterActivity store = StickerTestSupport.openStickerStore();

        GridView recommended = (GridView) store.findViewById(R.id.sticker_center_new_sticker_gv);
        GridView more = (GridView) store.findViewById(R.id.sticker_center_more_sticker_gv);
        // Three packs go to the recommended grid and the fourth to the more grid.
        assertEquals("[1001, 1002, 1003]", packIds(recommended).toString());
        assertEquals("[1004]", packIds(more).toString());
        View dots = recommended.getAdapter().getView(0, null, recommended);
        assertEquals("Dots", ((TextView) dots.findViewById(R.id.item_sticker_center_name_tv)).getText().toString());
        // The first pack carries the tag image and the third does not; nothing is installed yet,
        // so the state label and the header button are hidden.
        assertEquals(View.VISIBLE, dots.findViewById(R.id.item_sticker_center_tag_iv).getVisibility());
        assertEquals(View.GONE, dots.findViewById(R.id.item_sticker_center_state_tv).getVisibility());
        View stars = recommended.getAdapter().getView(2, null, recommended);
        assertEquals(View.GONE, stars.findViewById(R.id.item_sticker_center_tag_iv).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.common_header_btn_iv_rl).getVisibility());

        ViewGroup pager = (ViewGroup) store.findViewById(R.id.sticker_center_top_pager);
        View banner = null;
        // Each pager page's image is scanned for a tag; assertNull fails if a second tagged image
        // turns up, so exactly the one found becomes the banner.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.item_sticker_center_header_iv);
            if (image.getTag() != null) {
                assertNull(banner);
                banner = image;
            }
        }
        // The banner's tag holds its image name, and tapping it starts StickerShowActivity with
        // the "id" extra "1002".
        assertEquals("sticker-banner-1.png", banner.getTag());
        banner.performClick();
        Intent show = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(StickerShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("1002", show.getStringExtra("id"));

        // The session's next start reports the banner's link tap to the link statistics.
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), MeService.getThisUser(), false);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // opStats is a non-public static method of the stub backend class
                // backend.StartApi, read by reflection; the wait passes once its text holds a
                // LINK_CLICK entry for the banner, leaving the part after the comma unchecked.
                Method opStats = Class.forName("backend.StartApi").getDeclaredMethod("opStats");
                opStats.setAccessible(true);
                return opStats.invoke(null).toString().contains("LINK_CLICK,sticker-banner-1,");
            }
        });
    }
}
