/*
 * Checks that another user's avatar opens full screen from their profile and can be saved to the
 * device gallery. First the test signs up a second account and uploads a 300 by 200 JPEG as its
 * avatar, with an Upload subscriber on the bus reporting the stored avatar id. It then signs in as
 * the viewing user, opens the other profile and taps the avatar to reach ImagePagerActivity, then
 * taps download. Finally it checks the saved file's width and that it is the first row the media
 * store returns.
 */
package com.lanvalix.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerSaveTest {

    /**
     * Bus subscriber that keeps the latest UsersBasicHandler result; the test reads the uploaded
     * user's avatar id from it.
     */
    public static class Upload {
        UsersBasicHandler.Result result;

        @Subscribe
        public void on(UsersBasicHandler.Result result) {
            this.result = result;
        }
    }

    @Test
    public void showsAUsersAvatarFullScreenAndSavesItToTheGallery() throws Exception {
        UserInfo other = UiTestSupport.signUp("Ada Lane");
        final Upload upload = new Upload();
        // Registered before the upload call so a quickly posted result is not missed, and
        // unregistered once the result has arrived.
        MimiApplication.getBus().register(upload);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        UiTestSupport.Gallery.writeJpeg(jpeg, 300, 200);
        RestClientUserApi.uploadAvatarBytes("ui", jpeg.toByteArray());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return upload.result != null;
            }
        });
        MimiApplication.getBus().unregister(upload);
        final String fid = upload.result.user.getAvatar();
        // Signing in again switches to the viewing account; the avatar fid has already been taken
        // from the upload result.
        UiTestSupport.signIn();
        UiTestSupport.Gallery.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("uid", other.getUid());
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The avatar is clicked on every check rather than once, and the wait ends when
                // some click has started an activity.
                profile.findViewById(R.id.user_avatar_iv_load).performClick();
                return Shadows.shadowOf(profile).peekNextStartedActivity() != null;
            }
        });
        final ImagePagerActivity pager = UiTestSupport.open(profile, ImagePagerActivity.class);
        // A single avatar gives the page counter 1/1. The next wait ends when the pager's image
        // view has a drawable, so the image is loaded before download is tapped.
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.image_pager_num)).getText().toString());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.image_pager_share_iv).getVisibility());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) pager.viewPager.findViewById(R.id.item_image_pager_iv)).getDrawable() != null;
            }
        });

        pager.findViewById(R.id.image_pager_download_iv).performClick();
        assertEquals(pager.getString(R.string.string_save_to_photo_success), ShadowToast.getTextOfLatestToast());
        // The saved file is looked up under the origin path for the uploaded fid. A width of 300
        // matches the uploaded JPEG, and the media store's first DATA row must be this same file.
        String path = ImageStore.getOriginImageFullPath(fid);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(300, bounds.outWidth);
        Cursor gallery = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(gallery.moveToFirst());
        assertEquals(new File(path).getAbsolutePath(), gallery.getString(0));
        gallery.close();
    }
}
