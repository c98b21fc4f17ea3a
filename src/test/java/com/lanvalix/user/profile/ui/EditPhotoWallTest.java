/*
 * Exercises the photo-wall editor reached from the profile's avatar grid, then checks what the
 * profile grid shows afterwards. Each test signs a user up, starts a session, opens the profile
 * and taps cell 0 to reach ProfilePhotoWallEditActivity. addPhoto taps the trailing "+" cell,
 * picks a photo and waits until the photo count matches. Both grids list the photos followed by a
 * "+" cell while room is left, so three cells mean two photos and two cells mean one.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoWallTest {

    @Test
    public void addsTwoPhotosThatTheProfileThenShows() throws Exception {
        UserInfo eli = NearbyTestSupport.signUp("Eli", Gendar.Male, 30);
        NearbyTestSupport.startSession(eli);
        ProfileActivity profile = openProfile(eli, "Eli");
        final GridView wall = (GridView) profile.findViewById(R.id.profile_avatar_gv);
        tapCell(wall, 0);
        final ProfilePhotoWallEditActivity edit = NearbyTestSupport.next(profile, ProfilePhotoWallEditActivity.class);
        GridView cells = (GridView) edit.findViewById(R.id.profile_avatar_gv);
        addPhoto(edit, cells, 1);
        addPhoto(edit, cells, 2);

        edit.findViewById(R.id.common_header_btn_iv_rl_tv).performClick();
        // The header button brings up a single-option dialog. Choosing its cancel option still
        // lets the editor finish, and the profile wall then holds both photos plus the "+" cell.
        NearbyTestSupport.answer(edit, R.id.alert_dialog_single_op_cancel);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing() && wall.getAdapter().getCount() == 3;
            }
        });
        assertEquals("+", wall.getAdapter().getItem(2));
    }

    @Test
    public void theWallTakesEightPhotosAndThenOffersNoMore() throws Exception {
        UserInfo fin = NearbyTestSupport.signUp("Fin", Gendar.Male, 31);
        NearbyTestSupport.startSession(fin);
        ProfileActivity profile = openProfile(fin, "Fin");
        tapCell((GridView) profile.findViewById(R.id.profile_avatar_gv), 0);
        ProfilePhotoWallEditActivity edit = NearbyTestSupport.next(profile, ProfilePhotoWallEditActivity.class);
        GridView cells = (GridView) edit.findViewById(R.id.profile_avatar_gv);
        // Eight picks fill the wall. The adapter then holds eight items and its last one is no
        // longer "+".
        for (int i = 1; i <= 8; i++) {
            addPhoto(edit, cells, i);
        }
        assertEquals(8, cells.getAdapter().getCount());
        assertEquals(false, "+".equals(cells.getAdapter().getItem(7)));
    }

    @Test
    public void myProfileShowsTheWallISavedOnAnotherDevice() throws Exception {
        UserInfo gus = NearbyTestSupport.signUp("Gus", Gendar.Male, 30);
        // setPhotoWall is reached by reflection and invoked with a null receiver, so it is static.
        // It stores a one-photo wall for Gus before his session starts, so the profile has to load
        // that wall from the backend.
        Method saved = Class.forName("backend.ProfileApi").getDeclaredMethod("setPhotoWall", long.class, List.class);
        saved.setAccessible(true);
        saved.invoke(null, gus.getUid(), Arrays.asList(gus.getAvatar()));
        NearbyTestSupport.startSession(gus);
        final GridView wall = (GridView) openProfile(gus, "Gus").findViewById(R.id.profile_avatar_gv);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return wall.getAdapter().getCount() == 2;
            }
        });
        assertEquals(gus.getAvatar(), wall.getAdapter().getItem(0));
    }

    /** Taps the "+" cell, picks a photo and waits until the wall shows that many photos. */
    static void addPhoto(ProfilePhotoWallEditActivity edit, final GridView cells, final int count) throws Exception {
        // While the wall has room, the last cell is the "+" cell, so tapping it starts a new pick.
        tapCell(cells, cells.getAdapter().getCount() - 1);
        // Each count gives a different picker value, so successive picks differ: count 1 gives
        // 0xff202020 and count 2 gives 0xff404040.
        NearbyTestSupport.answerPhotoPicker(edit, 0xff000000 | (count * 0x202020));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                int photos = cells.getAdapter().getCount();
                // The photo count is the item count minus one when the last item is "+", otherwise
                // the full item count. After the first pick, [photo, "+"] gives 2 − 1 = 1. A full
                // wall of eight with no "+" gives 8.
                return "+".equals(cells.getAdapter().getItem(photos - 1)) ? photos - 1 == count : photos == count;
            }
        });
    }

    static void tapCell(GridView grid, int position) {
        // The cell view is built fresh with a null convertView, and the position doubles as the id
        // passed to the grid's item-click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
