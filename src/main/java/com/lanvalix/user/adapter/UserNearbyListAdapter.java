/*
 * Feeds the nearby-user list: it owns the list of NearbyUser items, picks an item layout from each
 * item's UI type, and binds each row through UserListViewHolder. The add, replace and refresh
 * methods change the list and then call notifyDataSetChanged. getViewTypeCount and getItemViewType
 * make the list reuse a row only for an item of the same UI type, so a recycled row always has the
 * layout its holder expects.
 */
package com.lanvalix.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.sys.model.user.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class UserNearbyListAdapter extends BaseUIAdapter {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter, but getNearbyUsers hands out this same list, so changes made through
     * it show only after the next notify.
     */
    private List<NearbyUser> nearbyUsers = new ArrayList<>();
    private View.OnClickListener clickListener;

    public UserNearbyListAdapter(Activity activity, Object identify, View.OnClickListener clickListener) {
        super(activity, identify);
        inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
    }

    /**
     * Adds the new items at the end and keeps existing rows; a null argument makes addAll throw
     * NullPointerException.
     */
    public void appendUsers(List<NearbyUser> paramUsers) {
        nearbyUsers.addAll(paramUsers);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than swapping the list object, so a list obtained
     * earlier from getNearbyUsers stays the live one.
     */
    public void setUsers(List<NearbyUser> params) {
        nearbyUsers.clear();
        nearbyUsers.addAll(params);
        notifyDataSetChanged();
    }

    /**
     * Copies, clears and re-adds the same items in the same order, so the contents end up
     * unchanged. The visible effect is the notifyDataSetChanged call, which rebinds every shown
     * row.
     */
    public void resetUsers() {
        List<NearbyUser> nearbyUserList = new ArrayList<>();
        nearbyUserList.addAll(nearbyUsers);
        nearbyUsers.clear();
        nearbyUsers.addAll(nearbyUserList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nearbyUsers.size();
    }

    public List<NearbyUser> getNearbyUsers() {
        return nearbyUsers;
    }

    @Override
    public Object getItem(int position) {
        return nearbyUsers.get(position);
    }

    /**
     * Ids are positions, so an item's id changes whenever items are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType must return a value from 0 to 22, so every NearbyUserUIType value() used by
     * the items has to stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 23;
    }

    /**
     * Returns the enum's own value(), so only items of the same type share a recycled row; getView
     * relies on this when it takes the holder from the tag.
     */
    @Override
    public int getItemViewType(int position) {
        NearbyUser nearbyUser = nearbyUsers.get(position);
        return nearbyUser.nearbyUserUIType.value();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NearbyUser nearbyUser = nearbyUsers.get(position);
        boolean isAnimation = false ;
        UserListViewHolder listViewHolder;

        // A new row is inflated only when the list offers none to reuse. The layout comes from the
        // item's UI type: the two opt types share one layout, and each native, AdMob app and AdMob
        // content ad type from 1 to 6 has its own.
        if (convertView == null) {

            NearbyUserUIType nearbyUserUIType = nearbyUser.nearbyUserUIType;

            if (NearbyUserUIType.MICO_OPT_1 == nearbyUserUIType
                    || NearbyUserUIType.MICO_OPT_2 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_opt_1_2, null);
            } else if (NearbyUserUIType.MICO_AD_1 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_1_native, null);
            } else if (NearbyUserUIType.MICO_AD_2 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_2_native, null);
            } else if (NearbyUserUIType.MICO_AD_3 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_3_native, null);
            } else if (NearbyUserUIType.MICO_AD_4 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_4_native, null);
            } else if (NearbyUserUIType.MICO_AD_1_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_1_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_2_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_2_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_3_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_3_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_4_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_4_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_1_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_1_admob_content, null);
            } else if (NearbyUserUIType.MICO_AD_2_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_2_admob_content, null);
            } else if (NearbyUserUIType.MICO_AD_3_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_3_admob_content, null);
            } else if (NearbyUserUIType.MICO_AD_4_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_4_admob_content, null);
            } else if (NearbyUserUIType.MICO_AD_5 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_5_native, null);
            } else if (NearbyUserUIType.MICO_AD_5_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_5_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_5_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_5_admob_content, null);
            } else if (NearbyUserUIType.MICO_AD_6 == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_6_native, null);
            } else if (NearbyUserUIType.MICO_AD_6_ADMOB_APP == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_6_admob_app, null);
            } else if (NearbyUserUIType.MICO_AD_6_ADMOB_CONTENT == nearbyUserUIType) {
                convertView = inflater.inflate(R.layout.item_ad_6_admob_content, null);
            } else {
                // Any type not listed above, which covers ordinary users, gets the user-info
                // layout.
                convertView = inflater.inflate(R.layout.item_userinfo_list, null);
            }
            // The holder is stored as the row's tag, so later calls with this row as convertView
            // skip the view lookup.
            listViewHolder = new UserListViewHolder(convertView);
            convertView.setTag(listViewHolder);

        } else {
            // isAnimation stays false for a freshly inflated row and becomes true for a reused
            // one; the value ends up in the ad root's margin animation.
            listViewHolder = (UserListViewHolder) convertView.getTag();
            isAnimation = true;
        }

        // isIconBackground is always true here, so nearby user rows get the user or white selector
        // and never the roam one.
        listViewHolder.bindNearbyUser(nearbyUser,true,clickListener ,closeAdClickListener, isAnimation);
        return convertView;
    }
}
