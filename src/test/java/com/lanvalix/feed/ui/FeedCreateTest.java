/*
 * Tests creating a moment: the editor opens from the moment list's create button, photos are added
 * by answering its gallery request with paths placed in GalleryUtil.selectGallery, and a post is
 * checked through its toast, the FeedCreateHandler.Result posted on the Otto bus, and the list's
 * recent tab. The other tests cover the rule that a photo is required and the check that, for a
 * user with a default avatar, opening the editor starts a limit dialog that closes it, while a
 * user with the raised level gets no dialog.
 */
package com.lanvalix.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.FeedTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.image.utils.GalleryUtil;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.FeedCreateHandler;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedCreateTest {

    /**
     * Keeps the last Result posted on the bus; it is registered before the post and unregistered
     * once the editor has finished.
     */
    public static class Created {
        FeedCreateHandler.Result result;

        @Subscribe
        public void on(FeedCreateHandler.Result result) {
            this.result = result;
        }
    }

    /** The moment list's create button opens the editor. */
    private static FeedCreateActivity openEditor() {
        return openEditor(Robolectric.buildActivity(FeedListActivity.class).setup().get());
    }

    /**
     * Taking the list as an argument lets a test keep it for later checks on its pager and tabs;
     * the no-argument overload builds a list it does not keep.
     */
    private static FeedCreateActivity openEditor(FeedListActivity list) {
        list.findViewById(R.id.feed_create_lv).performClick();
        return FeedTestSupport.open(list, FeedCreateActivity.class);
    }

    /** Taps the plus tile and picks the photos in the gallery. */
    private static void pickPhotos(FeedCreateActivity editor, View plusTile, String... paths) {
        // The plus tile must start the gallery for result with request code 6; the picked paths
        // are not put in the result intent but added to the static GalleryUtil.selectGallery
        // before the result is delivered.
        plusTile.performClick();
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(6, gallery.requestCode);
        for (String path : paths) {
            GalleryInfo info = new GalleryInfo();
            info.setImagePath(path);
            GalleryUtil.selectGallery.add(info);
        }
        Shadows.shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void postsAMomentWithTextAndPhotos() throws Exception {
        UserInfo me = FeedTestSupport.signIn("Ann Lee", Gendar.Female);
        final Created created = new Created();
        MimiApplication.getBus().register(created);
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedCreateActivity editor = openEditor(list);

        // Picking two photos through the first slot must reveal the second slot.
        pickPhotos(editor, editor.photoImageView1, FeedTestSupport.photo("lake"), FeedTestSupport.photo("boat"));
        assertEquals(View.VISIBLE, editor.photoSlot2Layout.getVisibility());
        editor.feedEditText.setText("Sunny day at the lake");
        // The header text button posts the moment, and the editor finishing marks the post as
        // done.
        editor.findViewById(R.id.common_header_btn_iv_rl_tv).performClick();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        MimiApplication.getBus().unregister(created);

        assertEquals(text(R.string.feed_create_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(created.result.success);
        assertEquals("Sunny day at the lake", created.result.feedInfo.text);
        assertEquals(2, created.result.feedInfo.fids.size());
        assertEquals(me.getUid(), created.result.feedInfo.ownerUser.getUid());
        // After posting, the list is on its second tab (index 1), whose FeedListNewFragment must
        // come to list the new moment's cid.
        assertEquals(1, list.viewPager.getCurrentItem());
        final FeedListNewFragment recent = FeedListTest.tab(list, FeedListNewFragment.class);
        final String cid = created.result.feedInfo.cid;
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return FeedShowTest.position(recent, cid) >= 0;
            }
        });
    }

    @Test
    public void refusesAMomentWithoutPhoto() throws Exception {
        FeedTestSupport.signIn("Ben Ode", Gendar.Male);
        FeedCreateActivity editor = openEditor();
        View post = editor.findViewById(R.id.common_header_btn_iv_rl_tv);

        // Posting with neither text nor photo, then with text only, gives the same missing-image
        // toast each time; the button stays enabled and the editor stays open.
        post.performClick();
        assertEquals(text(R.string.feed_create_image_empty_tips), ShadowToast.getTextOfLatestToast());

        editor.feedEditText.setText("Only words, no photo");
        post.performClick();
        assertEquals(text(R.string.feed_create_image_empty_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(post.isEnabled());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aDefaultAvatarMayNotPostUnlessVip() throws Exception {
        FeedTestSupport.signIn("Cem Aydin", Gendar.Male);
        // With a default avatar set, opening the editor starts the limit dialog at once.
        FeedTestSupport.useDefaultAvatar();

        FeedCreateActivity editor = openEditor();
        AlertDialogSingleActivity dialog = FeedTestSupport.open(editor, AlertDialogSingleActivity.class);
        assertEquals(text(R.string.moment_limit_avatar),
                ((TextView) dialog.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString());
        // The cancel tap is handed back to the editor by answer, and the editor must then be
        // finishing.
        dialog.findViewById(R.id.alert_dialog_single_op_cancel).performClick();
        FeedTestSupport.answer(editor, dialog);
        assertTrue(editor.isFinishing());

        // Calling checkMomentPostLimit directly starts the same dialog again.
        UserAuthStrategy.checkMomentPostLimit(editor);
        assertEquals(AlertDialogSingleActivity.class.getName(),
                Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        UserInfo vip = MeService.getThisUser();
        // With the stored user's level set to 200, opening the editor must start no activity and
        // leave the editor open.
        vip.setLevel(200);
        MeService.setThisUser(vip);
        FeedCreateActivity vipEditor = openEditor();
        assertNull(Shadows.shadowOf(vipEditor).getNextStartedActivity());
        assertFalse(vipEditor.isFinishing());
    }
}
