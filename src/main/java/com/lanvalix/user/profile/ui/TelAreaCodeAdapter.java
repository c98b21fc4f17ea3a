/*
 * Shows phone prefixes as list rows with a local name, an optional English name and the code as
 * "+prefix", and highlights every row whose prefix equals the selected model's prefix. The adapter
 * keeps its own list, and both setItems and setSelectedModel call notifyDataSetChanged so the list
 * redraws. getView reuses rows by storing a ButterKnife-bound ViewHolder as each row's tag.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.PhonePrefixModel;

import java.util.ArrayList;
import java.util.List;

public class TelAreaCodeAdapter extends BaseAdapter {

	/**
	 * Filled by copying with addAll, so later changes to a caller's list are not shown until
	 * setItems is called again.
	 */
	private List<PhonePrefixModel> items = new ArrayList<PhonePrefixModel>();

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Only its prefix is read. When it is null, no row is highlighted.
	 */
	private PhonePrefixModel selectedModel;
	
	public TelAreaCodeAdapter(Context context, List<PhonePrefixModel> items,PhonePrefixModel selectedModel){
		this.context = context;
		this.selectedModel = selectedModel;
		// Copies the elements, not the list. A null items argument throws NullPointerException
		// here.
		this.items.addAll(items);
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Clears before copying, so afterwards the adapter holds exactly the given models, in their
	 * order.
	 */
	public void setItems(List<PhonePrefixModel> models) {
		items.clear();
		items.addAll(models);
		notifyDataSetChanged();
	}
	
	public void setSelectedModel(PhonePrefixModel selectedModel){
		this.selectedModel = selectedModel;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Typed accessor used by click handlers. It throws IndexOutOfBoundsException outside
	 * 0..getCount()-1.
	 */
	public PhonePrefixModel getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different model after setItems reorders
		// the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TelAreaCodeAdapter.ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TelAreaCodeAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.item_tel_area_code, null);
			ButterKnife.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TelAreaCodeAdapter.ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled row keeps whatever state it last
		// had. This way only the first row shows the top spacer.
		if (0 == position) {
			viewHolder.marginTop.setVisibility(View.VISIBLE);
		} else {
			viewHolder.marginTop.setVisibility(View.GONE);
		}

		PhonePrefixModel model = items.get(position);
		
		//Local name
		viewHolder.localNameView.setText(model.name_local);
		
		//English name
		if (Utils.isEmptyString(model.name_en)||model.name_en.equals(model.name_local)) {
			viewHolder.englishNameView.setVisibility(View.GONE);
		}else{
			viewHolder.englishNameView.setVisibility(View.VISIBLE);
			viewHolder.englishNameView.setText(model.name_en);
		}
		
		//Code
		viewHolder.codeView.setText("+"+model.prefix);
		
		//Select
		if (!Utils.isNull(selectedModel) && model.prefix.equals(selectedModel.prefix)) {
			viewHolder.localNameView.setTextColor(ResourceUtils.getResources().getColor(R.color.profile_school_selected));
			viewHolder.englishNameView.setTextColor(ResourceUtils.getResources().getColor(R.color.profile_school_selected));
			viewHolder.codeView.setTextColor(ResourceUtils.getResources().getColor(R.color.profile_school_selected));
		}else{
			viewHolder.localNameView.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
			viewHolder.englishNameView.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
			viewHolder.codeView.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
		}

		return convertView;
	}


	/**
	 * Holds one row's views between getView calls. The fields are filled by
	 * TelAreaCodeAdapter$ViewHolder$$ViewInjector.
	 */
	class ViewHolder {
		public View marginTop;
		
		public TextView localNameView;
		
		public TextView englishNameView;
		
		public TextView codeView;
	}
}
