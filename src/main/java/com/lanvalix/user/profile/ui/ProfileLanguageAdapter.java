/*
 * Feeds a ListView with one row per language code, showing the code's display name and marking
 * rows whose code is in the selected list with a highlight color and a checked icon. Rows are
 * recycled through a ViewHolder stored in the row's tag. The adapter only reads the selected list;
 * setSelectedLanguages swaps it in and asks the list to redraw.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.model.pref.dev.LangPref;

import java.util.List;
import java.util.Locale;

public class ProfileLanguageAdapter extends BaseAdapter {

	private List<String> languages;
	/**
	 * Scanned on every getView; the language screen passes its own working list here and keeps
	 * editing it.
	 */
	private List<String> selectedLanguages;

	private Context context;
	private String currentLanguage;
	private LayoutInflater inflater;

	public ProfileLanguageAdapter(Context ctx, List<String> languages, List<String> selectedLanguages, String currentLanguage) {
		this.context = ctx;
		this.languages = languages;

		this.selectedLanguages = selectedLanguages;
		this.currentLanguage = currentLanguage;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedLanguages(List<String> selectedLanguages) {
		this.selectedLanguages = selectedLanguages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	public String getLanguageAt(int position){
		return languages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getLanguageAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and bound once, with its holder stored in the tag; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_profile_language, null);
			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String language = languages.get(position);
		// The code is wrapped in a Locale, so a code such as fr shows whatever display name
		// LangPref returns for French.
		holder.languageText.setText(LangPref.getDisplayLanguage(new Locale(language)));

		boolean selected = false;
		// Linear scan using equals, so matching is exact and case-sensitive.
		for (String l : selectedLanguages) {
			if (language.equals(l)) {
				selected = true;
				break;
			}
		}

		if (selected) {
			holder.languageText.setTextColor(ResourceUtils.getResources().getColor(R.color.profile_school_selected));
			holder.selectedIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
		} else {
			holder.languageText.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
			holder.selectedIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
		}

		return convertView;
	}

	class ViewHolder {

		public TextView languageText;

		public ImageView selectedIcon;
	}
}
