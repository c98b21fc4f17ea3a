/*
 * Lets the user write a short status text and submit it as a profile update. The draft lives in
 * the static ManagerConstants.managerLabel: it is restored on open, rewritten after every edit,
 * and cleared on submit, so an unsent draft survives closing the screen. The send button's
 * background turns orange for non-blank text and grey otherwise. Submitting sends the update
 * tagged "NEARBY_WHATS_UP", whose result NearbyUserListFragment.onUpdateWhatsUpResult handles.
 */
package com.lanvalix.user.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ManagerConstants;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.sys.log.umeng.UmengExtend;

public class NearbyWhatsUpActivity extends BaseActivity {

    EditText whatsUpEdit;
    RelativeLayout whatsUpSendLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_nearby_whats_up);

        // whatsUpEdit and whatsUpSendLayout must already be bound when setContentView returns,
        // since they are used right away. The cursor is placed at the end of the restored draft.
        if (!Utils.isEmptyString(ManagerConstants.managerLabel)) {
            whatsUpEdit.setText(ManagerConstants.managerLabel);
            whatsUpEdit.setSelection(ManagerConstants.managerLabel.length());
            whatsUpSendLayout.setBackgroundResource(R.drawable.btn_common_orange_r5);
        }

        whatsUpEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {
                // Text that is empty or only whitespace turns the send background grey.
                if (editable.toString().trim().length() > 0) {
                    whatsUpSendLayout.setBackgroundResource(R.drawable.btn_common_orange_r5);
                } else {
                    whatsUpSendLayout.setBackgroundResource(R.drawable.bg_common_grey_r4);
                }
                ManagerConstants.managerLabel = editable.toString();
            }
        });
    }

    public void onWhatsUpSubmit() {
        String newWhatsUp = whatsUpEdit.getText().toString();
        if (!Utils.isEmptyString(newWhatsUp)) {
            // Clearing the field triggers afterTextChanged, which also sets managerLabel to an
            // empty string.
            whatsUpEdit.setText("");
            UserInfo mineinfo = MeService.getThisUser();
            if (!Utils.isNull(mineinfo)) {
                UmengExtend.reportEvent("NEARBY_WHATSUP");
                // The current display name, avatar and birthday are sent unchanged along with the
                // new text. If there is no current user, nothing is sent, but the draft is still
                // cleared and the screen still closes.
                RestClientUserApi.updateBasicProfile("NEARBY_WHATS_UP", mineinfo.getDisplayName(), newWhatsUp, mineinfo.getAvatar(), mineinfo.getBirthday());
            }

            ManagerConstants.managerLabel = "";

            finish();
        } else {
            ToastUtil.showToast(this, R.string.feed_create_input_empty_tips);
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background is cleared before the view references are dropped.
        this.whatsUpSendLayout.setBackgroundDrawable(null);
        this.whatsUpSendLayout = null;
        this.whatsUpEdit = null;
        System.gc();
    }
}
