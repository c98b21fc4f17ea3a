/*
 * Shows the sticker store: a three-page banner pager at the top, a grid of up to three recommended
 * packs, a grid of the remaining packs, and a header button leading to the sticker manager.
 * onCreate shows cached banner data at once and requests fresh pack info. The @Subscribe reply, or
 * the cache if the request fails, flows through applyStickerData into the headers list, the two
 * item lists and their adapters. Install results arrive on another subscriber and are passed to
 * resultHandler, which refreshes the grids and the manager button. Banner clicks are matched back
 * to a header through the image view's tag.
 */
package com.lanvalix.emoji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.StickerDataInfo;
import com.lanvalix.model.emoji.StickerHeader;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.handler.InstallStickerPackHandler;
import com.lanvalix.net.handler.PasterPackInfosHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.store.CommonPageCache;
import com.lanvalix.translate.ui.CommonPagerAdapter;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import widget.emoji.ui.ChildViewPager;
import widget.ui.view.AutoFitGridView;

public class StickerCenterActivity extends BaseActivity {

    AutoFitGridView stickerGrid;
    RelativeLayout progressLayout;
    ScrollView scrollView;
    ChildViewPager topPager;
    CirclePageIndicator topIndicator;
    LinearLayout moreLayout;
    LinearLayout newRecommendLayout;
    AutoFitGridView newStickerGrid;

    private StickerCenterAdapter moreStickerAdapter;
    private MicoAd interstitialAd;
    private CommonPagerAdapter headerAdapter;
    /**
     * One banner image view per pager page. They are assigned in createHeaderView and read by
     * loadBannerImages; onDestroy nulls them, so posted loads check them again.
     */
    private ImageView bannerImageFirst;
    private ImageView bannerImageSecond;
    private ImageView bannerImageThird;

    /**
     * Packs shown in the lower grid. Set in applyStickerData and sent to the adapter again on
     * resume and after each install result.
     */
    private ArrayList<PasterPackItem> moreItems = new ArrayList<PasterPackItem>();
    /**
     * Packs shown in the recommended grid. Replaced only when a reply has at least three packs.
     */
    private ArrayList<PasterPackItem> recommendItems = new ArrayList<PasterPackItem>();;
    private ArrayList<StickerHeader> headers = new ArrayList<StickerHeader>();

    private StickerCenterAdapter newStickerAdapter;

