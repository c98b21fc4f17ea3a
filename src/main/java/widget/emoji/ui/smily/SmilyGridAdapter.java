/*
 * Fills a grid with smiley images named by strings, resolving each name at bind time to a drawable
 * in the app's own package. Each cell is a single ImageView that is inflated once and reused
 * through a holder kept in the view tag.
 */
package widget.emoji.ui.smily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvalix.R;

import java.util.List;

public class SmilyGridAdapter extends BaseAdapter {

	private List<String> smilyNames;
	private LayoutInflater inflater;
	private Context context;

	public SmilyGridAdapter(Context context, List<String> smilyNames) {
		this.smilyNames = smilyNames;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.smilyNames.size();
	}

	@Override
	public Object getItem(int position) {
		return this.smilyNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		String smilyName = smilyNames.get(position);
		SmilyGridHolder holder;
		if (convertView == null) {	
			convertView = inflater.inflate(R.layout.footer_grid_item_smily,null);
			holder = new SmilyGridHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.smily_grid_icon);
			convertView.setTag(holder);
		}else{
			holder = (SmilyGridHolder) convertView.getTag();
		}

		// getIdentifier returns 0 when no drawable has this name. An unknown name therefore skips
		// setImageResource, the cell keeps the image it already had, and any error while setting
		// the image is ignored.
		int resId = context.getResources().getIdentifier(smilyName, "drawable", context.getPackageName());
		if(resId!=0){
			try {
				holder.icon.setImageResource(resId);
			} catch (Throwable e) {
			} 
		}
		
		return convertView;
	}


	static class SmilyGridHolder{
		public ImageView icon;
	}	
	
}
