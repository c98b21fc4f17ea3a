/*
 * Lets the user look up another user by numeric ID and shows their own QR code, with a control
 * that opens the QR scanner. A TextWatcher mirrors the typed text into searchText and shows the
 * clear button only when the text is non-empty. Pressing Enter validates the text and sends a
 * search, with a progress dialog shown. The Otto subscriber dismisses the dialog, then opens the
 * found profile or shows the invalid-ID toast. onDestroy recycles the bitmaps created here and
 * clears the view references.
 */
package com.lanvalix.user.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserProfileSearchHandler;
import com.lanvalix.qrcode.ui.QrcodeCaptureActivity;
import com.lanvalix.sys.model.user.ProfileUser;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import widget.qrcode.utils.QrcodeGenerate;

/**
 *
 * 搜索用户
 */
public class SearchUserActivity extends BaseActivity  {
	EditText searchEdit;

	ImageView clearButton;
	
	/**
	 * Starts empty and is kept equal to the edit box by the watcher and the clear button.
	 */
	private String searchText = "";
	ImageView qrcodeImage;

	ProgressBar qrcodeProgress;

	ImageView searchButton;
	
	ImageView qrcodeButton;
	
	/**
	 * Icon bitmaps loaded in onCreate; onDestroy recycles them and clears them from their views.
	 */
	private Bitmap searchIconBitmap;
	private Bitmap qrcodeIconBitmap;
	private CustomProgressDialog progressDialog;
	/**
	 * Own QR code bitmap, shown only if it exists and is not recycled, and recycled in onDestroy.
	 */
	private Bitmap myQrcodeBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		setHeaderTitle(R.string.contact_search_title);

		initViews();
		
		// Created before the key listener that shows it and the result handler that dismisses it.
		progressDialog = CustomProgressDialog.createDialog(this);
		
		searchIconBitmap = LocalImageLoader.showResourceBitmap(searchButton, R.drawable.contact_search);
		qrcodeIconBitmap = LocalImageLoader.showResourceBitmap(qrcodeButton, R.drawable.qrcode_scan);

		searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Every text change updates searchText, so the key listener always reads the
            	// current input.
            	searchText = s.toString();
            	
                if( searchText.length() > 0 ) {
                	clearButton.setVisibility(View.VISIBLE);
                } else {
                	clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
				
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey fires for both key down and key up; checking ACTION_UP sends one search
				// per Enter press. Returning false lets the edit box still handle the key.
				if((keyCode == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_UP)) {
					if(ProfileUserUtils.isValidSearchId(SearchUserActivity.this, SearchUserActivity.this.searchText)){
						CustomProgressDialog.safeShow(progressDialog);
						// parseInt runs only after isValidSearchId accepts the text.
						RestClientUserApi.searchUserProfile(getPageId(), Integer.parseInt(searchText));
					}else{
						ToastUtil.showToast(SearchUserActivity.this, R.string.contact_search_id_invalid);
					}
				}
				return false;
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
            	SearchUserActivity.this.searchText = "";
            	clearButton.setVisibility(View.GONE);
            	// setText fires the watcher again, which finds the empty text and keeps the clear
            	// button hidden. The selection then goes to position 0.
            	searchEdit.setText(searchText);
            	searchEdit.setSelection(SearchUserActivity.this.searchText.length());				
			}
			
		});
		
		this.myQrcodeBitmap = QrcodeGenerate.createQrcodeBitmap();
		if( !Utils.isNull(this.myQrcodeBitmap) && !this.myQrcodeBitmap.isRecycled() ){
			qrcodeImage.setImageBitmap(this.myQrcodeBitmap);
		}
	}
	
	public void requestScan() {
        // openScanner runs only from the granted callback; 11 is the request code passed to
        // PermissionUtil.
        PermissionUtil.checkPermissions(this, 11, new CheckPermissionCallBack() {
        	@Override
        	public void onGranted() {
        		openScanner();
        	}
        });
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. A result for request code 320 opens the scanner.
        if (-1 == resultCode) {
            switch (requestCode) {
            case 320:
            	openScanner();
                break;
            }
        }
    }

    private void openScanner() {
    	Intent i = new Intent(SearchUserActivity.this, QrcodeCaptureActivity.class);
		startActivity(i);
    }
    
	@Subscribe
	public void onUserAggregateResult(UserProfileSearchHandler.Result result) {
		// The dialog is dismissed before the page id check, so any search result closes it.
		CustomProgressDialog.safeDismiss(progressDialog);		

		if (result.matchesData(getPageId())) {
			if (result.success) {
				ProfileUser profile = result.profile;
			
				// A null profile, a null userInfo and a failed search all give the same invalid-ID
				// toast.
				if (!Utils.isNull(profile)) {
					UserInfo userInfo = profile.userInfo;
					if (!Utils.isNull(userInfo)){
						ProfileUserUtils.showProfile(SearchUserActivity.this, userInfo);
					}else{
						ToastUtil.showToast(SearchUserActivity.this, R.string.contact_search_id_invalid);	
					}
				} else {
					ToastUtil.showToast(SearchUserActivity.this, R.string.contact_search_id_invalid);
				}
	        } else {
	        	ToastUtil.showToast(this, R.string.contact_search_id_invalid);
	        }
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The icon bitmaps are recycled and cleared from their views after super.onDestroy.
		LocalImageLoader.recycleBitmapAndClear(searchIconBitmap, this.searchButton);
		LocalImageLoader.recycleBitmapAndClear(qrcodeIconBitmap, this.qrcodeButton);

		searchIconBitmap = null;
		qrcodeIconBitmap = null;
		searchButton =null;
		qrcodeButton =null;
		// The image views are cleared with resource 0 so they no longer hold images.
		if( !Utils.isNull(qrcodeImage) ){
			qrcodeImage.setImageResource(0);
		}
		if( !Utils.isNull(clearButton) ){
			clearButton.setImageResource(0);
		}
		searchEdit =null;
		CustomProgressDialog.safeDismiss(progressDialog);
		progressDialog =null;
		qrcodeProgress = null;
		// The own QR bitmap is recycled only if present and not yet recycled, and the field is
		// cleared only in that case.
		if( !Utils.isNull(this.myQrcodeBitmap) && !this.myQrcodeBitmap.isRecycled() ){
			this.myQrcodeBitmap.recycle();
			this.myQrcodeBitmap = null;
		}
		
		// Only requests a collection after the bitmaps are released.
		System.gc();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void initViews() {
		// Called from onCreate; it only shows the back button.
		super.showBackButton();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
