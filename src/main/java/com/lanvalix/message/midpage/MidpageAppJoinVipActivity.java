/*
 * Shows the join-VIP page: it sets the layout and title, then puts the current user's avatar in
 * the centre with two bundled images on either side. onCreate keeps the decoded side bitmaps so
 * that onDestroy can recycle them and clear the views. The join button, wired by the injector,
 * calls openVipPage, which hands off to VipViewStrategy.
 */
package com.lanvalix.message.midpage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.strategy.VipViewStrategy;

import widget.ui.textview.TextViewUtils;

public class MidpageAppJoinVipActivity extends BaseActivity {

    /**
     * These fields are package-private so MidpageAppJoinVipActivity$$ViewInjector can assign and
     * clear them directly.
     */
    ImageView avatarCenterIv;
    ImageView avatarLeftIv;
    ImageView avatarRightIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midpage_join_vip);

        showBackButton();
        TextViewUtils.setText(headerTitle, R.string.dialog_join_vip_title);

        UserInfo thisUser = MeService.getThisUser();
        // The avatar and both side images load only when a current user exists. Otherwise all
        // three views stay empty and both bitmaps stay null.
        if (!Utils.isNull(thisUser)) {

            AvatarLoader.loadAvatar(thisUser.getAvatar(), ImageSourceType.AVATAR_MID, avatarCenterIv);

            // The returned bitmaps are kept so that onDestroy can recycle the same instances that
            // the views are showing.
            leftBitmap = LocalImageLoader.showResourceBitmap(avatarLeftIv, R.drawable.midpage_left);
            rightBitmap = LocalImageLoader.showResourceBitmap(avatarRightIv, R.drawable.midpage_right);
        }
    }

    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled together with its own view; if onCreate found no user, null
        // bitmaps are passed here.
        LocalImageLoader.recycleBitmapAndClear(leftBitmap, avatarLeftIv);
        LocalImageLoader.recycleBitmapAndClear(rightBitmap, avatarRightIv);
        avatarLeftIv = null;
        avatarRightIv = null;
        leftBitmap = null;
        rightBitmap = null;
        System.gc();
        System.runFinalization();
    }


    /**
     * This method must stay public because the injector's click listener calls it from another
     * class.
     */
    public void openVipPage() {
        VipViewStrategy.openVipPayPage(this);
    }
}
