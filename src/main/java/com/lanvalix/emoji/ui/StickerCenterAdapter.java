/*
 * Shows the store's sticker packs in a list built from a private copy, which updateList replaces
 * as a whole before refreshing the view. For each row, getView loads the cover image, lets
 * VipViewStrategy set the badge, writes the name, and shows the state label only while
 * StickerService reports the pack as contained. Rows are recycled through convertView, so every
 * field is set again on each call.
 */
package com.lanvalix.emoji.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.sys.strategy.VipViewStrategy;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

/**
 * Sticker packs of the sticker store, with their VIP / new badge and whether they are added.
 */
public class StickerCenterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Never null and owned by the adapter; updateList copies the caller's elements into it, so
     * later changes to the caller's list do not show until the next update.
     */
    private List<PasterPackItem> items = new ArrayList<PasterPackItem>();

    public StickerCenterAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void updateList(List<PasterPackItem> list) {
        items.clear();
        items.addAll(list);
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
        // The position doubles as the id, so ids do not stay with a pack across updateList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticker_center, parent, false);
        }
        PasterPackItem item = items.get(position);
        EmojiPicLoader.loadEmojiPic(item.pasterPackCoverFid, (ImageView) convertView.findViewById(R.id.item_sticker_center_cover_iv));
        VipViewStrategy.applyPasterBadge((ImageView) convertView.findViewById(R.id.item_sticker_center_tag_iv), item);
        TextViewUtils.setText((TextView) convertView.findViewById(R.id.item_sticker_center_name_tv), item.pasterPackName);
        // The visibility is set both ways on every call, because a recycled row may still show the
        // state of a different pack.
        convertView.findViewById(R.id.item_sticker_center_state_tv).setVisibility(
                StickerService.containPasterPack(item.pasterPackId) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
