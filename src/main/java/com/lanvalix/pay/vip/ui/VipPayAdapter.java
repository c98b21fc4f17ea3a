/*
 * Feeds VIP purchase options to a list view. getView inflates one of three row layouts by the
 * model's view type, keeps a PayVipUserViewHolder in the row's tag and rebinds it on every call,
 * so recycled rows never show stale content. The inner holder reads the currency and price map
 * that loadCoinInfo stores on the adapter, and loadCoinInfo then refreshes every row.
 */
package com.lanvalix.pay.vip.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.pay.utils.CoinUtils;
import com.lanvalix.pay.utils.PayVipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class VipPayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PayVipModel> models = new ArrayList<PayVipModel>();
	/**
	 * Filled only by loadCoinInfo with putAll, so repeated loads add or overwrite entries but
	 * never drop old ones.
	 */
	HashMap<String,String> priceMap = new HashMap<String,String>();
	String currency;
	public VipPayAdapter(Activity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Clearing first means the list is replaced, not appended to; the caller's list itself is not
	 * kept, and a null argument fails in addAll.
	 */
	public void setData(List<PayVipModel> data) {
		this.models.clear();
		this.models.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		VipPayViewType type = models.get(position).viewType;
		// A model without a type reports 0, which is the UNKNOWN code.
		return !Utils.isNull(type) ? type.value() : 0;
	}

	@Override
	public int getViewTypeCount() {
		// The type codes returned above run from 0 to 4, and the list view needs each of them to
		// be below this count.
		return 6;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayVipModel model = models.get(position);
		VipPayViewType type = model.viewType;
		if (Utils.isNull(type)) {
			type = VipPayViewType.ITEM_INSERT_ITEM;
		}
		
		PayVipUserViewHolder holder;
		// A recycled row is only handed back for the same view type, so its tag holds a holder
		// built for this layout.
		if (null == convertView) {
			View view;
			if(VipPayViewType.ITEM_UNMANAGER == type) {
				view = inflater.inflate(R.layout.item_pay_vip_unmanager, null);
			} else if(VipPayViewType.ITEM_SUBSCRIPTION == type) {
				view = inflater.inflate(R.layout.item_pay_vip_sub, null);
			} else {
				view = inflater.inflate(R.layout.item_pay_vip_insert, null);
			}
			holder = new PayVipUserViewHolder(view);
			convertView=view;
			convertView.setTag(holder);
		} else {
			holder = (PayVipUserViewHolder) convertView.getTag();
		}
		holder.bind(model, type);
		return convertView;
	}
	
	public void loadCoinInfo(){
		currency = CoinUtils.getDefaultCoinSymbol();
		priceMap.putAll(CoinUtils.getPriceMap());
		notifyDataSetChanged();
	}

	public class PayVipUserViewHolder {

		RoundedImageView avatar;

		TextView title;

		TextView desc;
		
		TextView price;
		
		ImageView hotIcon;

		public PayVipUserViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		public void bind(PayVipModel model, VipPayViewType type) {
			
			// Only these two row types are filled with model data; other types keep what their
			// layout shows.
			if (VipPayViewType.ITEM_UNMANAGER == type || 
					VipPayViewType.ITEM_SUBSCRIPTION == type) {
				
				if(model.isHot) {
					hotIcon.setVisibility(View.VISIBLE);
				} else {
					hotIcon.setVisibility(View.GONE);
				}
				AvatarLoader.loadAvatarFromPath(model.image, avatar);
				TextViewUtils.setText(title, model.title);
				TextViewUtils.setText(desc, model.desc);
		
				CoinUtils.showPrice(priceMap, currency, model.googleId, price, model.price);
			}
		}

	}
}
