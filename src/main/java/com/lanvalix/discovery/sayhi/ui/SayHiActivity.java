/*
 * Drives a screen where the user posts a one-line greeting carrying their city, and is first
 * pushed to upload a real avatar while the profile still has the default picture. New users get a
 * fixed greeting string. Others draw templates from a queue that is filled from a page cache or
 * from a server request. Template fetches, publishing and avatar upload are sent with this page's
 * id. Their results come back through the event bus to the @Subscribe handlers, and each handler
 * ignores results meant for other pages. sayHiText, city and templateQueue are shared between
 * these steps, so onSayHiClick posts whatever text was last shown.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientSayHiApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.SayHiPublishHandler;
import com.lanvalix.net.handler.SayHiTemplatesHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.store.CommonPageCache;
import com.lanvalix.sys.strategy.AvatarStrategy;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import widget.ui.textview.TextViewUtils;

/**
 * sayHi引导页
 */
public class SayHiActivity extends BaseActivity {

	/**
	 * These package-visible view fields are filled by SayHiActivity$$ViewInjector, which assigns
	 * them directly.
	 */
	TextView topTv;
	TextView descTv;

	RelativeLayout avatarLayout;
	RoundedImageView userAvatarImage;

	LinearLayout changeSayHiLayout;
	ImageView changeImage;
	ProgressBar changeProgress;

	TextView upAvatarDescTv;

	TextView sayHiTextTv;

	private boolean fromGuide;
	private String avatarUrl;
	private Gendar gendar = Gendar.UNKNOWN;
	private String tempAvatarPath;
	private boolean useNewTemplate;
	private String sayHiText;
	private String city;
	/**
	 * Holds the templates not yet shown; each poll in loadTemplate uses one, and an empty queue
	 * triggers a refill.
	 */
	private ConcurrentLinkedQueue<String> templateQueue;
	private CustomProgressDialog progressDialog;

