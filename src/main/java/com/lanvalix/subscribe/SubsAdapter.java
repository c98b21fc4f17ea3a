/*
 * List adapter for subscribed accounts, backed by an in-memory list of UserInfo. getView recycles
 * rows through a tagged ViewHolder, shows the name and avatar, and picks a state icon from two
 * per-account switches in SwitchPref. setItems replaces the list and addItems appends to it, and
 * both notify the list view. Row ids are account uids, which SubListActivity uses to open the
 * profile that was tapped.
 */
package com.lanvalix.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.vo.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class SubsAdapter extends BaseAdapter {

	private List<UserInfo> items = new ArrayList<>();
	private LayoutInflater inflater;

	public SubsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the uid as the row id; onItemClick passes it to openSubsProfile.
		return items.get(position).getUid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only new rows are inflated and bound. Recycled rows reuse the holder stored in their
		// tag, which avoids repeated view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_subscribe, parent, false);
			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo info = items.get(position);

		TextViewUtils.setText(holder.nameView, info.getDisplayName());

		// With both switches on, no icon is shown. With rev on and notify off, the mute icon is
		// shown. With rev off, the disable icon is shown whatever notify is.
		boolean rev = SwitchPref.subIsRev(info.getUid());
		boolean notify = SwitchPref.subIsNotify(info.getUid());

		if (rev && notify) {
			// 什么都不显示
			holder.stateIcon.setImageDrawable(null);
		} else {
			int res;
			if (rev) {
				// 只有静音显示静音的icon
				res = R.drawable.subs_setting_mute;
			} else {
				// 其他情况显示禁用的icon
				res = R.drawable.subs_setting_disable;
			}
			LocalImageLoader.setImageResource(holder.stateIcon, res);
		}

		AvatarLoader.loadAvatar(info.getAvatar(), ImageSourceType.AVATAR_MID, holder.avatar);

		return convertView;
	}

	/**
	 * A null list is ignored and keeps the current items, while an empty list clears them.
	 * Clearing and then delegating to addItems produces a single change notification.
	 */
	public void setItems(List<UserInfo> items) {
		if (!Utils.isNull(items)) {
			this.items.clear();
			addItems(items);
		}
	}

	public void addItems(List<UserInfo> items) {
		if (!Utils.isNull(items)) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		ImageView avatar;
		TextView nameView;
		ImageView stateIcon;
	}
}
