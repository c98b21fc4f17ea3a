/*
 * Shows the picker's first screen and routes the picked result back to the caller or on to
 * FeedCreateActivity. The screen has a grid of recent photos led by a camera cell and a list of
 * photo folders. onCreate binds both adapters and calls checkPermission: a grant, or RESULT_OK for
 * request 320, runs loadGalleries, while a cancelled 320 shows a no-permission panel whose tap
 * retries. Tapping a folder opens PhotoSelectGridActivity with request code 6. Both screens share
 * GalleryUtil.selectGallery, and Otto events tagged 6 refresh the done, preview and folder views.
 * FROM_TAG decides whether results go back through setResult or forward to the feed editor.
 */
package com.lanvalix.image.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.GalleryType;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.ui.FeedCreateActivity;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.image.utils.GalleryUtil;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Photo Select Activity
 */
public class PhotoSelectActivity extends PhotoSelectBaseActivity {
    /**
     * Folder list adapter; it holds its own copy of the items, so changes to folderInfos show only
     * after setItems.
     */
    private PhotoSelectAdapter adapter;
    private PhotoSelectGridAdapter gridAdapter;

    public ListView listView;
    public GridView gridView;
    TextView previewTextView;
    TextView doneTextView;
    LinearLayout previewLayout;
    LinearLayout doneLayout;
    LinearLayout noPermissionLayout;
    View footerView;

    /**
     * The FROM_TAG extra this screen was started with; it is forwarded to the grid screen and
     * decides where results go.
     */
    private String fromTag;

    /**
     * Recent-photo entries for the grid; onCreate puts a CAPTURE entry first, and loadGalleries
     * replaces the contents on the main thread.
     */
    private List<GalleryInfo> gridInfos = new ArrayList<GalleryInfo>();
    private List<GalleryInfo> folderInfos = new ArrayList<GalleryInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        setHeaderTitle(R.string.common_select_album);

        showBackButton();

        fromTag = this.getIntent().getStringExtra("FROM_TAG");

        // Init data for items
        GalleryInfo info = new GalleryInfo();
        // The CAPTURE entry makes the first grid cell a camera button: the shared
        // itemClickListener calls takePhoto for this type instead of selecting or cropping.
        info.setGalleryType(GalleryType.CAPTURE);
        gridInfos.add(info);

        // Set grid adapter
        gridAdapter = new PhotoSelectGridAdapter(this, gridInfos, pageTag, true, fromTag, itemClickListener);
        gridView.setAdapter(gridAdapter);
        ImageLoaderUtils.enablePauseOnScroll(gridView);

