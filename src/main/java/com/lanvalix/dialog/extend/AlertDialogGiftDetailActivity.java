/*
 * Shows a dialog-style screen for one gift record: the user involved, the gift's image, name and
 * price, and a state label, plus a button that opens the send-gift flow for that user. onCreate
 * reads a serialized GiftInfo and an int type from the launching intent and fills the views bound
 * by the injector. The type picks both the state text and the source tag passed to
 * GiftUtils.startSendGift. Cancel and taps on the root layout just finish, and onDestroy clears
 * the loaded images and drops view and model references.
 */
package com.lanvalix.dialog.extend;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.pay.utils.GiftInfo;
import com.lanvalix.pay.utils.GiftUtils;

import widget.ui.textview.TextViewUtils;

public class AlertDialogGiftDetailActivity extends BaseActivity {

	public RoundedImageView userAvatar;

	public TextView userName;

	public ImageView giftImage;

	public TextView giftName;

	public TextView giftPrice;

	public Button rebateButton;

	public TextView giftState;

	public GiftInfo giftInfo;
	public UserInfo userInfo;
	/**
	 * Comes from the launch extra "type" and is 0 when that extra is absent. With 0 the state text
	 * is gift_send and the tag is "giftRebateRecv"; any other value gives the received text and
	 * "giftRebateSend".
	 */
	private int giftType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_gift_detail);
		giftInfo = (GiftInfo) getIntent().getSerializableExtra("giftinfo");
		// Without a GiftInfo extra there is nothing to show. Returning right after finish keeps
		// the rest of onCreate from reading fields of a null giftInfo.
		if (Utils.isNull(giftInfo)) {
			finish();
			return;
		}
		giftType = getIntent().getIntExtra("type", 0);
		userInfo = giftInfo.giftUserInfo;

		ImageSourceType sourceType = ImageSourceType.AVATAR_MID;

		AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(), userInfo
				.getGendar(), userInfo.getStatus(), sourceType, userAvatar);
		TextViewUtils.setText(userName, userInfo.getUserName());

		PictureLoader.loadImage3(giftInfo.giftModel.giftImage,
				ImageSourceType.ORIGIN_IMAGE, giftImage);
		TextViewUtils.setText(giftName, giftInfo.giftModel.giftName);
		// The numeric price is concatenated onto an empty string to turn it into text, so a price
		// of 120 is shown as "120".
		TextViewUtils.setText(giftPrice, "" + giftInfo.giftModel.giftPrice);

		if (giftType == 0) {
			TextViewUtils.setText(rebateButton, ResourceUtils.getString(R.string.gift_send));
			TextViewUtils.setText(giftState, ResourceUtils.getString(R.string.gift_send));
		} else {
			TextViewUtils.setText(rebateButton, ResourceUtils.getString(R.string.gift_send));
			TextViewUtils.setText(giftState,
					ResourceUtils.getString(R.string.string_received_gift));
		}
	}

	protected void onCancelClick() {
		finish();
	}

	protected void onRebateClick() {
		// When userInfo is null, for example after onDestroy has cleared it, the tap is ignored
		// and the screen stays open.
		if (!Utils.isNull(userInfo)) {
			String from = "";
			if (giftType == 0) {
				from = "giftRebateRecv";
			} else {
				from = "giftRebateSend";
			}
			GiftUtils.startSendGift(this, userInfo.getUid(), from);
			finish();
		}
	}

	public void onRootLayout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Images are cleared from the two image views before the view references are nulled, since
		// those views can no longer be reached afterwards.
		LocalImageLoader.clearImage(userAvatar);
		LocalImageLoader.clearImage(giftImage);

		userAvatar = null;
		giftImage = null;
		userName = null;
		giftName = null;
		giftPrice = null;

		userInfo = null;
		giftInfo = null;
	}
}
