/*
 * Grid adapter over a list of AppPanelItem. Each cell is inflated once with an AppPanelHolder kept
 * in its tag, and getView binds the item at its position through that holder for new and recycled
 * cells alike.
 */
package com.lanvalix.message.chat.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvalix.R;

import java.util.List;

/**
 * Cells of the chat's app panel grid, one per AppPanelItem.
 */
public class AppPanelGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppPanelItem> items;

    public AppPanelGridAdapter(Context context, List<AppPanelItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since it is read here directly and
        // no setter replaces it.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chatting_app_panel, parent, false);
            convertView.setTag(new AppPanelHolder(convertView));
        }
        ((AppPanelHolder) convertView.getTag()).bind(items.get(position));
        return convertView;
    }
}
