/*
 * Runs three tests of the general settings. The first switches the app language through the Me
 * tab, settings, general and language screens, checking every label in the current language. The
 * second switches distance units and waits for the nearby list to show a user's distance in miles.
 * The third clears cached chat images after a confirm dialog. openGeneral and pickLanguage chain:
 * each pickLanguage returns the reopened MainActivity that the next openGeneral starts from.
 * restoreLocale sets the default Locale back to US after every test, so a language picked in one
 * test does not carry into the next.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.main.ui.MeFragment;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.user.ui.NearbyUserListFragment;
import widget.ui.hxlist.HXListLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void switchesTheLanguageAndReopensTheMainScreenInIt() throws Exception {
        SettingTestSupport.signIn("Lou");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each step passes the labels expected in the current language (tab, settings title,
        // general row, current language) plus the name and code to switch to. The order is English
        // to Simplified Chinese, then Traditional Chinese, then back to English. The last
        // openGeneral only checks that the English texts are back.
        main = pickLanguage(openGeneral(main, "Me", "Settings", "General", "English"), "简体中文", "zh_CN");
        // Beyond the saved code, the application's resource configuration must itself report the
        // SIMPLIFIED_CHINESE locale after the first switch.
        assertEquals(Locale.SIMPLIFIED_CHINESE, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        main = pickLanguage(openGeneral(main, "我", "设置", "通用", "简体中文"), "繁體中文", "zh_TW");
        main = pickLanguage(openGeneral(main, "我", "設定", "一般", "繁體中文"), "English", "en");
        openGeneral(main, "Me", "Settings", "General", "English");
    }

    /** From the Me tab to the general settings, checking the texts each screen shows on the way. */
    private static SettingGeneralActivity openGeneral(MainActivity main, String me, String settings, String general,
            String language) throws Exception {
        // executePendingTransactions commits the tab's fragment change, so MeFragment and its view
        // exist before the fragment list is searched.
        main.findViewById(R.id.maintab_layout_4).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(me, ((TextView) main.findViewById(R.id.maintab_layout_4)).getText().toString());
        // Only the MeFragment among the manager's fragments is used: its header title must read
        // the me label, and its header icon opens SettingActivity, which awaitOpen waits for.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                View tab = fragment.getView();
                assertEquals(me, ((TextView) tab.findViewById(R.id.common_header_title)).getText().toString());
                tab.findViewById(R.id.common_header_btn_iv_rl).performClick();
            }
        }
        SettingActivity setting = SettingTestSupport.awaitOpen(main, SettingActivity.class);
        assertEquals(settings, ((TextView) setting.findViewById(R.id.common_header_title)).getText().toString());
        assertEquals(general, ((TextView) setting.findViewById(R.id.setting_general)).getText().toString());
        setting.findViewById(R.id.setting_general).performClick();
        // The general screen's header and its select_language text must match the expected labels,
        // so a screen still in the old language fails here.
        SettingGeneralActivity screen = SettingTestSupport.open(setting, SettingGeneralActivity.class);
        assertEquals(general, ((TextView) screen.findViewById(R.id.common_header_title)).getText().toString());
        assertEquals(language, ((TextView) screen.findViewById(R.id.select_language)).getText().toString());
        return screen;
    }

    /** Picks the language by its shown name and saves; returns the main screen it reopens. */
    private static MainActivity pickLanguage(SettingGeneralActivity general, String name, String code) {
        general.findViewById(R.id.setting_language).performClick();
        SettingLanguageActivity language = SettingTestSupport.open(general, SettingLanguageActivity.class);
        ListView list = (ListView) language.findViewById(R.id.language_list);
        // The language list must have exactly three rows. Each row is built with getView and
        // clicked only when its shown name matches, so a name not in the list selects nothing and
        // the code check below fails.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.item_language_tv)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        // The header icon saves the choice. Afterwards LangPref must hold the code, both the
        // language and general screens must be finishing, and the MainActivity started from the
        // language screen is returned.
        language.findViewById(R.id.common_header_btn_iv_rl).performClick();

        assertEquals(code, LangPref.getLanguage());
        assertTrue(language.isFinishing());
        assertTrue(general.isFinishing());
        return SettingTestSupport.open(language, MainActivity.class);
    }

    @Test
    public void switchesToMilesAndTheNearbyListShowsMiles() throws Exception {
        // Users sign up at latitudes 41.01 and 41.02 on longitude 12.0, and the device is placed
        // at 41.0, 12.0. That puts bob 0.01 degree of latitude away, about 1.11 km, shown as 1.1
        // km, and 1.11 / 1.609 is about 0.69 miles, shown as 0.7 mi.
        final UserInfo bob = NearbyTestSupport.signUpAt("Bob", Gendar.Male, 25, 41.01, 12.0);
        NearbyTestSupport.signUpAt("Cyd", Gendar.Female, 24, 41.02, 12.0);
        UserInfo me = NearbyTestSupport.signUp("Me", Gendar.Female, 26);
        NearbyTestSupport.startSession(me);
        NearbyTestSupport.enableLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.locateDevice(41.0, 12.0);
        main.getSupportFragmentManager().executePendingTransactions();
        // nearby stays null if no NearbyUserListFragment is among the fragments, and the getView
        // call below would then throw.
        NearbyUserListFragment nearby = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyUserListFragment) {
                nearby = (NearbyUserListFragment) fragment;
            }
        }
        final AbsListView list = ((HXListLayout) nearby.getView().findViewById(R.id.nearby_listview)).getRefreshView();
        // Waiting for the km label first shows kilometres are the unit before the switch.
        awaitDistance(list, bob, "1.1 km");

        SettingDistanceActivity distance = Robolectric.buildActivity(SettingDistanceActivity.class).setup().get();
        // The mile option is clicked, then the header icon saves it and finishes the screen. The
        // device is located again at the same spot before waiting for the miles label.
        distance.findViewById(R.id.setting_distance_mile).performClick();
        distance.findViewById(R.id.common_header_btn_iv_rl).performClick();
        assertTrue(distance.isFinishing());
        NearbyTestSupport.locateDevice(41.0, 12.0);
        awaitDistance(list, bob, "0.7 mi");
        // A new general settings screen must then show the locate_miles string on its distance
        // row.
        SettingGeneralActivity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        assertEquals(general.getString(R.string.locate_miles),
                ((TextView) general.findViewById(R.id.select_distance)).getText().toString());
    }

    /**
     * Waits until the list holds a NearbyUser with the given uid whose user_loc_time_tv text
     * starts with the distance; startsWith allows more text after the distance. A null adapter
     * counts as not yet. The check stops at the first row with that uid, so a wrong label there
     * means keep waiting, not keep searching.
     */
    static void awaitDistance(final AbsListView list, final UserInfo user, final String distance) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof NearbyUser && ((NearbyUser) item).userInfoVO.getUid() == user.getUid()) {
                        View row = adapter.getView(i, null, list);
                        return ((TextView) row.findViewById(R.id.user_loc_time_tv)).getText().toString().startsWith(distance);
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void clearsCachedChatImagesAfterConfirming() throws Exception {
        SettingTestSupport.signIn("Cal");
        // An empty file is created at the origin image path for the given name, so there is a
        // cached image to clear.
        final File cached = new File(ImageStore.getOriginImageFullPath("cached-photo"));
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        assertTrue(cached.exists());

        SettingGeneralActivity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        general.findViewById(R.id.setting_cleardata).performClick();
        // confirm answers the dialog. The test then waits for any toast, and requires that toast
        // to be feed_create_succ and the file to be gone.
        SettingTestSupport.confirm(general);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(general.getString(R.string.feed_create_succ), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}
