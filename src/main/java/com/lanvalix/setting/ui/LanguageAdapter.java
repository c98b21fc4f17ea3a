/*
 * Feeds the language list one row per LanguageUtil.Language value in declaration order, so a row
 * position equals the enum's ordinal. The selection from LanguageUtil.getSelection therefore lines
 * up with a row, and setSelection moves the tick and redraws the list.
 */
package com.lanvalix.setting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;

/**
 * Rows of the language screen, one per LanguageUtil.Language, with a tick on the selected one.
 */
public class LanguageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Ordinal of the ticked language; each row compares its position with it.
     */
    private int selection;

    public LanguageAdapter(Context context, String locale) {
        this.inflater = LayoutInflater.from(context);
        this.selection = LanguageUtil.getSelection(locale);
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return LanguageUtil.Language.values().length;
    }

    @Override
    public Object getItem(int position) {
        return LanguageUtil.Language.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when no recycled one is passed in.
            convertView = inflater.inflate(R.layout.item_language, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.item_language_tv);
        ImageView selectView = (ImageView) convertView.findViewById(R.id.item_language_iv);
        nameView.setText(LanguageUtil.Language.values()[position].getName());
        if (position == selection) {
            selectView.setImageResource(R.drawable.select);
        } else {
            // Resource 0 clears the image, which a recycled row that last showed the tick would
            // otherwise keep.
            selectView.setImageResource(0);
        }
        return convertView;
    }
}
