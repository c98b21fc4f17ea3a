/*
 * Shows a two-button alert whose texts, integer tag and optional extend string come from the
 * launching intent. The tag picks how onCreate formats the message and what each button does.
 * onConfirm starts a screen, runs a helper or sets a result; onCancel only sets a result; both
 * then finish. After layout, the buttons move to a second container if the confirm button is too
 * tall.
 */
package com.lanvalix.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity;
import com.lanvalix.user.utils.ProfileUserUtils;

import widget.ui.textview.TextViewUtils;

public class AlertDialogSingleActivity extends BaseActivity {

    protected TextView titleView;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;

    protected Button confirmButtonSeeSaw;
    protected Button cancelButtonSeeSaw;

    protected View buttonLayoutSeeSaw;

    protected View buttonLayout;

    private int dialogTag;
    private String extend;

    /**
     * Stays 0 unless tag 311 arrives with an extend, and a zero id makes confirm skip the recharge
     * screen.
     */
    private long giftId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String confirm = intent.getStringExtra("confirm");
        String cancel = intent.getStringExtra("cancel");
        dialogTag = intent.getIntExtra("dialogTag", 0);
        extend = intent.getStringExtra("extend");
        setContentView(R.layout.activity_dialog_single);

        TextViewUtils.setText(titleView, title);

        // Tag 209 appends extend to content at 18dp, where the true flag makes the size
        // density-independent. If building the spans throws, plain concatenation is shown instead.
        if (209 == dialogTag && !Utils.isEmptyString(extend)) {
            try {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                SpannableString loginText  = new SpannableString(extend);
                loginText.setSpan(new AbsoluteSizeSpan(18,true), 0,extend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(loginText);
                messageView.setText(style);
            }catch (Throwable e){
                messageView.setText(content + extend);
            }
        }else if(316 == dialogTag){
            // Tag 316 renders content as HTML markup instead of plain text.
            messageView.setText(Html.fromHtml(content));
        }
        else {
            messageView.setText(content);
        }

        if(311 == dialogTag && !Utils.isEmptyString(extend)){
            giftId = Long.parseLong(extend);
        }

        // Both pairs get the same labels, so the switch below changes only layout, not wording.
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);

        buttonLayoutSeeSaw.setVisibility(View.GONE);
        confirmButtonSeeSaw.setText(confirm);
        cancelButtonSeeSaw.setText(cancel);

        // switch to the stacked button layout when the button text wraps
        confirmButton.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int height = confirmButton.getHeight();
                    float scanty = DeviceUtil.getDensity(AlertDialogSingleActivity.this);
                    // Posting defers this code until the button has been laid out, so getHeight
                    // holds a real value. Dividing pixels by density gives dp. For example, 120 px
                    // at density 3.0 is 40 dp, which is above 38 and swaps containers, while 96 px
                    // gives 32 dp and keeps the first.
                    float size = height/scanty;
                    if (size > 38.0){
                        buttonLayout.setVisibility(View.GONE);
                        buttonLayoutSeeSaw.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        });

    }

    protected void onConfirm() {
        // Only tag 203 and the final branch return RESULT_OK. Tags 204, 225, 303, 311 and 316 set
        // no result, so the caller sees the platform default, RESULT_CANCELED.
        if (203 == dialogTag) {
            startActivity(new Intent(this, ProfileBaseInfoEditActivity.class));
            setResult(RESULT_OK, new Intent());

        } else if (204 == dialogTag) {
            ProfileUserUtils.toProfileEdit(this);

        } else if (206 == dialogTag) {
            // Tags 206 and 207 map the buttons to codes 307 and 308 in opposite ways. For 206,
            // confirm gives 307 and cancel gives 308; 207 does the reverse.
            setResult(307, new Intent());

        } else if (207 == dialogTag) {
            setResult(308, new Intent());

        }else if (225 == dialogTag) {
            // Hands the raw extend string to DialogSingleUtils; this class does not read it.
            DialogSingleUtils.handleConfirmExtend(extend);

        } else if(303 == dialogTag) {
            GiftUtils.startRecharge(this, "coinLow");

        } else if(311 == dialogTag) {
            if(!Utils.isZeroLong(giftId)) {
                GiftUtils.startRecharge(this, "giftInvalid");
            }
        }else if (316 == dialogTag) {
            PermissionUtil.openAppSettings(this);
        } else {
            Intent intent = new Intent();
            if (!Utils.isEmptyString(extend)) {
                intent.putExtra("extend", extend);
            }
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    protected void onCancel() {
        Intent intent = new Intent();
        if (206 == dialogTag) {
            setResult(308, intent);
        } else if (207 == dialogTag) {
            setResult(307, intent);
        } else {
            // Any other tag cancels with an empty intent that carries no extend.
            setResult(RESULT_CANCELED, intent);
        }

        finish();
    }
}