    View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A banner gets its tag only once loadBannerImages has loaded its image, so clicks on
            // an untagged banner do nothing.
            Object obj = v.getTag();
            if(Utils.isNull(obj)) {
                return;
            }
            String tag = v.getTag().toString();
            if(Utils.isEmptyCollection(headers)){
                return;
            }
            // The loop does not stop at the first match, so every header whose bannerFid equals
            // the tag opens its link.
            for(StickerHeader header : headers) {
                if(Utils.isEmptyString(header.bannerFid)){
                    continue;
                }
                if(header.bannerFid.equals(tag)) {
                    UrlLinkUtils.openLink(StickerCenterActivity.this, header.link, header.linkId);
                }
            }
        }
    };


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. Install results are handled here so the error tip and adapter updates
     * run on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InstallStickerPackHandler.Result rst = (InstallStickerPackHandler.Result) msg.obj;
            if (rst.success) {
                refreshManagerEntry();
            } else {
                RestApiError.commonErrorTip(StickerCenterActivity.this, rst.message);
            }
            // Both grids are sent their lists again whether or not the install succeeded.
            if (!Utils.isNull(moreStickerAdapter)) {
                moreStickerAdapter.updateList(moreItems);
            }

            if (!Utils.isNull(newStickerAdapter)) {
                newStickerAdapter.updateList(recommendItems);
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sticker_center);
        // Fetched up front and released in onDestroy through MicoAdManager.destroyAd.
        interstitialAd = MicoAdManager.getInterstitialAd(this, MicoAdPositionTag.AD_INTERSTITIAL_STICKERCENTER);
        headerTitle.setText(R.string.discover_emoji);
        this.headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_settings));
        showDefaultBackButton();
        // The progress view stays up until onPasterPackInfosHandler receives this page's reply.
        progressLayout.setVisibility(View.VISIBLE);
        // Must run before updateHeaders below, because it creates the banner image views and
        // loadBannerImages skips any that are still null.
        this.initHeaderPager();
        this.newStickerAdapter = new StickerCenterAdapter(this);
        this.newStickerGrid.setAdapter(this.newStickerAdapter);
        this.newStickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PasterPackItem pasterPackItem = (PasterPackItem) parent.getAdapter().getItem(position);
                openStickerShow(pasterPackItem);
            }

        });
        moreStickerAdapter = new StickerCenterAdapter(this);
        stickerGrid.setAdapter(moreStickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PasterPackItem pasterPackItem = (PasterPackItem) parent.getAdapter().getItem(position);
                openStickerShow(pasterPackItem);
            }
        });
        // Both pack sections stay hidden until applyStickerData receives a non-empty pack list.
        moreLayout.setVisibility(View.GONE);
        newRecommendLayout.setVisibility(View.GONE);
        // Cached data fills only the banners here. The pack grids wait for the request below,
        // whose reply falls back to the same cache on failure.
        StickerDataInfo stickerDataInfo = CommonPageCache.getStickerData();
        if(!Utils.isNull(stickerDataInfo)) {
            this.updateHeaders(stickerDataInfo.stickerHeaders);
        }
        RestClientNgnixApi.getPasterPackInfos(getPageId());
        LatestNoticeReceiver.consumeLatestNotice("TAG_EMOJI");
        NotifyService.cancelNotifications(10);
	}

    public void openStickerShow(PasterPackItem pasterPackItem) {
        if (Utils.isNull(pasterPackItem)) {
            return;
        }
        Intent intent = new Intent(this, StickerShowActivity.class);
        // Each pack field the show page reads travels as an extra; the type is sent as
        // pasterType.value() rather than as the enum.
        intent.putExtra("id", pasterPackItem.pasterPackId);
        intent.putExtra("name", pasterPackItem.pasterPackName);
        intent.putExtra("coverFid", pasterPackItem.pasterPackCoverFid);
        intent.putExtra("type", pasterPackItem.pasterType.value());
        intent.putExtra("isNew", pasterPackItem.isNew);
        intent.putExtra("isFree", pasterPackItem.isFree);
        intent.putExtra("isVip", pasterPackItem.isVip);
        intent.putExtra("summary", pasterPackItem.summary);
        intent.putExtra("detail", pasterPackItem.detail);
        intent.putExtra("copyright", pasterPackItem.copyright);
        startActivity(intent);
    }

    private void initHeaderPager() {
        List<View> list = new ArrayList<View>();
        View view = createHeaderView(0);
        list.add(view);
        view = createHeaderView(1);
        list.add(view);
        view = createHeaderView(2);
        list.add(view);
        // A limit of 3 is more than the two neighbours any of the three pages has, so all pages
        // and their banner views are kept instead of destroyed when swiped away.
        topPager.setOffscreenPageLimit(3);
        headerAdapter = new CommonPagerAdapter(list);
        topPager.setAdapter(headerAdapter);
        topPager.setCurrentItem(0);
        topIndicator.setViewPager(topPager);
    }

    private void loadBannerImages() {
        if(Utils.isEmptyCollection(headers)){
            return;
        }
        // The header index picks the banner: 0, 1 and 2 go to the first, second and third image.
        // Headers past the third are ignored, as are headers with an empty bannerFid.
        for(int index = 0; index < headers.size(); index++) {
            final StickerHeader header = headers.get(index);
            switch(index) {
                case 0:
                    if(Utils.isEmptyString(header.bannerFid) || Utils.isNull(bannerImageFirst)){
                        break;
                    }
                    // The load is posted to the view's queue and re-checks the field inside, since
                    // onDestroy may null it before the runnable runs. The tag set afterwards is
                    // what bannerClickListener matches.
                    bannerImageFirst.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!Utils.isNull(bannerImageFirst) && !Utils.isNull(header)) {
                                PictureLoader.loadOriginImage(header.bannerFid, bannerImageFirst);
                                bannerImageFirst.setTag(header.bannerFid);
                            }

                        }
                    });

                    break;
                case 1:
                    if(Utils.isEmptyString(header.bannerFid) || Utils.isNull(bannerImageSecond)){
                        break;
                    }
                    bannerImageSecond.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!Utils.isNull(bannerImageSecond) && !Utils.isNull(header)) {
                                PictureLoader.loadOriginImage(header.bannerFid, bannerImageSecond);
                                bannerImageSecond.setTag(header.bannerFid);
                            }
                        }
                    });

                    break;
                case 2:
                    if(Utils.isEmptyString(header.bannerFid) || Utils.isNull(bannerImageThird)){
                        break;
                    }
                    bannerImageThird.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!Utils.isNull(bannerImageThird) && !Utils.isNull(header)) {
                                PictureLoader.loadOriginImage(header.bannerFid, bannerImageThird);
                                bannerImageThird.setTag(header.bannerFid);
                            }
                        }
                    });

                    break;
            }
        }
    }



    private View createHeaderView(int i) {
        // Each page inflates the same layout, so every banner image has the same id. i decides
        // which field keeps it, and a value outside 0 to 2 gives a page whose image has no click
        // listener.
        View view = View.inflate(StickerCenterActivity.this, R.layout.item_sticker_center_header, null);
        switch (i) {
            case 0:
                bannerImageFirst = (ImageView) view.findViewById(R.id.item_sticker_center_header_iv);
                bannerImageFirst.setOnClickListener(bannerClickListener);
                break;
            case 1:
                bannerImageSecond = (ImageView) view.findViewById(R.id.item_sticker_center_header_iv);
                bannerImageSecond.setOnClickListener(bannerClickListener);
                break;
            case 2:
                bannerImageThird = (ImageView) view.findViewById(R.id.item_sticker_center_header_iv);
                bannerImageThird.setOnClickListener(bannerClickListener);
                break;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws both grids from the current lists and checks the manager button
        // again.
        moreStickerAdapter.updateList(moreItems);
        newStickerAdapter.updateList(recommendItems);
        refreshManagerEntry();
    }

    @Override
    protected void onDestroy() {
        // Banner images are released through LocalImageLoader before the fields that reference
        // them are nulled.
        MicoAdManager.destroyAd(interstitialAd);
        stickerGrid = null;
        moreStickerAdapter = null;
        progressLayout = null;
        moreItems.clear();
        recommendItems.clear();
        recommendItems.clear();
        headers.clear();
        topPager = null;
        topIndicator = null;
        headerAdapter = null;
        LocalImageLoader.clearImage(bannerImageFirst);
        LocalImageLoader.clearImage(bannerImageSecond);
        LocalImageLoader.clearImage(bannerImageThird);
        bannerImageFirst = null;
        bannerImageSecond = null;
        bannerImageThird = null;
        moreLayout = null;
        newRecommendLayout = null;
        newStickerGrid = null;
        newStickerAdapter = null;
        super.onDestroy();
    }

    @Subscribe
    public void onPasterPackInfosHandler(final PasterPackInfosHandler.Result result) {
        // Only replies to this page's request count. On failure the error is shown and the cached
        // data replaces the reply's, so a failed request still shows the last cached packs; with
        // no cache, applyStickerData returns early and the sections stay hidden.
        if(result.matchesData(this.getPageId())) {
            progressLayout.setVisibility(View.GONE);
            if(!result.success) {
                RestApiError.commonErrorTip(this, result.message);
                result.stickerInfo = CommonPageCache.getStickerData();
            }
            applyStickerData(result.stickerInfo);
        }
    }

    private void updateHeaders(List<StickerHeader> stickerHeaders) {
        // An empty or null header list leaves the current headers and banners as they are.
        if(Utils.isEmptyCollection(stickerHeaders)){
            return;
        }
        headers.clear();
        headers.addAll(stickerHeaders);
        loadBannerImages();
    }
    
    private void applyStickerData(StickerDataInfo stickerInfo) {
        if(Utils.isNull(stickerInfo)){
            return;
        }
        this.updateHeaders(stickerInfo.stickerHeaders);

        List<PasterPackItem> pasterPackItems = stickerInfo.pasterPackItems;

        // With no packs the sections stay as they were, which is hidden on a first load.
        if(Utils.isEmptyCollection(pasterPackItems)) {
            return;
        }
        moreLayout.setVisibility(View.VISIBLE);
        newRecommendLayout.setVisibility(View.VISIBLE);
        // the first three packs are shown as recommendations, the rest below
        if(pasterPackItems.size() >= 3) {
            recommendItems.clear();
            recommendItems.add(pasterPackItems.get(0));
            recommendItems.add(pasterPackItems.get(1));
            recommendItems.add(pasterPackItems.get(2));
        }
        // With fewer than three packs, the recommended list keeps its previous contents (empty on
        // a first load), and those packs are still removed. Example: packs A to E give recommended
        // A, B, C and more D, E. Removal uses remove(Object), so it relies on equals and edits the
        // reply's own list.
        for(PasterPackItem pasterPackItem : recommendItems) {
            pasterPackItems.remove(pasterPackItem);
        }
        moreItems.clear();
        moreItems.addAll(pasterPackItems);
        // The adapter gets pasterPackItems, which now holds the same packs as moreItems; the
        // scroll view then returns to the top.
        moreStickerAdapter.updateList(pasterPackItems);
        scrollView.smoothScrollTo(0, 0);
        newStickerAdapter.updateList(recommendItems);

    }

    @Subscribe
    public void onInstallStickerPackHandler(final InstallStickerPackHandler.Result result) {
        // The background thread only posts the result to resultHandler, so the handling itself
        // happens on that handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultHandler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }

    public void openStickerManager() {
        startActivity(new Intent(this, StickerManagerActivity.class));
    }

    // the header button leads to the sticker manager, shown only when stickers are installed
    private void refreshManagerEntry(){
        // Called from onResume and after each successful install, so the button follows what
        // loadStickerDatas returns at those points.
        List<PasterPackItem> datas = StickerService.loadStickerDatas();
        // headerBtnIconLayout comes from BaseActivity and is checked for null before use.
        if(!Utils.isNull(headerBtnIconLayout)){
            if(Utils.isEmptyCollection(datas)) {
                headerBtnIconLayout.setVisibility(View.GONE);
            } else {
                headerBtnIconLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
