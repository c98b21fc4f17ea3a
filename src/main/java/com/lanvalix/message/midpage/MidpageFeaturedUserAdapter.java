/*
 * Feeds the swipe card stack, where each card is the avatar of one FeatureUser from the list
 * passed to the constructor. Rows are inflated once and then reused through a ViewHolder kept in
 * the view's tag. Each getView call reloads the avatar for its position.
 */
package com.lanvalix.message.midpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.sys.model.user.FeatureUser;

import java.util.List;

public class MidpageFeaturedUserAdapter extends BaseAdapter {

    /**
     * Held by reference, so count and items reflect the caller's changes once it notifies the
     * adapter.
     */
    List<FeatureUser> users;
    Context context;
    LayoutInflater inflater;

    public MidpageFeaturedUserAdapter(Context context, List<FeatureUser> users) {
        this.context = context;
        this.users = users;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift as cards are removed from the head of the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the card container.
            convertView = inflater.inflate(R.layout.item_midpage_featured_user, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FeatureUser item = users.get(position);
        // A row whose user or userInfoVO is null shows the default avatar.
        if (!Utils.isNull(item) && !Utils.isNull(item.userInfoVO)) {
            AvatarLoader.loadAvatarOrDefault(item.userInfoVO.getAvatar(),
            ImageSourceType.ORIGIN_IMAGE,
            viewHolder.avatarView);
        } else {
            AvatarLoader.loadAvatarOrDefault(null, ImageSourceType.ORIGIN_IMAGE, viewHolder.avatarView);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView avatarView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
