/*
 * Shows a grid of avatar cells built from a list of strings. Each string is either an avatar
 * reference, loaded through AvatarLoader with the stored gender, or the marker "+", which draws a
 * plus icon instead. The adapter keeps its own copy of the list, and updateAvatars replaces both
 * the list and the gender and then redraws. Row views are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示头像列表
 */
public class AvatarGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Copied from the caller's list; every entry must be non-null because bindAvatar calls equals
     * on it.
     */
    private List<String> avatars = new ArrayList<String>();
    private LayoutInflater inflater;
    private Gendar gendar;

    public AvatarGridAdapter(Context context, List<String> avatars, Gendar gendar) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.gendar = gendar;
        this.avatars.addAll(avatars);
    }

    public void updateAvatars(List<String> avatars, Gendar gendar) {
        this.gendar = gendar;
        this.avatars.clear();
        this.avatars.addAll(avatars);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.avatars.size();
    }

    @Override
    public Object getItem(int position) {
        return this.avatars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_avatar_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // One gender is shared by all cells, so a change through updateAvatars affects every
        // avatar on the next redraw.
        holder.bindAvatar(avatars.get(position), gendar);

        return convertView;
    }

    class ViewHolder {
        public RoundedImageView avatarImage;
        private ImageView.ScaleType defaultScaleType;

        public ViewHolder(View view) {
            // Must run first: it fills avatarImage, whose scale type is read on the next line.
            ButterKnife.inject(this, view);
            // The layout's own scale type is kept so a reused view that once showed the plus icon
            // with FIT_XY can be put back for a real avatar.
            defaultScaleType = avatarImage.getScaleType();
        }

        public void bindAvatar(String avatar, Gendar gendar) {
            if (avatar.equals("+")) {
                avatarImage.setBorderColor(ResourceUtils.getResources().getColor(R.color.transparent));
                avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
                LocalImageLoader.setImageResource(avatarImage, R.drawable.pic_plus_icon_white);
            } else {
                avatarImage.setBorderColor(ResourceUtils.getResources().getColor(R.color.transparent));
                avatarImage.setScaleType(defaultScaleType);
                AvatarLoader.loadAvatarForStatus(avatar, gendar, UserStatus.NORMAL.value(), ImageSourceType.AVATAR_MID, avatarImage);
            }
        }
    }
}
