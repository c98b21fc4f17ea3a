/*
 * Lets the user pick up to five spoken languages from the app's list of language codes and save
 * them to their profile. initViews copies the stored languages into selectedLanguages, which the
 * list adapter shares and which each row tap toggles. After each tap, updateSaveButton enables
 * saving only when hasChanges finds a difference. saveLanguages posts the selection, and
 * onLanguageUpdateResult closes the screen once the reply for this page succeeds; a back press
 * with pending edits first shows a save-confirm dialog.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersLanguageUpdateHandler;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:语言编辑页面
 *
 */
public class ProfileLanguageSelectActivity extends BaseActivity {

	public ListView languageList;

	private List<String> allLanguages;
	private ProfileLanguageAdapter languageAdapter;

	private List<String> selectedLanguages;
	/**
	 * The stored languages as loaded in initViews, and the baseline that hasChanges compares
	 * against.
	 */
	private List<String> originalLanguages;

	/**
	 * Read once when the activity is constructed, then handed to the adapter.
	 */
	private String currentLanguage = LangPref.getLanguage();
	private CustomProgressDialog progressDialog;

	private Bitmap saveBitmap;
	private Bitmap saveDisabledBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_language_select);
		setHeaderTitle(R.string.profile_language_select);
		progressDialog = CustomProgressDialog.createDialog(this);
		initViews();
		updateSaveButton();
	}

	/**
	 * Loads each save icon once, then reuses it, and sets the header button's clickability so the
	 * save click only fires when there are changes.
	 */
	private void updateSaveButton() {
		if (hasChanges()) {
			if (Utils.isNull(saveBitmap)) {
				saveBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveBitmap);
			}
			headerBtnIconLayout.setClickable(true);
		} else {
			if (Utils.isNull(saveDisabledBitmap)) {
				saveDisabledBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save_un);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveDisabledBitmap);
			}
			headerBtnIconLayout.setClickable(false);
		}
	}
	
	private void initViews() {
		headerBackButton.setImageDrawable(this.getResources().getDrawable(R.drawable.common_header_previous));
		headerBackLayout.setVisibility(View.VISIBLE);
		headerBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackAction();
			}
		});

		this.originalLanguages = MeExtendService.getLanguages();
		this.allLanguages = LanguageUtil.getLanguageCodes();

		this.selectedLanguages = new ArrayList<String>();
		if (!Utils.isEmptyCollection(this.originalLanguages)) {
			this.selectedLanguages.addAll(this.originalLanguages);
		}

		languageAdapter = new ProfileLanguageAdapter(this, allLanguages, selectedLanguages, currentLanguage);
		languageList.setAdapter(languageAdapter);

		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedLanguage = languageAdapter.getLanguageAt(position);
				boolean exist = false;

				// Breaking right after the removal keeps the for-each loop from touching the list
				// after it has changed.
				for (String l : selectedLanguages) {
					if (selectedLanguage.equals(l)) {
						exist = true;
						selectedLanguages.remove(l);
						break;
					}
				}

				if (!exist) {
					// A sixth language is refused with a toast, while removing a selected language
					// is always allowed.
					if (selectedLanguages.size() >= 5) {
						ToastUtil.showToast(ProfileLanguageSelectActivity.this, R.string.profile_language_select_more);
					} else {
						selectedLanguages.add(selectedLanguage);
					}
				}
				// Passes the same list back, which mainly makes the rows redraw.
				languageAdapter.setSelectedLanguages(selectedLanguages);
				updateSaveButton();
			}
		});

	}

	public void saveLanguages() {
		CustomProgressDialog.safeShow(progressDialog);
		RestClientUserInfoApi.updateLanguages(getPageId(), selectedLanguages);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void handleBackAction() {
		if (hasChanges()) {
			DialogSingleUtils.showSaveConfirmDialog(this);
		} else {
			super.handleBackAction();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A confirmed save starts the request; the screen closes only when the reply succeeds.
		if (DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode)) {
			saveLanguages();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void onLanguageUpdateResult(UsersLanguageUpdateHandler.Result result) {
		// Otto hands each reply to every registered subscriber of its type, so only the reply for
		// this page id is handled.
		if (result.matchesData(this.getPageId())) {
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				ToastUtil.showToast(this, R.string.profile_update_succ);
				// Calls the base back action directly, because the overridden one would still see
				// changes and show the confirm dialog again.
				super.handleBackAction();
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	/**
	 * Compares while ignoring order. With no stored languages, any selection is a change.
	 * Otherwise an empty selection or a size difference is a change, and with equal sizes any
	 * stored code missing from the selection is one. Stored [en, fr] gives false against [fr, en]
	 * and true against [en, de].
	 */
	private boolean hasChanges(){
		if(Utils.isEmptyCollection(originalLanguages)){
			return !Utils.isEmptyCollection(selectedLanguages);
		}else{

			if(Utils.isEmptyCollection(selectedLanguages)){
				return true;
			}

			if(originalLanguages.size() != selectedLanguages.size()){
				return true;
			}

			for (String o : originalLanguages){
				boolean changed = true;
				for(String s : selectedLanguages){
					if(o.equals(s)){
						changed = false;
						break;
					}
				}
				if(changed){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		languageAdapter = null;
		languageList = null;
		currentLanguage = null;
		progressDialog = null;
		if (!Utils.isEmptyCollection(originalLanguages)) {
		    originalLanguages.clear();
		}
		originalLanguages = null;
		
		if (!Utils.isEmptyCollection(selectedLanguages)) {
		    selectedLanguages.clear();
		}
		selectedLanguages = null;
		allLanguages = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
