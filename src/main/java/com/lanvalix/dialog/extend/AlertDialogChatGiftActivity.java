/*
 * Shows a dialog-style screen for a gift or VIP notice built from the launching intent's extras.
 * onCreate sets the layout and quits at once if there is no intent. Otherwise it loads a star
 * background bitmap into bgImage and then fills one of two arrangements chosen by the boolean
 * "gift" extra. closeDialog finishes the screen, and onDestroy recycles the star bitmap that
 * onCreate loaded.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.ui.textview.TextViewUtils;

public class AlertDialogChatGiftActivity extends BaseActivity{
    ImageView  giftImage;
    ImageView  vipImage;
    ImageView  giftBgImage;
    ImageView  bgImage;
    /**
     * Kept so onDestroy can recycle the bitmap that showResourceBitmap returned for bgImage.
     */
    Bitmap starBitmap;
    TextView   titleText;
    TextView   descText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_chat_gift);
        Intent intent = getIntent();
        // Without an intent there are no extras to show, so the screen closes before touching any
        // view.
        if (Utils.isNull(intent)) {
            finish();
            return;
        }
        starBitmap = LocalImageLoader.showResourceBitmap(bgImage, R.drawable.chat_dialog_gift_star_bg);
        // Defaults to false, so an intent without this extra takes the remote-image branch below.
        boolean gift = intent.getBooleanExtra("gift", false);
        // This branch reads "url" for the remote image, "title" for the heading and "name" for the
        // description, and shows the gift image with its background instead of the VIP icon.
        if (!gift) {
            vipImage.setVisibility(View.GONE);
            giftImage.setVisibility(View.VISIBLE);
            giftBgImage.setVisibility(View.VISIBLE);
            String imgUrl = intent.getStringExtra("url");
            ExtendImageLoader.loadExtendImageDefault(imgUrl, giftImage);
            String title = intent.getStringExtra("title");
            TextViewUtils.setText(titleText, title);
            String desc = intent.getStringExtra("name");
            TextViewUtils.setText(descText, desc);
        }else {
            vipImage.setVisibility(View.VISIBLE);
            giftImage.setVisibility(View.GONE);
            giftBgImage.setVisibility(View.GONE);
            LocalImageLoader.setImageResource(vipImage, R.drawable.chat_dialog_gift_vip_icon);
            String title = intent.getStringExtra("title");
            TextViewUtils.setText(titleText, title);
            String desc = intent.getStringExtra("name");
            if(!Utils.isEmptyString(desc)){
                descText.setVisibility(View.VISIBLE);
                TextViewUtils.setText(descText, desc);
            }else {
                descText.setVisibility(View.GONE);
            }
        }
    }

    public void closeDialog(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap loaded in onCreate and clears bgImage, after which the field
        // reference is dropped too.
        LocalImageLoader.recycleBitmapAndClear(starBitmap, bgImage);
        starBitmap = null;
        giftImage = null;
    }
}
