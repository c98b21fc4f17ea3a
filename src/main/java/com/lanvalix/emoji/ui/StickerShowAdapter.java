/*
 * Backs the sticker grid with the adapter's own list of PasterItems. setItems replaces the whole
 * list and notifies the grid. getView inflates item_sticker_show only when there is no view to
 * recycle, and keeps a StickerShowViewHolder in the view's tag. bindItem loads each item's cover
 * image through EmojiPicLoader, so a recycled cell always shows the cover for its current
 * position.
 */
package com.lanvalix.emoji.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalix.R;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterItem;

import java.util.ArrayList;
import java.util.List;

public class StickerShowAdapter extends BaseAdapter {

    private ArrayList<PasterItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The given items are copied with addAll, so later changes to the caller's list do not affect
     * the adapter.
     */
    public StickerShowAdapter(Context context, ArrayList<PasterItem> mItems) {
        items.addAll(mItems);
        inflater = LayoutInflater.from(context);
    }
    /**
     * The list is cleared before the new items are added, so duplicates from the previous contents
     * never remain; notifyDataSetChanged makes the grid redraw.
     */
    public void setItems(List<PasterItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is simply the position, so ids change when the list is replaced.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PasterItem item = items.get(position);

        StickerShowViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params for the item root.
            convertView = inflater.inflate(R.layout.item_sticker_show, null);
            viewHolder = new StickerShowViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder that was stored in its tag when it was first
            // created.
            viewHolder = (StickerShowViewHolder) convertView.getTag();
        }

        viewHolder.bindItem(item);

        return convertView;
    }



    public class StickerShowViewHolder {

        @InjectView(R.id.sticker_show_cover_iv)
        ImageView coverView;

        public StickerShowViewHolder(View view){
            // ButterKnife.inject fills coverView from this item view and throws
            // IllegalStateException if the cover id is missing.
            ButterKnife.inject(this, view);
        }

        public void bindItem(PasterItem item) {
            EmojiPicLoader.loadEmojiPic(item.pasterCoverFid, coverView);
        }
    }
}
