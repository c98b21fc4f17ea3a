/*
 * Queries MediaStore images, newest modified first, into GalleryInfo lists for the latest view,
 * the folder list and one folder, and holds the picker's selection in the static selectGallery
 * list shared by every screen. Selection helpers test, remove and count entries by path or folder
 * id, and refresh the done, preview and footer views from its size. Changes are announced on the
 * app bus as UpdateCountEvent or UpdateFolderEvent carrying the caller's tag.
 */
package com.lanvalix.image.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.GalleryType;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore and keeps the shared multi-photo selection of the picker.
 */
public class GalleryUtil {

    public static final int LIMIT_COUNT_SINGLE = 0;
    private static final int MAX_SELECT_COUNT = 9;
    private static final int LATEST_COUNT = 100;

    /**
     * Static and mutable, so the selection is kept across picker screens; nothing here clears it
     * as a whole.
     */
    public static List<GalleryInfo> selectGallery = new ArrayList<GalleryInfo>();

    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    public static class UpdateCountEvent {
        public int tag;

        public UpdateCountEvent(int tag) {
            this.tag = tag;
        }
    }

    public static class UpdateFolderEvent {
        public int tag;

        public UpdateFolderEvent(int tag) {
            this.tag = tag;
        }
    }

    public static int getMaxSelectCount() {
        return MAX_SELECT_COUNT;
    }

    /**
     * Only these three FROM_TAG values allow picking several photos; any other tag, null included,
     * is single-select.
     */
    public static boolean isMultiSelect(String fromTag) {
        return "CREATE_FEED".equals(fromTag) || "CREATE_FEED_ENTER".equals(fromTag)
                || "CREATE_FEED_FROM_DISCOVER".equals(fromTag);
    }

    public static boolean isSelected(String path) {
        for (GalleryInfo info : selectGallery) {
            if (!Utils.isNull(path) && path.equals(info.getImagePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry with the same path is removed, duplicates included; a null path removes nothing,
     * as it also never matches in isSelected.
     */
    public static void removeSelectGallery(String path) {
        Iterator<GalleryInfo> iterator = selectGallery.iterator();
        while (iterator.hasNext()) {
            if (!Utils.isNull(path) && path.equals(iterator.next().getImagePath())) {
                iterator.remove();
            }
        }
    }

    /**
     * Counts selected photos whose folder id matches, e.g. two picked from one bucket give 2; a
     * null id gives 0.
     */
    public static int getSelectCount(String folderId) {
        int count = 0;
        for (GalleryInfo info : selectGallery) {
            if (!Utils.isNull(folderId) && folderId.equals(info.getFolderId())) {
                count++;
            }
        }
        return count;
    }

    public static void notifyCountChanged(int tag) {
        MimiApplication.getBus().post(new UpdateCountEvent(tag));
    }

    public static void notifyFolderChanged(int tag) {
        MimiApplication.getBus().post(new UpdateFolderEvent(tag));
    }

    public static String getPreviewText() {
        // Fills in the selected count and the maximum, for example 3 and 9.
        return ResourceUtils.getString(R.string.photo_select_count, selectGallery.size(), getMaxSelectCount());
    }

    public static void updateDoneView(TextView doneTextView, View doneLayout) {
        int count = selectGallery.size();
        // With 3 selected the label reads the done text plus "(3)" and the button is enabled; with
        // none it shows the plain text and is disabled.
        if (count > 0) {
            doneTextView.setText(ResourceUtils.getString(R.string.string_done) + "(" + count + ")");
        } else {
            doneTextView.setText(R.string.string_done);
        }
        doneLayout.setEnabled(count > 0);
    }

    public static void updatePreviewView(TextView previewTextView, View previewLayout) {
        // INVISIBLE rather than GONE keeps the layout's space when nothing is selected.
        previewLayout.setVisibility(selectGallery.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    public static void updateFooter(String fromTag, View footerView) {
        if (!Utils.isNull(footerView)) {
            footerView.setVisibility(isMultiSelect(fromTag) ? View.VISIBLE : View.GONE);
        }
    }

    public static void refreshListView(ListView listView) {
        listView.invalidateViews();
    }

    /**
     * Non-image entries such as the capture cell stay at the front and only the images are
     * reloaded.
     */
    public static void loadLatestGalleries(Context context, List<GalleryInfo> infos) {
        Iterator<GalleryInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            if (GalleryType.IMAGE == iterator.next().getGalleryType()) {
                iterator.remove();
            }
        }
        Cursor cursor = query(context, null, null);
        if (Utils.isNull(cursor)) {
            return;
        }
        try {
            // Adding stops once the list, kept entries included, holds more than LATEST_COUNT
            // items; with one kept entry it ends at 101.
            while (cursor.moveToNext() && infos.size() <= LATEST_COUNT) {
                infos.add(toInfo(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    public static void loadGalleryFolders(Context context, List<GalleryInfo> infos) {
        infos.clear();
        Cursor cursor = query(context, null, null);
        if (Utils.isNull(cursor)) {
            return;
        }
        // Keyed by bucket id in first-seen order, so folders are ordered by their newest image and
        // that image's info stands for the folder.
        Map<String, GalleryInfo> folders = new LinkedHashMap<String, GalleryInfo>();
        try {
            while (cursor.moveToNext()) {
                GalleryInfo image = toInfo(cursor);
                GalleryInfo folder = folders.get(image.getFolderId());
                if (Utils.isNull(folder)) {
                    folder = image;
                    folders.put(image.getFolderId(), folder);
                }
                // The count grows once per image, the representative one included.
                folder.setCount(folder.getCount() + 1);
            }
        } finally {
            cursor.close();
        }
        infos.addAll(folders.values());
    }

    public static void loadFolderGalleries(Context context, List<GalleryInfo> infos, String folderId) {
        infos.clear();
        // Filters by BUCKET_ID with a bound argument rather than text in the selection.
        Cursor cursor = query(context, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{folderId});
        if (Utils.isNull(cursor)) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                infos.add(toInfo(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, Intent data, String fromTag) {
        // Request code 1 hands off to PhotoUtils.cropCapturedPhoto; request code 3 returns
        // fid_local and FROM_TAG, when not empty, to the caller with RESULT_OK and finishes.
        if (1 == requestCode) {
            PhotoUtils.cropCapturedPhoto(activity, fromTag);
        } else if (3 == requestCode) {
            Intent intent = new Intent();
            String localId = data.getStringExtra("fid_local");
            if (!Utils.isEmptyString(localId)) {
                intent.putExtra("fid_local", localId);
            }
            if (!Utils.isEmptyString(fromTag)) {
                intent.putExtra("FROM_TAG", fromTag);
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Any failure is logged and yields null, and callers then stop without adding anything.
     */
    private static Cursor query(Context context, String selection, String[] args) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, args, ORDER);
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static GalleryInfo toInfo(Cursor cursor) {
        GalleryInfo info = new GalleryInfo();
        info.setGalleryType(GalleryType.IMAGE);
        // Column indexes follow PROJECTION: 0 is the file path, 1 the bucket id, 2 the bucket
        // name.
        info.setImagePath(cursor.getString(0));
        info.setFolderId(cursor.getString(1));
        info.setFolderName(cursor.getString(2));
        return info;
    }
}
