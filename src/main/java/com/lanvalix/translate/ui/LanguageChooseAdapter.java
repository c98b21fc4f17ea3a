/*
 * Backs a pinned-section language picker whose rows are either section labels or language codes.
 * Labels are type 1, disabled and drawn with the label layout; languages are type 0, with a check
 * icon and a divider. The constructor builds the rows once: an optional recent section with up to
 * three codes from TransLangPref, then the full list from LanguageUtil. setSelectedPosition
 * records one row and redraws the list, and getSelectedCode returns that row's code.
 */
package com.lanvalix.translate.ui;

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
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.TransLangPref;
import com.lanvalix.setting.ui.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class LanguageChooseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater inflater;
    private List<InnerLanguage> languages = new ArrayList<InnerLanguage>();
    /**
     * A value of -1 means nothing is chosen, and getSelectedCode then returns an empty string.
     */
    private int selectedPosition = -1;

    public LanguageChooseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        List<String> recentList = TransLangPref.getTransLangLastest();
        if (!Utils.isEmptyCollection(recentList)) {
            languages.add(new InnerLanguage(context.getString(R.string.string_recent_language), 1));
            // At most three recent codes are shown, so a list of five contributes its first three.
            addLanguages(recentList.size() > 3 ? recentList.subList(0, 3) : recentList);
        }
        languages.add(new InnerLanguage(context.getString(R.string.profile_language_select), 1));
        List<String> defaultList = LanguageUtil.getLanguageCodes();
        if (!Utils.isEmptyCollection(defaultList)) {
            // 第一项补上 _CN 后缀
            String zh = defaultList.get(0);
            // The suffix is appended to whatever code comes first, so zh becomes zh_CN, and the
            // change is made on the list LanguageUtil returned.
            defaultList.set(0, zh + "_CN");
            addLanguages(defaultList);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Label rows cannot be clicked, while language rows fall back to the BaseAdapter default.
        if (getItemViewType(position) == 1) {
            return false;
        }
        return super.isEnabled(position);
    }

    public String getSelectedCode() {
        if (selectedPosition == -1) {
            return "";
        }
        // A label row would return null here because labels carry no code.
        return languages.get(selectedPosition).code;
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row types, matching the 0 and 1 stored in InnerLanguage.type, so
        // convertView recycling never gives a label view to a language row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return languages.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            return getLabelView(position, convertView, parent);
        }
        return getLanguageView(position, convertView, parent);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redrawing lets the previous row lose its check and the new row gain it.
        notifyDataSetChanged();
    }

    private void addLanguages(List<String> localLanguages) {
        int size = localLanguages.size();
        for (int i = 0; i < size; i++) {
            // The last code of each group hides its divider; for a, b, c only c gets showDivider
            // false.
            if (i == size - 1) {
                languages.add(new InnerLanguage(localLanguages.get(i), false));
            } else {
                languages.add(new InnerLanguage(localLanguages.get(i)));
            }
        }
    }

    private View getLanguageView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trans_language, parent, false);
            ViewHolder holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        InnerLanguage language = languages.get(position);
        // Both branches set the icon and the text color, so a recycled view keeps no stale
        // selection state.
        if (selectedPosition == position) {
            holder.checkIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.select));
            holder.tv_name.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_color));
        } else {
            holder.checkIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
            holder.tv_name.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
        }

        // 显示分隔线
        if (language.showDivider) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row height equal to rows that show a divider.
            holder.divider.setVisibility(View.INVISIBLE);
        }

        TextViewUtils.setText(holder.tv_name, language.displayName);

        return convertView;
    }

    private View getLabelView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trans_language_label, parent, false);
            ViewHolder holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Label rows reuse the same ViewHolder, so their layout must contain the name view or the
        // injector throws.
        TextViewUtils.setText(holder.tv_name, languages.get(position).displayName);

        return convertView;
    }

    class InnerLanguage {

        public String code;
        public String displayName;
        public boolean showDivider = true;
        /**
         * Type 0 marks a language row and 1 a label row. Language rows get their display name from
         * LangPref.
         */
        public int type = 0;

        public InnerLanguage(String code) {
            this.code = code;
            this.displayName = LangPref.getTranslateDisplayLanguage(code);
        }

        /**
         * With type 1 the string is a display label and code stays null; any other type treats the
         * string as a code.
         */
        public InnerLanguage(String label, int type) {
            if (type == 1) {
                this.displayName = label;
            } else {
                this.displayName = LangPref.getTranslateDisplayLanguage(label);
                this.code = label;
            }
            this.type = type;
        }

        /**
         * This constructor is used for the last item of a group to switch its divider off.
         */
        public InnerLanguage(String code, boolean showDivider) {
            this(code);
            this.showDivider = showDivider;
        }
    }

    /**
     * These fields are filled by LanguageChooseAdapter$ViewHolder$$ViewInjector through
     * ButterKnife.inject.
     */
    static class ViewHolder {

        TextView tv_name;

        ImageView checkIcon;

        View divider;
    }
}
