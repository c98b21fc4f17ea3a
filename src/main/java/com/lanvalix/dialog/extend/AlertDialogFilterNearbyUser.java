/*
 * Dialog-style activity that edits a NearbyFilter made of a gender, a time filter and an age
 * filter. onCreate picks the store from the boolean "result" extra: RoamFilterPref when true,
 * MeService otherwise. It loads the current filter and checks the matching radio buttons. confirm
 * turns the checked ids back into enum values, writes a new NearbyFilter to the same store and
 * finishes with RESULT_OK. cancel finishes with RESULT_CANCELED without saving. The view fields
 * and the confirm and cancel click wiring come from AlertDialogFilterNearbyUser$$ViewInjector.
 */
package com.lanvalix.dialog.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.pref.user.roam.RoamFilterPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.filter.AgeFilter;
import com.lanvalix.model.vo.filter.NearbyFilter;
import com.lanvalix.model.vo.filter.TimeFilter;
import com.lanvalix.model.vo.user.Gendar;

public class AlertDialogFilterNearbyUser extends BaseActivity
{
    /**
     * These fields are package-private so the injector class in the same package can assign them.
     */
    RadioGroup genderGroup;
    RadioButton genderAllButton;
    RadioButton genderMaleButton;
    RadioButton genderFemaleButton;
    RadioGroup timeGroup;
    RadioButton time1hButton;
    RadioButton time1dButton;
    RadioButton time3dButton;
    RadioGroup ageGroup;
    RadioButton age18To22Button;
    RadioButton age22To25Button;
    RadioButton age25To30Button;
    RadioButton age30Button;
    RadioButton ageNoLimitButton;


    /**
     * onCreate replaces these defaults with the stored filter. In confirm, selectedTimeFilter
     * keeps that loaded value when no time button is checked.
     */
    private Gendar selectedGendar = Gendar.All;
    private AgeFilter selectedAgeFilter = AgeFilter.AGE_ALL;
    private TimeFilter selectedTimeFilter = TimeFilter.LESS_THAN_THREE_DAY;

