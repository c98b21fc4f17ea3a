/*
 * Lays out a gift center's groups as a flat list of rows for a list view. setGiftGroups cuts each
 * group's gifts into slices of up to four and records, for each row, the group it came from, so
 * rows and rowGroups share indexes. getView fills a row of four cells, building it once and
 * reusing it through convertView. Clicks go to the listener passed to the constructor, which can
 * read the gift from the clicked cell's tag.
 */
package com.lanvalix.pay.gift.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.vo.pay.GiftCenter;
import com.lanvalix.model.vo.pay.GiftModel;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

/**
 * Gift center list: each group's gifts wrapped into rows of four. Each gift cell carries its
 * GiftModel under R.id.gift_Tag.
 */
public class GiftWrapAdapter extends BaseAdapter {

    private static final int ROW_SIZE = 4;

    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    /**
     * Parallel to rowGroups: index n in both lists describes the same row, which is why both are
     * always cleared and appended together.
     */
    private List<List<GiftModel>> rows = new ArrayList<>();
    private List<GiftCenter.GiftGroup> rowGroups = new ArrayList<>();

    public GiftWrapAdapter(Context context, View.OnClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    public void setGiftGroups(List<GiftCenter.GiftGroup> giftGroups) {
        rows.clear();
        rowGroups.clear();
        for (GiftCenter.GiftGroup group : giftGroups) {
            // Null groups and groups without gifts add no rows at all.
            if (Utils.isNull(group) || Utils.isEmptyCollection(group.gifts)) {
                continue;
            }
            for (int i = 0; i < group.gifts.size(); i += ROW_SIZE) {
                // subList is a view backed by group.gifts, so that list must not be structurally
                // changed while these rows are held. For example, 10 gifts give rows of 4, 4 and
                // 2.
                rows.add(group.gifts.subList(i, Math.min(i + ROW_SIZE, group.gifts.size())));
                rowGroups.add(group);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The group the row at this position belongs to.
     */
    public GiftCenter.GiftGroup getGiftGroup(int position) {
        return rowGroups.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (Utils.isNull(convertView)) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ROW_SIZE; i++) {
                View cell = inflater.inflate(R.layout.item_gift_user, row, false);
                // Width 0 with weight 1 splits the row into four equal cells, however many gifts
                // the row holds.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
            // A reused row is taken to be one built above, with four cells.
            row = (LinearLayout) convertView;
        }

        List<GiftModel> gifts = rows.get(position);
        for (int i = 0; i < ROW_SIZE; i++) {
            View cell = row.getChildAt(i);
            if (i < gifts.size()) {
                GiftModel gift = gifts.get(i);
                cell.setVisibility(View.VISIBLE);
                PictureLoader.loadImage3(gift.giftImage, ImageSourceType.ORIGIN_IMAGE, (ImageView) cell.findViewById(R.id.gift_user_gift_icon));
                TextViewUtils.setText((TextView) cell.findViewById(R.id.gift_user_gift_name), gift.giftName);
                cell.setTag(R.id.gift_Tag, gift);
                cell.setOnClickListener(itemClickListener);
            } else {
                // INVISIBLE keeps the cell's space, so a short last row keeps the same cell
                // widths. Clearing the tag and listener stops a recycled cell from acting on a
                // gift from an earlier row.
                cell.setVisibility(View.INVISIBLE);
                cell.setTag(R.id.gift_Tag, null);
                cell.setOnClickListener(null);
            }
        }
        return row;
    }
}
