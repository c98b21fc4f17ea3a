/*
 * Edits rows of the profile's details tab on the user's own profile and waits until the tab shows
 * the new values. Each test opens the profile through myProfile or openProfile and finds the
 * ProfileScrollViewVFragment with details(). It then clicks a row, which starts an editor screen
 * that NearbyTestSupport.next hands back, and drives that editor. Changes arrive asynchronously,
 * so every check polls through TestBackend.await, mostly via awaitText. Other test classes import
 * details and awaitText from here.
 */
package com.lanvalix.user.profile.ui;

import static com.lanvalix.user.profile.ui.FollowUserTest.openProfile;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.UiTestSupport;
import com.lanvalix.login.ui.SubRegionActivity;
import com.lanvalix.dialog.extend.AlertDialogEditUserEmotionActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.setting.ui.SettingBindActivity;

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
public class EditProfileDetailsTest {

    @Test
    public void spokenLanguagesShowOnTheProfileAndAreFiveAtMost() throws Exception {
        ProfileActivity profile = myProfile("Gil");
        final ProfileScrollViewVFragment details = details(profile);
        details.getView().findViewById(R.id.profile_language_layout).performClick();
        final ProfileLanguageSelectActivity select = NearbyTestSupport.next(profile, ProfileLanguageSelectActivity.class);
        ListView languages = (ListView) select.findViewById(R.id.language_list);
        // Six languages are tapped against a limit of five. The sixth is refused with the "select
        // more" toast, so after saving, the comma-separated languageText splits into exactly 5
        // parts.
        for (int i = 0; i < 6; i++) {
            languages.performItemClick(languages.getAdapter().getView(i, null, languages), i, i);
        }
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.profile_language_select_more)));

        // The header button saves the selection and closes the language screen. The wait requires
        // both the finish and the five-language text.
        select.findViewById(R.id.common_header_btn_iv_rl).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return select.isFinishing() && details.languageText.getText().toString().split(",").length == 5;
            }
        });
    }

    @Test
    public void hometownAndCurrentPlaceArePickedFromTheRegionList() throws Exception {
        ProfileActivity profile = myProfile("Hob");
        ProfileScrollViewVFragment details = details(profile);
        pickRegion(profile, details.getView().findViewById(R.id.profile_hometown_layout), "France", "Paris");
        // The details row shows the picked place as "region, country".
        awaitText(details.hometownText, "Paris, France");
        // The hometown's country gives the profile its flag (flag-fr.png of the region list, 6 px wide).
        UiTestSupport.awaitPicture(profile.regionIcon, 6);
        pickRegion(profile, details.getView().findViewById(R.id.profile_current_place_layout), "Japan", "Tokyo");
        awaitText(details.currentPlaceText, "Tokyo, Japan");
    }

    @Test
    public void chosenInterestLabelsShowOnTheProfile() throws Exception {
        ProfileActivity profile = myProfile("Ike");
        final ProfileScrollViewVFragment details = details(profile);
        details.getView().findViewById(R.id.profile_interest_tag_layout).performClick();
        final ProfileLabelEditActivity labels = NearbyTestSupport.next(profile, ProfileLabelEditActivity.class);
        final View offered = labels.findViewById(R.id.profile_fl_tags);
        // The offered tags load asynchronously, so the test waits for "Travel" to appear before
        // clicking anything in the tag layout.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return NearbyTestSupport.findText(offered, "Travel") != null;
            }
        });
        NearbyTestSupport.findText(offered, "Travel").performClick();
        NearbyTestSupport.findText(offered, "Cooking").performClick();
        labels.findViewById(R.id.common_header_btn_iv_rl).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The labels screen must finish, and both chosen labels must appear in the details
                // tab's interest flow.
                return labels.isFinishing() && NearbyTestSupport.findText(details.interestTagFlow, "Travel") != null
                        && NearbyTestSupport.findText(details.interestTagFlow, "Cooking") != null;
            }
        });
    }

    @Test
    public void livedPlaceAboutMeAndRelationshipStatusShowOnTheProfile() throws Exception {
        ProfileActivity profile = myProfile("Jay");
        ProfileScrollViewVFragment details = details(profile);
        editText(profile, details.getView().findViewById(R.id.profile_lived_place_layout), "Lyon");
        awaitText(details.livedPlaceText, "Lyon");
        editText(profile, details.getView().findViewById(R.id.profile_desc_layout), "Hikes on Sundays");
        awaitText(details.descText, "Hikes on Sundays");

        // The relationship row opens a dialog screen. Tapping "married" there sets the status
        // directly, with no separate save button.
        details.getView().findViewById(R.id.profile_emotionstate_layout).performClick();
        AlertDialogEditUserEmotionActivity emotion = NearbyTestSupport.next(profile, AlertDialogEditUserEmotionActivity.class);
        emotion.findViewById(R.id.emotion_state_married).performClick();
        awaitText(details.emotionStateText, RuntimeEnvironment.getApplication().getString(R.string.profile_relationship_married));
    }

    @Test
    public void schoolPickedFromFacebookShowsOnTheProfileToOthers() throws Exception {
        UserInfo me = NearbyTestSupport.signUp("Kit", Gendar.Female, 30);
        NearbyTestSupport.startSession(me);
        ProfileActivity profile = openProfile(me, "Kit");
        details(profile).getView().findViewById(R.id.profile_school_layout).performClick();
        final ProfileSchoolEditActivity edit = NearbyTestSupport.next(profile, ProfileSchoolEditActivity.class);
        // After this button is tapped, the school list fills asynchronously, so the test waits
        // until "Local Test University" is a row before selecting it.
        edit.noBindButton.performClick();
        final ListView schools = edit.schoolListView;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(schools, "Local Test University") >= 0;
            }
        });
        int row = rowOf(schools, "Local Test University");
        schools.performItemClick(schools.getAdapter().getView(row, null, schools), row, row);
        // Confirming shows the update-success toast, and the edit screen finishes.
        edit.confirmButton.performClick();
        StartTestSupport.awaitToast(edit.getString(R.string.profile_update_succ));
        assertTrue(edit.isFinishing());

        // The Facebook account goes back for the other tests.
        SettingBindActivity bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        // The Facebook row is tapped and confirmed. The test waits until the bind label reads the
        // account_unbind string.
        bind.findViewById(R.id.setting_facebook).performClick();
        SettingTestSupport.confirm(bind);
        awaitText((TextView) bind.findViewById(R.id.facebook_bind_tv), bind.getString(R.string.account_unbind));

        // A second user, Lou, takes over the session, so Kit's profile is then viewed by someone
        // else and must still show the saved school.
        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Lou", Gendar.Male, 30));
        awaitText(details(openProfile(me, "Kit")).schoolText, "Local Test University");
    }

    static ProfileActivity myProfile(String name) throws Exception {
        UserInfo me = NearbyTestSupport.signUp(name, Gendar.Male, 30);
        NearbyTestSupport.startSession(me);
        return openProfile(me, name);
    }

    /**
     * Returns the first ProfileScrollViewVFragment in the activity's fragment manager. When none
     * is attached it throws AssertionError, which fails the calling test.
     */
    static ProfileScrollViewVFragment details(ProfileActivity profile) {
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileScrollViewVFragment) {
                return (ProfileScrollViewVFragment) fragment;
            }
        }
        throw new AssertionError("no details tab");
    }

    /** Opens the region list from the row, picks the country, then its region. */
    static void pickRegion(ProfileActivity profile, View row, String country, String region) throws Exception {
        // The row opens HomeTownActivity with the country list. Picking a country starts
        // SubRegionActivity for a result, but Robolectric only records that start. The test
        // therefore builds the region screen from the recorded intent and passes its result code
        // back by hand.
        row.performClick();
        HomeTownActivity countries = NearbyTestSupport.next(profile, HomeTownActivity.class);
        tapRow(countries, country);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(countries).getNextStartedActivityForResult();
        SubRegionActivity regions = Robolectric.buildActivity(SubRegionActivity.class, started.intent).setup().get();
        tapRow(regions, region);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return regions.isFinishing();
            }
        });
        // receiveResult is given the original request intent so the country screen gets the region
        // screen's result code. The result data is null, so only the code travels back. The
        // country screen must then finish as well.
        Shadows.shadowOf(countries).receiveResult(started.intent, Shadows.shadowOf(regions).getResultCode(), null);
        assertTrue(countries.isFinishing());
    }

    static void tapRow(android.app.Activity screen, final String name) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.region_list);
        // The region list fills asynchronously, so the row is looked up only after rowOf stops
        // returning -1.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, name) >= 0;
            }
        });
        int row = rowOf(list, name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Scans every adapter row, not just the visible ones, by building each row view fresh and
     * searching it for the text. It returns the first matching index, or -1 when no row matches or
     * the list is empty.
     */
    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (NearbyTestSupport.findText(list.getAdapter().getView(i, null, list), name) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the text editor from the row, replaces the field's text and saves with the header
     * button. It does not wait; callers follow it with awaitText.
     */
    static void editText(ProfileActivity profile, View row, String text) throws Exception {
        row.performClick();
        ProfileTextEditActivity edit = NearbyTestSupport.next(profile, ProfileTextEditActivity.class);
        ((EditText) edit.findViewById(R.id.profile_ofteninfested_et)).setText(text);
        edit.findViewById(R.id.common_header_btn_iv_rl).performClick();
    }

    /**
     * Polls until the view's text equals the expected string exactly. An empty expected string
     * therefore waits for a cleared field.
     */
    static void awaitText(final TextView view, final String text) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
