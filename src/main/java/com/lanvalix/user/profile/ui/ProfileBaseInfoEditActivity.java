/*
 * Lets the signed-in user edit display name, description, birthday, avatar and photo-wall
 * background, then sends the changes to the server. onCreate copies the user from MeExtendService
 * into fields and widgets and attaches length-capping text watchers. Every edit calls
 * updateSaveButton, which asks hasUnsavedChanges; that method compares the widgets against
 * MeService's user and also rewrites the description, birthday and avatarUrl fields that
 * saveProfile sends. Picked images come back through onActivityResult, are uploaded, and the
 * Otto-delivered upload result stores the new URL. Saving sends the basic profile first and, only
 * if the background differs, a second request tagged with the page id plus "pwb"; both replies
 * arrive as UsersBasicHandler.Result and each subscriber filters by its own tag.
 */
package com.lanvalix.user.profile.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ManagerConstants;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UploadHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import widget.ui.textview.TextViewUtils;

public class ProfileBaseInfoEditActivity extends BaseActivity {
	/**
	 * Package-private so the view injector can assign these views and later null them in reset.
	 */
	ScrollView scrollView;
	ImageView photoWallBgView;
	EditText descriptionEdit;
	TextView descriptionCountView;
	EditText displayNameEdit;
	TextView displayNameCountView;
	TextView ageView;
	RoundedImageView avatarView;
	ImageView avatarCameraView;

	/**
	 * Read from the user in onCreate and used only to decide whether background editing is
	 * allowed.
	 */
	private int level;
	/**
	 * Overwritten from descriptionEdit on every hasUnsavedChanges call, so saveProfile always
	 * sends the text currently on screen.
	 */
	private String description;
	/**
	 * Birthday in epoch millis, replaced in hasUnsavedChanges with the day parsed from ageView;
	 * this is the value passed to updateBasicProfile.
	 */
	private long birthday;

	private Gendar gendar = Gendar.UNKNOWN;
	private String avatarUrl;

	/**
	 * Replaced in onCreate with the user's stored value, which may be empty; an empty value is
	 * never treated as a change.
	 */
	private String photoWallBgUrl = "mico_profile_default_bg.png";

