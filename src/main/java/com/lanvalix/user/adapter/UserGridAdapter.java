/*
 * Shows nearby users in a RecyclerView grid. The first position is a header, the last is a footer,
 * and every position between them is a user cell. getItemViewType picks 0, 2 or 1 from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * ItemHolder cells from the NearbyUser at the same position. getItemCount counts the header and
 * footer as entries of nearbyUsers, so each of them takes the place of one list element.
 */
package com.lanvalix.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

import widget.ui.textview.TextViewUtils;

public class UserGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Assigned by callers, and it must be set before the RecyclerView asks for its count.
     */
    public List<NearbyUser> nearbyUsers;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The viewType values come from getItemViewType: 0 is the header, 2 is the footer, and any
        // other value is an item.
        if(viewType == 0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_user_grid, viewGroup, false);
            return new HeaderHolder(view);
        }else if(viewType == 2){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_user_grid, viewGroup, false);
            return new FooterHolder(view);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_userinfo_grid, viewGroup, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Header and footer cells have nothing to bind.
        if(viewHolder instanceof HeaderHolder){
        }else if(viewHolder instanceof FooterHolder){
            
        }else if(viewHolder instanceof ItemHolder){

            // The index is the adapter position itself with no header offset, so position 1 binds
            // nearbyUsers.get(1).
            NearbyUser nearbyUser = nearbyUsers.get(position);

            // 状态错误，不处理
            if(Utils.isNull(nearbyUser)){
                // A null entry or a null userInfoVO returns early and leaves a recycled cell
                // showing its previous content.
                return;
            }

            // 用户信息为空
            UserInfo userInfo = nearbyUser.userInfoVO;
            if(Utils.isNull(userInfo)){
                return;
            }

            ItemHolder itemHolder = (ItemHolder)viewHolder;

            // 显示距离
            final long uid = userInfo.getUid();
            // For the signed-in user the distance view shows a label instead of a distance. The
            // label is the invisible text when location privacy is PRIVATE and the me string
            // otherwise. A null privacy type counts as not private.
            if (uid == MeService.getMeUid()) {
                LocationPrivacyType locationPrivacyType = MeService.getLocationPrivacyType();
                if (!Utils.isNull(locationPrivacyType)
                        && LocationPrivacyType.PRIVATE == locationPrivacyType) {
                    TextViewUtils.setText(itemHolder.distanceView, ResourceUtils.getString(R.string.nearby_invisible));
                } else {
                    TextViewUtils.setText(itemHolder.distanceView, ResourceUtils.getString(R.string.string_me));
                }
            }else{
                // Other users show the text returned by getDistance(false).
                TextViewUtils.setText(itemHolder.distanceView, nearbyUser.getDistance(false));
            }
            // 显示性别
            ProfileUserUtils.setGendarIcon(userInfo.getGendar(), itemHolder.genderView);

            // 显示头像
            AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(),userInfo.getGendar(),userInfo.getStatus(),ImageSourceType.AVATAR_LARGE,itemHolder.avatar);

            //vip 等级
            ProfileUserUtils.setVipIcon(itemHolder.vipView, userInfo.getLevel());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With five users, position 0 is the header, position 4 the footer, and positions 1 to 3
        // are items. With one user, position 0 matches the first check and becomes a header, and
        // there is no footer.
        if(position == 0){
            //header
            return 0;
        }else if(position == nearbyUsers.size() - 1){
            //footer
            return 2;
        }else {
            //item
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header and footer positions.
        return nearbyUsers.size();
    }

    /**
     * The header and footer holders keep only their root view and are never bound.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public HeaderHolder(View view) {
            super(view);
            rootView = view;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public FooterHolder(View view) {
            super(view);
            rootView = view;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public RoundedImageView avatar; // 头像

        ImageView vipView;              // VIP

        ImageView genderView;           // 用户性别

        TextView distanceView;          // 距离


        /**
         * The view injector fills the four fields right after the superclass stores the item view,
         * so they are set before any bind.
         */
        public ItemHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
