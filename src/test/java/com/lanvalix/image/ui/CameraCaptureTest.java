/*
 * Checks that a photo taken from the photo picker goes through the system camera intent and comes
 * back as the avatar image. With no photos added, the picker's grid holds only the camera cell.
 * Clicking that cell starts ACTION_IMAGE_CAPTURE, and the test writes an 800 by 600 JPEG to the
 * intent's EXTRA_OUTPUT uri and returns RESULT_OK. The picker then finishes and its result is
 * handed to SetAvatarActivity; the test then checks the temp image and the media store.
 */
package com.lanvalix.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.login.ui.SetAvatarActivity;
import com.lanvalix.model.file.ImageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Test
    public void takesAPhotoWithTheCameraIntoTheGalleryAndReturnsIt() throws Exception {
        UiTestSupport.signIn();
        UiTestSupport.Gallery.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class).setup().get();
        avatar.findViewById(R.id.choose_pic_from_folder).performClick();
        final PhotoSelectActivity album = UiTestSupport.open(avatar, PhotoSelectActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // A count of 1 with no photos added means only the camera cell is shown, and
                // waiting for it ensures the grid has loaded.
                return album.gridView.getAdapter().getCount() == 1;
            }
        });

        album.gridView.getAdapter().getView(0, null, album.gridView).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test fills the output uri itself, as the camera app would, before delivering
        // RESULT_OK to the picker.
        UiTestSupport.Gallery.writeJpeg(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output), 800, 600);
        Shadows.shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        assertTrue(album.isFinishing());
        // UiTestSupport.answer passes the picker's result to the avatar screen; the camera overlay
        // icon going GONE shows that an image was set.
        UiTestSupport.answer(avatar, album);
        assertEquals(View.GONE, avatar.findViewById(R.id.user_avatar_iv_camera).getVisibility());
        String fid = Shadows.shadowOf(album).getResultIntent().getStringExtra("fid_local");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size. A width of 800 shows that the temp copy named by
        // fid_local is the captured photo, and a gallery count of 1 shows the photo was added to
        // the media store.
        BitmapFactory.decodeFile(ImageStore.getTempImageFullPath(fid), bounds);
        assertEquals(800, bounds.outWidth);
        Cursor gallery = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, gallery.getCount());
        gallery.close();
    }
}
