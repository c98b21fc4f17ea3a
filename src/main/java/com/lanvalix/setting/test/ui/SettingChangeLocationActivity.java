/*
 * Lets the user pick a location from the roaming list, or an automatic entry, and lock it into
 * LocationPref. loadLocations puts a "自动" entry at position 0 ahead of the list from UserRoamUtils
 * and records the starting choice in selectedData. Row clicks move the adapter's selection and
 * brighten the save icon. saveLocation compares the two choices and, only when the city differs,
 * writes or resets the locked location and finishes. The adapter and the activity share one
 * locations list, so a clicked position indexes both.
 */
package com.lanvalix.setting.test.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.user.LocationPref;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.roam.ui.UserRoamUtils;
import com.lanvalix.roam.utils.UserRoamData;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class SettingChangeLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;

    private LocationAdapter adapter;
    private List<UserRoamData> locations = new ArrayList<>();
    /**
     * The choice at screen start; saveLocation compares it with the adapter's current selection by
     * city name.
     */
    private UserRoamData selectedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_location);
        headerBackLayout.setVisibility(View.VISIBLE);
        TextViewUtils.setText(headerTitle, "地理位置");
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.common_header_save);
        // The dimmed save icon marks that nothing has changed yet; onItemClick makes it fully
        // opaque on the first real change.
        headerBtnIcon.setAlpha(0.3f);
        showBackButton();
        loadLocations();

        listView.setOnItemClickListener(this);
    }

    public void saveLocation() {
        // Nothing is saved when either side is null or both cities match, and in that case the
        // screen also stays open.
        if (Utils.isNull(selectedData) || Utils.isNull(adapter.getSelected())
                || selectedData.city.equals(adapter.getSelected().city)) {
            Ln.d("保存位置信息后finish()");
        } else {
            // Choosing the "自动" entry clears the lock instead of storing its coordinates.
            if (adapter.getSelected().city.equals("自动")) {
                LocationPref.resetLockedLocate();
            } else {
                LocationVO vo = new LocationVO();
                vo.setLongitude(adapter.getSelected().lng);
                vo.setLatitude(adapter.getSelected().lat);
                LocationPref.setLockedLocate(vo);
            }
            finish();
        }
    }

    private void loadLocations() {
        locations = UserRoamUtils.INSTANCE.fetchData();
        UserRoamData defaultLocation = new UserRoamData();
        defaultLocation.city = "自动";
        // Inserting at 0 shifts every fetched entry down by one. Clicks therefore index this same
        // list, not the one fetchData returned.
        locations.add(0, defaultLocation);

        adapter = new LocationAdapter(this, locations);
        if (Utils.isNull(LocationPref.getLockedLocate())) {
            selectedData = defaultLocation;
            adapter.setSelected(defaultLocation);
        } else {
            // With a lock already stored, the starting choice is a placeholder whose city "已经选中"
            // matches no row unless a fetched city has that name. Then no row shows the select
            // icon, and the first click on any row counts as a change.
            selectedData = new UserRoamData();
            selectedData.city = "已经选中";
            adapter.setSelected(selectedData);
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserRoamData selected = locations.get(position);
        String cn = selected.city;

        //如果当前已经选中后，再次点选中，不要进行切换
        if (Utils.isNull(adapter.getSelected()) || !cn.equals(adapter.getSelected().city)) {
            // Once raised, the alpha stays at 1.0 even if the user later returns to the starting
            // row; saveLocation's city check is what then prevents a write.
            headerBtnIcon.setAlpha(1.0f);
            adapter.setSelected(selected);
            adapter.notifyDataSetChanged();
        }
    }

    private class LocationAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UserRoamData> locations;
        private UserRoamData selected;

        public LocationAdapter(Context context, List<UserRoamData> locations) {
            inflater = LayoutInflater.from(context);
            this.locations = locations;
        }

        public void setSelected(UserRoamData data) {
            this.selected = data;
        }

        public UserRoamData getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Object getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_language, parent, false);
                // ButterKnife.inject fills locationName and selectImage from the new row; reused
                // rows take their holder from the tag instead.
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserRoamData data = locations.get(position);
            viewHolder.locationName.setText(data.city);
            // Selection is matched by city name, not by object identity, so rows sharing a city
            // name would all show the select icon.
            if (!Utils.isNull(selected) && data.city.equals(selected.city)) {
                viewHolder.selectImage.setImageResource(R.drawable.select);
            } else {
                viewHolder.selectImage.setImageResource(R.drawable.unselect);
            }
            return convertView;
        }
    }

    class ViewHolder {
        public TextView locationName;
        public ImageView selectImage;
    }
}
