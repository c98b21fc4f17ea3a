/*
 * Drives the email sign-up form hosted by LoginActivity: it keeps the chosen gender and birthday,
 * enables or disables the sign-up button as fields change, and validates and submits the form.
 * initBottomView must run first, since it stores the button and input views and attaches text
 * watchers. Those watchers, sexChange and the date picker all call checkIsCanLogin, which restyles
 * the button through setIsDo. onSelectAge opens a date picker bounded by two age limits from
 * ManagerConstants and writes the chosen date into currentBirthday and the birthday view. onFinish
 * checks email, name, gender and birthday in that order and, if all pass, starts the server call
 * and clears canBack; a popup built in the constructor opens the terms or privacy page.
 */
package com.lanvalix.login.ui;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.StringUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ManagerConstants;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.log.EchoUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;

public class RegisterUtil implements Serializable {
    private LoginActivity loginNewActivity;

    private CommonPopupItem popupItemService;
    private CommonPopupItem popupItemPolocyItem;
    public CommonPopup commonPopup;
    /**
     * Shared by the picker, onDateSet and onFinish, so every birthday string in the form is
     * written and read as yyyy-MM-dd.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Seeds the date picker's initial date and is replaced by each date the user confirms.
     */
    public String currentBirthday = "1990-01-01";
    public Gendar gendar = Gendar.UNKNOWN;
    /**
     * True from construction until onFinish submits the form; nothing in this class sets it back
     * to true.
     */
    public boolean canBack;
    private LinearLayout signup_btn;
    private EditText newaccount_displayname_et;
    private EditText newaccount_email_et;
    private TextView newaccount_birthday_tv;
    private TextView profile_bottom_follow_tv_account;

    public RegisterUtil(LoginActivity loginNewActivity) {
        canBack = true;
        this.loginNewActivity = loginNewActivity;
        initCommonPopup();
    }

    /**
     * 创建弹出层对象.
     */
    private void initCommonPopup() {
        commonPopup = new CommonPopup(loginNewActivity,-2,-2);
        // Each item's tag string must match a branch in ChattingPopupItemOnClickListener, or
        // tapping that item does nothing.
        popupItemService = new CommonPopupItem(loginNewActivity, R.string.app_protocol, "app_protocol");
        commonPopup.addAction(popupItemService);
        popupItemPolocyItem = new CommonPopupItem(loginNewActivity, R.string.app_privacy, "app_privacy");
        commonPopup.addAction(popupItemPolocyItem);
        commonPopup.setItemOnClickListener(new ChattingPopupItemOnClickListener());
    }

    /**
     * Routes a popup tap by the item's tag: the terms tag and the privacy tag each open their own
     * page with their own link code, and an empty or unknown tag is ignored.
     */
    class ChattingPopupItemOnClickListener implements CommonPopup.OnItemOnClickListener {

        @Override
        public void onItemClick(CommonPopupItem item, int position) {
            String tag = item.tag;
            if (!Utils.isEmptyString(tag)) {
                if (tag.equals("app_protocol")) {
                    UrlLinkUtils.openLink(loginNewActivity,"http://www.vendor.example/terms.html","L00003");
                }else if (tag.equals("app_privacy")) {
                    UrlLinkUtils.openLink(loginNewActivity,"http://www.vendor.example/privacy.html","L00004");
                }
            }
        }
    }

    /**
     * 检查用户名字是否合法.
     */
    public static boolean checkDisplayName(final String displayName) {
        // Length is counted after trimming, so padding spaces neither help nor hurt: "  Al  "
        // trims to length 2 and passes, a blank string trims to 0 and fails, and 16 visible
        // characters fail.
        return !Utils.isEmptyString(displayName) && displayName.trim().length() >= 1 && displayName.trim().length() <= 15;
    }

