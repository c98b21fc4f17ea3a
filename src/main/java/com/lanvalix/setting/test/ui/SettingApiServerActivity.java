/*
 * Lets a tester switch the API host at runtime. The header shows the current host from
 * SysConstants.getApiHost(false); the save button applies text typed into the edit field, and
 * tapping one of five preset address views applies that view's text. Each save goes through
 * SysConstants.setApiHost and then showCurrentAddress, which re-reads the host. The label and
 * toast therefore show what SysConstants returns afterwards, not the text that was passed in.
 */
package com.lanvalix.setting.test.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.sys.SysConstants;

public class SettingApiServerActivity extends BaseActivity {
    TextView currAddressView;
    EditText addressEditText;
    Button saveButton;
    TextView address1View;
    TextView address2View;
    TextView address3View;
    TextView address4View;
    TextView address5View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_api_server);
        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText("Api Server");
        showBackButton();
        currAddressView.setText("当前地址：" + SysConstants.getApiHost(false));
    }

    public void saveCustomAddress() {
        // Returns without any change when Utils.isNull or Utils.isEmptyString flags the typed
        // text, so an untouched field leaves the host as it was.
        if (Utils.isNull(addressEditText.getText())
                || Utils.isEmptyString(addressEditText.getText().toString()))
            return;

        SysConstants.setApiHost(addressEditText.getText().toString());

        showCurrentAddress();
    }

    public void saveAddress1() {
        SysConstants.setApiHost(address1View.getText().toString());
        showCurrentAddress();
    }

    public void saveAddress2() {
        SysConstants.setApiHost(address2View.getText().toString());
        showCurrentAddress();
    }

    public void saveAddress3() {
        SysConstants.setApiHost(address3View.getText().toString());
        showCurrentAddress();
    }

    public void saveAddress4() {
        SysConstants.setApiHost(address4View.getText().toString());
        showCurrentAddress();
    }

    public void saveAddress5() {
        SysConstants.setApiHost(address5View.getText().toString());
        showCurrentAddress();
    }

    private void showCurrentAddress() {
        currAddressView.setText("当前地址：" + SysConstants.getApiHost(false));
        ToastUtil.showToast(getApplication(), "修改成功:" + SysConstants.getApiHost(false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the label, edit field and button are cleared here; the five address view fields
        // keep their references.
        currAddressView = null;
        addressEditText = null;
        saveButton = null;
    }
}
