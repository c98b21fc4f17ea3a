/*
 * List adapter over UserRegion rows that shows each region's name in a stock one-line row and
 * bolds the row whose code equals the current code. setRegions replaces the list and the code
 * together and then redraws.
 */
package com.lanvalix.login.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvalix.model.vo.info.UserRegion;

import java.util.List;

/**
 * Rows of region names; the user's current region is shown in bold.
 */
public class RegionAdapter extends BaseAdapter {
    private Context context;
    private List<UserRegion> regions;
    /**
     * Stays null until setRegions is called, so no row is bold before then.
     */
    private String currentCode;

    public RegionAdapter(Context context, List<UserRegion> regions) {
        this.context = context;
        this.regions = regions;
    }

    public void setRegions(List<UserRegion> regions, String currentCode) {
        this.regions = regions;
        this.currentCode = currentCode;
        notifyDataSetChanged();
    }

    public UserRegion getRegion(int position) {
        return regions.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return regions == null ? 0 : regions.size();
    }

    @Override
    public Object getItem(int position) {
        return getRegion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
        UserRegion region = getRegion(position);
        nameView.setText(region.getName());
        boolean current = currentCode != null && currentCode.equals(region.getCode());
        // The typeface is set in both cases because rows are recycled: a reused view that was bold
        // must be reset to normal.
        nameView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }
}