    // true: the roaming filter is edited instead of the user's own nearby filter
    private boolean isRoamFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_user_filter_dialog);
        // Sizing the window to full width and content height makes the activity display like a
        // dialog rather than a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The extra defaults to false, so a caller that omits it edits the MeService filter rather
        // than the roaming one.
        isRoamFilter = getIntent().getBooleanExtra("result",false);

        NearbyFilter nearbyFilter;

        if (isRoamFilter) {
            nearbyFilter = RoamFilterPref.getNearbyFilter();
        }else {
            nearbyFilter = MeService.getNearbyFilter();
        }

        // These selections seed both the button state below and the fallback value that confirm
        // uses for time.
        selectedGendar = nearbyFilter.gendar;
        selectedAgeFilter = nearbyFilter.ageFilter;
        selectedTimeFilter = nearbyFilter.timeFilter;

        // If the stored gender matches none of the three values, no gender button is checked by
        // this code.
        if (selectedGendar == Gendar.All) {
            genderAllButton.setChecked(true);
        } else if (selectedGendar == Gendar.Male) {
            genderMaleButton.setChecked(true);
        } else if (selectedGendar == Gendar.Female) {
            genderFemaleButton.setChecked(true);
        }

        // For example, a stored LESS_THAN_ONE_DAY checks time1dButton and leaves the other two
        // time buttons unchecked.
        if (selectedTimeFilter == TimeFilter.LESS_THAN_ONE_HOUR) {
            time1hButton.setChecked(true);
        } else if (selectedTimeFilter == TimeFilter.LESS_THAN_ONE_DAY) {
            time1dButton.setChecked(true);
        } else if (selectedTimeFilter == TimeFilter.LESS_THAN_THREE_DAY){
            time3dButton.setChecked(true);
        }

        // AGE_ALL maps to the no-limit button, not to a button named for all ages.
        if (selectedAgeFilter == AgeFilter.AGE_ALL) {
            ageNoLimitButton.setChecked(true);
        } else if (selectedAgeFilter == AgeFilter.AGE_BETWEEN_18_22) {
            age18To22Button.setChecked(true);
        } else if (selectedAgeFilter == AgeFilter.AGE_BETWEEN_22_25) {
            age22To25Button.setChecked(true);
        } else if (selectedAgeFilter == AgeFilter.AGE_BETWEEN_25_30) {
            age25To30Button.setChecked(true);
        } else if (selectedAgeFilter == AgeFilter.AGE_BETWEEN_30) {
            age30Button.setChecked(true);
        }
    }


    public void confirm() {

        // Any checked id other than male or female, including no selection, maps to Gendar.All.
        if (genderGroup.getCheckedRadioButtonId() == R.id.filter_rg_gender_male) {
            selectedGendar = Gendar.Male;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.filter_rg_gender_female) {
            selectedGendar = Gendar.Female;
        } else {
            selectedGendar = Gendar.All;
        }

        // Unlike gender and age, this chain has no else branch. If no time button is checked, the
        // value loaded in onCreate is saved unchanged; for example, a stored LESS_THAN_ONE_DAY
        // stays LESS_THAN_ONE_DAY.
        if (timeGroup.getCheckedRadioButtonId() == R.id.filter_rg_time_1h) {
            selectedTimeFilter = TimeFilter.LESS_THAN_ONE_HOUR;
        } else if (timeGroup.getCheckedRadioButtonId() == R.id.filter_rg_time_1d) {
            selectedTimeFilter = TimeFilter.LESS_THAN_ONE_DAY;
        } else if(timeGroup.getCheckedRadioButtonId() == R.id.filter_rg_time_3d) {
            selectedTimeFilter = TimeFilter.LESS_THAN_THREE_DAY;
        }

        // The final else means both the no-limit button and an empty selection give AGE_ALL.
        if (ageGroup.getCheckedRadioButtonId() == R.id.filter_rg_age_18_22) {
            selectedAgeFilter = AgeFilter.AGE_BETWEEN_18_22;
        } else if (ageGroup.getCheckedRadioButtonId() == R.id.filter_rg_age_22_25) {
            selectedAgeFilter = AgeFilter.AGE_BETWEEN_22_25;
        } else if (ageGroup.getCheckedRadioButtonId() == R.id.filter_rg_age_25_30) {
            selectedAgeFilter = AgeFilter.AGE_BETWEEN_25_30;
        } else if (ageGroup.getCheckedRadioButtonId() == R.id.filter_rg_age_30) {
            selectedAgeFilter = AgeFilter.AGE_BETWEEN_30;
        } else {
            selectedAgeFilter = AgeFilter.AGE_ALL;
        }

        // A fresh NearbyFilter is built from the three selections instead of modifying the object
        // loaded in onCreate.
        NearbyFilter filter = new NearbyFilter();
        filter.ageFilter = selectedAgeFilter;
        filter.timeFilter = selectedTimeFilter;
        filter.gendar = selectedGendar;

        // The same isRoamFilter flag that chose the source in onCreate chooses the destination
        // here, so the filter is written back to the store it was read from.
        if (isRoamFilter) {
            RoamFilterPref.setNearbyFilter(filter);
        }else {
            MeService.setNearbyFilter(filter);
        }

        // The result Intent carries no extras, so the caller learns only the result code.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void cancel() {

        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Drops the references to the injected views once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        genderAllButton     = null;
        genderFemaleButton  = null;
        genderMaleButton    = null;
        genderGroup         = null;
        timeGroup           = null;
        ageGroup            = null;
        age18To22Button     = null;
        age22To25Button     = null;
        age25To30Button     = null;
        age30Button         = null;
        timeGroup           = null;
        time1dButton        = null;
        time3dButton        = null;
        ageNoLimitButton    = null;
    }
}
