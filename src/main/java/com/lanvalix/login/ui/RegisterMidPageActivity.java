/*
 * Second step of social sign-up: collects a display name, gender, birthday and optional avatar,
 * pre-filled from intent extras, and submits them to the sign-up API. onCreate reads the extras,
 * formats the birthday, resolves the avatar URL and starts an async load; setupListeners then
 * fills the inputs. Every edit, gender pick or date pick calls refreshSubmitState to restyle the
 * submit button. submitRegister validates, doRegister sends the request tagged with this class's
 * canonical name, and onSignUpSocial receives the tagged result from the event bus. avatarBitmap
 * is shared by the remote load, the photo picker and submission, and avatarChanged keeps a late
 * remote load from replacing a picked photo.
 */
package com.lanvalix.login.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ManagerConstants;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.SignUpSocialHandler;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.log.AdjustEventUtils;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.strategy.AvatarStrategy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import widget.ui.textview.TextViewUtils;

public class RegisterMidPageActivity extends BaseActivity {
	
	/**
	 * These twelve view fields are filled by RegisterMidPageActivity$$ViewInjector and must stay
	 * package-visible for it.
	 */
	RoundedImageView avatarImage;
	ImageView avatarCameraIcon;
	ProgressBar avatarLoading;
	EditText displayNameInput;
	RelativeLayout displayNameLayout;
	TextView birthdayText;
	ImageView maleIcon;
	ImageView femaleIcon;
	LinearLayout submitButton;
	ImageView nameCheckIcon;
	ImageView birthdayCheckIcon;
	TextView submitText;
	
	/**
	 * Holds whichever bitmap loaded last, either the remote avatar or a picked photo. When it is
	 * non-null, submission uses the with-avatar API. It is recycled after a successful sign-up.
	 */
	public Bitmap avatarBitmap;
	private Bitmap defaultAvatarBitmap;
	private String uid;
	private String displayName;
	private String avatarUrl;
	
	private Gendar gender = Gendar.UNKNOWN;
	private LoginType loginType = LoginType.Unknown;
	
