/*
 * Reuses the sticker info layout. It looks up the message from the "id" extra, finishes when none
 * exists, and draws the sticker with PasterImageShow. The button's label and its action both
 * follow one install check made at creation, so installing the app while the screen stays open
 * changes neither until the screen is created again.
 */
package com.lanvalix.emoji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.utils.PasterImageShow;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.proxy.MsgServiceProxy;

import pl.droidsonroids.gif.GifImageView;
import widget.emoji.store.SMasterService;

/**
 * A Sticker Master sticker of a chat message (extra "id" = message id) shown large. With the
 * Sticker Master app installed the screen returns RESULT_OK so the chat opens it; otherwise it
 * leads to the app's download page.
 */
public class StickerMasterInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_info);
        showDefaultBackButton();

        ChatVO chatVO = MsgServiceProxy.getChatVO2(getIntent().getStringExtra("id"));
        if (Utils.isNull(chatVO)) {
            finish();
            return;
        }
        PasterModel pasterModel = new PasterModel(chatVO);
        PasterImageShow.showPaster(chatVO.getChatDirection(), pasterModel.getPasterFid(), pasterModel.getPasterType(),
                pasterModel.getPasterCoverFid(), pasterModel.getPasterPackId(),
                (GifImageView) findViewById(R.id.sticker_info_gif_iv), (ImageView) findViewById(R.id.sticker_info_static_iv));

        // Read once here; the click listener uses this captured value and does not check again.
        final boolean installed = SMasterService.isMasterInstalled();
        Button actionButton = (Button) findViewById(R.id.sticker_info_action_btn);
        actionButton.setText(installed ? R.string.sticker_master_open : R.string.sticker_master_get);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installed) {
                    // Only the result code is set, with no intent data, before the screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The screen stays open after sending the user to the download page, with
                    // "stickerInfo" passed along.
                    SMasterService.openDownloadPage(StickerMasterInfoActivity.this, "stickerInfo");
                }
            }
        });
    }
}
