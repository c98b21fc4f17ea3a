/*
 * Lets the user compose a feed post from text and photos, where up to
 * GalleryUtil.getMaxSelectCount() photos are drawn across nine fixed slots. photoPaths is the
 * ordered list of chosen image paths. It is filled from saved state, the intent, gallery, camera
 * and filter results, or shrunk by the clear buttons, and refreshPhotoViews redraws the slots
 * after each of those changes. submitFeed checks the text and photos and hands the upload to
 * RestClientFeedApi. The result comes back later through the onFeedCreate bus subscription, which
 * may post the image to Facebook before onPublishFinished closes the screen.
 * GalleryUtil.selectGallery is static selection state shared with the gallery picker, and
 * onDestroy clears it.
 */
package com.lanvalix.feed.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.feed.utils.FeedViewUtils;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.GalleryUtil;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LoginFBUtils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.file.FeedImageStore;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedCard;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.share.ShareToFacebook;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.log.umeng.UmengShareUtils;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.paster.EmojiTextInputListener;
import widget.ui.keyboard.FeedKeyBoardBar;
import widget.ui.textview.TextViewUtils;

/**
 * Inherits from BaseActivity the header views headerTitle, headerRightText, headerBtnIcon and
 * headerBtnIconTextLayout, as well as getPageId.
 */
public class FeedCreateActivity extends BaseActivity {

    private CustomProgressDialog progressDialog;
    /**
     * Must exist before a share can start a login. onActivityResult passes every result to it so
     * that the publish-permission login in shareToFacebook can finish.
     */
    private CallbackManager callbackManager;

    /**
     * The view fields are package-private so that FeedCreateActivity$$ViewInjector can assign
     * them. This holds for every view field down to photoRow3.
     */
    EditText feedEditText;
    FeedKeyBoardBar keyBoardBar;

    TextView pubTextNumView;
    TextView photoTipView;

    View feedCardLayout;
    ImageView feedCardImageView;
    TextView feedCardTextView;

    ImageView photoImageView1;
    ImageView photoImageView2;
    ImageView photoImageView3;
    ImageView photoImageView4;
    ImageView photoImageView5;
    ImageView photoImageView6;
    ImageView photoImageView7;
    ImageView photoImageView8;
    ImageView photoImageView9;

    View photoSlot1Layout;
    View photoSlot2Layout;
    View photoSlot3Layout;
    View photoSlot4Layout;
    View photoSlot5Layout;
    View photoSlot6Layout;
    View photoSlot7Layout;
    View photoSlot8Layout;
    View photoSlot9Layout;

    View photoClear1View;
    View photoClear2View;
    View photoClear3View;
    View photoClear4View;
    View photoClear5View;
    View photoClear6View;
    View photoClear7View;
    View photoClear8View;
    View photoClear9View;

    View photoRow1;
    View photoRow2;
    View photoRow3;
    /**
     * bindPhotoSlot fills these three lists in slot order. Index i in each list is the same slot,
     * and index i in photoPaths is the photo shown there.
     */
    private List<ImageView> photoImageViews = new ArrayList<>();
    private List<View> photoSlotViews = new ArrayList<>();
    private List<View> photoClearViews = new ArrayList<>();

    /**
     * Holds the chosen image paths in order. Its size decides where the plus tile goes, and
     * onSaveInstanceState saves it under the key fids.
     */
    private List<String> photoPaths = new ArrayList<>();


    private String feedImagePath;

    /**
     * Defaults to CREATE_FEED_ENTER. Of the values compared in this file, only
     * CREATE_FEED_FROM_DISCOVER changes what happens after publishing.
     */
    private String fromTag;
    /**
     * Raw string from the extend extra. It is parsed for the card preview and sent unchanged with
     * the feed.
     */
    private String extendData;
    /**
     * Flipped by toggleFacebookShare and read only when onFeedCreate reports success.
     */
    private boolean facebookShareEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // The header and photo views used below belong to this layout, so everything after this
        // line depends on it being set first.
        setContentView(R.layout.activity_feed_create);
        progressDialog = CustomProgressDialog.createDialog(this);

