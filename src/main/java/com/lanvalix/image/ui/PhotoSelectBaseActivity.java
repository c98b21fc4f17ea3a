/*
 * Holds what both photo picker screens share: the camera shortcut and the click handler for grid
 * cells. A cell click reads the GalleryInfo and the views stored as tags on the cell. A camera
 * entry goes through takePhoto, which first checks a permission. A photo either toggles in
 * GalleryUtil.selectGallery or goes straight to cropping, depending on GalleryUtil.isMultiSelect
 * for the caller's tag. After a toggle the handler posts a count event, plus a folder event for
 * latest-photo cells, both tagged with pageTag.
 */
package com.lanvalix.image.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.GalleryType;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.GalleryUtil;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;

public class PhotoSelectBaseActivity extends BaseActivity {
    /**
     * The subscribers in both subclasses compare event tags with the literal 6, so changing this
     * value alone stops the done, preview and folder updates.
     */
    protected int pageTag = 6;

    /**
     * TakePhoto
     */
    public void takePhoto() {
        PermissionUtil.checkPermissionsWithRequestCode(this,
                12, 321, new CheckPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        PhotoUtils.capturePhoto(PhotoSelectBaseActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for 321 starts the camera; any other outcome leaves the screen as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 321) {
                PhotoUtils.capturePhoto(this);
            }
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            GalleryInfo info = (GalleryInfo) view.getTag(R.id.gallery_info);
            final ImageView selectImageView1 = (ImageView) view.getTag(R.id.photo_select_1);
            final ImageView selectImageView2 = (ImageView) view.getTag(R.id.photo_select_2);
            String fromTag = (String) view.getTag(R.id.info_tag);
            Boolean isLatest = (Boolean) view.getTag(R.id.isLatest);
            // A view without a stored GalleryInfo is ignored.
            if (!Utils.isNull(info)) {
                GalleryType type = info.getGalleryType();
                if (GalleryType.CAPTURE == type) {
                    takePhoto();
                } else {
                    if (GalleryUtil.isMultiSelect(fromTag)) {
                        boolean isSelect = GalleryUtil.isSelected(info.getImagePath());
                        // A selected photo is deselected and both check marks are hidden; the
                        // limit applies only when adding.
                        if (isSelect) {
                            selectImageView1.setVisibility(View.GONE);
                            selectImageView2.setVisibility(View.GONE);
                            GalleryUtil.removeSelectGallery(info.getImagePath());
                        } else {
                            // Example: with a limit of 9 and 9 photos selected, a tenth tap shows
                            // the limit toast and adds nothing, yet the count event below is still
                            // posted.
                            if (GalleryUtil.selectGallery.size() >= GalleryUtil.getMaxSelectCount()) {
                                ToastUtil.showToast(PhotoSelectBaseActivity.this, String.format(ResourceUtils.getString(R.string.common_select_photo_limit), GalleryUtil.getMaxSelectCount()));
                            } else {
                                selectImageView1.setVisibility(View.VISIBLE);
                                selectImageView2.setVisibility(View.VISIBLE);
                                GalleryUtil.selectGallery.add(info);
                            }
                        }
                        GalleryUtil.notifyCountChanged(pageTag);
                        // Only latest-photo cells post a folder event, so the folder list redraws
                        // its per-folder selected counts.
                        if (isLatest) {
                            GalleryUtil.notifyFolderChanged(pageTag);
                        }
                    } else {
                        // In single-select mode the photo is not added to the selection; it is
                        // passed to cropping as a file URL with the caller's tag.
                        String path = FileConstants.toFileUrl(info.getImagePath());
                        PhotoUtils.cropPhoto(PhotoSelectBaseActivity.this, Uri.parse(path), fromTag);
                    }
                }
            }
        }
    };
}