        // Set ListView Adapter
        adapter = new PhotoSelectAdapter(this, folderInfos);
        listView.setAdapter(adapter);
        ImageLoaderUtils.enablePauseOnScroll(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int index, long id) {
                Adapter adapter = adapterView.getAdapter();
                // The item comes from the adapter's own list, that is, the folder list as of the
                // last setItems, not from folderInfos directly.
                GalleryInfo gallery = (GalleryInfo) adapter.getItem(index);
                Intent intent = new Intent(PhotoSelectActivity.this,PhotoSelectGridActivity.class);
                intent.putExtra("folderId", gallery.getFolderId());
                intent.putExtra("FROM_TAG", fromTag);
                // Request code 6 is what onActivityResult checks to handle the grid screen's
                // answer.
                PhotoSelectActivity.this.startActivityForResult(intent, 6);
            }
        });

        if (Build.VERSION.SDK_INT >= 9) {
            if (!Utils.isNull(gridView)) {
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        checkPermission();
    }

    public void checkPermission() {
        PermissionUtil.checkPermissionsWithRequestCode(this,
                13, 320, new CheckPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        loadGalleries();
                    }
                });
    }

    /**
     * The loaders fill copies of gridInfos and folderInfos on a worker thread, and the copies are
     * moved back into the fields on the main thread.
     * PhotoSelectAdapter keeps its own copy, so the folder list changes only when setItems runs on
     * the main thread.
     */
    private void loadGalleries() {
        // Hidden first, so a retry after onNoPermissionClick or a late grant does not leave the
        // panel over the loaded content.
        noPermissionLayout.setVisibility(View.GONE);

        // The copies start with the current contents, so on the first load loadedGrid already
        // holds the camera entry when loadLatestGalleries runs.
        final List<GalleryInfo> loadedGrid = new ArrayList<GalleryInfo>(gridInfos);
        final List<GalleryInfo> loadedFolders = new ArrayList<GalleryInfo>(folderInfos);
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        GalleryUtil.loadLatestGalleries(PhotoSelectActivity.this, loadedGrid);
                        GalleryUtil.loadGalleryFolders(PhotoSelectActivity.this, loadedFolders);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // onDestroy nulls adapter and listView, so a load that finishes after the
                        // screen is gone returns here without touching views.
                        if (Utils.isNull(adapter)
                                || Utils.isNull(listView)) {
                            return;
                        }
                        gridInfos.clear();
                        gridInfos.addAll(loadedGrid);
                        folderInfos.clear();
                        folderInfos.addAll(loadedFolders);

                        // An empty result leaves the grid adapter's previous items in place
                        // instead of clearing them.
                        if (!Utils.isEmptyCollection(gridInfos)) {
                            gridAdapter.setItems(gridInfos);
                        }
                        if (!Utils.isEmptyCollection(folderInfos)) {
                            adapter.setItems(folderInfos);
                        }
                        GalleryUtil.refreshListView(listView);
                    }
                });
    }

    private void showNoPermissionView() {
        noPermissionLayout.setVisibility(View.VISIBLE);
    }

    public void onNoPermissionClick() {
        noPermissionLayout.setVisibility(View.GONE);
        checkPermission();
    }

    @Subscribe
    public void updateTitle(final GalleryUtil.UpdateCountEvent event) {
        // Only events tagged 6, the pageTag of these screens, are handled.
        if (event.tag == 6) {
            // The null checks cover events delivered after onDestroy has cleared these views.
            if(!Utils.isNull(doneTextView)) {
                GalleryUtil.updateDoneView(doneTextView, doneLayout);
            }

            if(!Utils.isNull(previewTextView)) {
                previewTextView.setText(GalleryUtil.getPreviewText());
                GalleryUtil.updatePreviewView(previewTextView, previewLayout);
            }
        }
    }

    @Subscribe
    public void updateFolder(final GalleryUtil.UpdateFolderEvent event) {
        if (event.tag == 6) {
            // Re-pushing the same list makes the folder rows redraw, so each row's selected-count
            // label reflects the changed selection.
            adapter.setItems(folderInfos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_CANCELED != resultCode) {
            if (requestCode == 6) {
                // This local hides the field but reads the same FROM_TAG extra, so the checks
                // below see the same value.
                String fromTag = getIntent().getStringExtra("FROM_TAG");
                // Example: "CREATE_FEED", "CREATE_FEED_ENTER" or an empty tag goes to
                // finishWithResult, and for "CREATE_FEED" that returns an empty RESULT_OK intent.
                // Any other non-empty tag forwards fid_local and the tag, then finishes.
                if (!Utils.isEmptyString(fromTag)
                        && (!"CREATE_FEED".equals(fromTag)
                            && !"CREATE_FEED_ENTER".equals(this.fromTag)
                            && !"CREATE_FEED_FROM_DISCOVER".equals(this.fromTag))) {
                    Intent intent = new Intent();

                    String local_id = data.getStringExtra("fid_local");
                    if (!Utils.isEmptyString(local_id)) {
                        intent.putExtra("fid_local", local_id);
                    }

                    if (!Utils.isEmptyString(this.fromTag)) {
                        intent.putExtra("FROM_TAG", this.fromTag);
                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    finishWithResult();
                }
            }else if (requestCode == 1){
                // Request 1 answers a camera capture by passing the captured photo on to cropping
                // with the same tag.
                PhotoUtils.cropCapturedPhoto(this, this.fromTag);
            }else if ((requestCode == 3)) {
                if ("CREATE_FEED_ENTER".equals(this.fromTag)
                        || "CREATE_FEED_FROM_DISCOVER".equals(this.fromTag)) {
                    Intent intent = new Intent(this,FeedCreateActivity.class);
                    ArrayList<String> paths = new ArrayList<String>();

                    String local_id = data.getStringExtra("fid_local");
                    if (!Utils.isEmptyString(local_id)) {
                        // Without fid_local, the feed editor is started with an empty paths list.
                        paths.add(ImageStore.getTempImageFullPath(local_id));
                    }
                    intent.putExtra("FROM_TAG", this.fromTag);
                    intent.putStringArrayListExtra("paths", paths);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();

                    String local_id = data.getStringExtra("fid_local");
                    if (!Utils.isEmptyString(local_id)) {
                        intent.putExtra("fid_local", local_id);
                    }

                    if (!Utils.isEmptyString(this.fromTag)) {
                        intent.putExtra("FROM_TAG", this.fromTag);
                    }

                    if ("CREATE_FEED".equals(this.fromTag)) {
                        // For CREATE_FEED the captured photo replaces any multi-selection, which
                        // is cleared and flagged with fromCapture.
                        GalleryUtil.selectGallery.clear();
                        intent.putExtra("fromCapture", true);
                    }

                    setResult(Activity.RESULT_OK, intent);
                }
                // finish runs after both branches, so a crop result always closes this screen.
                finish();
            }else if(320 == requestCode) {
                // RESULT_OK for 320 means the permission was granted through the activity-result
                // path.
                loadGalleries();
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if(320 == requestCode) {
                showNoPermissionView();
            }
        }
        // The base class runs after these branches and starts the camera for its own request 321.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void finishWithResult() {
        if ("CREATE_FEED_ENTER".equals(this.fromTag)
                || "CREATE_FEED_FROM_DISCOVER".equals(this.fromTag)) {
            Intent intent = new Intent(this,FeedCreateActivity.class);
            ArrayList<String> paths = new ArrayList<String>();

            // Paths are added in selection order, so the feed editor receives the photos in the
            // order they were picked.
            for (GalleryInfo info : GalleryUtil.selectGallery) {
                String path = info.getImagePath();
                Ln.d("GalleryUtil.selectGallery:" + path);
                paths.add(path);
            }
            intent.putExtra("FROM_TAG", this.fromTag);
            intent.putStringArrayListExtra("paths", paths);
            startActivity(intent);
        } else {
            // The returned intent is empty; the picked photos exist only in
            // GalleryUtil.selectGallery, which onDestroy clears.
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared selection here ends the picking session; the grid screen does not
        // clear it, so picks made there survive the return to this screen.
        GalleryUtil.selectGallery.clear();
        gridView = null;
        listView = null;
        if (!Utils.isEmptyCollection(gridInfos)) {
            gridInfos.clear();
        }
        if (!Utils.isEmptyCollection(folderInfos)) {
            folderInfos.clear();
        }

        // Nulling these makes the isNull checks in the load callback and in updateTitle skip their
        // work after destruction.
        gridAdapter = null;
        adapter = null;
        previewTextView = null;
        doneTextView = null;
        previewLayout = null;
        doneLayout = null;

        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applying the lists and the done and preview state on resume picks up selection
        // changes made on the grid screen while this one was paused.
        if (!Utils.isEmptyCollection(gridInfos)) {
            gridAdapter.setItems(gridInfos);
        }

        if (!Utils.isEmptyCollection(folderInfos)) {
            adapter.setItems(folderInfos);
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
}
