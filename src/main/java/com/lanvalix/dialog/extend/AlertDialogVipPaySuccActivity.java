/*
 * Shows a dialog-styled confirmation after a VIP purchase, in one of two forms chosen by the
 * "isVipGift" extra. The gift form shows only the gift title. The regular form shows the title and
 * description, plus a formatted date line when a nonzero "timestamp" extra is given, and its ok
 * button opens the VIP help page. The two bitmaps shown in onCreate are kept in fields so that
 * onDestroy can recycle them and clear the image views.
 */
package com.lanvalix.dialog.extend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.date.TimeUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.strategy.VipViewStrategy;

public class AlertDialogVipPaySuccActivity extends BaseActivity {

    // Views are bound by AlertDialogVipPaySuccActivity$$ViewInjector
    protected ImageView titleImage;
    protected ImageView pcImage;
    protected TextView productTitle;
    protected TextView productTimeTitle;
    TextView productGiftTitle;
    TextView productDesc;
    TextView okButton;

    /**
     * These hold the bitmaps returned by showResourceBitmap and exist only so they can be recycled
     * in onDestroy.
     */
    private Bitmap titleBitmap;
    private Bitmap pcBitmap;
    /**
     * Read from the intent in onCreate and checked again in onOkClick to decide whether the help
     * page opens.
     */
    private boolean isVipGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_pay_vip_succ);

        // Every optional text starts hidden and each branch below reveals only what it fills;
        // INVISIBLE keeps the title and time rows taking layout space, while GONE removes the gift
        // title and description entirely.
        productGiftTitle.setVisibility(View.GONE);
        productTitle.setVisibility(View.INVISIBLE);
        productDesc.setVisibility(View.GONE);
        productTimeTitle.setVisibility(View.INVISIBLE);

        isVipGift = getIntent().getBooleanExtra("isVipGift", false);

        String title = getIntent().getStringExtra("title");
        // When the "title" extra is absent or reported empty, both branches fall back to the
        // payment-success string.
        if (Utils.isEmptyString(title)) {
            title = ResourceUtils.getString(R.string.vip_payment_succ);
        }

        if (isVipGift) {
            productGiftTitle.setVisibility(View.VISIBLE);
            productGiftTitle.setText(title);
            okButton.setText(R.string.string_confirm);

        }else {
            productTitle.setText(title);
            productTitle.setVisibility(View.VISIBLE);
            productDesc.setVisibility(View.VISIBLE);
            okButton.setText(R.string.vip_pay_dialog_desc_btn);

            // An absent extra yields 0, which Utils.isZeroLong treats as no time, so the time row
            // stays INVISIBLE; for example, no "timestamp" extra gives 0 and no date line appears.
            long timestam = getIntent().getLongExtra("timestamp", 0L);
            if (!Utils.isZeroLong(timestam)) {
                // Reusing the title local is harmless because productTitle already received its
                // text above; the date line becomes the label, a colon and space, then the date.
                title = ResourceUtils.getString(R.string.vip_pay_dialog_titletime) + ": " + TimeUtils.getYyyyMmDd(timestam);
                productTimeTitle.setText(title);
                productTimeTitle.setVisibility(View.VISIBLE);
            }
        }

        titleBitmap = LocalImageLoader.showResourceBitmap(titleImage, R.drawable.dialog_vip_title);
        pcBitmap = LocalImageLoader.showResourceBitmap(pcImage, R.drawable.dialog_vip_pc);
    }

    /**
     * Gift confirmations simply close, while regular purchases open the VIP help URL first and
     * then finish.
     */
    protected void onOkClick() {
        if (!isVipGift) {
            VipViewStrategy.openVipHelpUrl(AlertDialogVipPaySuccActivity.this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled together with its view before both references are dropped, so
        // the destroyed activity keeps neither.
        LocalImageLoader.recycleBitmapAndClear(titleBitmap, titleImage);
        titleBitmap = null;
        titleImage = null;

        LocalImageLoader.recycleBitmapAndClear(pcBitmap, pcImage);
        pcBitmap = null;
        pcImage = null;

    }
}