	/**
	 * The picker reads its starting date from this text, and onDateSet writes it back; ageView
	 * always shows the same string.
	 */
	private String birthdayText = "1990-01-01";
	/**
	 * Formatting and then parsing through this pattern truncates a time to local midnight, which
	 * is what lets birthdays be compared by day alone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar calendar = Calendar.getInstance();

	private CustomProgressDialog progressDialog;

	/**
	 * Cached so save-button toggling reuses the same bitmaps instead of decoding the drawable
	 * again; all three are recycled in onDestroy.
	 */
	private Bitmap cameraIconBitmap;
	private Bitmap saveEnabledBitmap;
	private Bitmap saveDisabledBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_baseinfo_edit);

		// When there is no current user, none of this block runs: no watchers are attached and
		// progressDialog is never created, since this is its only assignment.
		UserInfo thisUser = MeExtendService.getThisUser();
		if (!Utils.isNull(thisUser)) {
			this.avatarUrl = thisUser.getAvatar();
			this.gendar = thisUser.getGendar();
			this.level = thisUser.getLevel();

			String loginUserDisplayName = thisUser.getDisplayName();
			description = thisUser.getDescription();
			photoWallBgUrl = thisUser.getVipPhotoWallBg();

			birthday = thisUser.getBirthday();
			// The birthday is reduced to a yyyy-MM-dd string here, so any time-of-day part is
			// dropped from what the screen shows.
			calendar.setTimeInMillis(thisUser.getBirthday());
			this.birthdayText = dateFormat.format(calendar.getTime());

			this.progressDialog = CustomProgressDialog.createDialog(this);

			headerBackButton.setVisibility(View.VISIBLE);
			headerTitle.setText(R.string.profile_edit_title);
			headerBtnIconLayout.setVisibility(View.VISIBLE);
			// The icon set here is only the starting image; updateSaveButton at the end of
			// onCreate picks the enabled or disabled bitmap.
			headerBtnIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.common_header_save));

			TextViewUtils.setText(ageView, birthdayText);

			AvatarLoader.loadAvatarForStatus(avatarUrl, this.gendar, UserStatus.NORMAL.value(), ImageSourceType.AVATAR_MID, avatarView);

			// DisplayName
			TextViewUtils.setText(displayNameEdit, loginUserDisplayName);
			// Places the cursor after the prefilled name so typing appends to it.
			Editable edittext = displayNameEdit.getText();
			if (!Utils.isNull(edittext)) {
				Selection.setSelection(edittext, edittext.length());
			}

			// Counter reads length over the cap; for example a stored name of 5 characters shows
			// "5/15".
			if (!Utils.isEmptyString(loginUserDisplayName)) {
				TextViewUtils.setText(displayNameCountView, loginUserDisplayName.length() + "/" + displayNameMaxLength);
			} else {
				TextViewUtils.setText(displayNameCountView, "0/" + displayNameMaxLength);
			}

			// Pasting 18 characters with the cursor at 18 cuts the text to its first 15, shows
			// "15/15", and clamps the cursor to 15. If rewriting the text fires this watcher
			// again, the new length is at most the cap, so the else branch runs and no further
			// cutting happens.
			TextWatcher displayNameTextWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Utils.isNull(displayNameEdit)) {
						return;
					}

					Editable eable = displayNameEdit.getText();
					if (!Utils.isNull(eable)) {
						int len = eable.length();
						if (len > displayNameMaxLength) {
							int selEndIndex = Selection.getSelectionEnd(eable);
							String str = eable.toString();
							String newStr = str.substring(0, displayNameMaxLength);
							TextViewUtils.setText(displayNameEdit, newStr);
							TextViewUtils.setText(displayNameCountView, newStr.length() + "/" + displayNameMaxLength);

							Editable editable = displayNameEdit.getText();

							int newLen = editable.length();
							if (selEndIndex > newLen) {
								selEndIndex = editable.length();
							}
							Selection.setSelection(displayNameEdit.getText(), selEndIndex);
						} else {
							TextViewUtils.setText(displayNameCountView, len + "/" + displayNameMaxLength);
						}
					}

					// Runs after every change, so the save button follows the edits as they
					// happen.
					updateSaveButton();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			displayNameEdit.addTextChangedListener(displayNameTextWatcher);

			// Description
			TextViewUtils.setText(descriptionEdit, description);

			if (!Utils.isEmptyString(description)) {
				TextViewUtils.setText(descriptionCountView, description.length() + "/" + descriptionMaxLength);
			} else {
				TextViewUtils.setText(descriptionCountView, "0/" + descriptionMaxLength);
			}

			// Same cap-and-count behavior as the display name, with a 140-character limit.
			TextWatcher descriptionTextWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Utils.isNull(descriptionEdit)) {
						return;
					}

					Editable eable = descriptionEdit.getText();
					if (!Utils.isNull(eable)) {
						int len = eable.length();
						if (len > descriptionMaxLength) {
							int selEndIndex = Selection.getSelectionEnd(eable);
							String str = eable.toString();
							String newStr = str.substring(0, descriptionMaxLength);
							TextViewUtils.setText(descriptionEdit, newStr);
							TextViewUtils.setText(descriptionCountView, newStr.length() + "/" + descriptionMaxLength);

							Editable editable = descriptionEdit.getText();

							int newLen = editable.length();
							if (selEndIndex > newLen) {
								selEndIndex = editable.length();
							}
							Selection.setSelection(descriptionEdit.getText(), selEndIndex);
						} else {
							TextViewUtils.setText(descriptionCountView, len + "/" + descriptionMaxLength);
						}
					}

					updateSaveButton();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			descriptionEdit.addTextChangedListener(descriptionTextWatcher);

			// Shows the stored background, or the default file name if no user value replaced it.
			ExtendImageLoader.loadExtendImageForDevice(photoWallBgView, photoWallBgUrl, ProfileBaseInfoEditActivity.this);

			// Kept so onDestroy can recycle the camera overlay bitmap.
			cameraIconBitmap = LocalImageLoader.showResourceBitmap(avatarCameraView, R.drawable.newaccount_avatar_camera);
		}

		// Runs even without a user so the header icon always ends up in a defined enabled or
		// disabled state.
		updateSaveButton();
	}

	/**
	 * Each bitmap is loaded from its drawable on first use and reused after that. Clickability of
	 * the header icon layout is switched along with the image, so the disabled state also ignores
	 * taps.
	 */
	private void updateSaveButton() {
		if (hasUnsavedChanges()) {
			if (Utils.isNull(saveEnabledBitmap)) {
				saveEnabledBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveEnabledBitmap);
			}
			headerBtnIconLayout.setClickable(true);
		} else {
			if (Utils.isNull(saveDisabledBitmap)) {
				saveDisabledBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save_un);
			} else {
				LocalImageLoader.setBitmap(headerBtnIcon, saveDisabledBitmap);
			}
			headerBtnIconLayout.setClickable(false);

		}
	}

	/**
	 * These are compile-time constants, so using them in onCreate above works. isValidDisplayName
	 * repeats 15 as a literal, so changing the name cap means changing it there too.
	 */
	private final int descriptionMaxLength = 140;
	private final int displayNameMaxLength = 15;

	/**
	 * Any exception, including a birthdayText that does not parse, skips the dialog and only
	 * rewrites ageView with the current text.
	 */
	public void showBirthdayPicker() {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.dateFormat.parse(this.birthdayText).getTime());
			int selectYear = calendar.get(Calendar.YEAR);
			int selectMonth = calendar.get(Calendar.MONTH);
			int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

			calendar.setTimeInMillis(System.currentTimeMillis());
			int currentYear = calendar.get(Calendar.YEAR);

			// A starting date of January 1 in either limit year is moved to January 2 before the
			// dialog opens.
			if (0 == selectMonth && 1 == selectDay
					&& (selectYear == currentYear - ManagerConstants.primaryLimit || selectYear == currentYear - ManagerConstants.secondaryLimit)) {
				selectDay = selectDay + 1;
			}

			// Calendar.getInstance carries the current time of day, but formatting keeps only the
			// date. The birthday field itself is refreshed later, when hasUnsavedChanges parses
			// ageView.
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int year, int month, int day) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(year, month, day);

					birthdayText = dateFormat.format(calendar.getTime());
					ageView.setText(birthdayText);
					updateSaveButton();
				}
			}, selectYear, selectMonth, selectDay);
			DatePicker picker = dialog.getDatePicker();
			// Subtraction and concatenation evaluate left to right, so the year is computed as a
			// number before "-01-01" is appended. The picker is bounded to January 1 of
			// currentYear minus each limit.
			long maxDateTime = this.dateFormat.parse(currentYear - ManagerConstants.primaryLimit + "-01-01").getTime();
			long minDateTime = this.dateFormat.parse(currentYear - ManagerConstants.secondaryLimit + "-01-01").getTime();
			picker.setMaxDate(maxDateTime);
			picker.setMinDate(minDateTime);
			dialog.show();
		} catch (Exception e) {
			ageView.setText(birthdayText);
		}
	}

	/**
	 * The tag strings used here are the same ones OnUploadResult matches against result.fileName
	 * to tell an avatar from a background.
	 */
	public void pickAvatar() {
		PhotoUtils.pickPhoto(this, "EDIT_PHOTO_AVATAR");
	}

	public void pickPhotoWallBg() {
		// Users below VIP level get the join-VIP dialog instead of the picker.
		if (UserVipStrategy.isVipLevel(this.level)) {
			PhotoUtils.pickPhoto(this, "EDIT_PHOTO_BACKGROUND");
		} else {
			DialogExtendUtils.showJoinVipDialog(this, ResourceUtils.getString(R.string.join_vip_edit_background), R.drawable.join_vip_edit_background, "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 6 is handled here, and only when the result was not cancelled; data is
		// read without a null check.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			case 6:
				String imageTag = data.getStringExtra("FROM_TAG");

				if (!Utils.isEmptyString(imageTag)) {
					String localPath = data.getStringExtra("fid_local");
					if (!Utils.isEmptyString(localPath)) {
						// The upload is tagged with the page id so OnUploadResult can tell its own
						// replies apart. Outside touches cannot cancel the progress dialog while
						// the upload runs.
						RestClientFileApi.uploadFile(this.getPageId(), ImageStore.getTempImageFullPath(localPath), imageTag);
						progressDialog.setCanceledOnTouchOutside(false);
						CustomProgressDialog.safeShow(progressDialog);
					}
					// The stored photo URI is cleared whenever a tag came back, even if no local
					// path was returned.
					AssitPref.clearPhotoUri();
				}
				break;

			default:
				break;
			}
		}
		// Checked for every result, cancelled ones included; a confirmed save-dialog result runs
		// the normal save path.
		if (DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode)) {
			saveProfile();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void OnUploadResult(UploadHandler.Result result) {
		CustomProgressDialog.safeDismiss(progressDialog);
		if (result.matchesData(this.getPageId())) {
			// The uploaded key only replaces the local URL; the server profile changes later, when
			// saveProfile or the background request runs.
			if (result.success && !Utils.isEmptyString(result.fileName)) {
				if ("EDIT_PHOTO_BACKGROUND".equals(result.fileName)) {
					this.photoWallBgUrl = result.fileKey;
					ExtendImageLoader.loadExtendImageForDevice(photoWallBgView, photoWallBgUrl, ProfileBaseInfoEditActivity.this);
				} else if ("EDIT_PHOTO_AVATAR".equals(result.fileName)) {
					this.avatarUrl = result.fileKey;
					AvatarLoader.loadAvatarForStatus(avatarUrl, gendar, UserStatus.NORMAL.value(), ImageSourceType.AVATAR_MID, avatarView);
					ToastUtil.showToast(this, R.string.avatar_upload_succ);
				}

				// Enables save directly instead of calling hasUnsavedChanges, since a new upload
				// is treated as a change.
				if (Utils.isNull(saveEnabledBitmap)) {
					saveEnabledBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save);
				} else {
					LocalImageLoader.setBitmap(headerBtnIcon, saveEnabledBitmap);
				}
				headerBtnIconLayout.setClickable(true);

			} else {
				// The failure toast uses the avatar message for background uploads too.
				ToastUtil.showToast(this, R.string.avatar_upload_fail);
			}
		}
	}

	/**
	 * With no changes the screen simply closes. hasUnsavedChanges also refreshes description,
	 * birthday and avatarUrl just before they are sent. A name that trims to nothing, such as "
	 * ", comes back as "" and only shows the illegal-name toast.
	 */
	public void saveProfile() {
		if (hasUnsavedChanges()) {
			String displayName = getDisplayNameInput();
			if (Utils.isEmptyString(displayName)) {
				ToastUtil.showToast(this, R.string.profile_nickname_illegal);
			} else {
				// The background is not part of this request; it is sent only after this one
				// succeeds.
				RestClientUserApi.updateBasicProfile(this.getPageId(), displayName, description, avatarUrl, birthday);
				CustomProgressDialog.safeShow(progressDialog);
			}
		} else {
			finish();
		}
	}

	@Subscribe
	public void onUserBasicResult(UsersBasicHandler.Result result) {
		if (result.matchesData(this.getPageId())) {
			if (result.success) {
				MeExtendService.setStatus(result.user.getStatus());
				// If the background is empty or already stored, the screen closes. Otherwise the
				// dialog stays open while the second request runs.
				if (Utils.isEmptyString(photoWallBgUrl) || photoWallBgUrl.equals(MeService.getThisUser().getVipPhotoWallBg())) {
					CustomProgressDialog.safeDismiss(progressDialog);
					finish();
				} else {
					RestClientUserApi.updatePhotoBackground(this.getPageId() + "pwb", this.photoWallBgUrl);
				}
			} else {
				RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.profile_update_fail));
				CustomProgressDialog.safeDismiss(progressDialog);
			}
		}
	}

	@Subscribe
	public void OnUpdatePhotoWallBackground(UsersBasicHandler.Result result) {
		if (result.matchesData(this.getPageId() + "pwb")) {
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				ToastUtil.showToast(this, R.string.profile_update_succ);
				finish();
			} else {
				RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.profile_update_fail));
			}
		}
	}

	/**
	 * Reads widgets and also writes the description, birthday and avatarUrl fields. A null stored
	 * description makes any text count as a change. Unparsable age text resets birthday and counts
	 * as a change. Otherwise the stored birthday is cut to local midnight: a birthday stored as
	 * 15:30 on some day becomes that day's midnight, equal to ageTime parsed from the same date,
	 * so no change.
	 */
	private boolean hasUnsavedChanges() {
		boolean hasChanges = false;

		UserInfo loginUser = MeService.getThisUser();
		if (!Utils.isNull(loginUser)) {
			if (!Utils.isNull(descriptionEdit.getText())) {
				description = descriptionEdit.getText().toString();

				if (!description.equals(loginUser.getDescription())) {
					hasChanges = true;
				}
			}

			Long ageTime = null;
			if (!Utils.isNull(ageView)) {
				String text = ageView.getText().toString();
				try {
					ageTime = this.dateFormat.parse(text).getTime();
				} catch (ParseException e) {
					Ln.e(e);
				}
			}
			if (Utils.isNull(ageTime)) {
				birthday = loginUser.getBirthday();
				hasChanges = true;
			} else {
				birthday = ageTime;
				calendar.setTimeInMillis(loginUser.getBirthday());

				// This local shadows the birthdayText field, so the date the picker uses is left
				// untouched.
				String birthdayText = dateFormat.format(calendar.getTime());
				try {
					long birthdayTime = this.dateFormat.parse(birthdayText).getTime();
					// ageTime is a Long and is unboxed for this comparison; it cannot be null on
					// this branch.
					if (birthdayTime != ageTime) {
						hasChanges = true;
					}
				} catch (ParseException e) {
					Ln.e(e);
				}
			}

			String displayName = null;
			if (!Utils.isNull(displayNameEdit)) {
				displayName = displayNameEdit.getText().toString();
			}

			// An empty name counts as a change so that saveProfile goes on to show the
			// illegal-name toast instead of silently finishing.
			if (Utils.isEmptyString(displayName)) {
				hasChanges = true;
			} else if (!displayName.equals(loginUser.getDisplayName())) {
				hasChanges = true;
			}

			// An empty avatar URL is filled from the stored user and not counted as a change.
			if (Utils.isEmptyString(this.avatarUrl)) {
				this.avatarUrl = loginUser.getAvatar();
			} else if (!avatarUrl.equals(loginUser.getAvatar())) {
				hasChanges = true;
			}

			// An empty background is never a change, which matches the skip in onUserBasicResult.
			if (!Utils.isEmptyString(photoWallBgUrl) && !photoWallBgUrl.equals(MeService.getThisUser().getVipPhotoWallBg())) {
				hasChanges = true;
			}
		}

		return hasChanges;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hijack = false;

		// Back is always consumed; with unsaved changes it goes through onBackAction, which checks
		// again and shows the confirm dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hijack = true;

			if (this.hasUnsavedChanges()) {
				onBackAction();
			} else {
				finish();
			}
		} else {
			hijack = super.onKeyDown(keyCode, event);
		}

		return hijack;
	}

	/**
	 * Shared by the header back button and the hardware back key.
	 */
	public void onBackAction() {
		if (this.hasUnsavedChanges()) {
			DialogSingleUtils.showSaveConfirmDialog(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// avatarCameraView is nulled after its bitmap is released; the two save bitmaps are
		// recycled but their fields keep the references.
		LocalImageLoader.recycleBitmapAndClear(cameraIconBitmap, avatarCameraView);
		cameraIconBitmap = null;
		avatarCameraView = null;

		LocalImageLoader.clearImage(headerBtnIcon);
		LocalImageLoader.recycleBitmap(saveEnabledBitmap);
		LocalImageLoader.recycleBitmap(saveDisabledBitmap);
	}

	/**
	 * Returns "" for a null view, an empty name or a name that fails isValidDisplayName;
	 * saveProfile treats "" as illegal.
	 */
	private String getDisplayNameInput() {
		if (!Utils.isNull(displayNameEdit)) {
			String name = displayNameEdit.getText().toString();

			if (!Utils.isEmptyString(name) && isValidDisplayName(name)) {
				return name;
			}
		}

		return "";
	}

	private boolean isValidDisplayName(String userName) {
		if (Utils.isEmptyString(userName)) {
			return false;
		}

		// The range is checked after trimming, so "  a  " passes, yet getDisplayNameInput returns
		// the untrimmed text and that is what gets sent.
		int userNameLen = userName.trim().length();
		if (userNameLen < 1 || userNameLen > 15) {
			return false;
		}

		return true;
	}

}
