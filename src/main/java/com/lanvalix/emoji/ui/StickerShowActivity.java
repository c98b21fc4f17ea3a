/*
 * Shows one sticker pack and lets the user install it. onCreate renders at once from the intent
 * extras and requests the full pack from RestClientNgnixApi. The reply comes back on the Otto bus
 * in onPasterPackHandler, which overwrites the pack fields, calls refreshView again and fills the
 * grid adapter. Tapping the state button starts an install through StickerLoadingUtils. The
 * install result also arrives on the bus, is passed through a Handler, is shown as a toast or an
 * error tip, and the view is refreshed. refreshView works out the button's look from the pack
 * fields together with StickerService and StickerLoadingUtils.
 */
package com.lanvalix.emoji.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.handler.InstallStickerPackHandler;
import com.lanvalix.net.handler.PasterPackHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.emoji.ui.PasterPopupWindow;
import widget.ui.textview.TextViewUtils;

public class StickerShowActivity extends BaseActivity {

    private StickerShowAdapter adapter;

    @InjectView(R.id.sticker_show_cover_iv)
    ImageView coverImage;

    @InjectView(R.id.sticker_show_title_tv)
    TextView titleView;

    @InjectView(R.id.sticker_show_state_rlv)
    RelativeLayout stateLayout;

    @InjectView(R.id.sticker_show_state_iv)
    ImageView stateIcon;

    @InjectView(R.id.sticker_center_progress)
    ProgressBar progressBar;

    @InjectView(R.id.sticker_show_grid)
    StickerGridView gridView;

    @InjectView(R.id.sticker_show_scrollview)
    ScrollView scrollView;

    @InjectView(R.id.common_progress_rl)
    RelativeLayout progressLayout;

    @InjectView(R.id.sticker_show_description)
    TextView descriptionView;

    @InjectView(R.id.sticker_show_copyright)
    TextView copyrightView;

    @InjectView(R.id.sticker_show_longclick_intro_rl)
    View longClickIntro;

    @InjectView(R.id.sticker_show_vip_tag_iv)
    ImageView vipTag;


