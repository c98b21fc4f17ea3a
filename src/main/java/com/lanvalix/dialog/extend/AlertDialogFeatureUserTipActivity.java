/*
 * Shows a tip dialog with a head picture, from which the user can either open their own profile or
 * close it. onCreate loads the picture into headImage, and onDestroy clears it and then requests
 * garbage collection and finalization.
 */
package com.lanvalix.dialog.extend;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.user.utils.ProfileUserUtils;

public class AlertDialogFeatureUserTipActivity extends BaseActivity {
    ImageView headImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setContentView(R.layout.activity_dialog_feature_user_tip);
        // The picture is always loaded from this same fixed id, whoever the current user is.
        PictureLoader.loadImage3("409562461417349128", ImageSourceType.ORIGIN_IMAGE, headImage);
    }

    public void openProfile() {
        // The profile opened is the current user's own uid, which is not linked to the picture
        // shown.
        ProfileUserUtils.showProfileByUid(this, MeService.getMeUid());
        finish();
    }

    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image after the base teardown, before the collection requests below.
        LocalImageLoader.clearImage(headImage);
        System.gc(); //执行垃圾回收
        System.runFinalization();
    }
}
