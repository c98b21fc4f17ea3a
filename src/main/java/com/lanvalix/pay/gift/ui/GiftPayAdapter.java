/*
 * Shows a list of purchasable coin packs, one row per GiftPayModel, with title, description, a hot
 * marker and a price. setModels replaces the rows, and refreshPrices loads a currency symbol and a
 * local price map from CoinUtils. getView renders each row through a ViewHolder that is reused via
 * the view tag. Tapping the price view calls the listener given to the constructor, with the row's
 * model stored on that view under R.id.giftModel_Tag.
 */
package com.lanvalix.pay.gift.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.pay.utils.CoinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class GiftPayAdapter extends BaseAdapter {
	
	private List<GiftPayModel> models = new ArrayList<GiftPayModel>();
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	
	/**
	 * currency stays null and localPrices empty until refreshPrices runs; CoinUtils.showPrice
	 * receives them as they are, together with coin.price.
	 */
	String currency;
	HashMap<String, String> localPrices = new HashMap<String, String>();

	public GiftPayAdapter(Context ctx, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(ctx);
	}

	public void setModels(List<GiftPayModel> models) {
		// When Utils.isEmptyCollection reports the new list empty, the call does nothing and the
		// earlier rows stay shown.
		if(!Utils.isEmptyCollection(models)){
			this.models.clear();
			this.models.addAll(models);
			notifyDataSetChanged();
		}
	}

	public void refreshPrices(){
		currency = CoinUtils.getDefaultCoinSymbol();
		// putAll merges into the existing map, so entries from earlier calls remain unless the
		// same key is loaded again.
		localPrices.putAll(CoinUtils.getPriceMap());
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		// A new row is inflated and bound once, and its holder is stored as the view tag. A
		// recycled row gets its holder back from that tag, so the tag must always hold a
		// ViewHolder.
		if (Utils.isNull(convertView)) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift_pay, parent, false);
			ButterKnife.inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GiftPayModel coin = models.get(position);
		
		TextViewUtils.setText(vh.coinCount, coin.title);
		TextViewUtils.setText(vh.coinIntro, coin.desc);
		
		if (coin.isHot) {
			vh.coinHot.setVisibility(View.VISIBLE);
		} else {
			vh.coinHot.setVisibility(View.GONE);
		}
		
		//显示本地货币的价格
		CoinUtils.showPrice(localPrices, currency, coin.googleId, vh.coinPrice, coin.price);

		// The click binding is redone on every call because a recycled row's price view still
		// carries the previous row's model tag.
		vh.bindItemClick(vh.coinPrice, clickListener, coin);

		return convertView;
	}

	class ViewHolder {
		TextView coinCount;
		View coinHot;
		TextView coinPrice;
		TextView coinIntro;

		/**
		 * If any argument is null per Utils.isNull, this returns early and leaves the tag and
		 * listener from an earlier bind in place.
		 */
		public void bindItemClick(View view,View.OnClickListener listener, GiftPayModel gift){
			if (Utils.isNull(view)) {
				return;
			}

			if (Utils.isNull(listener)) {
				return;
			}

			if (Utils.isNull(gift)) {
				return;
			}

			view.setTag(R.id.giftModel_Tag, gift);
			view.setOnClickListener(listener);
		}
	}

	
	

}
