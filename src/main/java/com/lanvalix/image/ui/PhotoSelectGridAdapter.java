/*
 * Fills the photo picker grid from its own copy of the GalleryInfo list, replaced through
 * setItems. getView reuses recycled cells, shows a camera icon for the capture entry or the image
 * file otherwise, marks items held in GalleryUtil's selection, and stores data as view tags for
 * the shared click listener.
 */
package com.lanvalix.image.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.GalleryType;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.GalleryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo cells of the picker. Each cell carries its GalleryInfo, selection marks, FROM_TAG and
 * isLatest as view tags for the click listener of PhotoSelectBaseActivity.
 */
public class PhotoSelectGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GalleryInfo> items = new ArrayList<GalleryInfo>();
    private boolean isLatest;
    private String fromTag;
    private View.OnClickListener clickListener;

    public PhotoSelectGridAdapter(Context context, List<GalleryInfo> items, int pageTag, boolean isLatest,
                                  String fromTag, View.OnClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list show only after setItems.
        this.items.addAll(items);
        this.isLatest = isLatest;
        this.fromTag = fromTag;
        this.clickListener = clickListener;
    }

    public void setItems(List<GalleryInfo> items) {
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
        // Ids are positions, so they change whenever setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView coverView = (ImageView) convertView.findViewById(R.id.gallery_cover_iv);
        ImageView selectView1 = (ImageView) convertView.findViewById(R.id.photo_select_1);
        ImageView selectView2 = (ImageView) convertView.findViewById(R.id.photo_select_2);

        GalleryInfo info = items.get(position);
        boolean selected = false;
        // The capture entry is never marked; an image is marked only in the three multi-select
        // modes and when its path is in GalleryUtil.selectGallery.
        if (GalleryType.CAPTURE == info.getGalleryType()) {
            LocalImageLoader.setImageResource(coverView, R.drawable.newaccount_avatar_camera);
        } else {
            ExtendImageLoader.loadExtendImageFromPath(info.getImagePath(), coverView);
            selected = GalleryUtil.isMultiSelect(fromTag) && GalleryUtil.isSelected(info.getImagePath());
        }
        // Visibility is set on every call so a recycled cell doesn't keep marks from its previous
        // item.
        selectView1.setVisibility(selected ? View.VISIBLE : View.GONE);
        selectView2.setVisibility(selected ? View.VISIBLE : View.GONE);

        // Tags and the listener are reset each time because a recycled cell may now stand for
        // another position; the listener reads them to know which item and mark views were
        // clicked.
        convertView.setTag(R.id.gallery_info, info);
        convertView.setTag(R.id.photo_select_1, selectView1);
        convertView.setTag(R.id.photo_select_2, selectView2);
        convertView.setTag(R.id.info_tag, fromTag);
        convertView.setTag(R.id.isLatest, isLatest);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
}
