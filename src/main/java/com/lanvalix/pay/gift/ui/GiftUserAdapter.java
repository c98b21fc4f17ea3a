/*
 * Renders a grid of received gifts, each cell showing the gift image, its name and a count badge.
 * setGifts copies the given list and refreshes the grid. getView inflates or reuses a cell and
 * lets GiftUserViewHolder bind its GiftModel. Badges live in a map keyed by the icon view, so a
 * recycled cell reuses its one BadgeView rather than creating another.
 */
package com.lanvalix.pay.gift.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.vo.pay.GiftModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.BadgeView;

public class GiftUserAdapter extends BaseAdapter {

	private List<GiftModel> gifts = new ArrayList<GiftModel>();
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Keys are icon views, so the map grows only as new cells are inflated, not with the number of
	 * gifts.
	 */
	private HashMap<View, BadgeView> badges = new HashMap<View, BadgeView>();// 礼物数量

	private long uid;// 被赠送礼物的用户id

	public GiftUserAdapter(Activity activity, long _uid) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		uid = _uid;// 被赠送礼物的用户id
	}

	// 收到的礼物
	public void setGifts(List<GiftModel> _gifts) {
		// Entries are copied into the adapter's own list, so later changes to the caller's list do
		// not reach the grid until setGifts is called again.
		gifts.clear();
		gifts.addAll(_gifts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

	public GiftModel getGift(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftUserViewHolder viewHolder;
		if (Utils.isNull(convertView)) {
			// The holder constructor runs ButterKnife.inject on the new view, and the holder is
			// kept as the tag so recycled views skip the lookup.
			convertView = inflater.inflate(R.layout.item_gift_user, null);
			viewHolder = new GiftUserViewHolder(activity, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftUserViewHolder) convertView.getTag();
		}
		viewHolder.bind(gifts.get(position));

		return convertView;
	}

	public class GiftUserViewHolder {
		ImageView icon;
		TextView name;
		LinearLayout root;

		private Context context;

		public GiftUserViewHolder(Context context, View root) {
			ButterKnife.inject(this, root);
			this.context = context;
		}

		public void bind(GiftModel gift) {
			PictureLoader.loadImage3(
					gift.giftImage,
					ImageSourceType.ORIGIN_IMAGE,
					icon);
			
			TextViewUtils.setText(name,gift.giftName);

			long count = gift.count;
			
			showBadge(count, icon);// 礼物数量
		}

		// 礼物数量
		private void showBadge(long count, View target) {
			// The badge for a given icon is created once, with fixed margin, position, shape and
			// text size, starting hidden, and is reused on later binds.
			BadgeView badge = badges.get(target);
			if (Utils.isNull(badge)) {
				badge = new BadgeView(context, target);
				badge.setBadgeMargin(10, 0);
				badge.setBadgePosition(2);
				badge.setBgShape(BadgeView.BgShape.OVAL);
				badge.setTextSize(12f);
				badge.setVisibility(View.GONE);
				badges.put(target, badge);
			}

			// Zero or negative counts hide the badge. 999999 shows as itself, while 1000000 or
			// more shows as "999999+". Each bind sets both text and visibility, so a recycled cell
			// never keeps a stale count.
			if (count > 0) {
				if (count >= 1000000) {
					badge.setText("999999+");
				} else {
					badge.setText(String.valueOf(count));
				}
				badge.setVisibility(View.VISIBLE);
				badge.show();
			} else {
				badge.setVisibility(View.GONE);
			}
		}
	}

}
