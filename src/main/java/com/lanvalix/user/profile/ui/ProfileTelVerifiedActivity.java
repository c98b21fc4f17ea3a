/*
 * Lets the user enter a phone number and ask the server to send a verification code to it.
 * onCreate refills the field from TelVerifyPref with the last number a code was requested for. It
 * takes that number's stored area code, or one found from the SIM's country in a bundled prefix
 * table, and it also fetches the request frequency. The finish button opens a confirmation dialog,
 * and the send request goes out from onActivityResult. Its bus result stores number, area code,
 * send time and request id before the code-entry screen opens, and a non-cancel return from that
 * screen closes this one too.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.model.pref.dev.TelVerifyPref;
import com.lanvalix.model.vo.info.PhonePrefixModel;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.TelVerifiedFrequenyHandler;
import com.lanvalix.net.handler.UsersVerifyRequestHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileTelVerifiedActivity extends BaseActivity {

    protected Button finishButton;
    protected LinearLayout telInputLayout;
    protected LinearLayout areaCodeLayout;
    protected EditText telEditText;
    protected TextView areaCodeText;

    /**
     * Created empty in restoreLastTel and otherwise only cleared in onDestroy; prefix lookups go
     * through loadPhonePrefixes instead.
     */
    private List<PhonePrefixModel> prefixList;
    private String telNumber;
    private String areaCode;
    private String requestId;
    /**
     * Seconds a sent code stays current; the 600 default is replaced from TelVerifyPref in
     * onCreate and again when this page's frequency result arrives.
     */
    private int verifyFrequencySeconds = 600;
    /**
     * Static, so one parsed prefix table is shared by every instance and by all callers of
     * loadPhonePrefixes until an instance's onDestroy empties it.
     */
    private static ArrayList<PhonePrefixModel> cachedPrefixes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verified_tel);
        setHeaderTitle(R.string.profile_verified_btn);

        headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
        headerBackLayout.setVisibility(View.VISIBLE);
        headerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyBoard(ProfileTelVerifiedActivity.this, telEditText);
                finish();
            }
        });

        // 读取pref属性
        restoreLastTel();
        verifyFrequencySeconds = TelVerifyPref.getTelVerifiedFrequeny();

        KeyboardUtils.showKeyBoardOnResume(this, telEditText);

        /*
        * 绑定电话输入事件
        * */
        bindInputWatcher();

        /*
        * 获取请求频率
        * */
        RestClientUserInfoApi.getVerifyFrequency(getPageId());

    }

    private void bindInputWatcher() {
        // Applied once before the watcher is attached, because the number restoreLastTel already
        // put into the field triggers no watcher call.
        updateNextButton();
        telEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void updateNextButton() {
        String telNum = telEditText.getText().toString();
        // Any non-empty text enables the button; the number's format is not checked here.
        if (telNum.length() > 0) {
            finishButton.setClickable(true);
            finishButton.setBackgroundResource(R.drawable.btn_common_orange_r2);
            finishButton.setTextColor(getResources().getColor(R.color.common_tv_white));
        } else {
            finishButton.setClickable(false);
            finishButton.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
            finishButton.setTextColor(getResources().getColor(R.color.common_btn_ori_tv_def));
        }
    }

    /**
     * The field shows the last number a code was requested for. The area code is the one that
     * number was sent with, else the one derived from the SIM.
     */
    private void restoreLastTel() {
        telInputLayout.setVisibility(View.VISIBLE);

        prefixList = new ArrayList<PhonePrefixModel>();

        telNumber = TelVerifyPref.getDefLastTelNumGetVerifedCode();
        // Area codes are stored per number, so the lookup uses the number just read.
        areaCode = TelVerifyPref.getDefLastTelGetVerifedAreaCode(telNumber);

        if (Utils.isEmptyString(areaCode)) {
            areaCode = getDefaultAreaCode();
        }
        telEditText.setText(telNumber);
    }

    public void openAreaCodeSelect() {
        KeyboardUtils.hideKeyBoard(this, telEditText);
        Intent intent = new Intent(this, TelAreaCodeSelectActivity.class);
        intent.putExtra("areacode", areaCode);
        startActivityForResult(intent, 119);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled result is ignored for every
        // request code below.
        if (0 == resultCode)
            return;

        switch (requestCode) {
            case 119: {
                String result = data.getStringExtra("areacodeselect");
                if (!Utils.isEmptyString(result) && !Utils.isNull(areaCodeText)) {
                    areaCode = result;
                    // Saved against telNumber, which holds the number restored at start or last
                    // confirmed in requestVerifyCode, not necessarily the text now in the field.
                    TelVerifyPref.setDefLastTelGetVerifedAreaCode(telNumber, areaCode);
                    areaCodeText.setText("+" + areaCode);
                }
            }
            break;

            case 309: {
                // The code-entry screen returned a non-cancel result, such as RESULT_OK after a
                // passed check, so this screen closes as well.
                finish();
            }
            break;
            case 209: {
                // A non-cancel result under 209 shows a loading dialog and asks the server to send
                // a code to areaCode and telNumber; the answer arrives in onRequestCodeResult.
                LoadingDialog.showDialog(getResources().getString(R.string.string_loading), this, false);
                RestClientUserInfoApi.requestPhoneVerify(getPageId(), areaCode, telNumber);
            }
            break;
            default:
                break;
        }
    }

    public void requestVerifyCode() {
        KeyboardUtils.hideKeyBoard(this, telEditText);
        // When TelVerifyPref reports the limit, only a toast is shown and neither telNumber nor
        // the dialog is touched.
        if (TelVerifyPref.isIn24HourForFiveTimes()) {
            ToastUtil.showToast(this, R.string.profile_verified_tel_more_times_tips);
            return;
        }

        telNumber = telEditText.getText().toString();
        //展示(tips&tel)
        String tips = ResourceUtils.getString(R.string.profile_verified_tel_confirm_tips) + ":\n";
        // For example area code 86 and number 13800000000 give "+8613800000000" below the tips
        // line.
        String tel = "+" + areaCode + telNumber;
        DialogSingleUtils.showVerifyPhoneDialog(this, tips, tel);
    }

    @Subscribe
    public void onRequestCodeResult(UsersVerifyRequestHandler.Result result) {
        // Only results whose data matches this page's id are handled; others on the bus are
        // ignored.
        if (result.matchesData(getPageId())) {
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
            if (result.success) {
                requestId = result.requestId;
                // Without a request id nothing is stored and the code-entry screen does not open,
                // but the success toast still shows.
                if (!Utils.isEmptyString(requestId)) {
                    // These four entries are what ProfileTelVerifiedInputCodeActivity reads in
                    // loadTelVerifyState, so they are written before it starts.
                    TelVerifyPref.setDefLastTelNumGetVerifedCode(telNumber);
                    TelVerifyPref.setDefLastTelGetVerifedAreaCode(telNumber, areaCode);
                    TelVerifyPref.setGettelVerifiedNumTime(telNumber);
                    TelVerifyPref.setDefLastTelVerifedRequestId(telNumber, result.requestId);
                    openInputCodeActivity();
                }

                ToastUtil.showToast(ProfileTelVerifiedActivity.this, R.string.profile_tel_verified_tel_send_code_succ);
            } else {
                RestApiError errorCode = RestApiError.getErrorCode(result.message);
                // A code was already sent to this number. With a stored request id and an
                // unexpired period the user goes on to enter it: frequency 600 and a send 100
                // seconds ago give 600 - 100 = 500 > 0, so isRequestTooFrequent is false and the
                // code-entry screen opens.
                if (RestApiError.TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME == errorCode) {
                    if (Utils.isEmptyString(TelVerifyPref.getDefLastTelVerifedRequestId(telNumber)) ||
                            isRequestTooFrequent()
                            ) {
                        ToastUtil.showToast(ProfileTelVerifiedActivity.this, R.string.tel_verified_no_request_id);
                        return;
                    } else {
                        // The code-entry screen reads this number and its area code back in
                        // loadTelVerifyState.
                        TelVerifyPref.setDefLastTelNumGetVerifedCode(telNumber);
                        TelVerifyPref.setDefLastTelGetVerifedAreaCode(telNumber, areaCode);
                        openInputCodeActivity();
                    }
                } else {
                    RestApiError.telVerifedErrorTip(ProfileTelVerifiedActivity.this, errorCode);
                }
            }
        }
    }

    private void openInputCodeActivity() {
        Intent intent = new Intent(this, ProfileTelVerifiedInputCodeActivity.class);
        startActivityForResult(intent, 309);
    }

    @Subscribe
    public void onTelVerifiedFrequenyResult(TelVerifiedFrequenyHandler.Result result) {
        if (result.matchesData(getPageId())) {
            // Only the page is matched; the new frequency is read back from TelVerifyPref, not
            // from result.
            verifyFrequencySeconds = TelVerifyPref.getTelVerifiedFrequeny();
        }
    }

    // true when no code time is recorded or the frequency period has already passed
    private boolean isRequestTooFrequent() {
        long elapsed = getElapsedSeconds();
        // Example: frequency 600 and a send 700 seconds ago give 600 - 700 = -100, which is <= 0,
        // so this returns true.
        return verifyFrequencySeconds - elapsed <= 0;
    }

    private long getElapsedSeconds() {
        long lastTime = TelVerifyPref.getGettelVerifiedNumTime(telNumber);
        return (System.currentTimeMillis() - lastTime) / 1000;
    }

    /**
     * 根据mcc获取国家区号
     */
    private String getDefaultAreaCode() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The subscriber id (IMSI) begins with the three-digit mobile country code; a missing or
        // shorter id leaves mcc empty.
        String fullMCC = manager.getSubscriberId();
        String mcc = "";
        if (!Utils.isEmptyString(fullMCC) && fullMCC.length() >= 3) {
            mcc = fullMCC.substring(0, 3);
        }
        String areaCode = "";
        if (!Utils.isEmptyString(mcc)) {
            List<PhonePrefixModel> datas = loadPhonePrefixes();
            if (!Utils.isEmptyCollection(datas)) {
                for (PhonePrefixModel prefixModel : datas) {
                    // The first table entry with an equal mcc wins; a null or empty table skips
                    // the search.
                    if (mcc.equals(prefixModel.mcc)) {
                        areaCode = prefixModel.prefix;
                        break;
                    }
                }
            }
        }
        if (Utils.isEmptyString(areaCode)) {
            // 86 is used when no SIM country is found or the table has no entry for it.
            areaCode = "86";
        }

        return areaCode;
    }

    public static List<PhonePrefixModel> loadPhonePrefixes() {
        // An empty cached list counts as not loaded, so an empty parse result is read from the
        // asset again on the next call.
        if (!Utils.isEmptyCollection(cachedPrefixes)) {
            return cachedPrefixes;
        }
        try {
            String json = FileUtils.getFromAssets(MimiApplication.getContext(), "country_phone_prefix.json");
            if (!Utils.isEmptyString(json)) {
                JsonWrapper jsonWrapper = new JsonWrapper(json);
                cachedPrefixes = AssistModelConvert.parsePhonePrefixes(jsonWrapper);
                return cachedPrefixes;
            }
        } catch (Throwable e) {
            // Any failure while reading or parsing is logged and null is returned, so callers must
            // handle null as well as an empty list.
            Ln.e(e);
        }

        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideKeyBoard(ProfileTelVerifiedActivity.this, telEditText);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishButton = null;

        telInputLayout = null;

        areaCodeLayout = null;
        telEditText = null;

        telNumber = null;
        areaCode = null;
        requestId = null;

        if (!Utils.isEmptyCollection(prefixList)) {
            prefixList.clear();
        }
        prefixList = null;

        // loadPhonePrefixes hands out this same list object, so emptying it here also empties it
        // for any caller still holding it; the next call reparses the asset.
        if (!Utils.isEmptyCollection(cachedPrefixes)) {
            cachedPrefixes.clear();
        }
        cachedPrefixes = null;
    }
}
