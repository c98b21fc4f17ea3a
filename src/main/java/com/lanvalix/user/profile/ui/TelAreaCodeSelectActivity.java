/*
 * Lets the user pick a phone area code. The current code comes from the "areacode" extra, and the
 * prefixes come from ProfileTelVerifiedActivity.loadPhonePrefixes. The current code is highlighted
 * and scrolled to the top. A tap returns the chosen prefix under "areacodeselect" with RESULT_OK
 * and finishes.
 */
package com.lanvalix.user.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.PhonePrefixModel;

import java.util.ArrayList;
import java.util.List;

public class TelAreaCodeSelectActivity extends BaseActivity {

	protected ListView listView;
	
	private List<PhonePrefixModel> areaCodes;//电话区号数据
	private PhonePrefixModel initialModel;
	private TelAreaCodeAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_tel_area_code);
		headerBackButton.setImageDrawable(this.getResources().getDrawable(com.lanvalix.R.drawable.common_header_previous));
		headerBackLayout.setVisibility(View.VISIBLE);
		setHeaderTitle(R.string.profile_verified_tel_area_code_title);
		super.showBackButton();
		
		String areacode = getIntent().getStringExtra("areacode");
		// Carries only a prefix, so the adapter can highlight the current code. A missing extra
		// leaves prefix null, and no row then matches.
		initialModel = new PhonePrefixModel();
		initialModel.prefix = areacode;
		
		// Starts the adapter empty. Because the adapter copies the list, the later reassignment of
		// areaCodes changes nothing on screen until setItems is called.
		areaCodes = new ArrayList<>();
		adapter = new TelAreaCodeAdapter(this, areaCodes, initialModel);
		listView.setAdapter(adapter);
		
		//item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any failure while reading the row or building the result is logged, and the
				// activity stays open.
				try {
					PhonePrefixModel model = adapter.getItemAt(position);
					adapter.setSelectedModel(model);
					
					Intent intent = new Intent();
					intent.putExtra("areacodeselect", model.prefix);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} catch (Throwable t) {
					Ln.e(t);
				}
			}
			
		});
		
		areaCodes = ProfileTelVerifiedActivity.loadPhonePrefixes();
		// With no prefixes loaded, the list stays empty and no result is set.
		if (Utils.isEmptyCollection(areaCodes)) {
			return;
		}
		
		adapter.setItems(areaCodes);
		// Scrolls only to the first entry whose prefix equals the passed code. For example, a
		// match at index 5 puts row 5 at offset 0. Each model's prefix must be non-null.
		for (int i = 0; i < areaCodes.size(); i++) {
			PhonePrefixModel model = areaCodes.get(i);
			if (model.prefix.equals(areacode)) {
				listView.setSelectionFromTop(i,0);
				break;
			}
		}
	}
}
