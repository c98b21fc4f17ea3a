/*
 * Dialog-style activity that edits three say-hi plaza filter values kept in FilterPref: a gender,
 * a new-user-only flag and a nearby-only flag. onCreate loads all three and checks the matching
 * buttons. confirm reads the three groups back, saves them in one FilterPref call and finishes
 * with RESULT_OK. cancel finishes with RESULT_CANCELED without saving. The view fields and button
 * clicks are wired by AlertDialogFilterSayHiPlaza$$ViewInjector.
 */
package com.lanvalix.dialog.extend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.vo.user.Gendar;

public class AlertDialogFilterSayHiPlaza extends BaseActivity {
    RadioGroup   userTypeGroup;
    RadioButton userTypeAllButton;
    RadioButton userTypeFreshButton;
    RadioGroup   genderGroup;
    RadioButton genderAllButton;
    RadioButton genderMaleButton;
    RadioButton genderFemaleButton;
    RadioGroup   sequenceGroup;
    RadioButton sequenceRecentPostButton;
    RadioButton sequenceNearbyButton;


    /**
     * member data
     */
    private Gendar selectedGendar  = Gendar.All;
    /**
     * These flags are replaced from FilterPref in onCreate, so the false defaults are never what
     * confirm starts from.
     */
    private boolean newUserOnly  = false;
    private boolean nearbyOnly  = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_filter_say_hi);

        selectedGendar = FilterPref.getSaiHiPlazaFilterGendar();
        newUserOnly = FilterPref.getSaiHiPlazaFilterNewUser();
        nearbyOnly = FilterPref.getSaiHiPlazaFilterNearby();

        // Each flag selects one of exactly two buttons, so the user-type and sequence groups
        // always open with a selection.
        if(newUserOnly){
            userTypeFreshButton.setChecked(true);
        }else {
            userTypeAllButton.setChecked(true);
        }

        if (selectedGendar == Gendar.All) {
            genderAllButton.setChecked(true);
        } else if (selectedGendar == Gendar.Male) {
            genderMaleButton.setChecked(true);
        } else if (selectedGendar == Gendar.Female) {
            genderFemaleButton.setChecked(true);
        }

        if(nearbyOnly){
            sequenceNearbyButton.setChecked(true);
        }else{
            sequenceRecentPostButton.setChecked(true);
        }

    }

    public void cancel() {

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void confirm() {

        // Only the All button gives false. The fresh button, or no selection at all, gives true.
        if(userTypeGroup.getCheckedRadioButtonId() == R.id.filter_rg_user_type_All){
            newUserOnly = false;
        }else{
            newUserOnly = true;
        }

        if (genderGroup.getCheckedRadioButtonId() == R.id.filter_rg_gender_male) {
            selectedGendar = Gendar.Male;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.filter_rg_gender_female) {
            selectedGendar = Gendar.Female;
        } else {
            selectedGendar = Gendar.All;
        }

        // The same two-way rule applies here: anything other than the recent-post button,
        // including no selection, sets nearbyOnly to true.
        if(sequenceGroup.getCheckedRadioButtonId() == R.id.filter_rg_sequence_recent_post){
            nearbyOnly = false;
        }else{
            nearbyOnly = true;
        }

        // All three values are saved together, so confirming always rewrites every one of them,
        // including any the user left unchanged.
        FilterPref.setTagSayhiPlazaFilter(selectedGendar, newUserOnly, nearbyOnly);
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        userTypeGroup = null;
        userTypeAllButton = null;
        userTypeFreshButton = null;
        genderGroup = null;
        genderAllButton = null;
        genderMaleButton = null;
        genderFemaleButton = null;
        sequenceGroup = null;
        sequenceRecentPostButton = null;
        sequenceNearbyButton = null;
        // Unlike the view fields, selectedGendar is model state, but it is cleared here too.
        selectedGendar = null;

    }
}
