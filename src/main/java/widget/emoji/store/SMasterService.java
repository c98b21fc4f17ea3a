/*
 * Detects an external sticker app and exposes its stickers to the emoji panel. loadStickers stores
 * the result of the installed check in the static installed flag. When the app is installed, it
 * reads a JSON array from the app's content provider, converts each entry with fromJson and
 * createPasterItem, and replaces the static stickers list. getPreviewStickers shows a slice of
 * that list, and openStickerMaster launches the app, falling back to openDownloadPage. Until
 * loadStickers has run, the list is empty and the flag is false.
 */
package widget.emoji.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengStickerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情大师服务管理
 *
 */
public class SMasterService {

    public static List<PasterItem> stickers = new ArrayList<PasterItem>();
    public static String packageName = "com.sticker.jony";
    public static String activityName = "com.sticker.jony.MainActivity";
    public static String marketUrl = "market://details?id=" + packageName;
    public static boolean installed;

    /**
     * Returns at most seven stickers plus a trailing placeholder of type PASTER_SM: 10 loaded
     * stickers give 8 entries, and none gives just the placeholder.
     */
    public static ArrayList<PasterItem> getPreviewStickers() {
        ArrayList<PasterItem> list = new ArrayList<PasterItem>();
        List<PasterItem> stickerList = new ArrayList<PasterItem>(stickers);
        if (stickerList.size() <= 7) {
            list.addAll(stickerList);
        } else {
            for (int i = 0; i < 7; i++) {
                list.add(stickerList.get(i));
            }
        }
        list.add(new PasterItem("", "", "", "", PasterType.PASTER_SM, ""));
        return list;
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * The pack id stickerMaster is the value the pager adapter and EmojiPannel compare against to
     * choose the sticker-app fragments and the starting tab.
     */
    public static PasterPackItem getPackItem() {
        return new PasterPackItem("stickerMaster", "", PasterType.PASTER_STATIC);
    }

    public static boolean isMasterInstalled() {
        try {
            PackageManager pm = MimiApplication.getContext().getPackageManager();
            Intent intent = new Intent("mico.plugin.STICKERS");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : infos) {
                String packageStr = info.activityInfo.packageName;
                // A match is when the configured package name contains the resolved activity's
                // package name; any failure in the query counts as not installed.
                if (packageName.contains(packageStr)) {
                    return true;
                }
            }

        } catch (Throwable e) {
            Ln.e(e);
            return false;
        }
        return false;
    }

    public static void loadStickers() {
        installed = isMasterInstalled();
        if (installed) {
            try {
                Uri uri = Uri.parse("content://com.sticker.jony.receiver.StickerContentProvider");
                ContentResolver cr = MimiApplication.getContext().getContentResolver();
                // The provider hands back the sticker list as a JSON string from getType, not from
                // a query.
                String s = cr.getType(uri);
                JsonWrapper jsonObject = new JsonWrapper(s);
                if (jsonObject.isArray()) {
                    List<PasterItem> list = new ArrayList<PasterItem>();
                    int count = jsonObject.size();
                    for (int i = 0; i < count; i++) {
                        JsonWrapper o = jsonObject.getArrayNode(i);
                        if (Utils.isNull(o) || o.isNull()) {
                            continue;
                        }
                        PasterItem item = fromJson(o);
                        if (!Utils.isNull(item)) {
                            list.add(item);
                        }
                    }

                    // The new list is built completely before the shared one is replaced, so a
                    // failure partway leaves the previous stickers in place; a reply that is not
                    // an array also leaves them unchanged.
                    stickers.clear();
                    stickers.addAll(list);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    /**
     * A missing typeId defaults to 99, which maps to UNKNOWN, so such an intent yields null.
     */
    public static PasterItem fromIntent(Intent intent) {
        return createPasterItem(intent.getStringExtra("id"),
                intent.getStringExtra("name"),
                intent.getStringExtra("coverId"),
                intent.getIntExtra("typeId", 99));
    }

    public static PasterItem fromJson(JsonWrapper json) {
        return createPasterItem(json.get("id"), json.get("name"), json.get("coverId"), json.getInt("typeId"));
    }

    /**
     * typeId 0 maps to static and 1 to GIF; any other value, or an empty id, returns null. An
     * empty coverId falls back to the id, so id "a1" with no cover gives an item whose cover is
     * "a1", under pack stickerMaster.
     */
    public static PasterItem createPasterItem(final String id, final String name, String coverId, final int typeId) {
        PasterType type = PasterType.UNKNOWN;
        if (typeId == 0) {
            type = PasterType.PASTER_STATIC;
        } else if (typeId == 1) {
            type = PasterType.PASTER_GIF;
        }

        if (Utils.isEmptyString(coverId)) { // coverId为空时，使用ID作为coverId
            coverId = id;
        }
        if (!Utils.isEmptyString(id) && PasterType.UNKNOWN != type) {
            return new PasterItem(id, "stickerMaster", id, coverId, type, name);
        }
        return null;
    }

    /**
     * Launches the app's activity explicitly by component with request code 305 and reports
     * whether the launch threw; on any failure it opens the download page with a fixed source
     * label.
     */
    public static void openStickerMaster(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.putExtra("mico", true);
            activity.startActivityForResult(intent, 305);
            UmengStickerUtils.onStickerMasterOpen(false, packageName);
        } catch (Throwable e) {
            UmengStickerUtils.onStickerMasterOpen(true, packageName);
            openDownloadPage(activity, "\u804a\u5929\u9762\u677f");
        }
    }

    /**
     * Reports the download event with its source, then opens the market link when a market can be
     * opened, otherwise the app page; if the market attempt throws, the app page is used instead.
     */
    public static void openDownloadPage(Activity activity, String from) {
        UmengCommon.reportEventResult("STICKER_MASTER_DOWNLOAD", from);
        try {
            if (LinkConstants.canOpenMarket()) {
                LinkConstants.openMarketLink(marketUrl);
            } else {
                LinkConstants.openAppPage(activity, packageName);
            }
        } catch (Throwable e) {
            LinkConstants.openAppPage(activity, packageName);
        }
    }
}
