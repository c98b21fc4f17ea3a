/*
 * Completes a sticker pack install. It stops the loading state tracked under downloadKey, and if
 * the response parses to a pack it reports the install, adds the pack through StickerService and
 * posts a successful Result. Parse failures and server errors also stop the loading state and post
 * a failed Result. Every Result carries downloadKey and autoInstall back to subscribers.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.emoji.ui.StickerLoadingUtils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerModelConvert;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.squareup.otto.Produce;

/**
 * Installer
 *
 */
public class InstallStickerPackHandler extends MimiHttpResponseHandler {

    /**
     * Key under which StickerLoadingUtils tracks this download; it is also used to match Results
     * to their downloads.
     */
    public String downloadKey;
    /**
     * Not read here, only passed into each Result.
     */
    public boolean autoInstall;

    public InstallStickerPackHandler(String downloadKey, boolean autoInstall) {
        super("DEFAULT_NET_TAG");
        this.downloadKey = downloadKey;
        this.autoInstall = autoInstall;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jwResult) {
        PasterPackItem pasterPack = StickerModelConvert.parsePasterPackItem(jwResult);

        // Stopped before the parse result is checked, so the loading state ends on both outcomes.
        StickerLoadingUtils.INSTANCE.stopDownload(downloadKey);

        if (!Utils.isNull(pasterPack)) {
            UmengExtend.reportEventResult("ON_STICKER_INSTALL", pasterPack.pasterPackId);
            // The pack is added before the post, so subscribers already see it as installed.
            StickerService.addPasterPack(pasterPack);
            bus.post(new Result(tag, true, null, pasterPack, downloadKey,autoInstall));
        } else {
            bus.post(new Result(tag, false, null, null, downloadKey,autoInstall));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        StickerLoadingUtils.INSTANCE.stopDownload(downloadKey);
        bus.post(new Result(tag, false, errorCode, null, downloadKey,autoInstall));
    }

    public static class Result extends BaseResult {

        public PasterPackItem pasterPack;
        public String downloadKey;
        public boolean autoInstall;

        protected Result(Object tag, boolean flag, String errorCode, PasterPackItem pasterPack, String downloadKey,boolean autoInstall) {
            super(tag, flag, errorCode);
            this.pasterPack = pasterPack;
            this.downloadKey = downloadKey;
            this.autoInstall = autoInstall;
        }
    }
}
