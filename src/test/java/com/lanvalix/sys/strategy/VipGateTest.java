/*
 * Follows one new female user through the VIP gates. As a non-VIP she sees ads, the VIP join
 * dialog from the photo-wall background, and a refusal dialog after five greetings. After two
 * gift-box calls the test waits until she is VIP, and these gates lift. Then the backend ends her
 * VIP days and a profile save with a picked background fails, which brings the gate back. The
 * helpers open the edit page through its micoweb link and count canSayHi approvals over
 * consecutive stranger ids.
 */
package com.lanvalix.sys.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.advert.utils.AdsStrategy;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.dialog.extend.AlertDialogVipJoinActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VipGateTest {

    /** Opens the profile edit page and taps its photo-wall background. */
    private static ProfileBaseInfoEditActivity openEditAndTapBackground() {
        // A bare activity serves only as the context that starts the link.
        Activity home = Robolectric.setupActivity(Activity.class);
        WebConstants.startMicoWeb(home, "micoweb://com.lanvalix/user/basic/edit");
        // The link starts the edit page, and PayTestSupport.open builds it from that started
        // intent.
        ProfileBaseInfoEditActivity edit = PayTestSupport.open(home, ProfileBaseInfoEditActivity.class);
        edit.findViewById(R.id.profile_vip_photowall_bg_edit_tips).performClick();
        return edit;
    }

    /** Taps the photo-wall background on the profile edit page and returns what it opened. */
    private static Intent tapPhotoWallBackground() {
        // Returns the activity the tap started, or null if it started none.
        return Shadows.shadowOf(openEditAndTapBackground()).getNextStartedActivity();
    }

    /** Asks to say hi to strangers; returns how many were allowed before the first refusal. */
    private static int sayHiUntilRefused(Activity chat, long firstStranger) {
        // Each call uses the next uid, so every approval is for a different stranger; the loop
        // ends only at the first refusal.
        int allowed = 0;
        while (UserAuthStrategy.canSayHi(chat, firstStranger + allowed)) {
            allowed++;
        }
        return allowed;
    }

    @Test
    public void aNonVipUserSeesAdsLockedStickersAndLimitsThatTheServersVipDayLiftsUntilItEnds() throws Exception {
        UserInfo ann = NearbyTestSupport.signUp("Ann", Gendar.Female, 30);
        NearbyTestSupport.startSession(ann);
        assertTrue(AdsStrategy.isShowAd());
        assertTrue(VipViewStrategy.isLockedForNonVip(true));
        // Only content flagged as VIP is locked; unflagged content stays open even for a non-VIP.
        assertFalse(VipViewStrategy.isLockedForNonVip(false));
        assertEquals(AlertDialogVipJoinActivity.class.getName(), tapPhotoWallBackground().getComponent().getClassName());
        Activity chat = Robolectric.setupActivity(Activity.class);
        // The offset keeps stranger ids away from Ann's own uid, and the second round uses 2000 so
        // its ids never repeat these; with uid 42, ids 1042 to 1046 are allowed and 1047 is
        // refused.
        assertEquals(5, sayHiUntilRefused(chat, ann.getUid() + 1000));
        Intent refusal = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(AlertDialogSingleActivity.class.getName(), refusal.getComponent().getClassName());
        // The refusal dialog is identified by its dialogTag extra.
        assertEquals(204, refusal.getIntExtra("dialogTag", 0));

        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        RestClientGiftApi.getGiftBox("fixture", "/users/giftbox/open");
        // VIP status arrives asynchronously after the gift-box calls, so isMeVip is polled.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return UserVipStrategy.isMeVip();
            }
        });
        assertFalse(AdsStrategy.isShowAd());
        assertFalse(VipViewStrategy.isLockedForNonVip(true));
        assertEquals("EDIT_PHOTO_BACKGROUND", tapPhotoWallBackground().getStringExtra("FROM_TAG"));
        assertEquals(44, sayHiUntilRefused(chat, ann.getUid() + 2000));
        // As a VIP she gets no refusal dialog after the higher count.
        assertNull(Shadows.shadowOf(chat).getNextStartedActivity());

        // The day ends after a background was picked: saving, the server refuses it and ends VIP.
        ProfileBaseInfoEditActivity edit = openEditAndTapBackground();
        NearbyTestSupport.answerPhotoPicker(edit, 0xff336699);
        // Waits until the latest dialog has closed, so the background pick has finished before VIP
        // is ended.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // VIP is ended on the backend only after the pick, so the save below runs for an account
        // that is no longer VIP.
        PayTestSupport.endVipDays(ann.getUid());
        edit.findViewById(R.id.common_header_btn_iv_rl).performClick();
        final String failed = edit.getString(R.string.profile_update_fail);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(failed);
            }
        });
        // After the failed save, the client also treats her as non-VIP, so the join dialog
        // returns.
        assertFalse(UserVipStrategy.isMeVip());
        assertEquals(AlertDialogVipJoinActivity.class.getName(), tapPhotoWallBackground().getComponent().getClassName());
    }
}
