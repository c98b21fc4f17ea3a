/*
 * Loads the installed packs once into packs, which the inner adapter reads for every row. Each row
 * shows a cover and a name, an up button and a remove button. Both buttons edit packs in place and
 * then call savePacks, which writes the whole list back through StickerService, redraws the rows
 * and posts the event. The order of packs in the list is the order in which they are saved.
 */
package com.lanvalix.emoji.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;

import java.util.List;

import widget.ui.textview.TextViewUtils;

/**
 * The installed sticker packs in panel order: move one up or remove it. Each change is saved
 * and posted as StickerEvent.
 */
public class StickerManagerActivity extends BaseActivity {

    /**
     * Shared by onCreate, savePacks and the adapter. Every edit is made to this list before it is
     * saved.
     */
    private List<PasterPackItem> packs;
    private StickerManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_manager);
        showDefaultBackButton();
        setHeaderTitle(R.string.sticker_manager_title);

        packs = StickerService.loadStickerDatas();
        adapter = new StickerManagerAdapter();
        ((ListView) findViewById(R.id.sticker_manager_lv)).setAdapter(adapter);
    }

    /**
     * Persists the list first, then redraws the rows from it, then posts the event. All three
     * steps work on the same edited list.
     */
    private void savePacks() {
        StickerService.updatePasterPackItems(packs);
        adapter.notifyDataSetChanged();
        bus.post(new StickerEvent());
    }

    class StickerManagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            return packs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they shift whenever a pack moves or is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; all of its views and listeners are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(StickerManagerActivity.this).inflate(R.layout.item_sticker_manager, parent, false);
            }
            PasterPackItem pack = packs.get(position);
            EmojiPicLoader.loadEmojiPic(pack.pasterPackCoverFid, (ImageView) convertView.findViewById(R.id.item_sticker_manager_cover_iv));
            TextViewUtils.setText((TextView) convertView.findViewById(R.id.item_sticker_manager_name_tv), pack.pasterPackName);

            View upButton = convertView.findViewById(R.id.item_sticker_manager_up_btn);
            // INVISIBLE keeps the button's space on the first row. An invisible view takes no
            // touches, so position 0 can never be moved to index -1.
            upButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // The listeners capture this row's position at bind time. savePacks triggers a redraw
            // that binds every row again, so the captured positions match the list after each
            // change.
            upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with packs A, B, C and position 2, remove(2) returns C and leaves
                    // A, B; add(1, C) then gives A, C, B.
                    packs.add(position - 1, packs.remove(position));
                    savePacks();
                }
            });
            convertView.findViewById(R.id.item_sticker_manager_remove_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    packs.remove(position);
                    savePacks();
                }
            });
            return convertView;
        }
    }
}
