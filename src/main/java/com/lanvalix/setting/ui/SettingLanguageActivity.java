/*
 * Lets the user pick the app language from a list and applies it on save. onCreate works out the
 * language in effect, turning "auto" into the device language and expanding "zh" to the full
 * default locale. It then starts the selection at that value and highlights it in the adapter.
 * Tapping a row changes only selectedLocale and the highlight. saveLanguage acts only when the
 * selection differs from the starting value: it applies the new locale, resets two refresh timers,
 * fetches data again, closes all tracked activities and restarts MainActivity.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientRoamApi;

import java.util.Locale;

/**
 * 
*  描述：设置语言
 */
public class SettingLanguageActivity extends BaseActivity{
	/**
	 * Locale the user has picked; it starts equal to originalLocale and changes on each row tap.
	 */
	private String selectedLocale;
	/**
	 * Locale in effect when the screen opened; saveLanguage compares against it to decide whether
	 * anything changed.
	 */
	private String originalLocale;
	public ListView languageList;
	private LanguageAdapter languageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		setHeaderTitle(R.string.setting_language);
		headerBtnIconLayout.setVisibility(View.VISIBLE);
		headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_header_save));

		originalLocale = LangPref.getLanguage();
		// The "auto" preference resolves to the device's language code, for example "en", before
		// the list is built.
		if ("auto".equals(originalLocale)) {
			originalLocale = Locale.getDefault().getLanguage();
		}

		// Same expansion as SettingGeneralActivity uses for its label: "zh" becomes the full
		// default locale string, such as zh_CN.
		if (originalLocale.equals("zh")) {
			originalLocale = Locale.getDefault().toString();
		}

		selectedLocale = originalLocale;
		languageAdapter = new LanguageAdapter(SettingLanguageActivity.this, originalLocale);
		languageList.setAdapter(languageAdapter);

		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each list item is a LanguageUtil.Language; its locale becomes the pending
				// choice, and LanguageUtil.getSelection maps that locale back to the row to
				// highlight.
				LanguageUtil.Language sku = (LanguageUtil.Language) languageAdapter.getItem(position);
				selectedLocale = sku.getLocale();
				languageAdapter.setSelection(LanguageUtil.getSelection(selectedLocale));
			}
		});
		showBackButton();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void saveLanguage() {
		// String comparison. Example: the screen opened with "en" and the user picks English
		// again, so the strings are equal and the screen just closes.
		if (!selectedLocale.equals(originalLocale)) {
			LanguageUtil.applyLanguage(selectedLocale, this);
			LanguageUtil.languageChanged = true;
            //清理刷新时间
            ReqLimitPref.resetRefreshTime("REFRESH_DISCOVERY");
            ReqLimitPref.resetRefreshTime("REFRESH_SAYHI_TEMPLATES");

			RestClientRoamApi.getRoamData(true);

			// All tracked activities are closed before MainActivity is started.
			ActivityUtil.finishAll();
			startActivity(new Intent(this,MainActivity.class));
			RestClientAssistApi.getAdvertiseSetting();
		}
		// Runs on both paths, so saving always closes this screen.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
    // 做一些清除和释放资源的工作
	@Override
	protected void onDestroy() {
		super.onDestroy();
		languageAdapter = null;
		languageList = null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
