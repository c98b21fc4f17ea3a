/*
 * Drives the photo picker through the app's permission pages. The album first opens
 * MidPagePermissionActivity; a denial there leads to MidPageCheckPermissionActivity, and a second
 * denial to a tips dialog. After that dialog, the album shows its no-permission panel, and tapping
 * the panel asks again; a grant hides the panel. answerPrompt consumes the next started activity,
 * builds it and feeds the same answer for every permission it requested. Each call must therefore
 * follow an action that started exactly that prompt.
 */
package com.lanvalix.sys.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.image.ui.PhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final String[] PHOTO = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** The system permission prompt the app opened; the user answers it for every permission. */
    private static void answerPrompt(boolean grant) {
        // The prompt must be the next started activity; an earlier unconsumed start would fail the
        // class check.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MidPagePermissionActivity.class.getName(), intent.getComponent().getClassName());
        MidPagePermissionActivity prompt = Robolectric.buildActivity(MidPagePermissionActivity.class, intent).setup().get();
        // Answers are built for the permissions the prompt actually asked for, so they match
        // whatever set the app requests.
        String[] asked = Shadows.shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting in the shadow application as well makes later permission checks by the app see
        // the permissions as held; the result array alone would not change them.
        if (grant) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // The result is delivered directly with request code 315, and the prompt must finish once
        // it has handled it.
        prompt.onRequestPermissionsResult(315, asked, results);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void theGalleryAsksForStorageStopsWhenDeniedAndGoesOnWhenGranted() throws Exception {
        UiTestSupport.signIn();
        UiTestSupport.Gallery.install();
        UiTestSupport.Gallery.addPhoto("Camera", "one.jpg", 100, 100, 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class);
        // FROM_TAG tells the album it was opened for avatar editing.
        intent.putExtra("FROM_TAG", "EDIT_PHOTO_AVATAR");
        final PhotoSelectActivity album = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();

        answerPrompt(false);
        MidPageCheckPermissionActivity check = UiTestSupport.open(album, MidPageCheckPermissionActivity.class);
        answerPrompt(false);
        AlertDialogSingleActivity tips = UiTestSupport.open(check, AlertDialogSingleActivity.class);
        assertEquals(check.getString(R.string.permission_request_photo_dis),
                ((android.widget.TextView) tips.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString());
        tips.findViewById(R.id.alert_dialog_single_op_cancel).performClick();
        // Each dialog's result is handed back to the page that opened it, the innermost page
        // first.
        UiTestSupport.answer(check, tips);
        UiTestSupport.answer(album, check);
        assertEquals(View.VISIBLE, album.findViewById(R.id.photo_no_permission_ll).getVisibility());
        // Before the grant the grid holds one entry; after the grant the wait below expects two.
        assertEquals(1, album.gridView.getAdapter().getCount());

        album.findViewById(R.id.photo_no_permission_ll).performClick();
        answerPrompt(true);
        assertEquals(View.GONE, album.findViewById(R.id.photo_no_permission_ll).getVisibility());
        // The grid fills in asynchronously, so its count is polled rather than read once.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return album.gridView.getAdapter().getCount() == 2;
            }
        });
    }
}
