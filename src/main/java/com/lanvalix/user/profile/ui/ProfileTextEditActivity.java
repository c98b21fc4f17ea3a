/*
 * Lets the current user edit one profile text: the lived place when the "type" extra is
 * TYPE_OFTEN_INFESTED, the about-me text for any other value, capped at 140 characters. initViews
 * fills the field from MeService's user and attaches a watcher that trims overflow and keeps the
 * counter current, while refreshSaveButton enables the header save icon only while the text
 * differs from originalText. Saving, from the header button or a confirmed back dialog, goes
 * through submitUpdate, which shows a progress dialog and sends the REST update; the Otto result
 * handler then shows a toast, closes the page and dismisses the dialog.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersUpdateHandler;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.squareup.otto.Subscribe;

/****************************************************
 * 编辑简单的文本信息类及页面
 *
 *	1.修改常住地
 *	2.编辑个人介绍
 *
 *
 *****************************************************/
public class ProfileTextEditActivity extends BaseActivity{

	/**
	 * Assigned by ProfileTextEditActivity$$ViewInjector, which is why these fields are not
	 * private.
	 */
	protected EditText 		editText;
	protected TextView 		tipsView;
	protected TextView 		countView;

	/**
	 * Stale between calls; it is recomputed by checkTextChanged before each read.
	 */
	private boolean textChanged=false;
	private CustomProgressDialog progressDialog;
	/**
	 * Baseline for change detection, taken once in initViews.
	 */
	private String originalText = "";
	private String editType = "";
	/**
	 * Used both for trimming and for the "n/140" counter text.
	 */
	private final int maxLength = 140;
	/**
	 * Cached so each save icon state is decoded once and reused on later refreshes.
	 */
	private Bitmap saveBitmap;
	private Bitmap saveDisabledBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_often_infested);
		// A missing extra gives null, which falls into the about-me branch because every check
		// calls equals on the constant.
		editType = getIntent().getStringExtra("type");
		initViews();
		KeyboardUtils.showKeyBoardOnResume(this,editText);
		progressDialog = CustomProgressDialog.createDialog(this);
		// Runs after initViews so editText and originalText are set; with the text unchanged the
		// icon starts disabled.
		refreshSaveButton();
	}

	private void initViews(){
		if("TYPE_OFTEN_INFESTED".equals(editType)){
			setHeaderTitle(R.string.profile_ofteninfested);
			if (!Utils.isNull(MeService.getThisUser())){
				originalText = MeService.getThisUser().getLivedPlace();
			}
			editText.setHint(R.string.profile_lived_place_hint);
			tipsView.setVisibility(View.VISIBLE);
		}else{
			editText.setHint(R.string.profile_about_me_hint);
			if (!Utils.isNull(MeService.getThisUser())){
				originalText = MeService.getThisUser().getAboutme();
			}
			setHeaderTitle(R.string.profile_about_me);
			tipsView.setVisibility(View.GONE);
		}
		// Replaced with "" so the length() and setText calls below work on a real string.
		if (Utils.isEmptyString(originalText)) {
			originalText = "";
        }
		editText.setText(originalText);
		countView.setText(originalText.length()+"/"+maxLength);
		Editable eText=editText.getText();      //得到EditText的内容
		if (!Utils.isNull(eText)) {
			// Puts the cursor after the existing text.
			Selection.setSelection(eText, eText.length());
		}

		TextWatcher textWatcher=new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Runs on the untrimmed text; the setText below fires this watcher again, which
				// refreshes it once more.
				refreshSaveButton();
				Editable editable = editText.getText();
				if (!Utils.isNull(editable)) {
					int len = editable.length();
					// Example: pasting to reach 150 characters keeps substring(0, 140); setText
					// re-enters this watcher with length 140, so the else branch writes "140/140",
					// and a cursor end of 150 is clamped to 140.
					if (len > maxLength) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String newStr = editable.toString().substring(0, maxLength);
						editText.setText(newStr);

						countView.setText(newStr.length() + "/"+maxLength);

						editable = editText.getText();

						int newLen = editable.length();
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						Selection.setSelection(editText.getText(), selEndIndex);
					}else {
						countView.setText(len + "/"+maxLength);
					}
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
		// The on-screen back arrow takes the same path as the hardware back key.
		headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
		headerBackLayout.setVisibility(View.VISIBLE);
		headerBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackAction();
			}
		});
    }

	/**
	 * The first call for each state loads the drawable and caches the bitmap; later calls reuse
	 * it. Clickability is switched with the icon so the layout only takes taps while the text
	 * differs.
	 */
	private void refreshSaveButton() {
		checkTextChanged();
		if (textChanged) {
			if (Utils.isNull(saveBitmap)) {
				saveBitmap = LocalImageLoader.showResourceBitmap
						(
								headerBtnIcon, R.drawable.common_header_save
						);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveBitmap);
			}
			headerBtnIconLayout.setClickable(true);
		} else {
			if (Utils.isNull(saveDisabledBitmap)) {
				saveDisabledBitmap = LocalImageLoader.showResourceBitmap
						(
								headerBtnIcon, R.drawable.common_header_save_un
						);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveDisabledBitmap);
			}
			headerBtnIconLayout.setClickable(false);
		}
	}

	/**
	 * If editText or its text is null, textChanged keeps its previous value; this happens after
	 * onDestroy has nulled editText.
	 */
	private void checkTextChanged() {
		if (!Utils.isNull(editText)) {
			Editable editable = editText.getText();
			if (!Utils.isNull(editable)) {
				String newText = editable.toString();
				if (Utils.isEmptyString(originalText)) {
					originalText = "";
				}
				if (originalText.equals(newText)) {
					textChanged = false;
				} else {
					textChanged = true;
				}
			}
		}
	}

	/**
	 * 弹软键盘
	 */
	public void showKeyboard(){
		KeyboardUtils.showKeyBoardOnResume(this, editText);
	}

	/**
	 * 退出编辑
	 */
	public  void exitEdit(){
		// Unchanged text closes at once; changed text is submitted, and the page only closes when
		// the update succeeds.
		KeyboardUtils.hideKeyBoard(this, editText);
		checkTextChanged();
		if(textChanged){
			submitUpdate();
		}else{
			finish();
		}
	}


	/**
	 * 退出编辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Consuming the back key stops the default finish, so unsaved edits always go through the
		// confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackAction();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void handleBackAction() {
		KeyboardUtils.hideKeyBoard(this, editText);
		checkTextChanged();
		if (textChanged) {
			// The user's answer comes back through onActivityResult, where a confirmation triggers
			// submitUpdate.
			DialogSingleUtils.showSaveConfirmDialog(this);
		} else {
			super.handleBackAction();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DialogSingleUtils.isSaveConfirmed(this, requestCode,resultCode)) {
			submitUpdate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitUpdate() {
		// The two branches are complementary, so exactly one update request is sent per call.
		if ("TYPE_OFTEN_INFESTED".equals(editType)) {
			CustomProgressDialog.safeShow(progressDialog);
			RestClientUserInfoApi.updateLivedPlace(getPageId(), editText.getText().toString());
			return;
		}
		if (!"TYPE_OFTEN_INFESTED".equals(editType)) {
			CustomProgressDialog.safeShow(progressDialog);
			RestClientUserInfoApi.updateAboutMe(getPageId(), editText.getText().toString());
		}
	}

	@Subscribe
	public void onUsersUpdateHandlerResult(UsersUpdateHandler.Result result) {
		// Requests are tagged with getPageId(), so results meant for other pages are ignored.
		if (result.matchesData(getPageId())) {
			if(result.success){
				if("TYPE_OFTEN_INFESTED".equals(editType)){
					UserAuthStrategy.shareLivedPlaceUpdate();
				}
				ToastUtil.showToast(this,R.string.profile_update_succ);
				// Calls the base back action directly, skipping this class's override, which would
				// still see textChanged and show the confirm dialog again.
				super.handleBackAction();
			}else{
				RestApiError.commonErrorTip(this, result.message);
			}
			// Dismissed on both outcomes; after a failure the page stays open with the edited
			// text.
			CustomProgressDialog.safeDismiss(progressDialog);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Runs after super.onDestroy; with editText null, any later checkTextChanged leaves
		// textChanged unchanged.
		editText = null;
		tipsView = null;
		countView = null;
		originalText = null;
		editType = null;
		progressDialog = null;
    }
}
