/*
 * List adapter showing GiftInfo rows, each bound by a CommentListViewHolder with an
 * item_feed_comment layout. The sourceType given at construction is passed both to every row
 * binding and to the gift-info dialog opened when a gift is tapped. Callers either append pages
 * with addGifts or replace the list with setGifts. Both refresh the list view.
 */
package com.lanvalix.pay.gift.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.feed.adapter.CommentListViewHolder;
import com.lanvalix.pay.utils.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftMeAdapter extends BaseUIAdapter {

    private LayoutInflater inflater;

    private List<GiftInfo> gifts = new ArrayList<GiftInfo>();

    private GiftOnClickListener clickListener;

    /**
     * Passed unchanged to bindGift and to the dialog. It is fixed for the adapter's lifetime, and
     * the click listener keeps its own copy.
     */
    private int sourceType = 0;

    public GiftMeAdapter(Activity activity, Object identityTag, int sourceType) {
        super(activity, identityTag);

        inflater = LayoutInflater.from(activity);
        this.sourceType = sourceType;
        clickListener = new GiftOnClickListener(sourceType);
    }

    /**
     * Appends to the current rows; a null list makes addAll throw NullPointerException.
     */
    public void addGifts(List<GiftInfo> list) {
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows, keeping the adapter's own list instance.
     */
    public void setGifts(List<GiftInfo> list) {
        gifts.clear();
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when rows are replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListViewHolder viewHolder = null;

        // A recycled row already carries its holder as its tag, so inflation and holder creation
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_comment, null);
            viewHolder = new CommentListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentListViewHolder) convertView.getTag();
        }
        // One shared click listener serves every row; it finds its gift through the gift_Tag tag
        // on the tapped view.
        viewHolder.bindGift(gifts.get(position), clickListener, userInfoClickListener, sourceType);

        return convertView;
    }


    class GiftOnClickListener implements View.OnClickListener {

        private int sourceType;
        public GiftOnClickListener(int sourceType) {
            this.sourceType = sourceType;
        }

        @Override
        public void onClick(View view) {
            try {
                GiftInfo giftInfo = (GiftInfo) view.getTag(R.id.gift_Tag);
                // The dialog opens only when both the inherited activity and the tagged gift are
                // non-null. Any Throwable, such as a tag of the wrong type, is logged instead of
                // crashing the tap.
                if (!Utils.isNull(activity) && !Utils.isNull(giftInfo)) {
                    DialogExtendUtils.showGiftInfoDialog(activity, giftInfo, sourceType);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }
}
