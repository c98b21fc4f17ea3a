/*
 * Supplies the folder list rows. Each row shows a folder's cover image, name and photo count, plus
 * a selected-count label read from GalleryUtil's shared selection. The adapter owns a private copy
 * of its items; it changes only through setItems, which also triggers a redraw. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.lanvalix.image.ui;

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
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.utils.GalleryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo Select Adapter
 */
public class PhotoSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GalleryInfo> items;
    private Context context;

    public PhotoSelectAdapter(Context context, List<GalleryInfo> items) {
        this.context = context;
        // Copying means later changes to the caller's list stay invisible until setItems is
        // called.
        this.items = new ArrayList<GalleryInfo>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<GalleryInfo> items) {
        // Clearing and then copying replaces the contents; an empty list empties the rows on
        // screen.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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
        // Positions serve as ids, so ids are not stable across setItems.
        return position;
    }

    class ViewHolder {
        public ImageView coverView;
        public TextView folderNameView;
        TextView countView;
        TextView selectCountView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder is bound once and kept in the tag, so recycled
            // rows skip the lookups.
            convertView = inflater.inflate(R.layout.item_photo_list, null);
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GalleryInfo info = items.get(position);
        ExtendImageLoader.loadExtendImageFromPath(info.getImagePath(), viewHolder.coverView);
        viewHolder.folderNameView.setText(info.getFolderName());
        viewHolder.countView.setText(String.valueOf(info.getCount()));

        // The count is looked up on every bind, so calling setItems with unchanged data is enough
        // to refresh the labels after the selection changes.
        int selectCount = GalleryUtil.getSelectCount(info.getFolderId());
        // The label appears only when the count exceeds LIMIT_COUNT_SINGLE; otherwise it is
        // hidden, so a recycled row does not keep a stale label.
        if (selectCount > GalleryUtil.LIMIT_COUNT_SINGLE) {
            viewHolder.selectCountView.setVisibility(View.VISIBLE);
            String selectText = ResourceUtils.getString(R.string.common_select_photo_already);
            viewHolder.selectCountView.setText(String.format(selectText, selectCount));
        } else {
            viewHolder.selectCountView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
