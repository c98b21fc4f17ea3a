/*
 * Renders one user's profile details page: photos, VIP row, id, intro text, voice intro,
 * languages, places, tags, school, relationship status, relation, verification badges, join date,
 * coins, gifts and an ad, for the uid given to newInstance. Callers push data through the public
 * update methods; each stores what later handlers need, returns if views are unbound, then
 * branches on MeService.isMe(userUid). The owner gets clickable rows with arrows and hints; others
 * see empty rows hidden. Bus subscribers handle tag "more" visibility, audio downloads, social
 * binding and verification refreshes.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.advert.utils.SoloAdsManager;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.date.TimeUtils;
import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.extend.AlertDialogEditUserEmotionActivity;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserCurrentPlace;
import com.lanvalix.model.vo.user.UserHomeTown;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserRelationShip;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.lanvalix.user.utils.ProfileViewUtils;
import com.lanvalix.user.utils.UserPhotoOnItemClickListener;
import com.lanvalix.user.utils.UserProfileAudioUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.AutoFitGridView;

/**
 * Implements MediaPlayer.OnCompletionListener so UserProfileAudioUtils.startPlay can be given this
 * fragment and call onCompletion when the intro finishes.
 */
public class ProfileScrollViewVFragment extends BaseFragment implements MediaPlayer.OnCompletionListener {
	/**
	 * Rebuilt in place by updatePhotos. On the owner's profile it may end with a "+" entry when
	 * there are fewer than 8 photos, and the same list instance is handed to the grid adapter and
	 * to UserPhotoOnItemClickListener.
	 */
	private List<String> photoUrls = new ArrayList<String>();
	/**
	 * Replaced, not copied, by updateVerifyAccounts; it starts empty, so isFacebookVerified and
	 * isPhoneVerified report false until the first update.
	 */
	private List<VerifyAccountType> verifyAccountTypes = new ArrayList<VerifyAccountType>();

	/**
	 * Null means there is no voice intro; set by updateAudioIntro even before the views exist, and
	 * read by playback, download results and onPause.
	 */
	private AudioIntroInfo audioIntroInfo;

	/**
	 * Created in onCreate before any view exists, so updatePhotos can feed it; the grid receives
	 * it in onCreateView and again on the owner's profile in updatePhotos.
	 */
	public AvatarGridAdapter avatarAdapter;

	// 用户的性别需要知道
	private Gendar gendar;

	// Facebook 验证回调
	private CallbackManager callbackManager;

	/**
	 * The view fields are package-private so the injector in the same package can assign them;
	 * they are null before onCreateView and after reset.
	 */
	ScrollView innerScrollView;

	AutoFitGridView avatarGrid;

	View vipLayout;
	View userVipIcon;
	TextView userVipText;
	TextView vipContentText;
	View vipTipsIcon;
	View vipTipsArrowIcon;

	/**
	 * Saved by updateVipView before its view guard, so onVipLayoutClick passes the latest level
	 * even if the views were not bound when it arrived.
	 */
	private int vipLevel;

	View profileIdLayout;
	TextView profileIdText;

	View descLayout;
	TextView descText;
	View descArrowView;

	View audioIntroLayout;
	TextView audioIntroTimeText;
	ImageView voiceAnimIcon;
	ImageView audioIntroStateIcon;
	ProgressBar audioIntroLoadingBar;
	View audioArrowView;

	View languageLayout;
	TextView languageText;
	View languageArrowView;

	View hometownLayout;
	TextView hometownText;
	View hometownArrowView;

	View currentPlaceLayout;
	TextView currentPlaceText;
	View currentPlaceArrowView;

	View interestTagLayout;
	FlowLayout interestTagFlow;
	View interestTagMoreIcon;
	View labelArrowView;
	View interestTagFlowList;
	TextView interestTagText;

	View schoolLayout;
	TextView schoolText;
	View schoolArrowView;

	View emotionStateLayout;
	TextView emotionStateText;
	View emotionStateArrowView;

	View livedPlaceLayout;
	TextView livedPlaceText;
	View livedPlaceArrowView;

	View relationLayout;
	TextView relationText;

	View verifiedLayout;
	View fbVerifiedView;
	View phoneVerifiedView;

	View createTimeLayout;
	TextView createTimeText;

	View infoPaddingView;

	View facebookLayout;
	LikeView facebookLikeView;

	View micoCoinLayout;
	TextView micoCoinText;


	View giftEmptyLayout;
	TextView giftEmptyText;

	View giftSelfLayout;
	ImageView giftDetailIcon1;
	ImageView giftDetailIcon2;
	ImageView giftDetailIcon3;
	TextView giftSelfCountText;

	View giftLayoutRight;
	TextView giftCountText;

	View adLayout;
	ViewStub adOtherStub;
	ViewStub adAdmobAppStub;
	ViewStub adAdmobContentStub;

	/**
	 * Read from the "uid" argument in onCreate and 0 when there are no arguments; compared with
	 * MeService.isMe throughout to choose the owner or visitor layout.
	 */
	private long userUid;
	/**
	 * Zero means no id: the row is hidden and long-press copying is skipped.
	 */
	private long profileId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, userUid keeps its default of 0.
		if (!Utils.isNull(getArguments())) {
			this.userUid = getArguments().getLong("uid");
		}


		// The gendar passed here is whatever setGendar set before onCreate, possibly null;
		// updatePhotos later passes the current gendar to updateAvatars.
		avatarAdapter = new AvatarGridAdapter(getActivity(), new ArrayList<String>(), this.gendar);

		// Must exist before onVerifiedFacebook hands it to ProfileViewUtils.startFacebookVerify
		// and before onActivityResult forwards results into it.
		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * Bus event carrying whether the "more tags" icon should be visible. It is posted by the
	 * flow-layout callback and by buildExpandedLabels, and applied by setInterestTag. As an inner
	 * class, each instance also keeps a reference to this fragment.
	 */
	public class UpdateInterestTag {
		public boolean visible;

		public UpdateInterestTag(boolean visible) {
			this.visible = visible;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the returned view is attached to container by the framework,
		// not here.
		View v = inflater.inflate(R.layout.fragment_profile_info, container, false);

		// Binding must come before every field access below; after it, each bound field is
		// non-null, or inject has already thrown.
		ButterKnife.inject(this, v);

		// INIT_ME_INFO is posted only for the owner; initMePageData in this class acts only on the
		// two verify types, so it ignores this event.
		if (MeService.isMe(this.userUid)) {
			// 我的资料无此按钮
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.INIT_ME_INFO));
			infoPaddingView.setVisibility(View.GONE);
		} else {
			infoPaddingView.setVisibility(View.VISIBLE);
		}

		avatarGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		avatarGrid.setAdapter(avatarAdapter);

		// 长按启动复制回调
		profileIdLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only a non-zero profileId is offered for copying; returning false reports the
				// long click as not consumed.
				if (!Utils.isZeroLong(profileId)) {
					DialogMultiUtils.showCopyUserIdDialog(getActivity(), String.valueOf(profileId));
				}

				return false;
			}
		});

		// Only the SpecialAccount.isUid30000 profile shows the like button, pointed at
		// SysConstants.facebookUrl and right-aligned; every other profile hides the whole row.
		if (SpecialAccount.isUid30000(userUid)) {
			facebookLikeView.setObjectIdAndType(SysConstants.facebookUrl, null);
			facebookLikeView.setHorizontalAlignment(LikeView.HorizontalAlignment.RIGHT);
			facebookLayout.setVisibility(View.VISIBLE);
		} else {
			facebookLayout.setVisibility(View.GONE);
		}

		// 设置"更多tag"点击视图的callback
		interestTagFlow.setLinesNumCallBack(new FlowLayout.LinesNumCallBack() {
			@Override
			public void onLinesNumChanged(int lineS, int maxLines) {
				Ln.d("FlowLayout line view:" + lineS + ",maxLines:" + maxLines);

				if (!MeService.isMe(userUid) && maxLines <= 2) {
					// 别人的页面
					if (lineS > 2) {
						bus.post(new UpdateInterestTag(true));// 显示"更多tag"按钮
					} else {
						bus.post(new UpdateInterestTag(false));// 隐藏"更多tag"按钮
					}
				} else {
					bus.post(new UpdateInterestTag(false));// 隐藏"更多tag"按钮
				}
			}
		});

		return v;
	}

	// 控制"更多tag"点击视图的显示与隐藏
	@Subscribe
	public void setInterestTag(UpdateInterestTag interestTag) {
		// The event may arrive after reset has cleared the icon, so a null icon is ignored.
		if (!Utils.isNull(interestTagMoreIcon)) {
			Ln.d("FlowLayout setInterestTag:" + interestTag.visible);
			if (interestTag.visible) {
				interestTagMoreIcon.setVisibility(View.VISIBLE);
			} else {
				interestTagMoreIcon.setVisibility(View.GONE);
			}
			Ln.d("FlowLayout setInterestTag getVisibility:" + interestTagMoreIcon.getVisibility());
			// postInvalidate requests a redraw and may be called off the UI thread.
			interestTagMoreIcon.postInvalidate();
		}
	}


	/**
	 * The uid travels in the arguments Bundle under "uid", which onCreate reads back; the
	 * framework keeps arguments when it recreates the fragment.
	 */
	public static ProfileScrollViewVFragment newInstance(long uid) {
		ProfileScrollViewVFragment f = new ProfileScrollViewVFragment();

		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		f.setArguments(bundle);

		return f;
	}

	public void setPhotoPosition(final int pos) {
	}

	/**
	 * Affects later updateVipView wording and updatePhotos; the adapter made in onCreate keeps the
	 * value it got then until updateAvatars passes a new one.
	 */
	public void setGendar(Gendar gendar) {
		this.gendar = gendar;
	}

	/******************************************************
	 * 会员视图控制
	 ******************************************************/
	public void updateVipView(final int vipLevel) {
		this.vipLevel = vipLevel;

		// Only these three views are checked; the tips views are assumed to be bound along with
		// them.
		if (Utils.isNull(vipLayout) || Utils.isNull(userVipIcon) || Utils.isNull(vipContentText)) {
			return;
		}

		// The badge, tips dot and content text start hidden on each call, so the branches below
		// only need to show what applies.
		userVipIcon.setVisibility(View.GONE);
		vipTipsIcon.setVisibility(View.GONE);
		vipContentText.setVisibility(View.GONE);

		if (SpecialAccount.isUid30000(userUid)) {
			vipLayout.setVisibility(View.GONE);
		} else {
			vipLayout.setVisibility(View.VISIBLE);

			// A VIP level shows the badge. Otherwise the content line shows the make-wish text on
			// one's own profile; for others it shows the "her" text when gendar is Female, and the
			// "him" text otherwise, including when gendar is null.
			if (UserVipStrategy.isVipLevel(vipLevel)) {
				userVipIcon.setVisibility(View.VISIBLE);

				TextViewUtils.setText(userVipText, "VIP");
				LocalImageLoader.setBackgroundResource(userVipIcon, R.drawable.bg_vip_valid);
			} else {
				vipContentText.setVisibility(View.VISIBLE);
				if (MeService.isMe(userUid)) {
					TextViewUtils.setText(vipContentText, ResourceUtils.getString(R.string.vip_pay_make_wish_vip));
				} else {
					String content = ResourceUtils.getString(R.string.vip_pay_send_vip_him);
					if (!Utils.isNull(gendar) && Gendar.Female == gendar) {
						content = ResourceUtils.getString(R.string.vip_pay_send_vip_her);
					}
					TextViewUtils.setText(vipContentText, content);
				}
			}

			// The arrow and tips dot appear only when PackUtils.isNotMicoAr is true; the dot shows
			// until onVipLayoutClick records VIP_PROFILE_TIPS with saveTipsFirst.
			if (PackUtils.isNotMicoAr()) {
				vipTipsArrowIcon.setVisibility(View.VISIBLE);
				if (TipPointPref.isTipsFirst("VIP_PROFILE_TIPS")) {
					vipTipsIcon.setVisibility(View.VISIBLE);
				}
			} else {
				vipTipsArrowIcon.setVisibility(View.GONE);
			}
		}
	}

	/******************************************************
	 * 用户信息视图更新UI
	 ******************************************************/

	public void setProfileId(long profileId) {
		// Stored first so the long-press handler can copy it even if this ran before the views
		// were bound.
		this.profileId = profileId;

		if (Utils.isNull(profileIdLayout)) {
			return;
		}

		// For example, profileId 0 hides the row; any other value is shown as its decimal string.
		if (!Utils.isZeroLong(profileId)) {
			profileIdLayout.setVisibility(View.VISIBLE);
			TextViewUtils.setText(profileIdText, String.valueOf(profileId));
		} else {
			profileIdLayout.setVisibility(View.GONE);
		}
	}

	// 自我介绍
	public void updateDescription(String desc) {
		// Unlike its siblings, this method wraps its body instead of returning early. For the
		// owner the row is always visible and clickable, showing the text or a hint when desc is
		// empty; for others the row shows only non-empty text and is hidden otherwise.
		if (!Utils.isNull(descLayout)) {
			descLayout.setVisibility(View.VISIBLE);
			if (MeService.isMe(userUid)) {
				descArrowView.setVisibility(View.VISIBLE);
				descLayout.setClickable(true);

				if (!Utils.isEmptyString(desc)) {
					// Hint and text are both set on each path so nothing from an earlier call
					// lingers; for example, an intro cleared to empty replaces the text with the
					// hint.
					TextViewUtils.setHint(descText, "");
					TextViewUtils.setText(descText, desc);
				} else {
					TextViewUtils.setText(descText, "");
					TextViewUtils.setHint(descText, ResourceUtils.instance().getString(R.string.profile_about_me_hint));
				}
			} else {
				descArrowView.setVisibility(View.GONE);
				descLayout.setClickable(false);

				if (!Utils.isEmptyString(desc)) {
					TextViewUtils.setHint(descText, "");
					TextViewUtils.setText(descText, desc);
				} else {
					descLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	// 音频
	public void updateAudioIntro(final AudioIntroInfo audioIntroInfo) {
		// Stored before the guard because onAudioPlayClick, onAudioDownloadHandler and onPause
		// read it later.
		this.audioIntroInfo = audioIntroInfo;

		if (Utils.isNull(audioIntroLayout)) {
			return;
		}

		// Defaults for each call are row visible, loading bar hidden and play icon shown; the
		// branches below then narrow these.
		audioIntroLayout.setVisibility(View.VISIBLE);
		audioIntroLoadingBar.setVisibility(View.GONE);
		audioIntroStateIcon.setVisibility(View.VISIBLE);

		if (MeService.isMe(userUid)) {
			audioArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isNull(audioIntroInfo)) {
				TextViewUtils.setHint(audioIntroTimeText, "");
				// The duration is shown with two apostrophes appended; for example, audioIntroTime
				// 12 becomes 12''.
				TextViewUtils.setText(audioIntroTimeText, audioIntroInfo.audioIntroTime + "''");
			} else {
				// When the owner has no intro, the play icon goes away and a hint invites
				// recording.
				audioIntroStateIcon.setVisibility(View.GONE);
				TextViewUtils.setText(audioIntroTimeText, "");
				TextViewUtils.setHint(audioIntroTimeText, ResourceUtils.instance().getString(R.string.profile_edit_voice_tips));
			}
		} else {
			audioArrowView.setVisibility(View.GONE);

			if (!Utils.isNull(audioIntroInfo)) {
				TextViewUtils.setText(audioIntroTimeText, audioIntroInfo.audioIntroTime + "''");
			} else {
				// A visitor sees no row at all when there is no intro.
				audioIntroLayout.setVisibility(View.GONE);
			}
		}
	}

	// 语言
	public void updateLanguages(List<String> languages) {
		if (Utils.isNull(languageLayout)) {
			return;
		}

		List<String> strs;
		// Null or empty input becomes an empty list so that one emptiness test below serves both
		// cases; mapped names that come back empty are treated the same way.
		if (!Utils.isEmptyCollection(languages)) {
			strs = ProfileViewUtils.getLanguageNames(languages);
		} else {
			strs = new ArrayList<>();
		}

		languageLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			languageLayout.setClickable(true);
			languageArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isEmptyCollection(strs)) {
				TextViewUtils.setHint(languageText, "");
				// The language names are joined into one line by ProfileViewUtils.joinLanguages.
				TextViewUtils.setText(languageText, ProfileViewUtils.joinLanguages(strs));
			} else {
				TextViewUtils.setText(languageText, "");
				TextViewUtils.setHint(languageText, ResourceUtils.instance().getString(R.string.profile_language_hint));
			}
		} else {
			languageLayout.setClickable(false);
			languageArrowView.setVisibility(View.GONE);

			if (!Utils.isEmptyCollection(strs)) {
				TextViewUtils.setHint(languageText, "");
				TextViewUtils.setText(languageText, ProfileViewUtils.joinLanguages(strs));
			} else {
				// Visitors get no row when there are no language names.
				languageLayout.setVisibility(View.GONE);
			}
		}
	}

	// 出生地
	public void updateHometown(UserHomeTown homeTown) {
		if (Utils.isNull(hometownLayout)) {
			return;
		}

		// Same owner/visitor pattern as the other rows: the owner gets a clickable row with an
		// arrow and a hint when homeTown is null; a visitor gets a non-clickable row that is
		// hidden when homeTown is null.
		hometownLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			hometownLayout.setClickable(true);
			hometownArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isNull(homeTown)) {
				TextViewUtils.setHint(hometownText, "");
				// Only the name of the hometown object is shown.
				TextViewUtils.setText(hometownText, homeTown.getName());
			} else {
				TextViewUtils.setText(hometownText, "");
				TextViewUtils.setHint(hometownText, ResourceUtils.instance().getString(R.string.profile_hometown_hint));
			}
		} else {
			hometownLayout.setClickable(false);
			hometownArrowView.setVisibility(View.GONE);

			if (!Utils.isNull(homeTown)) {
				TextViewUtils.setHint(hometownText, "");
				TextViewUtils.setText(hometownText, homeTown.getName());
			} else {
				hometownLayout.setVisibility(View.GONE);
			}
		}
	}

	// 现居地
	public void updateCurrentPlace(UserCurrentPlace currentPlace) {
		if (Utils.isNull(currentPlaceLayout)) {
			return;
		}

		// Current place follows the same rules as hometown, using currentPlace.getName and its own
		// hint.
		currentPlaceLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			currentPlaceLayout.setClickable(true);
			currentPlaceArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isNull(currentPlace)) {
				TextViewUtils.setHint(currentPlaceText, "");
				TextViewUtils.setText(currentPlaceText, currentPlace.getName());
			} else {
				TextViewUtils.setText(currentPlaceText, "");
				TextViewUtils.setHint(currentPlaceText, ResourceUtils.instance().getString(R.string.profile_current_place_hint));
			}
		} else {
			currentPlaceLayout.setClickable(false);
			currentPlaceArrowView.setVisibility(View.GONE);

			if (!Utils.isNull(currentPlace)) {
				TextViewUtils.setHint(currentPlaceText, "");
				TextViewUtils.setText(currentPlaceText, currentPlace.getName());
			} else {
				currentPlaceLayout.setVisibility(View.GONE);
			}
		}
	}

	// 兴趣标签
	public void updateLabels(List<UserLabel> labelInfos) {
		if (Utils.isNull(interestTagLayout)) {
			return;
		}

		// The text placeholder and flow list start hidden; the branch shows exactly one of them,
		// or hides the whole row for a visitor with no labels.
		interestTagLayout.setVisibility(View.VISIBLE);
		interestTagText.setVisibility(View.GONE);
		interestTagFlowList.setVisibility(View.GONE);

		if (MeService.isMe(userUid)) {
			interestTagLayout.setClickable(true);
			labelArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isEmptyCollection(labelInfos)) {
				interestTagFlowList.setVisibility(View.VISIBLE);
				// The owner always sees every label, never the collapsed two-line form.
				buildExpandedLabels(labelInfos);
			} else {
				interestTagText.setVisibility(View.VISIBLE);
			}
		} else {
			interestTagLayout.setClickable(false);
			labelArrowView.setVisibility(View.GONE);

			if (!Utils.isEmptyCollection(labelInfos)) {
				interestTagFlowList.setVisibility(View.VISIBLE);
				// Visitors start with at most two lines, plus a "more" icon when the labels
				// overflow.
				buildCollapsedLabels(labelInfos);
			} else {
				interestTagLayout.setVisibility(View.GONE);
			}
		}
	}

	// 别人的主页
	private void buildCollapsedLabels(final List<UserLabel> labelInfos) {
		// Cleared first so repeated calls do not append duplicate label views; the limit of two
		// lines triggers the flow-layout callback that decides the "more" icon.
		interestTagFlow.removeAllViews();
		interestTagFlow.setMaxLines(2);
		Ln.d("FlowLayout buildLabelView");

		// The listener captures this call's labelInfos, so tapping "more" expands the list from
		// the latest collapsed build.
		interestTagMoreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 点击"更多tag"按钮

				if (!Utils.isNull(interestTagMoreIcon)) {
					buildExpandedLabels(labelInfos);

					if (!Utils.isNull(innerScrollView)) {
						// The scroll distance in pixels grows with the label count: 11 or more
						// labels scroll 90, 9 or 10 scroll 70, 7 or 8 scroll 50, and fewer scroll
						// 30. For example, 8 labels scroll by 50.
						int shift = 30;
						if (labelInfos.size() >= 11) {
							shift = 90;
						} else if (labelInfos.size() >= 9) {
							shift = 70;
						} else if (labelInfos.size() >= 7) {
							shift = 50;
						}

						innerScrollView.smoothScrollBy(0, shift);
					}
				}
			}
		});

		// Each label gets a fresh view and fresh layout params, since one view cannot sit in two
		// parents.
		for (final UserLabel label : labelInfos) {
			TextView labelView = createLabelView(label);
			ViewGroup.MarginLayoutParams layoutParams = createLabelLayoutParams();
			interestTagFlow.addView(labelView, layoutParams);
		}
	}

	// 展开全部标签
	private void buildExpandedLabels(List<UserLabel> labelInfos) {
		// The "more" icon is hidden before rebuilding, and the flow is then allowed up to 100
		// lines.
		bus.post(new UpdateInterestTag(false));// 隐藏"更多tag"按钮
		interestTagFlow.removeAllViews();
		interestTagFlow.setMaxLines(100);

		for (final UserLabel label : labelInfos) {
			TextView labelView = createLabelView(label);
			ViewGroup.MarginLayoutParams layoutParams = createLabelLayoutParams();
			interestTagFlow.addView(labelView, layoutParams);
		}
	}

	private ViewGroup.MarginLayoutParams createLabelLayoutParams() {
		// Density is truncated to an int before scaling. For example, 3.0 gives right 15, top 27
		// and height 72, while 1.5 becomes 1 and gives right 5, top 9 and height 36. An integer
		// density of 2 or more uses 24 per unit for the height; lower values use 36.
		int density = (int) DeviceUtil.getDensity(getActivity());
		int right = 5 * density;
		int top = 9 * density;
		int height;
		if (density >= 2) {
			height = 24 * density;
		} else {
			height = 36 * density;
		}
		// The width wraps the label text; only the top and right margins are set, which spaces the
		// labels apart.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		layoutParams.setMargins(0, top, right, 0);
		return layoutParams;
	}

	private TextView createLabelView(final UserLabel label) {
		// Inflated with a null parent, so the item layout's own root params are dropped and
		// createLabelLayoutParams supplies them; the layout's root must be a TextView for the
		// cast.
		TextView labelView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_label_profile, null);
		labelView.setText(label.getName());
		return labelView;
	}

	// 学校
	public void updateSchools(List<UserSchool> schools) {
		if (Utils.isNull(schoolLayout)) {
			return;
		}

		schoolLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			schoolLayout.setClickable(true);
			schoolArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isEmptyCollection(schools)) {
				TextViewUtils.setHint(schoolText, "");
				// The schools are turned into one string by ProfileViewUtils.getSchoolsText.
				TextViewUtils.setText(schoolText, ProfileViewUtils.getSchoolsText(schools));
			} else {
				TextViewUtils.setText(schoolText, "");
				TextViewUtils.setHint(schoolText, ResourceUtils.getString(R.string.profile_school_hint));
			}
		} else {
			schoolLayout.setClickable(false);
			schoolArrowView.setVisibility(View.GONE);

			if (!Utils.isEmptyCollection(schools)) {
				TextViewUtils.setHint(schoolText, "");
				TextViewUtils.setText(schoolText, ProfileViewUtils.getSchoolsText(schools));
			} else {
				schoolLayout.setVisibility(View.GONE);
			}
		}
	}

	// 情感状态
	public void updateRelationShip(UserRelationShip relationShip) {
		if (Utils.isNull(emotionStateLayout)) {
			return;
		}

		emotionStateLayout.setVisibility(View.VISIBLE);

		if (MeService.isMe(userUid)) {
			emotionStateLayout.setClickable(true);
			emotionStateArrowView.setVisibility(View.VISIBLE);

			// UNKNOWN is treated like null: the owner sees the hint, and a visitor sees no row.
			if (!Utils.isNull(relationShip) && UserRelationShip.UNKNOWN != relationShip) {
				TextViewUtils.setHint(emotionStateText, "");
				TextViewUtils.setText(emotionStateText, ProfileViewUtils.getRelationShipText(relationShip));
			} else {
				TextViewUtils.setText(emotionStateText, "");
				TextViewUtils.setHint(emotionStateText, ResourceUtils.instance().getString(R.string.profile_user_relation_hint));
			}
		} else {
			emotionStateLayout.setClickable(false);
			emotionStateArrowView.setVisibility(View.GONE);

			if (!Utils.isNull(relationShip) && UserRelationShip.UNKNOWN != relationShip) {
				TextViewUtils.setHint(emotionStateText, "");
				TextViewUtils.setText(emotionStateText, ProfileViewUtils.getRelationShipText(relationShip));
			} else {
				emotionStateLayout.setVisibility(View.GONE);
			}
		}
	}

	// 常驻地
	public void updateLivedPlace(String livedPlace) {
		if (Utils.isNull(livedPlaceLayout)) {
			return;
		}

		livedPlaceLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			livedPlaceLayout.setClickable(true);
			livedPlaceArrowView.setVisibility(View.VISIBLE);

			if (!Utils.isEmptyString(livedPlace)) {
				TextViewUtils.setHint(livedPlaceText, "");
				TextViewUtils.setText(livedPlaceText, livedPlace);
			} else {
				TextViewUtils.setText(livedPlaceText, "");
				TextViewUtils.setHint(livedPlaceText, ResourceUtils.instance().getString(R.string.profile_lived_place_hint));
			}
		} else {
			livedPlaceLayout.setClickable(false);
			livedPlaceArrowView.setVisibility(View.GONE);

			if (!Utils.isEmptyString(livedPlace)) {
				TextViewUtils.setHint(livedPlaceText, "");
				TextViewUtils.setText(livedPlaceText, livedPlace);
			} else {
				livedPlaceLayout.setVisibility(View.GONE);
			}
		}
	}

	// 关系
	public void updateRelation() {
		// Takes no data: the relation is looked up at call time, so calling this again refreshes
		// the label. It changes only the text, never visibility.
		if (Utils.isNull(relationLayout)) {
			return;
		}

		relationLayout.setClickable(false);
		if (MeService.isMe(userUid)) {
			TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.string_me));
		} else {
			RelationType relationType;
			// The SpecialAccount.isUid30000 account always shows as a friend; other users'
			// relation comes from RelationService.getRelationType.
			if (SpecialAccount.isUid30000(userUid)) {
				relationType = RelationType.FRIEND;//官方就是好友
			} else {
				relationType = RelationService.getRelationType(userUid);
			}

			// FRIEND, FAVORITE, FAN and BLOCK each get their own string; any other value,
			// including null, shows relation_none.
			if (RelationType.FRIEND == relationType) {
				TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.string_friends));
			} else if (RelationType.FAVORITE == relationType) {
				TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.string_following));
			} else if (RelationType.FAN == relationType) {
				TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.string_follower));
			} else if (RelationType.BLOCK == relationType) {
				TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.string_blocked));
			} else {
				TextViewUtils.setText(relationText, ResourceUtils.getString(R.string.relation_none));
			}
		}
	}

	/**
	 * 更新验证状态
	 *
	 * @param verifyAccountTypeList
	 */
	public void updateVerifyAccounts(List<VerifyAccountType> verifyAccountTypeList) {
		// Stored before the guard so the verify click handlers and onVerifyLayout see current data
		// even when the views are unbound.
		verifyAccountTypes = verifyAccountTypeList;

		if (Utils.isNull(verifiedLayout)) {
			return;
		}

		// The row itself always stays clickable and leads to onVerifyLayout on any profile.
		verifiedLayout.setClickable(true);
		if (MeService.isMe(userUid)) {
			// On the owner's profile, an unverified badge stays clickable to start verification
			// and shows the unclicked drawable; a verified badge is inert and shows its verified
			// drawable.
			if (isFacebookVerified()) {
				fbVerifiedView.setClickable(false);
				LocalImageLoader.setBackgroundResource(fbVerifiedView, R.drawable.profile_verified_fb);
			} else {
				fbVerifiedView.setClickable(true);
				LocalImageLoader.setBackgroundResource(fbVerifiedView, R.drawable.profile_verified_profile_btn_unclick);
			}

			if (isPhoneVerified()) {
				phoneVerifiedView.setClickable(false);
				LocalImageLoader.setBackgroundResource(phoneVerifiedView, R.drawable.profile_verified_tel);
			} else {
				phoneVerifiedView.setClickable(true);
				LocalImageLoader.setBackgroundResource(phoneVerifiedView, R.drawable.profile_verified_profile_btn_unclick);
			}

		} else {
			// Visitors can never tap the badges; only the drawable shows whether each account is
			// verified.
			fbVerifiedView.setClickable(false);
			phoneVerifiedView.setClickable(false);

			if (isFacebookVerified()) {
				LocalImageLoader.setBackgroundResource(fbVerifiedView, R.drawable.profile_verified_fb);
			} else {
				LocalImageLoader.setBackgroundResource(fbVerifiedView, R.drawable.profile_verified_profile_btn_unclick);
			}

			if (isPhoneVerified()) {
				LocalImageLoader.setBackgroundResource(phoneVerifiedView, R.drawable.profile_verified_tel);
			} else {
				LocalImageLoader.setBackgroundResource(phoneVerifiedView, R.drawable.profile_verified_profile_btn_unclick);
			}
		}
	}

	public boolean isFacebookVerified() {
		// Both checks read the verifyAccountTypes list stored by updateVerifyAccounts.
		return ProfileViewUtils.isVerified(verifyAccountTypes, VerifyAccountType.FACEBOOK);
	}

	public boolean isPhoneVerified() {
		return ProfileViewUtils.isVerified(verifyAccountTypes, VerifyAccountType.MOBILE);
	}

	// 注册时间
	public void updateCreateTime(long createTime) {
		if (Utils.isNull(createTimeLayout)) {
			return;
		}

		// The owner and visitor branches behave the same: a zero createTime hides the row, and any
		// other value is shown as formatted by TimeUtils.getYyMmDd.
		createTimeLayout.setClickable(false);
		createTimeLayout.setVisibility(View.VISIBLE);
		if (MeService.isMe(userUid)) {
			if (!Utils.isZeroLong(createTime)) {
				TextViewUtils.setText(createTimeText, TimeUtils.getYyMmDd(createTime));
			} else {
				createTimeLayout.setVisibility(View.GONE);
			}
		} else {
			if (!Utils.isZeroLong(createTime)) {
				TextViewUtils.setText(createTimeText, TimeUtils.getYyMmDd(createTime));
			} else {
				createTimeLayout.setVisibility(View.GONE);
			}
		}
	}

	// 金币
	public void updateMicoCoin() {
		if (Utils.isNull(micoCoinLayout)) {
			return;
		}

		// The coin balance is shown only on one's own profile, read from MeExtendService at call
		// time.
		if (MeService.isMe(userUid)) {
			micoCoinLayout.setVisibility(View.VISIBLE);
			TextViewUtils.setText(micoCoinText, "" + MeExtendService.getMicoCoin());
		} else {
			micoCoinLayout.setVisibility(View.GONE);
		}
	}

	// 相册位置的广告
	public void updateAd() {
		if (Utils.isNull(adLayout)) {
			return;
		}

		// Asks MicoAdManager for an ad for the profile-photo position, with the source chosen by
		// AdSourceStrategy.fetchAdPhoto; when there is no ad, the container is hidden.
		IMicoAd nativeMicoAd = MicoAdManager.getAd(AdSourceStrategy.fetchAdPhoto(), MicoAdPositionTag.AD_PROFILE_PHOTO);
		if (!Utils.isNull(nativeMicoAd)) {
			adLayout.setVisibility(View.VISIBLE);
			ViewStub curAdStub = null;
			// Facebook, Solo and Mico ads share the generic stub, while the two Admob kinds each
			// have their own; curAdStub stays null for any other source.
			if (AdSource.Facebook == nativeMicoAd.adSource || AdSource.Solo == nativeMicoAd.adSource
			|| AdSource.Mico == nativeMicoAd.adSource) {
				curAdStub = adOtherStub;
			} else if (AdSource.Admob_App == nativeMicoAd.adSource) {
				curAdStub = adAdmobAppStub;
			} else if (AdSource.Admob_Content == nativeMicoAd.adSource) {
				curAdStub = adAdmobContentStub;
			}
			bindAdView(curAdStub, nativeMicoAd);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	private void bindAdView(ViewStub stub, IMicoAd nativeMicoAd) {
		// ViewStub.inflate replaces the stub in its parent with the inflated layout and returns
		// that layout's root; a stub can be inflated only once.
		View adView = stub.inflate();
		TextView adTitleDis = (TextView) adView.findViewById(R.id.profile_ad_title_dis);
		ImageView adCloseBtn = (ImageView) adView.findViewById(R.id.profile_ad_close);

		ImageView adCoverIv = (ImageView) adView.findViewById(R.id.ad_cover_iv);
		ImageView adTagIv = (ImageView) adView.findViewById(R.id.ad_tag_iv);
		TextView adTitleTv = (TextView) adView.findViewById(R.id.ad_title_tv);
		TextView adBodyTv = (TextView) adView.findViewById(R.id.ad_body_tv);

		// The title line formats profile_ad_title_dis with the profile user's name.
		TextViewUtils.setText(adTitleDis, String.format(ResourceUtils.getString(R.string.profile_ad_title_dis), UserService.getUserName(userUid)));

		// Admob ads need their native container view: the app-install view goes in the last
		// argument and the content view in the one before it, with the other left null.
		if (AdSource.Admob_App == nativeMicoAd.adSource) {
			nativeMicoAd.setAdmobAdView(adTitleTv, null, adCoverIv,
					null, adBodyTv, null,
					(NativeAppInstallAdView) adView.findViewById(R.id.admob_ad_app));
		} else if (AdSource.Admob_Content == nativeMicoAd.adSource) {
			nativeMicoAd.setAdmobAdView(adTitleTv, null, adCoverIv,
					null, adBodyTv,
					((NativeContentAdView) adView.findViewById(R.id.admob_ad_content)), null);
		} else {
			// Other sources bind against the inflated root, together with the profile-photo Solo
			// manager.
			nativeMicoAd.setAdView(adTitleTv, null, adCoverIv, adTagIv, null, adBodyTv, adView, SoloAdsManager.profilePhotoSoloManager);
		}


		// The close button does not hide the ad; it shows the VIP-join dialog.
		adCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogExtendUtils.showVipJoinWhenAdDialog(getActivity());
			}
		});
	}

	// 礼物
	public void updateGift(final long selfRank, long othrsRank) {
		// For visitors only othrsRank is used, shown as the gift count when non-zero; the owner's
		// panel reads its images and count from MeExtendService instead.
		if (Utils.isNull(giftLayoutRight)) {
			return;
		}

		if (MeService.isMe(userUid)) {
			// Exactly one of the three gift panels ends up visible on every path through this
			// method.
			if (!Utils.isEmptyCollection(MeExtendService.getGiftImages())) {
				// 收到礼物
				giftEmptyLayout.setVisibility(View.GONE);
				giftLayoutRight.setVisibility(View.GONE);
				giftSelfLayout.setVisibility(View.VISIBLE);

				TextViewUtils.setText(giftSelfCountText, "" + MeExtendService.getGiftCount());

				List<String> list = MeExtendService.getGiftImages();
				// Each pass shows its own icon and hides the ones after it, so the final state
				// matches the image count. For example, 2 images show icons 1 and 2 and leave icon
				// 3 hidden; images beyond the third fall into the default case and are skipped.
				for (int i = 0; i < list.size(); i++) {
					switch (i) {
						case 0:
							giftDetailIcon1.setVisibility(View.VISIBLE);
							giftDetailIcon2.setVisibility(View.GONE);
							giftDetailIcon3.setVisibility(View.GONE);
							PictureLoader.loadImage3(list.get(0), ImageSourceType.ORIGIN_IMAGE, giftDetailIcon1);
							break;
						case 1:
							giftDetailIcon2.setVisibility(View.VISIBLE);
							giftDetailIcon3.setVisibility(View.GONE);
							PictureLoader.loadImage3(list.get(1), ImageSourceType.ORIGIN_IMAGE, giftDetailIcon2);
							break;
						case 2:
							giftDetailIcon3.setVisibility(View.VISIBLE);
							PictureLoader.loadImage3(list.get(2), ImageSourceType.ORIGIN_IMAGE, giftDetailIcon3);
							break;
						default:
							break;
					}
				}
			} else {
				// 没收到礼物
				giftEmptyLayout.setVisibility(View.VISIBLE);
				giftLayoutRight.setVisibility(View.GONE);
				giftSelfLayout.setVisibility(View.GONE);

				// The owner's empty panel uses profile_gift_self_empty, while a visitor's uses
				// profile_gift_empty.
				TextViewUtils.setText(giftEmptyText, R.string.profile_gift_self_empty);
			}

		} else {
			if (!Utils.isZeroLong(othrsRank)) {
				// 收到礼物
				giftEmptyLayout.setVisibility(View.GONE);
				giftSelfLayout.setVisibility(View.GONE);
				giftLayoutRight.setVisibility(View.VISIBLE);

				TextViewUtils.setText(giftCountText, "" + othrsRank);

			} else {
				// 没收到礼物

				giftEmptyLayout.setVisibility(View.VISIBLE);
				giftLayoutRight.setVisibility(View.GONE);
				giftSelfLayout.setVisibility(View.GONE);


				TextViewUtils.setText(giftEmptyText, R.string.profile_gift_empty);
			}
		}
	}

	// 相册
	public void updatePhotos(final List<String> photos) {
		// The list is copied in before the view guard, so photos must be non-null; photoUrls is
		// the same instance that the adapter and the click listener hold.
		photoUrls.clear();
		photoUrls.addAll(photos);

		if (Utils.isNull(avatarGrid) || Utils.isNull(avatarAdapter)) {
			return;
		}

		if (MeService.isMe(userUid)) {
			avatarGrid.setVisibility(View.VISIBLE);
			// The owner's grid has its adapter set again and routes any tap, including one on the
			// "+" entry, to the photo-wall editor.
			avatarGrid.setAdapter(avatarAdapter);
			avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (MeService.isMe(userUid)) {
						Intent intent = new Intent(getActivity(), ProfilePhotoWallEditActivity.class);
						startActivity(intent);
					}
				}
			});

			// A "+" entry is appended while there are fewer than 8 photos; for example, 5 photos
			// give 6 cells. It stays in photoUrls until the next call clears the list.
			if (photoUrls.size() < 8) {
				photoUrls.add("+");
			}
			avatarAdapter.updateAvatars(photoUrls, gendar);
		} else {
			// Visitors get a listener built on photoUrls and userUid, and the grid is hidden when
			// there are no photos.
			AdapterView.OnItemClickListener listener = new UserPhotoOnItemClickListener(
					ProfileScrollViewVFragment.this.getActivity(), photoUrls, userUid
			);
			avatarGrid.setOnItemClickListener(listener);

			if (Utils.isEmptyCollection(photoUrls)) {
				avatarGrid.setVisibility(View.GONE);
			} else {
				avatarGrid.setVisibility(View.VISIBLE);
			}
			avatarAdapter.updateAvatars(photoUrls, gendar);
		}
	}

	/**************************************录音播放音频****************************************/
	//语音介绍
	public void onAudioIntroClick() {
		// Tapping the row opens recording on one's own profile and plays the intro on anyone
		// else's.
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), RecordVoiceActivity.class);
			startActivity(intent);
		} else {
			onAudioPlayClick();
		}
	}

	public void onAudioPlayClick() {
		// UserProfileAudioUtils keeps playing and loading state in static flags shared across
		// pages. A tap while playing stops playback. Otherwise, with an intro present, the file is
		// downloaded if absent and not already loading, or played directly with this fragment as
		// the completion listener. With no intro, nothing happens.
		if (UserProfileAudioUtils.isPlaying) {
			// 正在播放
			UserProfileAudioUtils.stopPlay(voiceAnimIcon, audioIntroStateIcon, audioIntroInfo);
		} else {
			// 播放资源存在
			if (!Utils.isNull(audioIntroInfo)) {
				if (!AudioStore.isAudioExist(audioIntroInfo.audioIntroFid)) {
					// 音频文件不存在
					if (!UserProfileAudioUtils.isLoading) {
						// 不在加载状态
						UserProfileAudioUtils.downloadAudio(getPageId(), audioIntroInfo, audioIntroStateIcon, audioIntroLoadingBar);
					}
				} else {
					// 播放
					UserProfileAudioUtils.startPlay(audioIntroInfo, this, voiceAnimIcon, audioIntroStateIcon);
				}
			}
		}
	}

	@Subscribe
	public void onAudioDownloadHandler(AudioDownloadHandler.Result result) {
		// Download results are tagged with getPageId, so only the download started by this page is
		// acted on; the loading state is reset first, then the intro plays on success or an error
		// tip is shown.
		if (result.matchesData(getPageId())) {
			// 更新播放状态（播放加载成功与否）
			UserProfileAudioUtils.updateLoadState(audioIntroStateIcon, audioIntroLoadingBar);

			if (result.success) {
				UserProfileAudioUtils.startPlay(audioIntroInfo, this, voiceAnimIcon, audioIntroStateIcon);
			} else {
				RestApiError.commonErrorTip(getActivity(), result.message);
			}
		}
	}

	/***************************************facebook verify************************************/
	@Subscribe
	public void onBindPostForResult(SocialBindHandler.Result result) {
		// Only results for this page's id are handled, and the loading dialog is dismissed on
		// either outcome.
		if (result.matchesData(getPageId())) {
			LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));

			if (result.success) {
				// On success, a BindInfo is built with the viewer's own uid, the returned social
				// id and the current time, but only a Facebook bind is saved under
				// SOCIAL_BIND_FACEBOOK. Any successful bind then posts UPDATE_VERIFY_FACEBOOK,
				// which initMePageData turns into a badge refresh.
				BindInfo info = new BindInfo();
				info.setUid(MeService.getMeUid());
				info.setOid(result.socialId);
				info.setCreateTime(new Date().getTime());
				if (result.bindType == LoginType.Facebook.value()) {
					info.setType(LoginType.Facebook.value());
					DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK", info.toJson());
				}

				// 更新验证信息
				bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_FACEBOOK));
			} else {
				RestApiError.errorTip(getActivity(), result.message);
			}
		}
	}

	/****************************************MediaPlayer callback*********************************************/
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Called when the player finishes the intro; it resets the icons and state the same way a
		// manual stop does.
		stopAudioPlayback();
	}

	public void stopAudioPlayback() {
		UserProfileAudioUtils.stopPlay(voiceAnimIcon, audioIntroStateIcon, audioIntroInfo);
	}

	/*************************************Vip点击动作***********************************************/
	public void onVipLayoutClick() {
		// Returns under the same conditions in which updateVipView hides the arrow or the row.
		// Otherwise the VIP action runs, the first-time tip is recorded, and the dot is hidden.
		if (!PackUtils.isNotMicoAr() || SpecialAccount.isUid30000(userUid)) {
			return;
		}

		VipViewStrategy.onProfileVipAction(getActivity(), userUid, vipLevel);
		TipPointPref.saveTipsFirst("VIP_PROFILE_TIPS");
		vipTipsIcon.setVisibility(View.GONE);
	}

	/************************************verifyedIntroAction******************************************/
	//跳转到验证说明界面
	public void onVerifyLayout() {
		// Opened for any profile; the extras use their keys exactly as spelled,
		// isFacebookVerifieded and isPhoneVerifieded.
		Intent intent = new Intent(getActivity(), ProfileVerifedIntroActivity.class);
		intent.putExtra("uid", userUid);
		intent.putExtra("isFacebookVerifieded", isFacebookVerified());
		intent.putExtra("isPhoneVerifieded", isPhoneVerified());
		startActivity(intent);
	}

	/****************************************badgeClickHandlerAction*********************************************/
	// facebook验证
	public void onVerifiedFacebook() {
		// Only the owner with an unverified account can start Facebook verification. The result
		// comes back through onActivityResult into callbackManager, and then to
		// onBindPostForResult, matched by page id.
		if (!MeService.isMe(userUid) || isFacebookVerified()) {
			return;
		}

		// 友盟统计
		UmengCommon.reportEventResult("FACEBOOK_VERIFY_CLICK", "facebookProfileVerifyIcon");

		ProfileViewUtils.startFacebookVerify(this, getActivity(), callbackManager, getPageId());
	}

	// phone验证
	public void onVerifiedPhone() {
		if (!MeService.isMe(userUid) || isPhoneVerified()) {
			return;
		}

		// 友盟统计
		UmengCommon.reportEventResult("PHONE_VERIFY_CLICK", "phoneProfileVerifyIcon");

		Intent intent = new Intent(ProfileScrollViewVFragment.this.getActivity(), ProfileTelVerifiedActivity.class);
		startActivity(intent);
	}

	// 编辑用户信息
	//自我介绍
	public void editSelfIntroduction() {
		// Each edit method below opens its editor only on one's own profile and does nothing for
		// visitors.
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), ProfileTextEditActivity.class);
			// The type extra selects what ProfileTextEditActivity edits; editLivedPlace sends a
			// different value to the same screen.
			intent.putExtra("type", "TYPE_SELF_INTRODUCTION");
			startActivity(intent);
		}
	}

	// 常驻地点
	public void editLivedPlace() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), ProfileTextEditActivity.class);
			intent.putExtra("type", "TYPE_OFTEN_INFESTED");
			startActivity(intent);
		}
	}

	// 出生地
	public void editHometown() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), HomeTownActivity.class);
			// The pagetag value, 121 here and 122 in editCurrentPlace, is the only difference
			// between the two HomeTownActivity launches.
			intent.putExtra("pagetag", 121);
			startActivity(intent);
		}
	}

	// 现居地
	public void editCurrentPlace() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), HomeTownActivity.class);
			intent.putExtra("pagetag", 122);
			startActivity(intent);
		}
	}

	// 情感状态
	public void editEmotionState() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), AlertDialogEditUserEmotionActivity.class);
			startActivity(intent);
		}
	}

	// 说话语言
	public void editLanguages() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), ProfileLanguageSelectActivity.class);
			startActivity(intent);
		}
	}

	// 兴趣标签
	public void editLabels() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), ProfileLabelEditActivity.class);
			startActivity(intent);
		}
	}

	// 学校
	public void editSchool() {
		if (MeService.isMe(userUid)) {
			Intent intent = new Intent(getActivity(), ProfileSchoolEditActivity.class);
			startActivity(intent);
		}
	}

	/****************************************金币跳转*******************************************/
	public void onMicoCoinClick() {
		// PackUtils.isMicoPro disables the coin action for everyone, before the ownership check is
		// made.
		if (PackUtils.isMicoPro()) {
			return;
		}

		if (MeService.isMe(userUid)) {
			GiftUtils.startRecharge(getActivity(), "profileMe");
		}
	}

	/****************************************礼物跳转*******************************************/
	public void onGiftClick() {
		if (MeService.isMe(userUid)) {
			GiftUtils.startMyGifts(getActivity());
		} else {
			// For visitors the choice rests on the panel state set by updateGift: a visible empty
			// panel opens send-gift tagged giftProfileOtherEmpty, and otherwise the user's gift
			// list opens.
			if (giftEmptyLayout.getVisibility() == View.VISIBLE) {
				GiftUtils.startSendGift(getActivity(), userUid, "giftProfileOtherEmpty");
			} else {
				GiftUtils.startUserGifts(getActivity(), userUid);
			}

		}
	}

	public void onGiftSendClick() {
		if (MeService.isMe(userUid)) {
			return;
		}

		GiftUtils.startSendGift(getActivity(), userUid, "giftProfileOtherBtn");//送礼物
	}

	@Override
	public void onResume() {
		super.onResume();

		// The audio state is reset only when a user is logged in.
		if (UserPref.isLogined()) {
			UserProfileAudioUtils.resetAudioState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Playback of the intro stops whenever the page pauses.
		UserProfileAudioUtils.stopPlay(voiceAnimIcon, audioIntroStateIcon, audioIntroInfo);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results go to the Facebook callback manager first; any exception it throws is caught
			// and passed to Ln.e, so the call to super still runs.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Ln.e(e);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*************************************更新我的资料界面*****************************************/
	@Subscribe
	public void initMePageData(ProfileUpdateEvent event) {
		// Ignores null events or types, and acts only on the owner's profile and only for the two
		// verify types, refreshing the badges from MeExtendService.getVerifyAccountTypes.
		if (Utils.isNull(event) || Utils.isNull(event.type)) {
			return;
		}

		ProfileUpdateEvent.ProfileLoadEventType type = event.type;
		if (MeService.isMe(userUid)) {
			if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_PHONE == type
					|| ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_FACEBOOK == type) {
				updateVerifyAccounts(MeExtendService.getVerifyAccountTypes());
			}
		}
	}
}
