/*
 * Adapter that fills a grid of nearby users, one cell per entry in a shared list. refreshData
 * replaces the list and appendData adds to its end, and both then call notifyDataSetChanged so the
 * grid redraws. getView reuses recycled cells through a view holder kept in the view's tag. It
 * then hands off to handleView, which writes the distance label and the gender, avatar and VIP
 * images from the entry's user info. The cell for the signed-in user shows a "me" or "invisible"
 * label in place of a distance, chosen by that user's location privacy setting.
 */
package widget.ui.hxlist;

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
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.user.utils.ProfileUserUtils;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class UserGridAdapter extends BaseAdapter {

    /**
     * Backs getCount and getItem. Positions passed in by the grid index straight into this list.
     */
    public List<NearbyUser> nearbyUsers = new ArrayList<NearbyUser>();
    private LayoutInflater mInflater;

    public UserGridAdapter(Context c) {
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return nearbyUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return nearbyUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    public void refreshData(List<NearbyUser> nearbyUsers) {
        // Clears before adding, so the grid shows only the new entries. A null argument makes
        // addAll throw after the old entries are already gone.
        this.nearbyUsers.clear();
        this.nearbyUsers.addAll(nearbyUsers);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the cell the parent's layout params
            // without attaching it, as AdapterView requires.
            convertView = mInflater.inflate(R.layout.item_userinfo_grid, parent, false);

            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets recycled cells skip the view lookups on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        handleView(holder, position);

        return convertView;
    }

    private void handleView(ViewHolder holder, int position) {
        NearbyUser nearbyUser = nearbyUsers.get(position);
        // A null entry or null userInfoVO blanks the cell's widgets and returns early.
        if (Utils.isNull(nearbyUser) || Utils.isNull(nearbyUser.userInfoVO)) {
            // Blanking is needed because a recycled cell would otherwise keep showing the previous
            // user's distance and images.
            TextViewUtils.setText(holder.user_distance_tv, "");
            holder.ivAvatar.setImageDrawable(null);
            holder.user_gendar_iv.setImageDrawable(null);
            holder.user_vip_iv.setImageDrawable(null);
            return;
        }

        UserInfo userInfo = nearbyUser.userInfoVO;
        // The signed-in user's own entry shows a label in place of a distance.
        if (userInfo.getUid() == MeService.getMeUid()) {
            LocationPrivacyType privacyType = MeService.getLocationPrivacyType();
            // A null setting or any value other than PRIVATE shows the "me" label. Only PRIVATE
            // shows the invisible label.
            if (Utils.isNull(privacyType) || LocationPrivacyType.PRIVATE != privacyType) {
                TextViewUtils.setText(holder.user_distance_tv, ResourceUtils.getString(R.string.string_me));
            } else {
                TextViewUtils.setText(holder.user_distance_tv, ResourceUtils.getString(R.string.nearby_invisible));
            }
        } else {
            TextViewUtils.setText(holder.user_distance_tv, nearbyUser.getDistance(false));
        }

        ProfileUserUtils.setGendarIcon(userInfo.getGendar(), holder.user_gendar_iv);
        // The avatar is loaded at the large size and depends on avatar, gender and status
        // together.
        AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(), userInfo.getGendar(), userInfo.getStatus(), ImageSourceType.AVATAR_LARGE, holder.ivAvatar);
        ProfileUserUtils.setVipIcon(holder.user_vip_iv, userInfo.getLevel());
    }

    class ViewHolder {
        public RoundedImageView ivAvatar;
        ImageView user_vip_iv;
        ImageView user_gendar_iv;
        TextView user_distance_tv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Adds to the end of the current entries without checking for duplicates. The new cells then
     * appear after the existing ones.
     */
    public void appendData(List<NearbyUser> nearbyUsers) {
        this.nearbyUsers.addAll(nearbyUsers);
        this.notifyDataSetChanged();
    }
}
