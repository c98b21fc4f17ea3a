/*
 * Drives the feedback screen with a signed-in account. It first checks that sending with no text
 * shows the empty-feedback toast and leaves the screen open. It then picks the second topic, fills
 * all three photo slots through addPhoto, types a text and sends. Sent is registered on the
 * application bus before the send click and unregistered once the screen is finishing, so its
 * stored result is the one the send produced. The test then requires a successful result with a
 * positive id and the success toast.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.ExceptionReportHandler;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Bus subscriber that keeps the last ExceptionReportHandler.Result posted; result stays null
     * until a post arrives.
     */
    public static class Sent {
        ExceptionReportHandler.Result result;

        @Subscribe
        public void on(ExceptionReportHandler.Result result) {
            this.result = result;
        }
    }

    /** Taps an empty photo slot and answers as the photo picker does, with a photo it saved. */
    static void addPhoto(FeedbackActivity feedback, int slot) throws Exception {
        // The click must come first, because getNextStartedActivity reads the picker intent that
        // the click started, and that intent's FROM_TAG extra is copied into the reply so the
        // reply carries the same tag the screen sent out.
        feedback.findViewById(slot).performClick();
        Intent pick = Shadows.shadowOf(feedback).getNextStartedActivity();
        String fid = ImageStore.getImageLocalFid(MeService.getMeUid());
        File photo = new File(ImageStore.getTempImageFullPath(fid));
        // mkdirs lets FileOutputStream create the file. A real 64 by 48 JPEG is then written at
        // the temp path for the fid, the same fid the reply names under fid_local.
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent picked = new Intent().putExtra("fid_local", fid).putExtra("FROM_TAG", pick.getStringExtra("FROM_TAG"));
        Shadows.shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    @Test
    public void sendsTextTopicAndThreePhotosAndRefusesAnEmptyText() throws Exception {
        SettingTestSupport.signIn("Flo");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The header button is clicked before any text is typed, so the empty-text toast must
        // appear and the screen must not finish.
        feedback.findViewById(R.id.common_header_btn_tv).performClick();
        assertEquals(feedback.getString(R.string.setting_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        feedback.findViewById(R.id.feed_back_select_rl).performClick();
        ListView topics = (ListView) feedback.findViewById(R.id.feed_back_lv);
        // getView builds the row for position 1, and performItemClick with position 1 and id 1
        // selects it; the shown topic must equal element 1 of the feedback string array.
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        String topic = feedback.getResources().getStringArray(R.array.feedback)[1];
        assertEquals(topic, ((TextView) feedback.findViewById(R.id.feed_back_topic)).getText().toString());

        addPhoto(feedback, R.id.feed_back_rv_1_1);
        addPhoto(feedback, R.id.feed_back_rv_2_1);
        // After two photos the third add icon is still visible; adding the third hides it and
        // shows the third delete icon.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feed_back_iv_add_3).getVisibility());
        addPhoto(feedback, R.id.feed_back_rv_3_1);
        assertEquals(View.GONE, feedback.findViewById(R.id.feed_back_iv_add_3).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feed_back_iv_delete_3).getVisibility());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The map does not load");
        // Registering before the click makes sure the result posted after the send reaches this
        // subscriber.
        final Sent sent = new Sent();
        MimiApplication.getBus().register(sent);
        feedback.findViewById(R.id.common_header_btn_tv).performClick();
        final FeedbackActivity sending = feedback;
        // The send finishes off the test thread, so the test waits until the screen is finishing
        // before it unregisters and reads sent.result.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return sending.isFinishing();
            }
        });
        MimiApplication.getBus().unregister(sent);
        assertTrue(sent.result.success);
        assertTrue(sent.result.id > 0);
        assertEquals(feedback.getString(R.string.setting_feedback_succ), ShadowToast.getTextOfLatestToast());
    }
}