	private Bitmap changeBitmap;
	private Bitmap avatarBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sayhi_guide);
		// A missing extra counts as arriving from the guide, which sets the top label to skip and
		// makes leaving the screen open the say-hi list.
		fromGuide = getIntent().getBooleanExtra("FROM_TAG", true);
		useNewTemplate = SayHiService.isNewUser();
		progressDialog = CustomProgressDialog.createDialog(this);

		if (fromGuide) {
			UmengCommon.reportEventResult("SAYHI_PALZA_GUIDE", "Enter");
			TextViewUtils.setText(topTv, R.string.text_skip);
		} else {
			TextViewUtils.setText(topTv, R.string.string_close);
		}
		refreshUserAvatar(null);

		changeBitmap = LocalImageLoader.showResourceBitmap(changeImage, R.drawable.profile_label_refresh);
		refreshSayHiText(false);
	}

	private void refreshSayHiText(boolean isFailed) {

		if (Utils.isEmptyString(city)) {
			city = SayHiService.getAddress();
		}
		// New users always get the fixed default text with the change row hidden, so they never
		// pull templates.
		if (useNewTemplate) {
			changeSayHiLayout.setVisibility(View.GONE);
			if (Utils.isEmptyString(city)) {
				sayHiText = getString(R.string.string_sayhi_new_default, getString(R.string.string_sayhi_no_city));
			} else {
				sayHiText = getString(R.string.string_sayhi_new_default, city);
			}
			TextViewUtils.setText(sayHiTextTv, sayHiText);
		} else {
			// isFailed is true only when fetching templates gave nothing usable; the older default
			// text is then the fallback.
			if (isFailed) {
				if (Utils.isEmptyString(city)) {
					sayHiText = getString(R.string.string_sayhi_old_default, getString(R.string.string_sayhi_no_city));
				} else {
					sayHiText = getString(R.string.string_sayhi_old_default, city);
				}
				TextViewUtils.setText(sayHiTextTv, sayHiText);
			} else {
				loadTemplate(city);
			}
		}
	}

	private void refreshUserAvatar(String tempAvatarPath) {
		UserInfo userInfo = MeExtendService.getThisUser();
		if (!Utils.isNull(userInfo)) {
			avatarUrl = userInfo.getAvatar();
			gendar = userInfo.getGendar();
			TextViewUtils.setText(descTv, R.string.string_sayhi_upload_avatar_desc);

			// While the default avatar is set, the placeholder and the upload prompt appear and
			// the avatar area accepts taps; once a real avatar exists, taps are disabled and the
			// prompt is hidden.
			if (AvatarStrategy.isMeDefaultAvatar()) {
				avatarBitmap = LocalImageLoader.showResourceBitmap(userAvatarImage, R.drawable.sayhi_avatar_default);
				avatarLayout.setClickable(true);
				upAvatarDescTv.setVisibility(View.VISIBLE);
				TextViewUtils.setText(upAvatarDescTv, R.string.profile_update_avatar);
			} else {
				// The parameter shadows the field; after an upload it holds the local file just
				// sent, which is shown directly instead of loading from the profile URL.
				if (Utils.isEmptyString(tempAvatarPath)) {
					AvatarLoader.loadAvatarForStatus(avatarUrl, gendar, UserStatus.NORMAL.value(), ImageSourceType.ORIGIN_IMAGE, userAvatarImage);
				} else {
					AvatarLoader.loadAvatarFromPath(tempAvatarPath, userAvatarImage);
				}
				avatarLayout.setClickable(false);
				upAvatarDescTv.setVisibility(View.GONE);
			}
		} else {
			finish();
		}
	}

	public void onSkipClick() {
		if (fromGuide) {
			UmengCommon.reportEventResult("SAYHI_PALZA_GUIDE", "Skip");
			SayHiService.startSayHiList(this);
		}
		finish();
	}

	public void onAvatarClick() {
		if (AvatarStrategy.isMeDefaultAvatar()) {
			PhotoUtils.pickPhoto(this, "EDIT_PHOTO_AVATAR");
		}
	}

	public void onSayHiClick() {
		UmengCommon.reportEvent("SAYHI_PALZA_SAYHI_CLICK_COUNT");
		// Publishing is blocked while the default avatar is set, and the prompt text changes to
		// ask for an upload instead.
		if (AvatarStrategy.isMeDefaultAvatar()) {
			TextViewUtils.setText(upAvatarDescTv, R.string.string_sayhi_upload_avatar_tip);
		} else {
			// sayHiText is still empty when, for example, the first template request is pending
			// and nothing has been shown yet.
			if (Utils.isEmptyString(sayHiText)) {
				return;
			}
			progressDialog.show();
			RestClientSayHiApi.publishSayHi(getPageId(), sayHiText, city);
		}
	}

	@Subscribe
	public void onSayHiPublishResult(SayHiPublishHandler.Result result) {
		if (result.matchesData(getPageId())) {
			progressDialog.dismiss();
			// On success the screen closes, opening the list first when reached from the guide; on
			// failure only an error tip is shown and the screen stays open.
			if (result.success) {
				if (fromGuide) {
					SayHiService.startSayHiList(SayHiActivity.this);
				}
				ToastUtil.showToast(this, R.string.string_sayhi_success);
				finish();
			} else {
				RestApiError.commonErrorTip(SayHiActivity.this, result.message);
			}
		}
	}

	public void onChangeSayHiText() {
		refreshSayHiText(false);
	}

	public void loadTemplate(String city) {
		if (Utils.isNull(templateQueue)) {
			templateQueue = new ConcurrentLinkedQueue<>();
		}
		// With an empty queue it first tries the cached templates. When a refresh is due or the
		// cache is empty, it shows the spinner, asks the server and returns without changing the
		// text; onSayHiTemplatesResult refreshes it later.
		if (Utils.isEmptyCollection(templateQueue)) {
			List<String> templates = CommonPageCache.getSayHiTemplates();
			// 缓存为空或距上次请求超过3小时时重新拉取模板
			if (ReqLimitPref.canInvoke("REFRESH_SAYHI_TEMPLATES", 10800000L) || Utils.isEmptyCollection(templates)) {
				changeProgress.setVisibility(View.VISIBLE);
				changeImage.setVisibility(View.GONE);
				RestClientSayHiApi.getSayHiTemplates(getPageId());
				return;
			} else {
				templateQueue.addAll(templates);
			}
		} else {
			changeProgress.setVisibility(View.GONE);
			changeImage.setVisibility(View.VISIBLE);
		}

		// Example: with three queued templates, the first three taps on the change row show them
		// in order, and the fourth finds the queue empty and refills from the cache or the server.
		String template = templateQueue.poll();
		if (!Utils.isEmptyString(template)) {
			// The template is a format string filled with the city, or with the no-city text when
			// the city is unknown; a template that fails to format is logged and the previous text
			// stays.
			try {
				if (Utils.isEmptyString(city)) {
					sayHiText = String.format(template, getString(R.string.string_sayhi_no_city));
				} else {
					sayHiText = String.format(template, city);
				}
				TextViewUtils.setText(sayHiTextTv, sayHiText);
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	}

	@Subscribe
	public void onSayHiTemplatesResult(SayHiTemplatesHandler.Result result) {
		if (result.matchesData(getPageId())) {

			// If either view field is null, the result is dropped without touching the views.
			if (Utils.isNull(changeProgress) || Utils.isNull(changeImage)) {
				return;
			}

			changeProgress.setVisibility(View.GONE);
			changeImage.setVisibility(View.VISIBLE);

			if (result.success) {
				// A queue that is non-empty after adding shows the next template. A reply with no
				// templates falls back to the default text, and so does a failed request, which
				// also shows the error.
				if (!Utils.isNull(templateQueue)) {
					templateQueue.addAll(result.templates);
					if (!Utils.isEmptyCollection(templateQueue)) {
						refreshSayHiText(false);
					} else {
						refreshSayHiText(true);
					}
				}
			} else {
				refreshSayHiText(true);
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 6 with a non-empty FROM_TAG extra is handled: its fid_local id is
		// resolved to a full temp path and uploaded, and the dialog stays up until
		// OnUpdateUserAvatar.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

				case 6: {
					String tag = data.getStringExtra("FROM_TAG");
					if (Utils.isEmptyString(tag)) {
						break;
					}

					String path = data.getStringExtra("fid_local");
					if (!Utils.isEmptyString(path)) {
						tempAvatarPath = ImageStore.getTempImageFullPath(path);

						if (!Utils.isEmptyString(tempAvatarPath)) {
							progressDialog.setCanceledOnTouchOutside(false);
							CustomProgressDialog.safeShow(progressDialog);
							RestClientUserApi.uploadAvatarFile(getPageId(), tempAvatarPath);
						}
					}
					// The stored photo URI is cleared whenever the tag is present, even if no path
					// came back; an empty tag skips this step.
					AssitPref.clearPhotoUri();
				}
				break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void OnUpdateUserAvatar(UsersBasicHandler.Result result) {
		if (result.matchesData(getPageId())) {
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				// tempAvatarPath was stored in onActivityResult, so the file just uploaded is
				// shown.
				refreshUserAvatar(tempAvatarPath);
			} else {
				RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.profile_update_fail));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the two bitmaps loaded from resources and clears them from their image views.
		LocalImageLoader.recycleBitmapAndClear(changeBitmap, changeImage);
		LocalImageLoader.recycleBitmapAndClear(avatarBitmap, userAvatarImage);
	}
}
