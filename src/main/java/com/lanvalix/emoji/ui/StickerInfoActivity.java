/*
 * Looks up the chat message named by the "id" extra and closes at once when none is found;
 * otherwise it builds a PasterModel from the message and lets PasterImageShow draw the sticker
 * into the layout's GIF view and static image view. The pack record from StickerService, when
 * present, supplies the header title and name label. The action button opens StickerShowActivity
 * for the sticker's pack.
 */
package com.lanvalix.emoji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.utils.PasterImageShow;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.proxy.MsgServiceProxy;

import pl.droidsonroids.gif.GifImageView;
import widget.ui.textview.TextViewUtils;

/**
 * The sticker of a chat message (extra "id" = message id) shown large, with its pack's name and
 * a way to the pack.
 */
public class StickerInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_info);
        showDefaultBackButton();

        ChatVO chatVO = MsgServiceProxy.getChatVO2(getIntent().getStringExtra("id"));
        // When no message is found, the screen finishes before any view is filled, so nothing
        // below runs against a null message.
        if (Utils.isNull(chatVO)) {
            finish();
            return;
        }
        // Final because the click listener below reads it later, when the button is pressed.
        final PasterModel pasterModel = new PasterModel(chatVO);
        PasterImageShow.showPaster(chatVO.getChatDirection(), pasterModel.getPasterFid(), pasterModel.getPasterType(),
                pasterModel.getPasterCoverFid(), pasterModel.getPasterPackId(),
                (GifImageView) findViewById(R.id.sticker_info_gif_iv), (ImageView) findViewById(R.id.sticker_info_static_iv));

        // Without a pack record, the header and name label keep their layout defaults. The button
        // still works, since it uses only the model's pack id and type.
        PasterPackItem packItem = StickerService.getStickerData(pasterModel.getPasterPackId());
        if (!Utils.isNull(packItem)) {
            setHeaderTitle(packItem.pasterPackName);
            TextViewUtils.setText((TextView) findViewById(R.id.sticker_info_name_tv), packItem.pasterPackName);
        }

        Button actionButton = (Button) findViewById(R.id.sticker_info_action_btn);
        actionButton.setText(R.string.sticker_info_view_pack);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StickerInfoActivity.this, StickerShowActivity.class);
                // StickerShowActivity gets the pack id under "id" and the sticker type's value
                // under "type".
                intent.putExtra("id", pasterModel.getPasterPackId());
                intent.putExtra("type", pasterModel.getPasterType().value());
                startActivity(intent);
            }
        });
    }
}
