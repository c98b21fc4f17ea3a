/*
 * Supplies grid cells for a list of PasterItem objects; each cell is a single ImageView that is
 * inflated once and reused through a holder stored in the view's tag. Items of type PASTER_SM show
 * a fixed local plus drawable, and every other item loads its picture by pasterCoverFid through
 * EmojiPicLoader.
 */
package widget.emoji.ui.sm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterType;

import java.util.ArrayList;

public class SMasterGridAdapter extends BaseAdapter {

	/**
	 * The constructor stores the given list itself, and getCount, getItem and getView all index
	 * straight into it, so positions here are positions in that list.
	 */
	private ArrayList<PasterItem> items;
	private LayoutInflater inflater;

	public SMasterGridAdapter(Context context, ArrayList<PasterItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		PasterItem item = this.items.get(position);
		PasterGridHolder holder;
		// A new cell is inflated with no parent and its holder is saved in the tag. A recycled
		// cell reads the holder back and skips findViewById.
		if (convertView == null) {	
			convertView = inflater.inflate(R.layout.footer_grid_item_paster,null);
			holder = new PasterGridHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.paster_icon);
			convertView.setTag(holder);
		}else{
			holder = (PasterGridHolder) convertView.getTag();
		}
		
		holder.icon.setVisibility(View.VISIBLE);
		
		if(PasterType.PASTER_SM==item.pasterType){
			LocalImageLoader.setImageResource(holder.icon, R.drawable.sm_plus);
		}else{
			EmojiPicLoader.loadEmojiPic(item.pasterCoverFid, holder.icon);
		}
		
		return convertView;
	}
	
	static class PasterGridHolder{
		public ImageView icon;
	}

}
