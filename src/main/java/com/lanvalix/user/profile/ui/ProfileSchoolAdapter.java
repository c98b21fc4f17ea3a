/*
 * Feeds education entries to a list view, with one row per entry showing the school name and a
 * selection icon. The name's colour and the icon both follow isSelect. The adapter keeps its own
 * list, so new data must go through setSchools, which notifies the view. Rows are reused through a
 * ViewHolder stored as each row view's tag.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.model.vo.info.FacebookEducation;

import java.util.ArrayList;
import java.util.List;

public class ProfileSchoolAdapter extends BaseAdapter {
	
	/**
	 * The constructor and setSchools copy the given elements in, so later changes to the caller's
	 * list are not shown until setSchools is called again.
	 */
	private List<FacebookEducation> schools = new ArrayList<FacebookEducation>();
	private LayoutInflater inflater;
	
	public ProfileSchoolAdapter(Context context, List<FacebookEducation> educations){
		schools.addAll(educations);
		inflater = LayoutInflater.from(context);
	}
	
	public void setSchools(List<FacebookEducation> educations){
		schools.clear();
		schools.addAll(educations);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return getSchool(position);
	}
	
	public FacebookEducation getSchool(int position){
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an entry across setSchools.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and bound once; a recycled row reuses the holder stored in its
		// tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_profile_school, null);
            ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FacebookEducation education = schools.get(position);
		holder.schoolName.setText(education.getSchool().getName());
		// Both branches set the colour and the icon so that a recycled row does not keep the
		// previous entry's state.
		if(education.isSelect()){
			holder.schoolName.setTextColor(ResourceUtils.getResources().getColor(R.color.profile_school_selected));
			holder.selectIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
		}else{
			holder.schoolName.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_dark));
			holder.selectIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
		}
		
		return convertView;
	}
	
	 class ViewHolder{
		 public TextView schoolName;public ImageView selectIcon;
	} 
	

}
