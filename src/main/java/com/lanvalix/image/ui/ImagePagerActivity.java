/*
 * Shows a swipeable full-screen gallery of images with a page counter and optional download and
 * share buttons. onCreate reads from intent extras which screen opened it and decides which
 * buttons are visible. It then copies the image list from the static ImagePagerData holder, drops
 * "+" entries and attaches the adapter. Once updatePageNumber has run, position is one-based, and
 * both saving and sharing read imagePagerInfos at position - 1. Share results come back through
 * onActivityResult, which first forwards them to the Facebook callback manager. onDestroy clears
 * both this list and the static one.
 */
package com.lanvalix.image.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PagerImageLoader;
import com.lanvalix.image.utils.ImagePagerData;
import com.lanvalix.image.utils.ImagePagerInfo;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.share.ShareToFacebook;
import com.lanvalix.share.ShareUtils;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.log.umeng.UmengShareUtils;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.utils.RateUsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import widget.emoji.ui.ParentViewPager;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_IMAGE_INFO_LIST = "STATE_IMAGE_INFO_LIST";
    public ParentViewPager viewPager;
    ImageView downloadView;
    ImageView shareView;
    TextView pageNumberView;


    private ImagePagerAdapter adapter;
    private String cid;//圈子ID
    private String age;//年龄
    private Gendar gendar;//性别
    private ArrayList<ImagePagerInfo> imagePagerInfos = new ArrayList<>();
    /**
     * Starts as the pager index from ImagePagerData and is passed to setCurrentItem as a
     * zero-based index; updatePageNumber then replaces it with the one-based page number.
     */
    int position = ImagePagerData.startPosition;
    private int imageFrom = 0;//从哪个页面进入大图
    private int status = UserStatus.NORMAL.value();
    private long uid = 0;//用户ID
    private String displayName = "";//呢称
    private int imageCount = 1;//图片个数
    private CallbackManager callbackManager;
    /**
     * Reports share outcomes according to imageFrom. On success it reports a moment share for 1
     * and a profile share for 2 and 4. On error it reports only for 1 and 2, appending the
     * exception text when there is one.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleSuccess(result);
        }

        public void handleSuccess(Sharer.Result result) {
            Ln.d("facebook" + result.toString());
            ToastUtil.showToast(ImagePagerActivity.this, R.string.share_fb_success);
            switch (imageFrom) {
                case 1:
                    UmengShareUtils.reportMomentShare("share moment photo success :");
                    break;
                case 2:
                case 4:
                    UmengShareUtils.reportProfileShare("share profile photo success :");
                    break;

            }

        }

        @Override
        public void onCancel() {
            Ln.d("facebook facebookCallback cancel");
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtil.showToast(ImagePagerActivity.this, R.string.share_fb_failed);
            switch (imageFrom) {
                case 1:
                    UmengShareUtils.reportMomentShare("share moment photo failed :" + (!Utils.isNull(error) ? error.toString() : ""));
                    break;
                case 2:
                    UmengShareUtils.reportProfileShare("share profile photo failed :" + (!Utils.isNull(error) ? error.toString() : ""));
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //facebook分享
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_image_pager);
        // imageFrom defaults to 0, which falls into the default branch below and hides both
        // buttons even when status is normal.
        imageFrom = getIntent().getIntExtra("image_from", 0);

        status = getIntent().getIntExtra("status", UserStatus.NORMAL.value());
        // Any status other than normal hides both buttons, whatever imageFrom is.
        if (status != UserStatus.NORMAL.value()) {
            shareView.setVisibility(View.GONE);//分享
            downloadView.setVisibility(View.GONE);
        } else {
            // Errors while setting icons or reading extras are logged, and the buttons keep
            // whatever visibility they had at that point.
            try {
                LocalImageLoader.setImageResource(downloadView, R.drawable.image_pager_to_down);
                LocalImageLoader.setImageResource(shareView, R.drawable.image_pager_to_share);
                // Download is visible for 1 through 4. Share also needs the extras each case
                // checks: for 1, both cid and displayName must be non-empty; for 2, uid must be
                // non-zero.
                switch (imageFrom) {
                    case 1:
                        downloadView.setVisibility(View.VISIBLE);
                        cid = getIntent().getStringExtra("cid");
                        uid = getIntent().getLongExtra("uid", 0L);
                        displayName = getIntent().getStringExtra("displayName");
                        if (Utils.isEmptyString(cid) || Utils.isEmptyString(displayName)) {
                            shareView.setVisibility(View.GONE);//分享
                        } else {
                            shareView.setVisibility(View.VISIBLE);//分享
                        }
                        break;
                    case 2:
                        downloadView.setVisibility(View.VISIBLE);
                        uid = getIntent().getLongExtra("uid", 0L);
                        if (Utils.isZeroLong(uid)) {
                            shareView.setVisibility(View.GONE);//分享
                        } else {
                            shareView.setVisibility(View.VISIBLE);//分享
                        }

                        break;
                    case 3:
                        downloadView.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.GONE);//分享
                        break;
                    case 4:
                        downloadView.setVisibility(View.VISIBLE);
                        uid = getIntent().getLongExtra("uid", 0L);
                        displayName = getIntent().getStringExtra("displayName");
                        age = getIntent().getStringExtra("age");
                        // Gender and age are taken from the intent here because the case 4 sharing
                        // in onActivityResult uses these fields instead of looking the user up.
                        gendar = Gendar.valueOf(getIntent().getIntExtra("gendar", 0));
                        if (Utils.isZeroLong(uid) || Utils.isEmptyString(displayName)) {
                            shareView.setVisibility(View.GONE);//分享
                        } else {
                            shareView.setVisibility(View.VISIBLE);//分享
                        }
                        break;
                    default://其他
                        shareView.setVisibility(View.GONE);//分享
                        downloadView.setVisibility(View.GONE);
                        break;
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        showBackButton();
        // Copies the shared static list, so removing entries below does not change
        // ImagePagerData.imageInfos.
        imagePagerInfos.addAll(ImagePagerData.imageInfos);

        // 去掉 "+" 占位项
        Iterator<ImagePagerInfo> iterator = imagePagerInfos.iterator();
        while (iterator.hasNext()) {
            ImagePagerInfo info = iterator.next();
            if (!Utils.isEmptyString(info.getFid())) {
                // Only fids exactly equal to "+" are dropped; null or empty fids stay in the list
                // and still get a page.
                if ("+".equals(info.getFid())) {
                    iterator.remove();
                }
            }
        }

        imageCount = imagePagerInfos.size();
        // On recreation the saved pager index replaces the start position. The saved list is used
        // only when the copied list is empty, for example after onDestroy has cleared the static
        // one.
        if (savedInstanceState != null) {
            try {
                position = savedInstanceState.getInt(STATE_POSITION);
                ArrayList<ImagePagerInfo> data = (ArrayList<ImagePagerInfo>) savedInstanceState.getSerializable(STATE_IMAGE_INFO_LIST);
                if (data != null && imagePagerInfos.size() == 0) {
                    imagePagerInfos.addAll(data);
                }

            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        //设置适配器
        adapter = new ImagePagerAdapter(imagePagerInfos, ImagePagerActivity.this);
        viewPager.setAdapter(adapter);
        // setCurrentItem takes a zero-based index, which updatePageNumber then converts; for
        // example, index 0 with 4 images shows "1/4".
        viewPager.setCurrentItem(position);
        updatePageNumber(position);//设置页码显示
        // Registered after the first counter update, so later page changes keep position and the
        // counter in step.
        viewPager.setOnPageChangeListener(ImagePagerActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //facebook分享回调
        try {
            // Runs before the switch so that Facebook dialog results reach facebookCallback even
            // when their request code is not one handled here.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            Ln.e(e);
        }
        // Every result that is not cancelled is dispatched by its request code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Results from the share dialog carry the chosen operation in the "options" extra;
                // a missing intent or extra throws, and the error is logged.
                case 232:
                    //分享操作返回
                    try {
                        DialogMultiUtils.DialogMultiOperation operation = (DialogMultiUtils.DialogMultiOperation) intent.getSerializableExtra("options");
                        int operationCode = operation.operationCode;
                        if (233 == operationCode) {//facebook
                            try {
                                if (!Utils.isEmptyCollection(imagePagerInfos)) {
                                    // position is one-based, so position - 1 is the image
                                    // currently on screen.
                                    ImagePagerInfo info = imagePagerInfos.get(position - 1);
                                    switch (imageFrom) {
                                        case 1:
                                            ShareToFacebook.shareMicoPage(ImagePagerActivity.this, cid, displayName, info.getFid(), facebookCallback, callbackManager);
                                            break;
                                        case 2:
                                            // For imageFrom 2 the name and age come from the
                                            // stored user, and nothing is shared if UserService
                                            // returns no user for uid.
                                            UserInfo userInfo = UserService.getUser(uid);
                                            if (!Utils.isNull(userInfo)) {
                                                ShareToFacebook.shareUserProfile(ImagePagerActivity.this, uid, userInfo.getDisplayName(), userInfo.getAge(), info.getFid(), facebookCallback, callbackManager);
                                            }

                                            break;
                                        case 4:
                                            // For imageFrom 4 the intent values are used, and uid,
                                            // displayName and age must all be present.
                                            if (!Utils.isZeroLong(uid) && !Utils.isEmptyString(displayName) && !Utils.isEmptyString(age)) {
                                                ShareToFacebook.shareUserProfile(ImagePagerActivity.this, uid, displayName, age, info.getFid(), facebookCallback, callbackManager);
                                            }
                                            break;
                                    }
                                }
                            } catch (Throwable e) {
                                Ln.e(e);
                            }
                        }
                        // The non-Facebook path shares a text, an id and a type number chosen by
                        // imageFrom. It uses the circle id when cid is set and the user id when
                        // the gender is Female or Male; otherwise it shares the app text with "0"
                        // and 0.
                        if (234 == operationCode) {//other
                            switch (imageFrom) {
                                case 1:
                                    if (!Utils.isEmptyString(cid)) {
                                        ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_moment_other), cid, 1);
                                    } else {
                                        ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_app), "0", 0);
                                    }
                                    break;
                                case 2:
                                    if (!Utils.isZeroLong(uid)) {
                                        UserInfo userInfo = UserService.getUser(uid);
                                        if (!Utils.isNull(userInfo)) {
                                            Gendar gendar = userInfo.getGendar();
                                            // If the gender is neither Female nor Male, nothing is
                                            // shared in this branch.
                                            if (gendar == Gendar.Female) {
                                                ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_profile_female), String.valueOf(uid), 3);
                                            } else if (gendar == Gendar.Male) {
                                                ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_profile_male), String.valueOf(uid), 2);
                                            }
                                        }
                                    } else {
                                        ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_app), "0", 0);
                                    }
                                    break;
                                case 4:
                                    if (!Utils.isZeroLong(uid)) {
                                        if (gendar == Gendar.Female) {
                                            ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_profile_female), String.valueOf(uid), 3);
                                        } else if (gendar == Gendar.Male) {
                                            ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_profile_male), String.valueOf(uid), 2);
                                        }
                                    } else {
                                        ShareUtils.shareContent(ImagePagerActivity.this, ResourceUtils.getString(R.string.share_app), "0", 0);
                                    }
                                    break;
                            }
                            // Called after every non-Facebook share attempt, including for
                            // imageFrom values the switch does not handle.
                            RateUsUtils.rateOnShare();
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                    break;
                // A non-cancelled result for request 320 runs savePhoto, while a cancelled one
                // shows the failure toast in the else branch.
                case 320:
                    savePhoto();
                    break;
            }

        } else {
            if (320 == requestCode) {
                ToastUtil.showToast(getApplicationContext(), R.string.string_save_to_photo_failed);
            }

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 分享
     */
    public void showShareDialog() {
        DialogMultiUtils.showShareDialog(this, getString(R.string.share_moment), true);
    }

    /**
     * 下载
     */
    public void requestSavePhoto() {
        // savePhoto runs only from onGranted; if the permission is not granted, nothing is saved
        // here.
        PermissionUtil.checkPermissions(this, 3, new CheckPermissionCallBack() {
            @Override
            public void onGranted() {
                savePhoto();
            }
        });
    }

    /**
     * 保存图片
     */
    private void savePhoto() {
        try {
            if (imagePagerInfos.size() != 0) {
                // Uses the one-based position; an index outside the list throws and ends in the
                // failure toast.
                ImagePagerInfo info = imagePagerInfos.get(position - 1);
                String fid = info.getFid();
                String imageUrl;
                Bitmap bitmap;
                ImagePagerInfo.ImageLoadType loadType = info.getImageLoadType();
                // Local images are read from the stored original path, and others from the remote
                // image URL built from the fid.
                if (ImagePagerInfo.ImageLoadType.LOCALE == loadType) {
                    imageUrl = FileConstants.toFileUrl(ImageStore.getOriginImageFullPath(fid));
                } else {
                    imageUrl = FileConstants.toImageUrl(fid);
                }
                // The same original-image path is recorded in the MediaStore row below, for local
                // and remote images alike.
                String path = ImageStore.getOriginImageFullPath(fid);
                //获取图片生成bitmap
                bitmap = PagerImageLoader.loadBitmap(imageUrl);
                //保存图片，如果为本地图片不需要保存，读取即可，其他情况要保存
                if (ImagePagerInfo.ImageLoadType.LOCALE != loadType) {
                    ImageStore.saveOriginImageAndRecycle(fid, bitmap);
                }
                ToastUtil.showToast(getApplicationContext(), R.string.string_save_to_photo_success);
                ContentValues content = new ContentValues();
                content.put(MediaStore.Images.ImageColumns.TITLE, "Mico");
                content.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fid);
                content.put(MediaStore.Images.ImageColumns.DESCRIPTION, "App Image");
                content.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
                content.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                //写入系统相册
                File parent = new File(path);
                if (!Utils.isNull(parent)) {
                    // The bucket id is the hash of the lower-cased file path and the bucket name
                    // is the lower-cased file name, so images are grouped in the system gallery by
                    // these values.
                    content.put(MediaStore.Images.ImageColumns.BUCKET_ID, parent.toString().toLowerCase().hashCode());
                    content.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.getName().toLowerCase());
                    content.put(MediaStore.Images.ImageColumns.SIZE, parent.length());
                    // DATA points the row at the stored file itself; SIZE is the file length read
                    // at this moment, which is 0 if the file is absent.
                    content.put(MediaStore.Images.ImageColumns.DATA, parent.getAbsolutePath());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
            ToastUtil.showToast(getApplicationContext(), R.string.string_save_to_photo_failed);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Stores the zero-based current item, which matches how onCreate passes the restored
            // value to setCurrentItem.
            outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
            // The list is stored as a Serializable, so its ImagePagerInfo entries must be
            // serializable for the state to be saved.
            outState.putSerializable(STATE_IMAGE_INFO_LIST, imagePagerInfos);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Turns a zero-based page index into a one-based counter, stores it in position and shows the
     * current number 1.5 times larger. For example, index 2 of 5 images gives "3/5" with the "3"
     * enlarged.
     */
    private void updatePageNumber(int position) {
        position = position + 1;
        try {
            this.position = position;
            String allString = String.valueOf(this.position);
            String total = allString + "/" + imagePagerInfos.size();
            SpannableString spannable = new SpannableString(total);
            // The span covers only the digits of the current page, so the slash and the total keep
            // their normal size.
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, allString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pageNumberView.setText(spannable);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放界面中的图片资源
        try {

            // Releases the button drawables and the images of the first matching page views found
            // by id before dropping the references.
            LocalImageLoader.clearImage(downloadView);
            LocalImageLoader.clearImage(shareView);

            ImageView imageView = (ImageView) findViewById(R.id.item_image_pager_iv);
            imageView.setImageResource(0);
            imageView = (ImageView) findViewById(R.id.item_image_pager_iv_default);
            imageView.setImageResource(0);

            adapter = null;
            ImagePagerActivity.this.viewPager = null;
            imagePagerInfos.clear();
            // Clears the static list too, so a later restore of this screen falls back to the list
            // saved in onSaveInstanceState.
            ImagePagerData.imageInfos.clear();
            System.gc();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps position and the page counter in step with the page being shown.
        updatePageNumber(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
