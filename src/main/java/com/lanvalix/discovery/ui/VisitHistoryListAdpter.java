/*
 * Adapts a list of VisitorUser entries to rows of item_userinfo_list. It copies the caller's list
 * into its own, so later changes to the caller's list show only after updateList, which replaces
 * the contents and notifies the view. Rows are recycled, with a UserListViewHolder stored as each
 * row's tag.
 */
package com.lanvalix.discovery.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.sys.model.user.VisitorUser;
import com.lanvalix.user.adapter.UserListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VisitHistoryListAdpter extends BaseUIAdapter {
    private List<VisitorUser> visitors = new ArrayList<VisitorUser>();
    private LayoutInflater inflater;

    public VisitHistoryListAdpter(Activity activity, Object tag,
            List<VisitorUser> visitorList) {
        super(activity, tag);
        this.visitors.addAll(visitorList);
        inflater = LayoutInflater.from(activity);
    }

    public void updateList(List<VisitorUser> visitorList) {
        this.visitors.clear();
        this.visitors.addAll(visitorList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across updateList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied; the list view supplies its own.
            view = inflater.inflate(R.layout.item_userinfo_list, null);
            holder = new UserListViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view always carries a UserListViewHolder, because it was set as the tag
            // when the view was first inflated.
            holder = (UserListViewHolder) view.getTag();
        }

        holder.bindVisitorUser(visitors.get(position));

        return view;
    }
}
