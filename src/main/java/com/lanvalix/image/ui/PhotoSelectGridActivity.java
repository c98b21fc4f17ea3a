/*
 * Shows the photos of one folder, chosen by the folderId extra, in a grid where the user picks
 * through the shared click handler. onCreate fills galleryInfos synchronously through
 * GalleryUtil.loadFolderGalleries and hands the list to the adapter. Picks go into
 * GalleryUtil.selectGallery, which this screen leaves intact on destroy, so PhotoSelectActivity
 * still sees them. Done returns RESULT_OK, and other non-cancelled results go to
 * GalleryUtil.handleActivityResult.
 */
package com.lanvalix.image.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.image.utils.GalleryUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo Select Activity
 */
public class PhotoSelectGridActivity extends PhotoSelectBaseActivity {

    private PhotoSelectGridAdapter adapter;

    GridView gridView;
    TextView previewTextView;
    TextView doneTextView;
    LinearLayout previewLayout;
    LinearLayout doneLayout;
    View footerView;

    private String folderId;
    private String fromTag;
    /**
     * Photos of the chosen folder; filled in onCreate and afterwards only re-pushed to the
     * adapter.
     */
    private List<GalleryInfo> galleryInfos = new ArrayList<GalleryInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        setHeaderTitle(R.string.common_select_photo);

        showBackButton();

        fromTag = this.getIntent().getStringExtra("FROM_TAG");
        folderId = this.getIntent().getStringExtra("folderId");

        // Set grid adapter
        adapter = new PhotoSelectGridAdapter(this, galleryInfos, pageTag, false, fromTag, itemClickListener);
        gridView.setAdapter(adapter);
        ImageLoaderUtils.enablePauseOnScroll(gridView);

        // Build.VERSION.SDK holds the API level as a string, so it is parsed before being compared
        // with 9, the level that added setOverScrollMode.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            if (!Utils.isNull(gridView)) {
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        // The folder query runs on the main thread before the first frame, unlike
        // PhotoSelectActivity's background load.
        GalleryUtil.loadFolderGalleries(this, galleryInfos, folderId);
        adapter.setItems(galleryInfos);
    }

    public void finishWithResult() {
        // An empty RESULT_OK lets PhotoSelectActivity's request-6 handling finish the flow; for
        // example, it starts FeedCreateActivity when the tag is CREATE_FEED_ENTER.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Subscribe
    public void updateTitle(final GalleryUtil.UpdateCountEvent event) {
        if (event.tag == 6) {
            if(!Utils.isNull(doneTextView)) {
                GalleryUtil.updateDoneView(doneTextView, doneLayout);
            }

            if(!Utils.isNull(previewTextView)) {
                previewTextView.setText(GalleryUtil.getPreviewText());
                GalleryUtil.updatePreviewView(previewTextView, previewLayout);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // GalleryUtil.selectGallery is not cleared here, so picks survive going back to the folder
        // list.
        super.onDestroy();
        gridView = null;
        if (!Utils.isEmptyCollection(galleryInfos)) {
            galleryInfos.clear();
        }
        adapter = null;
        previewTextView = null;
        doneTextView = null;
        previewLayout = null;
        doneLayout = null;

        ImageLoaderUtils.clearMemoryCache2();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up selection changes made while a crop or capture screen was
        // in front.
        if (!Utils.isEmptyCollection(galleryInfos)) {
            adapter.setItems(galleryInfos);
        }

        if(!Utils.isNull(doneTextView)) {
            GalleryUtil.updateDoneView(doneTextView, doneLayout);
        }

        if(!Utils.isNull(previewTextView)) {
            previewTextView.setText(GalleryUtil.getPreviewText());
            GalleryUtil.updatePreviewView(previewTextView, previewLayout);
        }

        GalleryUtil.updateFooter(fromTag, footerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped; all others go through handleActivityResult with the
        // caller's tag, and the base class still sees request 321 afterwards.
        if (Activity.RESULT_CANCELED != resultCode) {
            GalleryUtil.handleActivityResult(this, requestCode, data, fromTag);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