	/**
	 * Either empty or a "yyyy-MM-dd" string such as "1990-01-01". It is kept in step with
	 * birthdayText and parsed again in doRegister.
	 */
	public String birthday = "";
	/**
	 * Uses the device's default locale and time zone both when formatting and when parsing, so
	 * values round-trip on the same device.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Set once a picked photo finishes loading and never cleared, so a remote avatar load can no
	 * longer overwrite avatarBitmap.
	 */
	private boolean avatarChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regitser_midpage);
		
		Intent intent = getIntent();

		// Without an intent there are no extras to read, so the page closes before touching them.
		if (Utils.isNull(intent)) {
			finish();
			return;
		}

		setHeaderTitle(R.string.profile_edit_title);
		
		// Missing extras default to 0, and that 0 is passed to valueOf.
		loginType = LoginType.valueOf(intent.getIntExtra("type", 0));
		gender = Gendar.valueOf(intent.getIntExtra("gendar", 0));
		uid = intent.getStringExtra("uid");
		displayName = intent.getStringExtra("name");
		
		// A zero value means no birthday was supplied; this.birthday then stays "" and the picker
		// later opens on 1990-01-01.
		long birthday = intent.getLongExtra("birthday", 0);
        if (! Utils.isZeroLong(birthday)) {
        
        	try {
        		// The local long shadows the field, so this. is needed to store the formatted
        		// string.
        		this.birthday = dateFormat.format(new Date(birthday));
			} catch (Throwable e) {
				
				Ln.e(e);
			}
        }
        
        if (LoginType.Google == loginType) {
			// google: the original url is used as is
			avatarUrl = intent.getStringExtra("url");
		} else {
			// Non-Google URLs are rewritten by FileConstants.getImageUrl to the AVATAR_MID
			// variant, but only when one was supplied.
			avatarUrl = intent.getStringExtra("url");
			if(! Utils.isEmptyString(avatarUrl)) {
				avatarUrl = FileConstants.getImageUrl(avatarUrl, ImageSourceType.AVATAR_MID);
			}
        }
		
		// The returned camera-icon bitmap is kept so onDestroy can recycle it.
		defaultAvatarBitmap = LocalImageLoader.showResourceBitmap(avatarCameraIcon, R.drawable.newaccount_avatar_camera);
       	
		// The spinner shows only while a remote load is pending; SyncImageLoadingListener hides it
		// when the load completes, fails or is cancelled.
		if (! Utils.isEmptyString(avatarUrl)) {
			avatarLoading.setVisibility(View.VISIBLE);
			ExtendImageLoader.loadExtendImageSized(avatarUrl, 320, 320, new SyncImageLoadingListener());
		} else {
			avatarLoading.setVisibility(View.GONE);
		}

        setupListeners();
	}
	
	/**
	 * Must run after the views are bound and after onCreate has filled displayName, birthday and
	 * gender from the extras.
	 */
	private void setupListeners(){
		
		displayNameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Empty text disables submit directly. Non-empty text defers to
				// refreshSubmitState, which also requires a known gender and a birthday.
				if(s.length() > 0) {
					refreshSubmitState();
				} else {
					setSubmitEnabled(false);
				}
				
				// The check icon follows RegisterUtil.checkDisplayName, independently of whether
				// submit is enabled; submitRegister repeats that check.
				if(RegisterUtil.checkDisplayName(s.toString())) {
					nameCheckIcon.setVisibility(View.VISIBLE);
				} else {
					nameCheckIcon.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		TextViewUtils.setText(displayNameInput, displayName);
		TextViewUtils.setText(birthdayText, birthday);
		
		// With Gendar.UNKNOWN neither selector runs, so both icons keep their layout state and
		// submit stays disabled.
		if(Gendar.Male == gender) {
			selectMale();
		} else if(Gendar.Female == gender){
			selectFemale();
		}
		
		// These calls recompute the icons and the button explicitly rather than relying on the
		// text watcher having fired during the setText calls above.
		refreshNameCheck(displayName);
		refreshBirthdayCheck(birthday);
		refreshSubmitState();

		KeyboardUtils.hideKeyBoard(this, displayNameInput);
		 // Existing comment aside: together with hiding the keyboard, this keeps the name field
		 // from grabbing input when the page opens.
		 displayNameInput.clearFocus();  //取消焦点
	}
	
	private void refreshNameCheck(final String name){
		if(RegisterUtil.checkDisplayName(name)){
			nameCheckIcon.setVisibility(View.VISIBLE);
		} else {
			nameCheckIcon.setVisibility(View.GONE);
		}
	}
	
	private void refreshBirthdayCheck(final String birthday){
		
		if(Utils.isEmptyString(birthday)){
			birthdayCheckIcon.setVisibility(View.GONE);
		} else {
			birthdayCheckIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens on the stored birthday, or on 1990-01-01 when none is set. The dialog is limited to a
	 * range of birth years counted back from the current year.
	 */
	public void showBirthdayPicker(){
		
		KeyboardUtils.hideKeyBoard(this, displayNameInput);
		
		Calendar calendar = Calendar.getInstance();
		
		try{
			if(Utils.isEmptyString(birthday)) {
				calendar.setTimeInMillis(dateFormat.parse("1990-01-01").getTime());
			} else {
				calendar.setTimeInMillis(dateFormat.parse(birthday).getTime());
			}
			
			// The initial year, month and day are read before the calendar is reused for the
			// current time.
			int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DAY_OF_MONTH);
			
			calendar.setTimeInMillis(System.currentTimeMillis());
			int currentYear = calendar.get(Calendar.YEAR);
			// January 1st of a boundary year moves to the 2nd
			if((year == currentYear - ManagerConstants.primaryLimit
					|| year == currentYear - ManagerConstants.secondaryLimit)
					&& month == 0 && day == 1) {
				day = day + 1;
			} 
			
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							
							Calendar calendar = Calendar.getInstance();
							
							// set keeps the current time-of-day fields, but formatting with
							// "yyyy-MM-dd" drops them.
							calendar.set(year, monthOfYear, dayOfMonth);
							
							birthday = dateFormat.format(calendar.getTime());
							birthdayText.setText(birthday);
							
							refreshBirthdayCheck(birthday);
							// A date pick can be the last missing input, so the button state is
							// recomputed here.
							refreshSubmitState();
							
						}
					}, year, month, day);

			DatePicker datePicker = datePickerDialog.getDatePicker();
			// Java evaluates currentYear - primaryLimit first and then concatenates, so the string
			// is "<year>-01-01". That year's January 1st becomes the latest selectable date, and
			// January 1st of currentYear - secondaryLimit becomes the earliest.
			datePicker.setMaxDate(dateFormat.parse(currentYear - ManagerConstants.primaryLimit + "-01-01")
					.getTime());
			datePicker.setMinDate(dateFormat.parse(currentYear - ManagerConstants.secondaryLimit + "-01-01")
					.getTime());
			datePickerDialog.show();

		
	    } catch (Exception e) {
	    	// A parse failure means no dialog is shown; the text is rewritten from the field so it
	    	// stays consistent with it.
	    	Ln.e(e);
	    	birthdayText.setText(birthday);
	    }
		
		// Focus moves to the birthday text whether or not the dialog opened.
		birthdayText.setFocusable(true);
		birthdayText.setFocusableInTouchMode(true);
		birthdayText.requestFocus();
	}
	
	/**
	 * Sets gender before restyling, because refreshSubmitState reads it.
	 */
	public void selectMale(){
		gender = Gendar.Male;
		maleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
		femaleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
		refreshSubmitState();
	}
	
	public void selectFemale(){
		gender = Gendar.Female;
		maleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
		femaleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
		refreshSubmitState();
	}
	
	 /**
	  * The picked image comes back through onActivityResult.
	  */
	 public void pickAvatar() {
		PhotoUtils.pickPhoto(this, "EDIT_PHOTO_AVATAR");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a successful result with request code 6 is handled, and data is then read without a
		// null check.
		if (Activity.RESULT_OK == resultCode && 6 == requestCode) {
			
			String from = data.getStringExtra("FROM_TAG");

			// Returning here skips clearing the stored photo URI in AssitPref.
			if (Utils.isEmptyString(from)) {
				return;
			}

			// fid_local names a temp image that ImageStore.getTempImageFullPath resolves to a full
			// path.
			String local_full_path = data.getStringExtra("fid_local");
			if (! Utils.isEmptyString(local_full_path)) {
				ExtendImageLoader.loadExtendImageWithListener(ImageStore.getTempImageFullPath(local_full_path), 
						avatarImage, new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						// avatarLoading is null after onDestroy, so a load that finishes after the
						// page closes is ignored.
						if (! Utils.isNull(loadedImage) && ! Utils.isNull(avatarLoading)) {
							
							avatarChanged = true;
							avatarBitmap = loadedImage;
							avatarLoading.setVisibility(View.GONE);
						}
					}
				});
			}
			
			AssitPref.clearPhotoUri();

		}
	}

	/**
	 * Checks name, then gender, then birthday; the first failure shows a toast, focuses the field
	 * where one applies, and returns without sending.
	 */
	public void submitRegister(){
		
		displayName = displayNameInput.getText().toString();
		
		if(! RegisterUtil.checkDisplayName(displayName)) {
			ToastUtil.showToast(RegisterMidPageActivity.this, R.string.signup_name_invalid);
			displayNameInput.setFocusable(true);
			displayNameInput.requestFocus();
			return;
		}
		
		if (Gendar.UNKNOWN == gender) {
			ToastUtil.showToast(RegisterMidPageActivity.this, R.string.account_new_gender_invalid);
			return;
		}
		
		// The birthday is read from the displayed text. A parse failure leaves 0, which the check
		// below treats as missing.
		long birthday = 0;
		
		try {
			Date date = dateFormat.parse(birthdayText.getText().toString());
			birthday = date.getTime();
		} catch (Exception e) {
		}
		
		if (Utils.isZeroLong(birthday)) {
			ToastUtil.showToast(RegisterMidPageActivity.this, R.string.account_new_birthday_invalid);
			birthdayText.setFocusable(true);
			birthdayText.setFocusableInTouchMode(true);
			birthdayText.requestFocus();
			return;
		}

		doRegister();
	}

	/**
	 * The birthday is parsed from the field rather than from the text; the picker and onCreate
	 * keep the two in step. Any exception is only logged.
	 */
	public void doRegister() {
		
		try {

		LoadingDialog.showDialog(getString(R.string.string_loading), RegisterMidPageActivity.this, false);
		
		UserInfo userInfo = new UserInfo();
		
		Date date = dateFormat.parse(birthday);
		userInfo.setBirthday(date.getTime());
		
		userInfo.setDisplayName(displayName);
		userInfo.setGendar(gender);

		// With no bitmap, sign-up sends profile data only. Otherwise the bitmap is converted to
		// bytes and sent along. Both calls pass this class's canonical name so the result can be
		// matched.
		if (Utils.isNull(avatarBitmap)) {
			RestClientSignApi.signUpSocial(RegisterMidPageActivity.class.getCanonicalName(), 
					uid, loginType, userInfo, true);
		} else {
			RestClientSignApi.signUpSocialWithAvatar(RegisterMidPageActivity.class.getCanonicalName(), 
					uid, loginType, 999,
					BitmapHelper.bitmap2Bytes(avatarBitmap), userInfo, false);
		}

		} catch (Throwable e) {
			Ln.e(e);
		}

	}
	
	/**
	 * The bus delivers every SignUpSocialHandler.Result. matchesData limits handling to results
	 * tagged by doRegister.
	 */
	@Subscribe
	public void onSignUpSocial(SignUpSocialHandler.Result result) {
		if(result.matchesData(RegisterMidPageActivity.class.getCanonicalName())) {
			if (result.success) {
				
				// The bitmap has already been sent, so it is freed before leaving the page; the
				// isRecycled check avoids recycling it twice.
				if (! Utils.isNull(avatarBitmap) 
						&& ! avatarBitmap.isRecycled()) {
					
					avatarBitmap.recycle();
					avatarBitmap = null;
				}
				
				if (LoginType.Facebook == loginType) {
					EchoUtils.echoFacebookLink(RegisterMidPageActivity.this);
				} else {
					AdjustEventUtils.trackPackEventC();
					EchoUtils.echoGoogleLogin(1410);
				}

				// The user is logged in before navigating. The next screen depends on whether
				// AvatarStrategy still reports the default avatar.
				LaunchUtility.loginWithUser(RegisterMidPageActivity.this, 
						result.userInfo, false);
				
				if (AvatarStrategy.isMeDefaultAvatar()) {
					LaunchUtility.navigateAfterLogin(RegisterMidPageActivity.this, true, true);
				} else {
					LaunchUtility.openRecommendUsers(RegisterMidPageActivity.this);
				}
				
			} else {
				
				// The failure is logged through a different analytics and error-report path for
				// each login type. result.message is parsed as an int for the Facebook event.
				if (LoginType.Facebook == loginType) {
					
					EchoUtils.echoAction1177(RegisterMidPageActivity.this,
							EchoUtils.parseIntSafe(result.message));
					
					RestClientAssistApi.reportClientError("facebook sign up failed:" + result.message);
				} else {
					EchoUtils.echoGoogleLogin(1411);
					RestClientAssistApi.reportClientError("google sign up failed:" + result.message);
				}
				
				// Shows an error tip built from the server message, with signup_fail as the
				// fallback text.
				RestApiError.commonErrorTip(RegisterMidPageActivity.this, result.message, ResourceUtils.getString(R.string.signup_fail));
			}
		} else {
            // A result tagged by another sender reaches this branch and is reported as a cancel.
            RestClientAssistApi.reportClientError("register mid page sign up cancel");
            EchoUtils.echoFacebookBind(RegisterMidPageActivity.this);
		}
		
		// Runs on every path, including results that do not match, so any delivered result closes
		// the loading dialog.
		LoadingDialog.dismissDialog(getString(R.string.string_loading));
	}
	
	/**
	 * Recycles both bitmaps and nulls the views. Async callbacks that arrive later detect the
	 * closed page by the null avatarLoading.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LocalImageLoader.recycleBitmapAndClear(avatarBitmap,avatarImage);
		LocalImageLoader.recycleBitmapAndClear(defaultAvatarBitmap,avatarCameraIcon);
		LocalImageLoader.clearImage(maleIcon);
		LocalImageLoader.clearImage(femaleIcon);
		
		avatarImage = null;
		avatarCameraIcon = null;
		avatarBitmap = null;
		defaultAvatarBitmap = null;
		maleIcon = null;
		femaleIcon = null;
		avatarLoading = null;
		displayNameInput = null;
		displayNameLayout = null;
		birthdayText = null;
		submitButton = null;
		submitText = null;
		
		uid = null;
		displayName = null;
		avatarUrl = null;
		loginType = null;
		birthday = null;
		dateFormat = null;
		
		// Requests a garbage collection right after the bitmaps are released.
		System.gc();
	}
	
	/**
	 * Also overwrites the displayName field with the current input. The birthday is taken from the
	 * displayed text, not the field.
	 */
	public void refreshSubmitState(){
		
		displayName = displayNameInput.getText().toString();
		String birthday = birthdayText.getText().toString();
		
		if(Gendar.UNKNOWN == gender
				|| Utils.isEmptyString(displayName)
				|| Utils.isEmptyString(birthday)
				) {
			
			setSubmitEnabled(false);
			
		}else{
			
			setSubmitEnabled(true);
		}
	}
	
	/**
	 * Disabling only removes clickability and switches the background and text colour; the click
	 * listener stays attached.
	 */
	public void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.btn_common_orange_r2);
			submitText.setTextColor(this.getResources().getColor(R.color.common_tv_white));
		} else {
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
			submitText.setTextColor(this.getResources().getColor(R.color.common_btn_ori_tv_def));
		}
	}
	
	/**
	 * Handles the remote avatar load started in onCreate, writing into the shared avatarBitmap
	 * only when that is allowed.
	 */
	public class SyncImageLoadingListener extends SimpleImageLoadingListener {
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
			if (! Utils.isNull(loadedImage)) {
				
				// Skipped when the page is destroyed (avatarLoading null) or when the user already
				// picked a photo.
				if (! Utils.isNull(avatarLoading) && ! avatarChanged) {
					avatarBitmap = loadedImage;
					LocalImageLoader.setBitmap(avatarImage, avatarBitmap);
					avatarLoading.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
			// On failure the spinner hides and the default camera image stays.
			if (! Utils.isNull(avatarLoading)) {
				avatarLoading.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

			if (! Utils.isNull(avatarLoading)) {
				avatarLoading.setVisibility(View.GONE);
			}
		}
	}
}