    /**
     * These pack fields start as intent extras and are replaced by the server reply; refreshView
     * and installSticker read them.
     */
    private String packId;
    private String packName;
    private String coverFid;
    private PasterType pasterType;
    private String packageName;
    private boolean vip;
    private String summary;
    private String detail;
    private String copyright;
        /**
         * A Handler built without a Looper argument binds to the looper of the thread that creates
         * the activity, so handleMessage runs there. msg.obj is cast to
         * InstallStickerPackHandler.Result without a check.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                InstallStickerPackHandler.Result result = (InstallStickerPackHandler.Result) msg.obj;
                if (result.success) {
                    ToastUtil.showToast(StickerShowActivity.this, R.string.feed_create_succ);
                } else {
                    RestApiError.commonErrorTip(StickerShowActivity.this, result.message);
                }
                // The view is refreshed on success and on failure, so the button leaves its
                // loading state either way.
                refreshView();
                super.handleMessage(msg);
            }
        };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_show);
        showBackButton();

        // Absent string extras come back as null. The "type" extra defaults to 0 before it goes
        // through PasterType.valueOf.
        packId = getIntent().getStringExtra("id");
        packName = getIntent().getStringExtra("name");
        coverFid = getIntent().getStringExtra("coverFid");
        pasterType = PasterType.valueOf(getIntent().getIntExtra("type", 0));
        packageName = getIntent().getStringExtra("packageName");
        vip = getIntent().getBooleanExtra("isVip", false);
        summary = getIntent().getStringExtra("summary");
        detail = getIntent().getStringExtra("detail");
        copyright = getIntent().getStringExtra("copyright");

        // The first render uses the extras only. If "id" is empty, refreshView changes nothing
        // until the server reply sets packId.
        refreshView();

        // The adapter starts with an empty list; the grid fills only when a matching pack reply
        // arrives.
        adapter = new StickerShowAdapter(this, new ArrayList<PasterItem>());

        gridView.setAdapter(adapter);
        // A ColorDrawable of 0 is fully transparent, so pressed grid cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new PasterOnItemClickListener());
        gridView.setFocusable(false);
        gridView.setParentView(scrollView);

        // The reply comes back through onPasterPackHandler, matched by getPageId().
        RestClientNgnixApi.getPasterPack(getPageId(), packId);

        // The progress overlay stays up until a reply matching this page arrives, and it is hidden
        // whether that reply succeeded or failed.
        progressLayout.setVisibility(View.VISIBLE);
        showPasterPopup();
    }

    @Subscribe
    public void onPasterPackHandler(PasterPackHandler.Result result) {
        // Results are broadcast on the bus, so matchesData(getPageId()) drops replies to requests
        // made by other pages.
        if(result.matchesData(getPageId())) {
            progressLayout.setVisibility(View.GONE);
            if (result.success) {
                // A successful reply with a null pasterPackItem hides the overlay and changes
                // nothing else.
                if (!Utils.isNull(result.pasterPackItem)) {
                    packId = result.pasterPackItem.pasterPackId;
                    packName = result.pasterPackItem.pasterPackName;
                    coverFid = result.pasterPackItem.pasterPackCoverFid;
                    pasterType = result.pasterPackItem.pasterType;
                    packageName = result.pasterPackItem.packageName;
                    vip = result.pasterPackItem.isVip;
                    summary = result.pasterPackItem.summary;
                    detail = result.pasterPackItem.detail;
                    copyright = result.pasterPackItem.copyright;

                    refreshView();

                    // The items are copied into a fresh list, and setItems then copies them again
                    // into the adapter's own list.
                    List<PasterItem> list = new ArrayList<>();
                    list.addAll(result.pasterPackItem.pasterItems);
                    adapter.setItems(list);
                }
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    /**
     * Nothing happens while packId is empty. If the pack is installed and packageName is
     * non-empty, the button is orange and the VIP tag may show. If it is installed with no
     * packageName, the button takes the done colour and the VIP tag is hidden. If it is not
     * installed, the button is orange and the VIP tag shows when vip is true. Example: vip=true,
     * not installed and loading gives an orange button, a visible tag, a visible spinner and a
     * hidden icon.
     */
    private void refreshView() {
        if(!Utils.isEmptyString(packId)) {
            if (!Utils.isEmptyString(coverFid)) {
                EmojiPicLoader.loadEmojiPic(coverFid, coverImage);
            }

            // An empty name leaves whatever title was set before.
            if (!Utils.isEmptyString(packName)) {
                headerTitle.setText(packName);
                titleView.setText(packName);
            }

            if (!Utils.isEmptyString(detail)) {
                descriptionView.setVisibility(View.VISIBLE);
                TextViewUtils.setText(descriptionView, detail);
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            if (!Utils.isEmptyString(copyright)) {
                copyrightView.setVisibility(View.VISIBLE);
                TextViewUtils.setText(copyrightView, "Copyright © " + copyright);
            } else {
                copyrightView.setVisibility(View.GONE);
            }

            longClickIntro.setVisibility(View.VISIBLE);

            // The spinner and icon are reset first so that only the not-installed, loading case
            // shows the spinner.
            progressBar.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);
            if (StickerService.containPasterPack(packId)) {
                if (!Utils.isEmptyString(packageName)) {
                    updateVipTag(true);
                    stateLayout.setBackgroundResource(R.drawable.btn_common_orange);
                } else {
                    updateVipTag(false);
                    stateLayout.setBackgroundColor(getResources().getColor(R.color.sticker_center_done));
                }
            } else {
                updateVipTag(true);
                stateLayout.setBackgroundResource(R.drawable.btn_common_orange);
                if (StickerLoadingUtils.INSTANCE.isLoading(packId)) {
                    progressBar.setVisibility(View.VISIBLE);
                    stateIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The tag is visible only when both vip and show are true. For example, vip=false with
     * show=true hides it.
     */
    public void updateVipTag(boolean show) {
        if (vip && show) {
            vipTag.setVisibility(View.VISIBLE);
        } else {
            vipTag.setVisibility(View.GONE);
        }
    }

    /**
     * The popup can be null. Once registered on the bus it receives events until hidePasterPopup
     * unregisters it.
     */
    public void showPasterPopup() {
        PasterPopupWindow popupWindow = gridView.getPasterPopupWindow();
        if (popupWindow != null) {
            bus.register(popupWindow);
        }
    }

    public void hidePasterPopup() {
        PasterPopupWindow popupWindow = gridView.getPasterPopupWindow();
        if (popupWindow != null) {
            bus.unregister(popupWindow);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must run before gridView is nulled below, because hidePasterPopup reads the popup
        // from gridView.
        hidePasterPopup();
        packId = null;
        packName = null;
        coverFid = null;
        pasterType = null;
        packageName = null;
        summary = null;
        detail = null;
        titleView = null;
        stateLayout = null;
        progressBar = null;
        gridView = null;
        progressLayout = null;
        descriptionView = null;
        copyrightView = null;
        longClickIntro = null;
        // coverImage, stateIcon and vipTag are not nulled above; their images are cleared through
        // LocalImageLoader instead.
        LocalImageLoader.clearImage(coverImage);
        LocalImageLoader.clearImage(stateIcon);
        LocalImageLoader.clearImage(vipTag);
        System.gc();
    }

    class PasterOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Takes the PasterItem for the tapped cell from the grid's adapter.
            PasterItem item = (PasterItem) parent.getAdapter().getItem(position);
        }
    }

    /**
     * Taps are ignored while the spinner is visible or packId is empty. Packs with a non-empty
     * packageName are never installed from here. After starting an install, refreshView shows the
     * spinner if StickerLoadingUtils now reports the pack as loading.
     */
    @OnClick(R.id.sticker_show_state_rlv)
    public void installSticker() {
        if (progressBar.getVisibility() != View.VISIBLE && !Utils.isEmptyString(packId)) {
            if (Utils.isEmptyString(packageName)) {
                StickerLoadingUtils.INSTANCE.installSticker(this, vip, packId, "stickerDetail");
                refreshView();
            }
        }
    }

    /**
     * The bus may deliver this on any thread. A short-lived thread posts the result to handler as
     * message 0, so the UI work runs on the handler's thread.
     */
    @Subscribe
    public void onInstallStickerPackHandler(final InstallStickerPackHandler.Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }

}