        // Sets up the header as a publish button: a title, the push label and the save icon,
        // enabled until submitFeed locks it.
        TextViewUtils.setText(headerTitle, ResourceUtils.getString(com.lanvalix.R.string.feed_create_header_title));
        showAltHeaderButton();
        headerBtnIconTextLayout.setEnabled(true);
        headerBtnIconTextLayout.setClickable(true);
        headerRightText.setText(ResourceUtils.getResources().getString(R.string.feed_create_push));
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.common_header_save);

        Intent intent = getIntent();
        if (!Utils.isNull(intent)) {
            fromTag = intent.getStringExtra("FROM_TAG");
        }
        // A missing intent, a missing extra or an empty string all fall back to the same default
        // tag.
        if (Utils.isEmptyString(fromTag)) {
            fromTag = "CREATE_FEED_ENTER";
        }
        // Only the share toggle does anything here. The edit text and counter view are passed to
        // the bar along with the listener.
        keyBoardBar.setOnKeyBoardBarViewListener(new FeedKeyBoardBar.FeedKeyBoardBarViewListener() {

            @Override
            public void OnKeyBoardStateChange(int type, int state) {
            }

            @Override
            public void onFeedPubFacebook() {
                toggleFacebookShare();
            }

        }, feedEditText, pubTextNumView);


        // Passes true while facebookShareEnabled is still false. toggleFacebookShare passes the
        // flag's value before flipping it, so the first toggle passes false.
        keyBoardBar.setFacebookImageView(true);

        // Emoji picked in the panel are inserted into the edit text. The null check covers a
        // callback that arrives when the field is not set.
        EmojiPannel.INSTANCE.createPublishEmojiPannel(this, new EmojiTextInputListener() {
            @Override
            public void onPasterIdSend(String text) {
                if (!Utils.isNull(feedEditText)) {
                    SmilyService.onAddSmily(feedEditText, text, FeedCreateActivity.this);
                }
            }
        });

        // Hidden by default and shown only when the extend extra parses into a FeedCard.
        feedCardLayout.setVisibility(View.GONE);
        extendData = getIntent().getStringExtra("extend");
        if (!Utils.isEmptyString(extendData)) {
            FeedCard feedCard = FeedCard.parseFeedCard(extendData);
            if (!Utils.isNull(feedCard)) {
                feedCardLayout.setVisibility(View.VISIBLE);
                FeedViewUtils.showFeedCard(feedCard, feedCardLayout, feedCardImageView, feedCardTextView);
            }
        }
        // Must run before restorePhotoData, because refreshPhotoViews indexes the slot lists that
        // bindPhotoSlot fills.
        bindPhotoSlots();
        restorePhotoData(savedInstanceState);
        // This runs after restorePhotoData and only on a fresh start, so an image passed by path is
        // appended after any intent paths, and saved paths already contain it.
        if (Utils.isNull(savedInstanceState)) {
            loadIntentImage();
        }
        // The location is refreshed only once the permission check passes. Without a location,
        // submitFeed sends zero coordinates.
        PermissionUtil.checkPermissions(this, 2, new CheckPermissionCallBack() {
            @Override
            public void onGranted() {
                LocationService.updateRequestLocation();
            }
        });
    }

    /**
     * Adds the image named by the FEEDCREATEIMAGEPATH extra. It always goes into the shared
     * selection, but into photoPaths only if there is room. For example, if photoPaths already
     * holds getMaxSelectCount() entries, the path joins selectGallery but no slot shows it.
     */
    private void loadIntentImage() {
        feedImagePath = getIntent().getStringExtra("FEEDCREATEIMAGEPATH");
        if (!Utils.isEmptyString(feedImagePath)) {
            GalleryInfo gi1 = new GalleryInfo();
            gi1.setImagePath(feedImagePath);
            // Added to the shared selection before the count check below, so it is added even when
            // that check rejects it for photoPaths.
            GalleryUtil.selectGallery.add(gi1);
            List<String> fids = new ArrayList<>();
            fids.addAll(photoPaths);
            if (fids.size() < GalleryUtil.getMaxSelectCount()) {
                fids.add(gi1.getImagePath());
            }
            photoPaths.clear();
            photoPaths.addAll(fids);
            refreshPhotoViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserPref.isLogined()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            UserAuthStrategy.showAvatarMomentLimit(this);
        }

    }

    /**
     * Locks the header button and shows the progress dialog before validating anything. Each early
     * return (invalid text or no photos) undoes both. Empty text is allowed and sent as an empty
     * string, but at least one photo is required. If the upload call returns true, the dialog and
     * the lock stay in place until onFeedCreate handles the result.
     */
    public void submitFeed() {
        headerBtnIconTextLayout.setClickable(false);
        headerBtnIconTextLayout.setEnabled(false);
        progressDialog.setCanceledOnTouchOutside(false);
        CustomProgressDialog.safeShow(progressDialog);

        String nameString = "";
        Editable editAble = feedEditText.getText();

        if (!Utils.isNull(editAble)) {
            nameString = editAble.toString().trim();
            // Text that is only whitespace is sent as an empty string and skips the FeedUtils text
            // check.
            if (Utils.isEmptyString(nameString)) {
                nameString = "";
            } else {
                boolean valid = FeedUtils.checkFeedText(this, nameString);
                if (!valid) {
                    CustomProgressDialog.safeDismiss(progressDialog);
                    headerBtnIconTextLayout.setClickable(true);
                    headerBtnIconTextLayout.setEnabled(true);
                    return;
                }
            }
        }

        if (Utils.isEmptyCollection(photoPaths)) {
            ToastUtil.showToast(this, R.string.feed_create_image_empty_tips);
            CustomProgressDialog.safeDismiss(progressDialog);
            headerBtnIconTextLayout.setClickable(true);
            headerBtnIconTextLayout.setEnabled(true);
            return;
        }
        boolean sended = false;
        // When no location is known, the feed is sent with longitude and latitude 0.0.
        LocationVO locationVO = MeService.getMyLocation();
        if (!Utils.isNull(locationVO) && !Utils.isEmptyCollection(photoPaths)) {
            sended = RestClientFeedApi.createFeedWithFiles(getPageId(), nameString, photoPaths, locationVO.getLongitude(), locationVO.getLatitude(), extendData);
        } else {
            sended = RestClientFeedApi.createFeedWithFiles(getPageId(), nameString, photoPaths, 0.0D, 0.0D, extendData);
        }
        // A false return is not retried: the dialog is dismissed and the screen closes without
        // unlocking the button.
        if (!sended) {
            ToastUtil.showToast(this, R.string.feed_create_fail);
            CustomProgressDialog.safeDismiss(progressDialog);
            finish();
        }
    }

    /**
     * Closes at once only when the text trims to empty and there is no photo, where a first entry
     * of "+" also counts as no photo. Otherwise the exit dialog decides. Example: with text "  "
     * and an empty photoPaths, selectGallery is cleared and the screen finishes.
     */
    private void handleExit() {
        Editable editAble = feedEditText.getText();
        boolean textIsEmpty = Utils.isNull(editAble) || Utils.isEmptyString(editAble.toString().trim());

        boolean imageIsEmpty = Utils.isEmptyCollection(photoPaths) || "+".equals(photoPaths.get(0));

        if (textIsEmpty && imageIsEmpty) {
            GalleryUtil.selectGallery.clear();
            finish();
        } else {
            DialogSingleUtils.showFeedCreateExitDialog(this);
        }
    }

    public void onBackClick() {
        handleExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs several independent steps in order. Request 203 closes the screen on any result other
     * than OK. The exit dialog helper then gets every result. Non-cancelled results update
     * photoPaths according to the request code, and a cancelled 320 closes the screen. Finally,
     * the callback manager and super receive every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == 203) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }

        DialogSingleUtils.handleActivityResult(this, requestCode, resultCode);

        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Filter result. It is applied only when it comes back tagged CREATE_FEED_EDIT
                // (the tag onPhotoClick sends) with both a local id and the original path. The
                // filtered copy is read from the temp path for fid_local.
                case 3: {
                    String resultFromTag = intent.getStringExtra("FROM_TAG");
                    String fidLocal = intent.getStringExtra("fid_local");
                    String oldImagePath = intent.getStringExtra("old_image_path");
                    if (!Utils.isEmptyString(resultFromTag) && "CREATE_FEED_EDIT".equals(resultFromTag)
                            && !Utils.isEmptyString(fidLocal) && !Utils.isEmptyString(oldImagePath)) {
                        String tempImagePath = ImageStore.getTempImageFullPath(fidLocal);
                        Ln.d("image IMAGE_FILTER_CODE tempImagePath:" + tempImagePath + ",old_image_path:"
                                + oldImagePath);
                        // An equal path means the image was not replaced, so the list and views
                        // are left alone.
                        if (!oldImagePath.equals(tempImagePath)) {
                            // Replace the edited photo with its filtered copy, keeping the order
                            List<String> editedPaths = new ArrayList<>();
                            for (String path : photoPaths) {
                                // Empty entries are dropped while the list is rebuilt, and every
                                // entry equal to oldImagePath is replaced in place.
                                if (!Utils.isEmptyString(path)) {
                                    if (path.equals(oldImagePath)) {
                                        editedPaths.add(tempImagePath);
                                        Ln.d("image replaceGallery: imagePath:" + oldImagePath + ",newImagePath:"
                                                + tempImagePath);
                                        continue;
                                    }
                                    editedPaths.add(path);
                                }
                            }
                            photoPaths.clear();
                            photoPaths.addAll(editedPaths);
                            refreshPhotoViews();
                        }
                    }
                    break;
                }
                // A capture result appends one temp image if there is room, and that image goes
                // only into photoPaths, not into selectGallery. Any other result replaces
                // photoPaths with the paths in selectGallery, in selectGallery's order.
                case 6:
                    if (intent.getBooleanExtra("fromCapture", false)) {
                        final String fidlocal = intent.getStringExtra("fid_local");
                        if (!Utils.isEmptyString(fidlocal)) {
                            final String localPath = ImageStore.getTempImageFullPath(fidlocal);
                            GalleryInfo giNew = new GalleryInfo();
                            giNew.setImagePath(localPath);
                            List<String> paths = new ArrayList<>();
                            paths.addAll(photoPaths);
                            if (paths.size() < GalleryUtil.getMaxSelectCount()) {
                                paths.add(giNew.getImagePath());
                            }
                            photoPaths.clear();
                            photoPaths.addAll(paths);
                            refreshPhotoViews();
                        }
                        // This break sits inside the capture branch, so a capture result never
                        // falls through to the gallery rebuild below.
                        break;
                    }

                    List<String> paths = new ArrayList<>();
                    for (GalleryInfo galleryInfo : GalleryUtil.selectGallery) {
                        String path = galleryInfo.getImagePath();
                        Ln.d("GalleryUtil.selectGallery:" + path);
                        paths.add(path);
                    }
                    photoPaths.clear();
                    photoPaths.addAll(paths);
                    refreshPhotoViews();

                    break;
                case 320:
                    LocationService.updateRequestLocation();
                    break;
                default:
                    break;
            }
        } else {
            // A cancelled 320 request closes the screen, while a completed one only refreshes the
            // location.
            if (320 == requestCode) {
                finish();
            }
        }

        // Every request code is forwarded here. A throw from the SDK is logged so that
        // super.onActivityResult still runs.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        } catch (Throwable e) {
            Ln.e(e);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Results are matched by page id, so only the request this screen started is handled. On
     * success the header stays locked while the screen shares the post or finishes. On failure the
     * header is unlocked so the user can try again. The dialog is dismissed in both cases.
     */
    @Subscribe
    public void onFeedCreate(final FeedCreateHandler.Result result) {
        if (result.matchesData(getPageId())) {
            if (result.success) {
                ToastUtil.showToast(this, R.string.feed_create_succ);
                try {
                    if (facebookShareEnabled) {
                        // Shares the returned text together with the first uploaded image id,
                        // turned into an image URL.
                        shareToFacebook(result.feedInfo.text, FileConstants.toImageUrl(result.feedInfo.fids.get(0)));
                    } else {
                        onPublishFinished();
                    }
                } catch (Throwable e) {
                }
                headerBtnIconTextLayout.setEnabled(false);
                headerBtnIconTextLayout.setClickable(false);
            } else {
                headerBtnIconTextLayout.setEnabled(true);
                headerBtnIconTextLayout.setClickable(true);
                // Shows the server's message when there is one, or the generic failure text
                // otherwise.
                RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.feed_create_fail));
            }
            CustomProgressDialog.safeDismiss(progressDialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmojiPannel.INSTANCE.onActivityDestory();
        // Releases the images loaded into all nine slots before the shared selection and the temp
        // images are cleared.
        unbindPhotoSlots();
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
        GalleryUtil.selectGallery.clear();
        photoPaths.clear();
        FeedImageStore.clearTempImage();
        System.gc();
        System.runFinalization();
    }

    /**
     * Every publish outcome ends here, including a cancelled or failed share. It clears the
     * selection, opens the nearby tab when the screen was launched from discover, and then
     * finishes.
     */
    private void onPublishFinished() {
        GalleryUtil.selectGallery.clear();
        photoPaths.clear();
        if ("CREATE_FEED_FROM_DISCOVER".equals(fromTag)) {
            FeedUtils.showFeedTab(this, "FEED_TAB_NREARBY");
        }
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putStringArrayList("fids", new ArrayList<>(photoPaths));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Restores the photo paths from the saved state, or else from the launching intent.
     */
    private void restorePhotoData(Bundle savedInstanceState) {
        // The paths are gathered in a local list so that a failure while reading them leaves
        // photoPaths unchanged. refreshPhotoViews runs either way.
        List<String> localPaths = new ArrayList<>();

        try {
            if (!Utils.isNull(savedInstanceState)) {
                ArrayList<String> fids = savedInstanceState.getStringArrayList("fids");
                if (!Utils.isEmptyCollection(fids)) {
                    localPaths.addAll(fids);
                }
            } else {
                ArrayList<String> fidsCreateFeed = getIntent().getStringArrayListExtra("paths");
                if (!Utils.isEmptyCollection(fidsCreateFeed)) {
                    localPaths.addAll(fidsCreateFeed);
                }
            }
            photoPaths.clear();
            photoPaths.addAll(localPaths);
            Ln.d("FeedCreate restorePhotoDatas:" + localPaths);
        } catch (Throwable e) {
            Ln.e(e);
        }
        refreshPhotoViews();
    }


    /**
     * The index order here fixes which slot views match which positions in photoPaths. It must run
     * only once, because each call appends to the three slot lists.
     */
    private void bindPhotoSlots() {
        bindPhotoSlot(0, photoImageView1, photoSlot1Layout, photoClear1View);
        bindPhotoSlot(1, photoImageView2, photoSlot2Layout, photoClear2View);
        bindPhotoSlot(2, photoImageView3, photoSlot3Layout, photoClear3View);
        bindPhotoSlot(3, photoImageView4, photoSlot4Layout, photoClear4View);
        bindPhotoSlot(4, photoImageView5, photoSlot5Layout, photoClear5View);
        bindPhotoSlot(5, photoImageView6, photoSlot6Layout, photoClear6View);
        bindPhotoSlot(6, photoImageView7, photoSlot7Layout, photoClear7View);
        bindPhotoSlot(7, photoImageView8, photoSlot8Layout, photoClear8View);
        bindPhotoSlot(8, photoImageView9, photoSlot9Layout, photoClear9View);
    }

    private void bindPhotoSlot(int index, ImageView imageView, View slotView, View clearView) {
        photoImageViews.add(imageView);
        photoSlotViews.add(slotView);
        photoClearViews.add(clearView);

        // Every slot starts hidden. refreshPhotoViews reveals the filled slots and the plus tile.
        slotView.setVisibility(View.INVISIBLE);

        // The shared click listeners read the slot index from this tag. The listener fields are
        // initialised when the object is constructed, which is before onCreate, so they are set by
        // this point.
        imageView.setTag(R.id.fids_tag, index);
        imageView.setOnClickListener(photoClickListener);

        clearView.setTag(R.id.fids_tag, index);
        clearView.setOnClickListener(photoClearClickListener);
    }

    private void unbindPhotoSlots() {
        unbindPhotoSlot(0, photoImageView1, photoSlot1Layout, photoClear1View);
        unbindPhotoSlot(1, photoImageView2, photoSlot2Layout, photoClear2View);
        unbindPhotoSlot(2, photoImageView3, photoSlot3Layout, photoClear3View);
        unbindPhotoSlot(3, photoImageView4, photoSlot4Layout, photoClear4View);
        unbindPhotoSlot(4, photoImageView5, photoSlot5Layout, photoClear5View);
        unbindPhotoSlot(5, photoImageView6, photoSlot6Layout, photoClear6View);
        unbindPhotoSlot(6, photoImageView7, photoSlot7Layout, photoClear7View);
        unbindPhotoSlot(7, photoImageView8, photoSlot8Layout, photoClear8View);
        unbindPhotoSlot(8, photoImageView9, photoSlot9Layout, photoClear9View);
    }

    /**
     * Clears the loaded image. A failure is logged so that the remaining slots are still released.
     */
    private void unbindPhotoSlot(int index, ImageView imageView, View root, View clearView) {
        try {
            LocalImageLoader.clearImage(imageView);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Redraws everything from photoPaths. It hides all slots, shows only the first row, fills one
     * slot per path up to the maximum, puts a plus tile at index size if there is room, and
     * reveals more rows as the count grows. Example with a maximum of 9 and 4 paths: slots 0 to 3
     * show photos, slot 4 shows the plus, row 2 appears because size >= 3, and row 3 stays hidden.
     */
    private void refreshPhotoViews() {
        for (View view : photoSlotViews) {
            view.setVisibility(View.INVISIBLE);
        }
        photoRow1.setVisibility(View.VISIBLE);
        photoRow2.setVisibility(View.GONE);
        photoRow3.setVisibility(View.GONE);
        photoTipView.setVisibility(View.GONE);

        int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            // Paths beyond the maximum stay in photoPaths but are not drawn.
            if (i >= GalleryUtil.getMaxSelectCount()) {
                continue;
            }
            try {
                String url = photoPaths.get(i);
                View slot = photoSlotViews.get(i);
                ImageView imageView = photoImageViews.get(i);
                View clear = photoClearViews.get(i);

                // A null path or a missing view skips only that slot.
                if (Utils.isNull(url) || Utils.isNull(slot) ||
                        Utils.isNull(imageView) || Utils.isNull(clear)) {
                    continue;
                }

                slot.setVisibility(View.VISIBLE);
                clear.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ExtendImageLoader.loadExtendImageFromPath(url, imageView);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        // The header text colour shows whether anything can be posted: gray with no photos, and
        // the create colour with one or more.
        headerRightText.setTextColor(getResources().getColor(R.color.dark_gray));
        if (size >= 0) {
            photoTipView.setVisibility(View.VISIBLE);
            if (size > 0) {
                headerRightText.setTextColor(getResources().getColor(R.color.bg_create_feed));
            }

            // The plus tile reuses the next empty slot with its clear button hidden. Clicking it
            // reaches onPhotoClick with index == size, which opens the gallery.
            if (size < GalleryUtil.getMaxSelectCount()) {
                try {
                    View slot = photoSlotViews.get(size);
                    ImageView imageView = photoImageViews.get(size);
                    View clear = photoClearViews.get(size);

                    LocalImageLoader.setImageResource(imageView, R.drawable.feed_create_plus);
                    clear.setVisibility(View.GONE);
                    slot.setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }

            if (GalleryUtil.getMaxSelectCount() > 3 &&
                    size >= 3) {
                photoRow2.setVisibility(View.VISIBLE);
            }

            if (GalleryUtil.getMaxSelectCount() > 6 &&
                    size >= 6) {
                photoRow3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes by value, not by position: paths.remove(path) drops the first equal entry, and the
     * same path is removed from the shared selection. An out-of-range index or an empty entry
     * changes nothing, but the views are still redrawn.
     */
    private void removePhoto(int index) {
        List<String> paths = new ArrayList<>();
        paths.addAll(photoPaths);

        int size = paths.size();
        if (!Utils.isEmptyCollection(paths) && size > index) {
            String path = paths.get(index);
            if (!Utils.isEmptyString(path)) {
                GalleryUtil.removeSelectGallery(path);
                paths.remove(path);
                Ln.d("removeSelectPhotos:" + path);
            }
        }
        photoPaths.clear();
        photoPaths.addAll(paths);
        refreshPhotoViews();
    }

    /**
     * An index below size opens the filter for that photo, tagged CREATE_FEED_EDIT so that request
     * case 3 can swap in the result. An index equal to size is the plus tile and opens the gallery
     * with the current paths. Higher indexes do nothing.
     */
    private void onPhotoClick(int index) {
        int size = photoPaths.size();
        if (index < size) {
            final String fiid = photoPaths.get(index);
            PhotoUtils.startImageFilter(this, Uri.parse(FileConstants.toFileUrl(fiid)), "CREATE_FEED_EDIT", fiid);
        } else if (index == size && index >= 0) {
            PhotoUtils.startGallerySelect(this, "CREATE_FEED", photoPaths);
        }
    }


    /**
     * Shared by all nine image views. A missing or non-integer tag throws during the cast and is
     * logged rather than crashing.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int index = (int) v.getTag(R.id.fids_tag);
                onPhotoClick(index);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    /**
     * Shared by all nine clear buttons. It reads the slot index from the same tag as the image
     * listener.
     */
    private View.OnClickListener photoClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int index = (int) v.getTag(R.id.fids_tag);
                removePhoto(index);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    /**
     * Passes the flag to the bar before flipping it. The sync toast appears only when sharing is
     * being switched on.
     */
    public void toggleFacebookShare() {
        keyBoardBar.setFacebookImageView(facebookShareEnabled);

        if (!facebookShareEnabled) {
            try {
                LayoutInflater inflater = getLayoutInflater();
                View toastview = inflater.inflate(R.layout.facebook_toast, null);
                TextView msgTextView = (TextView) toastview.findViewById(R.id.message);
                msgTextView.setText(getString(R.string.share_sync));
                Toast toast = new Toast(this);
                toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 20, 30);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastview);
                toast.show();
            } catch (Throwable throwable) {
                Ln.e(throwable);
            }
        }
        facebookShareEnabled = !facebookShareEnabled;
    }

    /**
     * Posts directly when there is a current, unexpired token with publish permission. Otherwise
     * it first logs in with publish permissions through callbackManager. Every branch ends in
     * onPublishFinished. In the direct and login-success paths, that call comes right after the
     * asynchronous post starts, so the screen closes before the post completes.
     */
    private void shareToFacebook(final String caption, final String url) {
        if (Utils.isNull(AccessToken.getCurrentAccessToken()) || AccessToken.getCurrentAccessToken().isExpired() || !ShareToFacebook.hasPublishPermission()) {
            LoginFBUtils.loginWithPublishPermissions(this, callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Ln.d("micous:" + loginResult.toString());
                    postPhotoToFacebook(caption, url);
                    onPublishFinished();
                }

                @Override
                public void onCancel() {
                    ToastUtil.showToast(FeedCreateActivity.this, R.string.share_fb_failed);
                    onPublishFinished();
                }

                @Override
                public void onError(FacebookException error) {
                    ToastUtil.showToast(FeedCreateActivity.this, R.string.share_fb_failed);
                    onPublishFinished();
                }
            });
        } else {
            postPhotoToFacebook(caption, url);
            onPublishFinished();
        }
    }

    /**
     * Sends the caption and image URL to the Graph API /me/photos edge with the current access
     * token. It reports the outcome only through a toast and a share analytics event.
     */
    private void postPhotoToFacebook(String caption, String url) {
        Bundle parameters = new Bundle();
        parameters.putString("caption", caption);
        parameters.putString("url", url);

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/photos", parameters,
                HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        ToastUtil.showToast(FeedCreateActivity.this, R.string.share_fb_failed);
                        UmengShareUtils.reportMomentSync("share photo failed :" + error.toString());
                    } else if (!Utils.isNull(response)) {
                        // The id is read only to confirm that the response body is valid. A
                        // missing id or body throws, and the catch below reports the post as
                        // failed.
                        response.getJSONObject().getString("id");
                        ToastUtil.showToast(FeedCreateActivity.this, R.string.share_fb_success);
                        UmengShareUtils.reportMomentSync("share photo success :");
                    }
                } catch (Exception e) {
                    UmengShareUtils.reportMomentSync("share photo failed :" + (!Utils.isNull(e) ? e.toString() : ""));
                }
            }
        });
        // Returns immediately. onCompleted runs later, after the caller has already moved on to
        // onPublishFinished.
        request.executeAsync();
    }

}
