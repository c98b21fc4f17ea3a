/*
 * Exercises the photo picker against a test gallery of photos, each added with a folder, name,
 * size and a time value. The first test checks three things: the album grid lists photos after a
 * leading cell, the folder list groups them, and a photo picked inside a folder returns through
 * the album to the avatar screen. The second test checks the nine-photo selection limit when the
 * picker is started for a moment. That test reads GalleryUtil.selectGallery, which holds the
 * current selection.
 */
package com.lanvalix.image.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.image.utils.GalleryUtil;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.login.ui.SetAvatarActivity;
import com.lanvalix.model.file.ImageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {

    private static GalleryInfo item(GridView grid, int position) {
        return (GalleryInfo) grid.getAdapter().getItem(position);
    }

    @Test
    public void picksAPhotoFromAFolderOfTheDeviceGallery() throws Exception {
        UiTestSupport.signIn();
        UiTestSupport.Gallery.install();
        File older = UiTestSupport.Gallery.addPhoto("Camera", "older.jpg", 640, 480, 1000);
        File newer = UiTestSupport.Gallery.addPhoto("Camera", "newer.jpg", 480, 640, 2000);
        File shot = UiTestSupport.Gallery.addPhoto("Screenshots", "shot.jpg", 320, 320, 3000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class).setup().get();

        avatar.findViewById(R.id.choose_pic_from_folder).performClick();
        final PhotoSelectActivity album = UiTestSupport.open(avatar, PhotoSelectActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return album.gridView.getAdapter().getCount() == 4;
            }
        });
        // Position 0 is the leading camera cell, so the three photos sit at positions 1 to 3 in
        // the reverse of the order they were added: shot, newer, older.
        assertEquals(shot.getAbsolutePath(), item(album.gridView, 1).getImagePath());
        assertEquals(newer.getAbsolutePath(), item(album.gridView, 2).getImagePath());
        assertEquals(older.getAbsolutePath(), item(album.gridView, 3).getImagePath());
        ListView folders = album.listView;
        // There are two folder rows; row 1 is Camera, holding its two photos.
        assertEquals(2, folders.getAdapter().getCount());
        GalleryInfo camera = (GalleryInfo) folders.getAdapter().getItem(1);
        assertEquals("Camera", camera.getFolderName());
        assertEquals(2, camera.getCount());

        // Clicking row 1 opens PhotoSelectGridActivity for that folder, whose grid has no leading
        // cell: 2 photos give a count of 2, with older at position 1.
        folders.performItemClick(null, 1, 1);
        PhotoSelectGridActivity folder = UiTestSupport.open(album, PhotoSelectGridActivity.class);
        assertEquals(2, folder.gridView.getAdapter().getCount());
        assertEquals(older.getAbsolutePath(), item(folder.gridView, 1).getImagePath());
        // Picking older finishes the folder screen. Its result goes to the album, which finishes
        // in turn, and the album's result goes to the avatar screen.
        folder.gridView.getAdapter().getView(1, null, folder.gridView).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return folder.isFinishing();
            }
        });
        UiTestSupport.answer(album, folder);
        assertTrue(album.isFinishing());
        UiTestSupport.answer(avatar, album);

        assertEquals(View.GONE, avatar.findViewById(R.id.user_avatar_iv_camera).getVisibility());
        String fid = Shadows.shadowOf(album).getResultIntent().getStringExtra("fid_local");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds of 640 by 480 match older.jpg, so the chosen photo, not the newest one, was
        // copied to the temp file named by fid_local.
        BitmapFactory.decodeFile(ImageStore.getTempImageFullPath(fid), bounds);
        assertEquals(640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
    }

    @Test
    public void aMomentTakesSeveralPhotosUpToTheLimit() throws Exception {
        UiTestSupport.signIn();
        UiTestSupport.Gallery.install();
        // Ten photos plus the leading cell give a grid count of 11.
        for (int i = 0; i < 10; i++) {
            UiTestSupport.Gallery.addPhoto("Camera", "p" + i + ".jpg", 50, 50, 1000 + i);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity editor = Robolectric.setupActivity(Activity.class);
        // Starts the picker from a plain Activity with the CREATE_FEED tag and an empty list of
        // photos already chosen.
        PhotoUtils.startGallerySelect(editor, "CREATE_FEED", new ArrayList<String>());
        final PhotoSelectActivity album = UiTestSupport.open(editor, PhotoSelectActivity.class);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return album.gridView.getAdapter().getCount() == 11;
            }
        });

        // Array indexes match grid positions, so cells[10] is the tenth photo and index 0 stays
        // empty.
        View[] cells = new View[11];
        for (int position = 1; position <= 10; position++) {
            cells[position] = album.gridView.getAdapter().getView(position, null, album.gridView);
            cells[position].performClick();
        }
        // Clicks 1 to 9 are accepted and the tenth is refused: the selection stays at 9, cell 10
        // shows no select mark, and the limit toast appears.
        assertEquals(9, GalleryUtil.selectGallery.size());
        assertEquals(View.GONE, cells[10].findViewById(R.id.photo_select_1).getVisibility());
        assertEquals("You can select up to 9 photos", ShadowToast.getTextOfLatestToast());
        // Clicking a selected cell again deselects it, hiding its mark and dropping the done
        // button's count from 9 to 8.
        cells[1].performClick();
        assertEquals(View.GONE, cells[1].findViewById(R.id.photo_select_1).getVisibility());
        assertEquals("Done(8)", ((TextView) album.findViewById(R.id.photo_done_tv)).getText().toString());

        album.findViewById(R.id.photo_done_tv).performClick();
        assertTrue(album.isFinishing());
        // selectGallery still holds the selection after the picker finishes. With position 1
        // deselected, its first entry is the photo at position 2.
        assertEquals(8, GalleryUtil.selectGallery.size());
        assertEquals(item(album.gridView, 2).getImagePath(), GalleryUtil.selectGallery.get(0).getImagePath());
    }
}
