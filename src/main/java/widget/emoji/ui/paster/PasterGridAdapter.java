/*
 * Grid adapter that shows each paster's cover image. It wraps the caller's list directly and
 * reuses item views through a holder stored in the view tag.
 */
package widget.emoji.ui.paster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterItem;

import java.util.ArrayList;

public class PasterGridAdapter extends BaseAdapter {

	private ArrayList<PasterItem> items;
	private LayoutInflater inflater;

	public PasterGridAdapter(Context context, ArrayList<PasterItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		// The list position serves as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PasterGridHolder holder = null;
		PasterItem pasterItem = items.get(position);
		// A new row is inflated only when no recycled view is offered; otherwise the cached holder
		// skips the findViewById lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.footer_grid_item_paster,
					null);
			holder = new PasterGridHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.paster_icon);
			convertView.setTag(holder);
		} else {
			holder = (PasterGridHolder) convertView.getTag();
		}
		holder.imageView.setVisibility(View.VISIBLE);
		// The cover is reloaded on every bind, so a recycled row gets the image of its new
		// position.
		EmojiPicLoader.loadEmojiPic(pasterItem.pasterCoverFid,
				holder.imageView);
		return convertView;
	}

	static class PasterGridHolder {
		public ImageView imageView;
	}

}
