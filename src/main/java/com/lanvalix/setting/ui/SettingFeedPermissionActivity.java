/*
 * Lets the user choose who may see their feed (all, friends or followers) and saves that choice to
 * the server. onCreate shows a loading dialog and requests the current setting for this page id.
 * The reply arrives through the event bus at onFeedPermission, which stores the setting as both
 * the current and the saved value and redraws the three check icons. Tapping an option row changes
 * currentPermission only on screen. onSave skips the network when nothing changed; otherwise it
 * shows the progress dialog and sends an update, whose reply arrives at onFeedPermissionChanged.
 */
package com.lanvalix.setting.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.user.UserCirclePermission;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.FeedPermissionHandler;
import com.lanvalix.net.handler.FeedServerPermissinHandler;
import com.squareup.otto.Subscribe;

/**
 *
 * 设置动态权限
 */
public class SettingFeedPermissionActivity extends BaseActivity {
	/**
	 * Shown only while a save is in flight; the initial fetch uses LoadingDialog instead.
	 */
	private CustomProgressDialog progressDialog;

    /**
     * Selection shown on screen; it starts at ALL so the icons have a valid state before the
     * server answers.
     */
    private UserCirclePermission currentPermission = UserCirclePermission.ALL;
    /**
     * Last value the server confirmed; it is null until a fetch succeeds, so before then onSave
     * sends an update even when ALL is selected.
     */
    private UserCirclePermission savedPermission = null;

	ImageView allIcon;
	ImageView friendsIcon;
	ImageView followedIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feed_permisson);
		initHeader();
		progressDialog = CustomProgressDialog.createDialog(this);
		// The dialog is identified by this title string, and the same string is used to dismiss it
		// in onFeedPermission and onDestroy.
		LoadingDialog.showDialog(ResourceUtils.getString(R.string.setting_feed_permission),
				this, false);
        // The answer comes back asynchronously as a FeedServerPermissinHandler.Result event,
        // matched to this screen by page id.
        RestClientFeedApi.getFeedPermission(getPageId());
	}
	
	private void initHeader() {
		setHeaderTitle(R.string.setting_feed_permission);
		showBackButton();
		headerBtnIconLayout.setVisibility(View.VISIBLE);
		headerBtnIcon.setVisibility(View.VISIBLE);
		headerBtnIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.common_header_save));
	}

	/**
	 * Enum identity comparison. Example: the server returned FRIEND and the user taps Friends
	 * again, so the values are equal and the screen closes without a request.
	 */
	public void onSave() {
		if(currentPermission == savedPermission) {
			finish();
		} else {
			CustomProgressDialog.safeShow(progressDialog);
			RestClientFeedApi.updateFeedPermission(getPageId(), currentPermission);
		}
	}

    @Subscribe
    public void onFeedPermission(FeedServerPermissinHandler.Result result) {
        // Events for other page ids are dropped, so results for a different screen cannot change
        // this state.
        if(result.matchesData(getPageId())) {
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.setting_feed_permission));
            if(result.success) {
                currentPermission = result.permission;
                savedPermission = result.permission;
            } else {
                RestApiError.commonErrorTip(this, result.message);
                // On failure the screen falls back to ALL but leaves savedPermission unchanged, so
                // a later save still sends a request.
                currentPermission = UserCirclePermission.ALL;
            }
            refreshPermissionViews(currentPermission);
        }
    }

	@Subscribe
	public void onFeedPermissionChanged(FeedPermissionHandler.Result result) {
		if(result.matchesData(getPageId())) {
			CustomProgressDialog.safeDismiss(progressDialog);
			if(result.success) {
				// A successful reply that matches the on-screen choice closes the screen.
				// Otherwise the screen adopts the server's value as current and saved, and stays
				// open.
				if(currentPermission == result.permission) {
					ToastUtil.showToast(this, R.string.update_successfully);
					finish();
				} else {
					currentPermission = result.permission;
					savedPermission = result.permission;
					refreshPermissionViews(currentPermission);
				}
			} else {
				// On failure the icons are redrawn from the unchanged selection, and
				// savedPermission is untouched, so pressing save again retries.
				refreshPermissionViews(currentPermission);
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	public void setPermissionAll() {
		currentPermission = UserCirclePermission.ALL;
		refreshPermissionViews(currentPermission);
	}

	public void setPermissionFriends() {
		currentPermission = UserCirclePermission.FRIEND;
		refreshPermissionViews(currentPermission);
	}

	public void setPermissionFollowed() {
		currentPermission = UserCirclePermission.FOLLOWER;
		refreshPermissionViews(currentPermission);
	}

	/**
	 * Each case marks one icon with the select drawable and the other two with unselect; a value
	 * outside these three cases leaves the icons as they were.
	 */
	private void refreshPermissionViews(UserCirclePermission permission) {
		switch (permission) {
			case ALL:
				allIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.select));
				friendsIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				followedIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				break;
			case FRIEND:
				allIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				friendsIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.select));
				followedIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				break;
			case FOLLOWER:
				allIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				friendsIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.unselect));
				followedIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.select));
				break;
		}
	}
	
	/**
	 * Used only within onDestroy, to carry the loaded bitmaps to recycleBitmapAndClear.
	 */
	private Bitmap allBitmap;
	private Bitmap friendsBitmap;
	private Bitmap followedBitmap;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loads each icon's drawable for the final selection through LocalImageLoader and keeps
		// the returned bitmaps, so the next step can pass each bitmap together with its view to
		// recycleBitmapAndClear.
		switch (currentPermission) {
			case ALL:
				allBitmap = LocalImageLoader.showResourceBitmap(allIcon, R.drawable.select);
				friendsBitmap = LocalImageLoader.showResourceBitmap(friendsIcon, R.drawable.unselect);
				followedBitmap = LocalImageLoader.showResourceBitmap(followedIcon, R.drawable.unselect);
				break;
			case FRIEND:
				allBitmap = LocalImageLoader.showResourceBitmap(allIcon, R.drawable.unselect);
				friendsBitmap = LocalImageLoader.showResourceBitmap(friendsIcon, R.drawable.select);
				followedBitmap = LocalImageLoader.showResourceBitmap(followedIcon, R.drawable.unselect);
				break;
			case FOLLOWER:
				allBitmap = LocalImageLoader.showResourceBitmap(allIcon, R.drawable.unselect);
				friendsBitmap = LocalImageLoader.showResourceBitmap(friendsIcon, R.drawable.unselect);
				followedBitmap = LocalImageLoader.showResourceBitmap(followedIcon, R.drawable.select);
				break;
		}
		
		LocalImageLoader.recycleBitmapAndClear(allBitmap, allIcon);
		LocalImageLoader.recycleBitmapAndClear(friendsBitmap, friendsIcon);
		LocalImageLoader.recycleBitmapAndClear(followedBitmap, followedIcon);
		allBitmap = null;
		friendsBitmap = null;
		followedBitmap = null;
		allIcon = null;
		friendsIcon = null;
		followedIcon = null;
		// Both dialogs are dismissed in case a fetch or a save is still pending when the screen
		// closes.
		CustomProgressDialog.safeDismiss(progressDialog);
		LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.setting_feed_permission));
		progressDialog = null;
	}
}
