/*
 * Checks that a UI setting is stored per signed-in user and that logging out clears the stored
 * account. Ann turns the nearby grid on. Ben then signs in and still sees it off. After logout,
 * UserPref reports no login and a uid of 0.
 */
package com.lanvalix.model.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvalix.StickerTestSupport;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void keepsEachUsersSettingApartAndForgetsTheAccountAtLogout() throws Exception {
        UserInfo ann = StickerTestSupport.signIn("Ann");
        assertEquals(ann.getUid(), UserPref.getUID());
        assertTrue(UserPref.isLogined());
        assertFalse(UISettingPref.isNearbyGrid());
        UISettingPref.setNearbyGrid(true);
        assertTrue(UISettingPref.isNearbyGrid());

        UserInfo ben = StickerTestSupport.signIn("Ben");
        assertEquals(ben.getUid(), UserPref.getUID());
        // Ben starts from the default false, so Ann's true value is not shared with him.
        assertFalse(UISettingPref.isNearbyGrid());

        LaunchUtility.logout();
        assertFalse(UserPref.isLogined());
        assertEquals(0, UserPref.getUID());
    }
}
