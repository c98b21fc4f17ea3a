/*
 * Supplies featured users to an AdapterView, one inflated row per FeatureUser. setUsers replaces
 * the adapter's own list and addUsers appends to it; both end in notifyDataSetChanged. getView
 * takes the ViewHolder stored in the row's tag, or creates one, and fills it from the FeatureUser
 * and its UserInfo: avatar, gender and age, VIP icon, name, region flag, signature, up to three
 * photo-wall thumbnails, and three counters. Tapping a thumbnail runs ImageOnClickListener, which
 * hands the whole photo list to ImagePagerData and then starts ImagePagerActivity.
 */
package com.lanvalix.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.utils.ImagePagerData;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.user.utils.ProfileUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选用户
 */
public class FeaturedUserAdapter extends BaseAdapter {

    /**
     * Used to create the inflater, and passed to bindPhotos so its click listeners can start
     * ImagePagerActivity.
     */
    private Context context;

    private LayoutInflater inflater;
    /**
     * The adapter owns this list. Callers' items are copied in with addAll, so a later change to a
     * list passed in is not shown until setUsers or addUsers runs again.
     */
    private List<FeatureUser> users = new ArrayList<FeatureUser>();

    public FeaturedUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears first and then reuses addUsers, so the single notifyDataSetChanged happens only after
     * the new items are in place.
     */
    public void setUsers(List<FeatureUser> users) {
        this.users.clear();
        addUsers(users);
    }

    /**
     * A null argument makes addAll throw NullPointerException. An empty list still triggers a
     * refresh.
     */
    public void addUsers(List<FeatureUser> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id follows the slot, not the user, when setUsers
        // or addUsers changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A null view means there is no row to recycle. The row is inflated, the holder fields are
        // injected, and the holder is kept in the tag so later calls skip the lookups.
        if (view == null) {
			viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_featured_user, null);
            ButterKnife.inject(viewHolder, view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        FeatureUser feature = users.get(position);
        // If the FeatureUser or its UserInfo is null, nothing is written, so a recycled row keeps
        // the content of the item it showed before.
        if (!Utils.isNull(feature)) {
            UserInfo userInfo = feature.userInfoVO;
            if (!Utils.isNull(userInfo)) {
                // 头像
                AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(),
                        userInfo.getGendar(),
                        userInfo.getStatus(), ImageSourceType.AVATAR_MID,viewHolder.avatar);
                //年龄，性别
                ProfileUserUtils.setGendarAge(viewHolder.genderAgeLayout,
                        userInfo.getAge(), viewHolder.ageView,
                        userInfo.getGendar(), viewHolder.genderView);
                //vip 等级
                ProfileUserUtils.setVipIcon(viewHolder.vipView, userInfo.getLevel());

                // user displayName
                ProfileUserUtils.setUserName(userInfo.getLevel(),
                        userInfo.getUserName(), viewHolder.displayNameView, R.color.common_text_dark);

                //地区信息
                ExtendImageLoader.loadExtendImage(viewHolder.regionView,userInfo.getRegionFlag());

                //个性签名
                String signature = userInfo.getDescription();

                // The age gap view is shown only next to a non-empty signature. An empty signature
                // blanks the text so that a recycled row does not keep the old one.
                if(!Utils.isEmptyString(signature)){
                	viewHolder.signatureView.setText(signature);
                	viewHolder.ageGapView.setVisibility(View.VISIBLE);
                }else{
                	viewHolder.signatureView.setText("");
                	viewHolder.ageGapView.setVisibility(View.GONE);
                }
                // 照片墙的照片
                bindPhotos(context, feature.photoFids, userInfo.getGendar(),
                		viewHolder.photo1View, viewHolder.photo2View, viewHolder.photo3View,
                		userInfo.getUid(), userInfo.getDisplayName(), userInfo.getAge(), userInfo.getRegion(),
                		4,userInfo.getStatus());

                // When Utils.isZero holds, the text is "0"; otherwise it is the decimal value, so
                // a photoWallCount of 12 shows "12". Both branches write the text, so a recycled
                // row never keeps another user's count.
                int photoWallCount = feature.photoWallCount;
                if(!Utils.isZero(photoWallCount)){
                	viewHolder.picCountView.setText(String.valueOf(photoWallCount));
                }else{
                	viewHolder.picCountView.setText("0");
                }

                // The long moment count follows the same pattern and is written into the view
                // bound to status_count.
                long momentCount = feature.momentCount;
                if(!Utils.isZeroLong(momentCount)){
                	viewHolder.momentCountView.setText(String.valueOf(momentCount));
                }else{
                	viewHolder.momentCountView.setText("0");
                }

                // The fans count uses the same rule through Utils.isZeroLong.
                long fansCount = feature.fansCount;
                if(!Utils.isZeroLong(fansCount)){
                	viewHolder.fansCountView.setText(String.valueOf(fansCount));
                }else{
                	viewHolder.fansCountView.setText("0");
                }

                // item background
                LocalImageLoader.setBackgroundResource(viewHolder.itemLayout, R.drawable.selector_item_white);
            }

        }

        // Returns the recycled or newly inflated row, even when binding was skipped.
        return view;
    }