    /**
     * 注册状态选择生日.
     */
    public void onSelectAge(final EditText newaccount_email_et, final TextView newaccount_birthday_tv) {
        KeyboardUtils.hideKeyBoard(loginNewActivity, newaccount_email_et);
        Calendar calendar = Calendar.getInstance();
        try {
            // Splits the stored birthday into year, 0-based month and day to seed the picker; a
            // parse failure jumps to the catch, which only writes the stored string back to the
            // view.
            long birthday = simpleDateFormat.parse(currentBirthday).getTime();
            calendar.setTimeInMillis(birthday);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The same Calendar is reused for today's date, which both the day bump below and the
            // two picker bounds read.
            calendar.setTimeInMillis(System.currentTimeMillis());
            // move the default day off January 1 when the year is one of the limit years
            int currentYear = calendar.get(Calendar.YEAR);
            if (year == currentYear - ManagerConstants.primaryLimit || year == currentYear - ManagerConstants.secondaryLimit) {
                // Example: if 1990 equals the current year minus either limit, the default
                // 1990-01-01 opens in the picker as 1990-01-02.
                if (month == 0 && day == 1) {
                    day = day + 1;
                }
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(loginNewActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Starts from the current moment and overwrites only year, month and day; the
                    // date-only format drops the time of day again.
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, day);
                    currentBirthday = simpleDateFormat.format(cal.getTime());
                    newaccount_birthday_tv.setText(currentBirthday);
                    // Re-evaluates the button, since a birthday is one of the required fields.
                    checkIsCanLogin();
                }
            }, year, month, day);

            DatePicker dp = datePickerDialog.getDatePicker();
            // The latest selectable date is January 1 of the current year minus primaryLimit, and
            // the earliest is January 1 of the current year minus secondaryLimit.
            String max = calendar.get(Calendar.YEAR) - ManagerConstants.primaryLimit + "-01-01";
            long maxAge = simpleDateFormat.parse(max).getTime();
            dp.setMaxDate(maxAge);

            String min = calendar.get(Calendar.YEAR) - ManagerConstants.secondaryLimit + "-01-01";
            long minAge = simpleDateFormat.parse(min).getTime();
            dp.setMinDate(minAge);

