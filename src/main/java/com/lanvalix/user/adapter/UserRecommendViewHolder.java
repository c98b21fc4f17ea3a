/*
 * Binds one recommended-user row: the header and gender icon come from the UserInfo, then the
 * follow control, unless the row is the signed-in user, in which case that control is hidden. A
 * null UserInfo leaves the reused view as it was.
 */
package com.lanvalix.user.adapter;

import android.view.View;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.utils.ProfileUserUtils;

public class UserRecommendViewHolder extends UserListViewHolder {

    public UserRecommendViewHolder(View view) {
        super(view);
    }

    public void bind(UserInfo userInfo, View.OnClickListener itemClickListener) {
        if (!Utils.isNull(userInfo)) {
            bindUserHeader(userInfo);

            ProfileUserUtils.setGendarIcon(userInfo.getGendar(), gendarIcon);

            long uid = userInfo.getUid();
            long myUid = MeService.getMeUid();

            if (myUid == uid) {
                recommendIcon.setVisibility(View.GONE);
            } else {
                recommendIcon.setVisibility(View.VISIBLE);
                bindFollowState(userInfo, itemClickListener);
            }
            // Set on every bind so a reused row always gets the white selector background.
            LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
        }
    }
}