    /**
     * Shows at most three photos from photoFids, but the pager opened on tap receives the whole
     * list. Each visible view stores its fid in the view tag, and ImageOnClickListener reads it
     * back to pick the starting image. An empty or null list leaves all three hidden.
     */
    public static void bindPhotos(Context context, List<String> photoFids, Gendar gendar, RoundedImageView photo1View, RoundedImageView photo2View, RoundedImageView photo3View, long uid, String displayName, String age, int region, int imageFrom, int status) {
        // All three views are hidden first, so a recycled row that now has fewer photos than
        // before does not keep stale thumbnails visible.
        photo1View.setVisibility(View.GONE);
        photo2View.setVisibility(View.GONE);
        photo3View.setVisibility(View.GONE);
        if(!Utils.isEmptyCollection(photoFids)){
            int photoSize = photoFids.size();
            // The checks build on each other: a list of two shows views one and two, and a list of
            // five still shows only three.
            if(photoSize>=1){
                photo1View.setVisibility(View.VISIBLE);
                photo1View.setTag(photoFids.get(0));
                // Each view gets its own listener instance, but all three hold the same photoFids
                // list and the same profile values.
                photo1View.setOnClickListener(new ImageOnClickListener(photoFids,context,uid,displayName,age,region,imageFrom,status,gendar));
                // Photos load through the avatar loader with the user's gender and status, at the
                // mid-size source type.
                AvatarLoader.loadAvatarForStatus(photoFids.get(0),gendar,status,ImageSourceType.AVATAR_MID,photo1View);
            }

            if(photoSize>=2){
                photo2View.setVisibility(View.VISIBLE);
                photo2View.setTag(photoFids.get(1));
                photo2View.setOnClickListener(new ImageOnClickListener(photoFids,context,uid,displayName,age,region,imageFrom,status,gendar));
                AvatarLoader.loadAvatarForStatus(photoFids.get(1),gendar,status,ImageSourceType.AVATAR_MID,photo2View);
            }

            if(photoSize>=3){
                photo3View.setVisibility(View.VISIBLE);
                photo3View.setTag(photoFids.get(2));
                photo3View.setOnClickListener(new ImageOnClickListener(photoFids,context,uid,displayName,age,region,imageFrom,status,gendar));
                AvatarLoader.loadAvatarForStatus(photoFids.get(2),gendar,status,ImageSourceType.AVATAR_MID,photo3View);
            }
        }

    }

    /**
     * Carries the profile data the pager intent needs. Because the class is static, it holds no
     * reference to an adapter instance.
     */
    static class ImageOnClickListener implements View.OnClickListener{

        private List<String> photoFids;

        private Context context;
        private int imageFrom;
        private long uid;
        private String displayName;
        private String age;
        private int region;
        private int status;
        private Gendar gendar;

        /**
         * Arguments are stored unchanged for use in onClick.
         */
        public ImageOnClickListener(List<String> photoFids, Context context, long uid, String displayName, String age, int region, int imageFrom, int status, Gendar gendar) {
            this.photoFids = photoFids;
            this.context = context;
            this.uid = uid;
            this.age = age;
            this.region = region;
            this.displayName=displayName;
            this.imageFrom=imageFrom;
            this.status = status;
            this.gendar = gendar;
        }

        @Override
        public void onClick(View v) {
            // The fid is the tag bindPhotos set on the tapped view, and it marks the starting
            // image within the full list.
            String fid = (String) v.getTag();
            // ImagePagerData is filled before the activity starts, because the intent carries only
            // profile extras and no images.
            ImagePagerData.setImages(photoFids, fid, ImageSourceType.AVATAR_MID);
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("displayName", displayName);
            intent.putExtra("age", age);
            intent.putExtra("gendar", gendar.value());
            intent.putExtra("image_from",imageFrom);
            intent.putExtra("status",status);
            context.startActivity(intent);
        }
    }

    /**
     * The view injector fills this inner class. Fields without the public modifier are still
     * reachable because the injector is in the same package.
     */
    class ViewHolder {
        View itemLayout;

        public RoundedImageView avatar;  // 头像

        public TextView displayNameView; // 名字

        View genderAgeLayout; // 年龄布局

        public TextView ageView;    // 年龄

        public ImageView genderView; // 性别

        public TextView signatureView; // 签名
        
        public ImageView regionView; // 地区

        /**
         * Shows the photo wall count.
         */
        public TextView picCountView;
        
        /**
         * Bound to the status_count view; shows the moment count.
         */
        public TextView momentCountView;
        
        public TextView fansCountView;

        RoundedImageView photo1View;// 图片1

        RoundedImageView photo2View; // 图片2

        RoundedImageView photo3View;// 图片3

        ImageView vipView; // VIP

        /**
         * Made visible only when the signature is non-empty.
         */
        View ageGapView;

    }
}
