/*
 * Shows the current user's avatar, display name and a generated QR code bitmap. It does this only
 * when MeService returns a user; otherwise the views keep their defaults. onDestroy clears the
 * image views, dismisses the dialog and recycles the QR bitmap.
 */
package com.lanvalix.qrcode.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;

import widget.qrcode.utils.QrcodeGenerate;

/**
 * 显示自己二维码界面
 */
public class QrcodeShowActivity extends BaseActivity {
	
	/**
	 * Filled by QrcodeShowActivity$$ViewInjector.inject; codeImage is package-private, which that
	 * injector can still write because it is in the same package.
	 */
	public ImageView avatarImage;
	public TextView nameText;
	ImageView codeImage;
	
	private CustomProgressDialog progressDialog;
	/**
	 * Kept in a field so onDestroy can recycle the same bitmap that codeImage shows.
	 */
	private Bitmap qrcodeBitmap;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_qrcode_show);
        
        progressDialog = CustomProgressDialog.createDialog(this);
        
        final UserInfo userInfo = MeService.getThisUser();
        if(!Utils.isNull(userInfo)) {
        	AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(),
					userInfo.getGendar(),
					userInfo.getStatus(),
					ImageSourceType.AVATAR_MID,
        			avatarImage);
        	
        	String name = MeService.getThisUser().getDisplayName();
        	if(!Utils.isEmptyString(name)) {
        		nameText.setText(name);
        	}
        	
        	// The bitmap is built without arguments and is shown only if it exists and is not
        	// recycled.
        	qrcodeBitmap = QrcodeGenerate.createQrcodeBitmap();
			if(!Utils.isNull(qrcodeBitmap) && !qrcodeBitmap.isRecycled()) {
				codeImage.setImageBitmap(qrcodeBitmap);
	        }
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(!Utils.isNull(avatarImage)) {
			// Image views are cleared before the bitmap is recycled, so they never draw a recycled
			// bitmap.
			avatarImage.setImageResource(0);
		}
		
		if(!Utils.isNull(codeImage)) {
			codeImage.setImageResource(0);
		}
		
		CustomProgressDialog.safeDismiss(progressDialog);
		progressDialog = null;
		nameText = null;
		
		// The field is nulled only inside this branch, so a bitmap that is already recycled stays
		// referenced.
		if(!Utils.isNull(qrcodeBitmap) && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
			qrcodeBitmap = null;
		}
		
		System.gc();
	}
}
