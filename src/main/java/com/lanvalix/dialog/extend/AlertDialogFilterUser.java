/*
 * Dialog-style activity that sets a gender filter for one of two lists, chosen by the "FROM_TAG"
 * extra. onCreate loads the current gender through the matching FilterPref getter and checks its
 * button. Any other tag closes the screen at once. A tap on a gender button goes through
 * selectAll, selectMale or selectFemale to saveGender, which stores the choice through the
 * matching FilterPref setter and finishes with RESULT_OK. cancel finishes with RESULT_CANCELED.
 */
package com.lanvalix.dialog.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.vo.user.Gendar;

public class AlertDialogFilterUser extends BaseActivity {

    RadioGroup   genderGroup;
    RadioButton genderAllButton;
    RadioButton genderMaleButton;
    RadioButton genderFemaleButton;
    /**
     * member data
     */

    private String fromTag;
    private Gendar selectedGendar = Gendar.All;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_filter_gender);

        // fromTag is kept in a field so that saveGender writes to the same preference that
        // onCreate read from.
        fromTag = getIntent().getStringExtra("FROM_TAG");

        if ("PAGE_TAG_FEATURE_USER".equals(fromTag)) {
            selectedGendar = FilterPref.getFeaturedUserFilter();
        } else if ("FRESH_USER".equals(fromTag)) {
            selectedGendar = FilterPref.getFreshFaceFilter();
        } else {
            // A missing or unrecognised tag closes the activity immediately, and the return skips
            // checking any button.
            finish();
            return;
        }

        if (selectedGendar == Gendar.All) {
            genderAllButton.setChecked(true);
        } else if (selectedGendar == Gendar.Male) {
            genderMaleButton.setChecked(true);
        } else if (selectedGendar == Gendar.Female) {
            genderFemaleButton.setChecked(true);
        }
    }

    public void selectAll() {
        saveGender(R.id.filter_rg_genderAll);
    }

    public void selectMale() {
       saveGender(R.id.filter_rg_gender_male);
    }

    public void selectFemale() {
        saveGender(R.id.filter_rg_gender_female);
    }

    public void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Maps a button id to a gender, with any unrecognised id falling back to Gendar.All. For
     * example, selectMale passes filter_rg_gender_male, which gives Gendar.Male; with the tag
     * "PAGE_TAG_FEATURE_USER" that value goes to setFeaturedUserFilter.
     */
    public void saveGender(int which) {

        if (which == R.id.filter_rg_gender_male) {
            selectedGendar = Gendar.Male;
        } else if (which == R.id.filter_rg_gender_female) {
            selectedGendar = Gendar.Female;
        } else {
            selectedGendar = Gendar.All;
        }

        if ("PAGE_TAG_FEATURE_USER".equals(fromTag)) {
            FilterPref.setFeaturedUserFilter(selectedGendar);
        } else if ("FRESH_USER".equals(fromTag)) {
            FilterPref.setFreshFaceFilter(selectedGendar);
        }
        // No result Intent is passed here, unlike cancel, which sends an empty one.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
