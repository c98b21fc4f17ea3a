/*
 * Shows a fixed gift picture under a header with a back button, and opens recharge when the gift
 * row is tapped. The bitmap returned by the loader is kept so that onDestroy can recycle it along
 * with the image view.
 */
package com.lanvalix.message.midpage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.pay.utils.GiftUtils;

import widget.ui.textview.TextViewUtils;

public class MidpageAppSendGiftActivity extends BaseActivity {

    ImageView giftImage;

    Bitmap giftBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_midpage_send_gift);

        TextViewUtils.setText(headerTitle, R.string.profile_gift_empty);
        super.showBackButton();

        giftBitmap = LocalImageLoader.showResourceBitmap(giftImage, R.drawable.midpage_send_gift);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalImageLoader.recycleBitmapAndClear(giftBitmap, giftImage);
        giftBitmap = null;
        giftImage = null;

        // Asks the runtime to collect and finalize now, to reclaim the released bitmap memory;
        // both calls are only requests.
        System.gc();
        System.runFinalization();
    }

    public void openPayCoinLink() {
        GiftUtils.startRecharge(this, "payCoinLink");
    }
}