            datePickerDialog.show();
        } catch (Exception e) {
            Ln.e(e);
            newaccount_birthday_tv.setText(currentBirthday);
        }
        // Runs on both the success and failure paths, moving focus off the text fields and onto
        // the birthday view.
        newaccount_birthday_tv.setFocusable(true);
        newaccount_birthday_tv.setFocusableInTouchMode(true);
        newaccount_birthday_tv.requestFocus();
    }

    /**
     * 注册结束.
     */
    public void onFinish(final EditText newaccount_displayname_et, final EditText newaccount_email_et, final Gendar gendar, final TextView newaccount_birthday_tv) {
        // The checks run in a fixed order (email, name, gender, birthday). The first failure logs
        // its own code, shows a toast, focuses the offending view where there is one, and returns
        // without submitting. The gendar parameter, not the field, is what gets checked and sent.
        KeyboardUtils.hideKeyBoard(loginNewActivity, newaccount_displayname_et);
        EchoUtils.signUpSave(loginNewActivity);

        String email = newaccount_email_et.getText().toString();
        if (!StringUtils.isEmail(email)) {
            EchoUtils.signUpSaveInvalid(loginNewActivity, 2211);
            ToastUtil.showToast(loginNewActivity, R.string.signin_email_verify_wrong);
            newaccount_email_et.setFocusable(true);
            newaccount_email_et.requestFocus();
            return;
        }

        String displayName = newaccount_displayname_et.getText().toString();
        if (!checkDisplayName(displayName)) {
            EchoUtils.signUpSaveInvalid(loginNewActivity, 2212);
            ToastUtil.showToast(loginNewActivity, R.string.signup_name_invalid);
            newaccount_displayname_et.setFocusable(true);
            newaccount_displayname_et.requestFocus();
            return;
        }

        if (gendar == Gendar.UNKNOWN) {
            EchoUtils.signUpSaveInvalid(loginNewActivity, 2213);
            ToastUtil.showToast(loginNewActivity, R.string.account_new_gender_invalid);
            return;
        }

        // Stays 0 when the birthday text is empty or not in yyyy-MM-dd form, because the parse
        // exception is swallowed; the zero check below then reports it as invalid. Otherwise it
        // holds local midnight of that date in milliseconds.
        long birthday = 0;
        try {
            birthday = simpleDateFormat.parse(newaccount_birthday_tv.getText().toString()).getTime();
        } catch (Exception e) {
        }
        if (Utils.isZeroLong(birthday)) {
            EchoUtils.signUpSaveInvalid(loginNewActivity, 2214);
            ToastUtil.showToast(loginNewActivity, R.string.account_new_birthday_invalid);
            newaccount_birthday_tv.setFocusable(true);
            newaccount_birthday_tv.setFocusableInTouchMode(true);
            newaccount_birthday_tv.requestFocus();
            return;
        }

        // The loading dialog is shown before the request starts, and canBack is cleared only after
        // submission.
        LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), loginNewActivity, false);
        RestClientSignApi.signUpWithEmail(loginNewActivity, email, gendar, displayName, birthday);
        EchoUtils.signUpSaveSubmit(loginNewActivity);
        canBack = false;
    }

    /**
     * Must be called before anything that reaches checkIsCanLogin, since that method reads the
     * views stored here. The button starts unclickable until the watchers or checks enable it.
     */
    public void initBottomView(LinearLayout signup_btn, TextView profile_bottom_follow_tv_account ,EditText newaccount_displayname_et ,EditText newaccount_email_et, TextView newaccount_birthday_tv){
        this.signup_btn = signup_btn;
        signup_btn.setClickable(false);
        this.profile_bottom_follow_tv_account = profile_bottom_follow_tv_account;
        this.newaccount_displayname_et = newaccount_displayname_et;
        this.newaccount_email_et = newaccount_email_et;
        this.newaccount_birthday_tv = newaccount_birthday_tv;
        initSignUpInfo();
    }


    /**
     * Does nothing until initBottomView has stored the name field; after that, it hides the
     * keyboard and shows the sign-up failure toast.
     */
    public void onCancelAccount() {
        if (!Utils.isNull(newaccount_displayname_et)) {
            KeyboardUtils.hideKeyBoard(loginNewActivity, newaccount_displayname_et);
            ToastUtil.showToast(loginNewActivity, R.string.signup_fail);
        }
    }

    /**
     * true makes the button clickable with the orange background and white label; false makes it
     * unclickable with the default background and text color.
     */
    public void setIsDo(boolean isDo) {
        if (isDo) {
            signup_btn.setClickable(true);
            signup_btn.setBackgroundResource(R.drawable.btn_common_orange_r2);
            profile_bottom_follow_tv_account.setTextColor(loginNewActivity.getResources().getColor(R.color.common_tv_white));
        } else {
            signup_btn.setClickable(false);
            signup_btn.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
            profile_bottom_follow_tv_account.setTextColor(loginNewActivity.getResources().getColor(R.color.common_btn_ori_tv_def));
        }
    }

    public void sexChange(Gendar gendar ) {
        this.gendar = gendar;
        checkIsCanLogin();
    }


    /**
     * Enables the button only when gender is known and the email, name and birthday texts are all
     * non-empty; format rules are left to onFinish. Example: a filled form with gender UNKNOWN
     * stays disabled until sexChange sets a gender.
     */
    public void  checkIsCanLogin(){
        String email = newaccount_email_et.getText().toString();
        String displayName = newaccount_displayname_et.getText().toString();
        String birthday = newaccount_birthday_tv.getText().toString();
        if (gendar == Gendar.UNKNOWN  || Utils.isEmptyString(email) ||Utils.isEmptyString(displayName) || Utils.isEmptyString(birthday)){
            setIsDo(false);
        }else{
            setIsDo(true);
        }
    }


    public void initSignUpInfo(){
        // Only name and email are watched here. An emptied field disables the button at once,
        // while any text triggers the full check; birthday and gender changes reach
        // checkIsCanLogin through onDateSet and sexChange.
        newaccount_displayname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    checkIsCanLogin();
                }
                else{
                    setIsDo(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newaccount_email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    checkIsCanLogin();
                }
                else{
                    setIsDo(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the activity, formatter, birthday, popup and gender references but keeps the stored
     * views; call it only once the form is no longer used.
     */
    public void destory() {
        loginNewActivity = null;
        simpleDateFormat = null;
        currentBirthday = null;
        popupItemService = null;
        popupItemPolocyItem = null;
        commonPopup = null;
        gendar = null;
    }

}
