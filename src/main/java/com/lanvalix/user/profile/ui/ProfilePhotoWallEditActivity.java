/*
 * Lets the user edit a photo wall of at most eight photos, shown in a grid of stored ids plus a
 * "+" cell for adding one. Picking a new photo or replacing one uploads the image. A successful
 * upload puts the new file key into photos and records its upload path in photoExtends. Save posts
 * the ids without "+" through RestClientUserApi.postPhotowall, and the PhotowallPostHandler result
 * then passes photoExtends to UserAuthStrategy. Results arrive through onActivityResult and the
 * Otto @Subscribe methods, and both subscribers check that the result matches this page's id.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.PhotowallPostHandler;
import com.lanvalix.net.handler.UploadHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import widget.ui.view.AutoFitGridView;

public class ProfilePhotoWallEditActivity extends BaseActivity {
	AutoFitGridView photoGrid;

	private AvatarGridAdapter avatarAdapter;

	private CustomProgressDialog progressDialog;

	/**
	 * The photo ids as loaded at start; hasUnsavedChanges compares the working list against these.
	 */
	private List<String> originalPhotos;

	/**
	 * The working list backing the grid, which may end with one "+" placeholder.
	 */
	private List<String> photos;

	/**
	 * Maps each file key uploaded on this screen to its upload path; any entry here counts as an
	 * unsaved change.
	 */
	private Map<String, String> photoExtends = new HashMap<>();

	/**
	 * Holds the id of the photo being replaced; empty means the next upload is added as a new
	 * photo.
	 */
	private String editingPhoto = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_photo_wall_edit);
		initHeader();
		initPhotoGrid();
		progressDialog = CustomProgressDialog.createDialog(this);
		refreshSaveButton();
	}

	/**
	 * Save is clickable only while hasUnsavedChanges is true, and its grey colour marks the
	 * disabled state.
	 */
	private void refreshSaveButton() {
		if (hasUnsavedChanges()) {
			headerRightText.setTextColor(getResources().getColor(
					R.color.bg_create_feed));
			headerBtnIconTextLayout.setClickable(true);
		} else {
			headerRightText.setTextColor(getResources().getColor(
					R.color.dark_gray));
			headerBtnIconTextLayout.setClickable(false);
		}
	}

	private void initHeader() {
		setHeaderTitle(R.string.profile_edit_album);
		showAltHeaderButton();
		headerBackLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * If changes exist, a save dialog is shown instead of closing; its answer comes back to
	 * onActivityResult through isSaveConfirmed.
	 */
	protected void confirmExit() {
		if (hasUnsavedChanges()) {
			DialogSingleUtils.showSaveConfirmDialog(this);
			return;
		}
		finish();
	}

	protected void save() {
		if (hasUnsavedChanges()) {
			uploadPhotos();
			return;
		}
		finish();
	}

	/**
	 * Save stays unclickable until onPhotowallPostHandler makes it clickable again, and "+" is
	 * stripped so that only real ids are posted.
	 */
	private void uploadPhotos() {
		headerBtnIconTextLayout.setClickable(false);
		List<String> imageStoreIds = new ArrayList<>();
		imageStoreIds.addAll(photos);
		imageStoreIds.remove("+");

		CustomProgressDialog.safeShow(progressDialog);
		RestClientUserApi.postPhotowall(getPageId(), imageStoreIds);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initPhotoGrid() {
		originalPhotos = MeExtendService.getPhotoWall();

		// A null list from the service becomes an empty one so that later copying and comparing
		// can iterate it.
		if (Utils.isNull(originalPhotos)) {
			originalPhotos = new ArrayList<>();
		}
		photos = new ArrayList<>();
		photos.addAll(originalPhotos);

		// "+" is the placeholder cell for adding a new photo
		if (photos.size() < 8) {
			// For example, 3 stored photos give 4 cells, while 8 photos give no add cell.
			photos.add("+");
		}

		// Male is the fallback when no current user is available.
		Gendar gendar = Gendar.Male;
		UserInfo info = MeService.getThisUser();
		if (!Utils.isNull(info)) {
			gendar = info.getGendar();
		}

		avatarAdapter = new AvatarGridAdapter(this, photos, gendar);

		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes photos directly, so the adapter's order must match this
				// list.
				String item = photos.get(position);
				if (item.equals("+")) {
					editingPhoto = "";
					PhotoUtils.pickPhoto(ProfilePhotoWallEditActivity.this,
							"EDIT_PHOTO_WALL");
				} else {
					DialogMultiUtils.showAvatarOptionDialog(ProfilePhotoWallEditActivity.this, item);
				}
			}
		});
		photoGrid.setOverScrollMode(AutoFitGridView.OVER_SCROLL_NEVER);
		photoGrid.setAdapter(avatarAdapter);
	}

	/**
	 * Any uploaded photo counts as a change; otherwise the ids are compared by count and
	 * membership, ignoring order. For example, original [a,b] against current [b,a,+] gives 2 vs 2
	 * ids, and each original is found, so the result is false. Original [a,b] against [a,+] gives
	 * 2 vs 1, so the result is true.
	 */
	private boolean hasUnsavedChanges() {
		if (Utils.isEmptyCollection(originalPhotos)) {
			return !Utils.isEmptyMap(photoExtends);
		} else if (!Utils.isEmptyMap(photoExtends)) {
			return true;
		} else {
			List<String> currentStoreIds = new ArrayList<>();
			currentStoreIds.addAll(photos);
			currentStoreIds.remove("+");

			if (currentStoreIds.size() != originalPhotos.size()) {
				return true;
			} else {
				for (String originalId : originalPhotos) {
					boolean found = true;
					for (String currentId : currentStoreIds) {
						found = currentId.equals(originalId);
						if (found) {
							break;
						}
					}
					if (!found) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private void refreshPhotoGrid() {
		// getDisplayPhotos builds a copy before photos is cleared, so clearing does not lose the
		// ids.
		List<String> goodStoreIds = getDisplayPhotos();
		if (!Utils.isEmptyCollection(goodStoreIds)) {
			try {
				photoGrid.setAdapter(avatarAdapter);
				photos.clear();
				photos.addAll(goodStoreIds);

				UserInfo info = MeService.getThisUser();
				avatarAdapter.updateAvatars(photos, info.getGendar());
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns a copy capped at the first 8 entries, with "+" appended when 7 or fewer remain. For
	 * example, 9 ids give 8 cells with no "+", and 5 ids give 6 cells. Callers remove "+" from
	 * photos beforehand so that only one placeholder ends up in the list.
	 */
	private List<String> getDisplayPhotos() {
		List<String> photos2Down = new ArrayList<>();
		photos2Down.addAll(photos);
		if (!Utils.isEmptyCollection(photos2Down)) {
			if (photos2Down.size() > 8) {
				LinkedList<String> temp = new LinkedList<>();
				temp.addAll(photos2Down);
				photos2Down.clear();
				for (int i = 0; i < 8; i++) {
					photos2Down.add(temp.get(i));
				}
			}
		}
		if (!Utils.isNull(photos2Down) && photos2Down.size() <= 7) {
			photos2Down.add("+");
		}
		return photos2Down;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip the cases below, but they still reach UserAuthStrategy and the
		// save-confirm check.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// photo picked
			case 6:
				String fromTag = data
						.getStringExtra("FROM_TAG");
				// FROM_TAG goes to the upload as its file name and comes back as
				// UploadHandler.Result.fileName.
				if (!Utils.isEmptyString(fromTag)) {
					String fid = data
							.getStringExtra("fid_local");
					if (!Utils.isEmptyString(fid)) {
						// The local fid resolves to a temporary image path; the upload's outcome
						// arrives in OnUploadResult.
						String fullPath = ImageStore.getTempImageFullPath(fid);
						RestClientFileApi.uploadFile(getPageId(), fullPath, fromTag);
						// The dialog cannot be dismissed by an outside tap while the upload runs.
						progressDialog.setCanceledOnTouchOutside(false);
						CustomProgressDialog.safeShow(progressDialog);
					}
					// The stored photo uri is cleared whenever a tag is present, even when no fid
					// came back.
					AssitPref.clearPhotoUri();
				}
				break;
			// photo options dialog: 230 replaces the photo, 231 deletes it
			case 229:
				try {
					DialogMultiUtils.DialogMultiOperation dmo = (DialogMultiUtils.DialogMultiOperation) data
							.getSerializableExtra("options");
					// The dialog's extend field carries the store id of the photo the user tapped.
					String photoStoreId = dmo.extend;
					if (230 == dmo.operationCode) {
						// The id is kept so that the upload result can put the new key in this
						// photo's place.
						editingPhoto = photoStoreId;
						PhotoUtils
								.pickPhoto(ProfilePhotoWallEditActivity.this,
										"EDIT_PHOTO_WALL");
					} else if (231 == dmo.operationCode) {
						// "+" is removed first so that refreshPhotoGrid appends exactly one
						// placeholder again.
						photos.remove("+");
						photos.remove(photoStoreId);
						photoExtends.remove(photoStoreId);

						refreshPhotoGrid();
						refreshSaveButton();
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
				break;
			}
		}

		// This runs for every request code and result code and is handed the current photoExtends.
		UserAuthStrategy.onProfileUpdateResult(photoExtends,
				ProfilePhotoWallEditActivity.this, getPageId(), requestCode,
				resultCode);

		if (DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode)) {
			uploadPhotos();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void OnUploadResult(UploadHandler.Result result) {
		CustomProgressDialog.safeDismiss(progressDialog);

		if (!result.matchesData(getPageId())) {
			return;
		}

		if (result.success && !Utils.isEmptyString(result.fileName)) {
			// Only uploads tagged "EDIT_PHOTO_WALL" change the grid.
			if ("EDIT_PHOTO_WALL".equals(result.fileName)) {
				if (!Utils.isEmptyString(editingPhoto)) {
					photos.remove("+");
					// The index is read before the removal so that the new key takes the old slot.
					// For example, replacing b in [a,b,c] gives index 1, and the list becomes
					// [a,new,c].
					int index = photos.indexOf(editingPhoto);
					photos.remove(editingPhoto);
					photos.add(index, result.fileKey);
					// The replaced photo's path is dropped so that photoExtends holds only keys
					// still shown.
					photoExtends.remove(editingPhoto);
					photoExtends.put(result.fileKey, result.uploadPath);
					editingPhoto = "";
					refreshPhotoGrid();
					refreshSaveButton();
					ToastUtil.showToast(this, R.string.avatar_upload_succ);
				} else {
					photos.remove("+");
					// The new key goes to the end; refreshPhotoGrid then caps the list at 8 and
					// re-adds "+".
					photos.add(result.fileKey);
					photoExtends.put(result.fileKey, result.uploadPath);
					refreshPhotoGrid();
					refreshSaveButton();
					ToastUtil.showToast(this, R.string.avatar_upload_succ);
				}
			}
		} else {
			ToastUtil.showToast(this, R.string.avatar_upload_fail);
		}

		// The replacement target is cleared after any result, including failures and other tags.
		if (!Utils.isEmptyString(editingPhoto)) {
			editingPhoto = "";
		}
	}

	@Subscribe
	public void onPhotowallPostHandler(PhotowallPostHandler.Result result) {
		// Save becomes clickable again; only on success is photoExtends passed on to
		// submitProfileUpdate.
		if (result.matchesData(getPageId())) {
			CustomProgressDialog.safeDismiss(progressDialog);
			headerBtnIconTextLayout.setClickable(true);
			if (result.success) {
				UserAuthStrategy.submitProfileUpdate(photoExtends,
						ProfilePhotoWallEditActivity.this, getPageId());
			} else {
				RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.profile_update_fail));
			}

			CustomProgressDialog.safeDismiss(progressDialog);
		}
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, the lists and map are emptied and their references dropped.
		super.onDestroy();

		photoGrid = null;
		avatarAdapter = null;
		progressDialog = null;
		editingPhoto = null;

		if (!Utils.isEmptyCollection(originalPhotos)) {
			originalPhotos.clear();
		}
		originalPhotos = null;

		if (!Utils.isEmptyCollection(photos)) {
			photos.clear();
		}
		photos = null;

		if (!Utils.isEmptyMap(photoExtends)) {
			photoExtends.clear();
		}
		photoExtends = null;
	}
}
