package com.lanvalix.emoji.ui;

import android.app.Activity;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.sys.strategy.VipViewStrategy;

import java.util.HashSet;

/**
 * Sticker pack installs in progress. A VIP-only pack is not installed for a user who is not VIP:
 * the join-VIP dialog shows instead.
 */
public enum StickerLoadingUtils {
    INSTANCE;

    private HashSet<String> loadingIds = new HashSet<String>();

    public boolean isLoading(String packId) {
        return loadingIds.contains(packId);
    }

    /**
     * True when the pack is being installed (now or already).
     */
    public boolean installSticker(Activity activity, boolean isVip, String packId, String from) {
        return install(activity, isVip, packId, from, false);
    }

    /**
     * Install from the chat's sticker guide; its result asks the chat to show the guide tip.
     */
    public boolean installStickerGuide(Activity activity, boolean isVip, String packId, String from) {
        return install(activity, isVip, packId, from, true);
    }

    public void stopDownload(String packId) {
        loadingIds.remove(packId);
    }

    private boolean install(Activity activity, boolean isVip, String packId, String from, boolean autoInstall) {
        if (VipViewStrategy.isLockedForNonVip(isVip)) {
            DialogExtendUtils.showJoinVipDialog(activity, ResourceUtils.getString(R.string.join_vip_sticker), R.drawable.join_vip_sticker_dialog, from);
            return false;
        }
        if (!loadingIds.contains(packId)) {
            loadingIds.add(packId);
            RestClientNgnixApi.installStickerPack(packId, autoInstall);
        }
        return true;
    }
}
