/*
 * Builds the chat footer's grid of app actions once, as an enum singleton, and binds it to a
 * GridView on request. The constructor runs on first use of INSTANCE, so the PackUtils and
 * SpecialAccount checks are read a single time and the item list then stays fixed for the process.
 * createAppPanel attaches an adapter over that list and a click listener. The listener looks items
 * up by grid position and forwards them to the caller's AppPanelOnClickListener.
 */
package com.lanvalix.message.chat.footer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.sys.PackUtils;

import java.util.ArrayList;

public enum AppPanel {
    INSTANCE;

    /**
     * The order of items here is their display order, and click handling indexes this list by grid
     * position.
     */
    private ArrayList<AppPanelItem> appPanelItems = new ArrayList<>();

    AppPanel() {
        // Example: for a non-special account with isNotMicoAr true, the list is VIP, photos,
        // video, gift, translate and two EMPTY cells, seven items in all; with it false, there are
        // five.
        if (PackUtils.isNotMicoAr()) {
            addItem(AppPanelItemType.VIP_GIVE, R.drawable.chatting_footer_vip, ResourceUtils.getString(R.string.vip_pay_gift));
        }

        addItem(AppPanelItemType.PHOTOS, R.drawable.chatting_footer_pic, ResourceUtils.getString(R.string.string_photos));
        addItem(AppPanelItemType.VIDEO, R.drawable.chatting_footer_video, ResourceUtils.getString(R.string.string_video));

        if (PackUtils.isNotMicoAr()) {//礼物的
            addItem(AppPanelItemType.GIFT_GIVE, R.drawable.chatting_footer_gift, ResourceUtils.getString(R.string.string_gift));
        }

        addItem(AppPanelItemType.TRANSLATE, R.drawable.chatting_footer_translate, ResourceUtils.getString(R.string.string_translate));

        // Special accounts get thirteen extra items with hard-coded labels, all using the video
        // icon, in place of the two padding cells.
        if (SpecialAccount.isMeCoreSpecialAccount()) {
            addItem(AppPanelItemType.SAY_HI_PLAZA_FAKE, R.drawable.chatting_footer_video, "Plaza");
            addItem(AppPanelItemType.GIFT_FAKE, R.drawable.chatting_footer_video, "赠送礼物");
            addItem(AppPanelItemType.CARD_T1, R.drawable.chatting_footer_video, "CardT1");
            addItem(AppPanelItemType.CARD_T2, R.drawable.chatting_footer_video, "CardT2");
            addItem(AppPanelItemType.CARD_T3, R.drawable.chatting_footer_video, "CardT3");
            addItem(AppPanelItemType.CARD_T4, R.drawable.chatting_footer_video, "CardT4");

            addItem(AppPanelItemType.CARD_TEST_VIP, R.drawable.chatting_footer_video, "赠送VIP");
            addItem(AppPanelItemType.SHARE_FEED_CARD_PUSH, R.drawable.chatting_footer_video, "分享feedPush");
            addItem(AppPanelItemType.SHARE_FEED_CARD, R.drawable.chatting_footer_video, "分享feed");
            addItem(AppPanelItemType.SAY_HI, R.drawable.chatting_footer_video, "分享SayHi");
            addItem(AppPanelItemType.SHARE_USER_CARD, R.drawable.chatting_footer_video, "分享User");
            addItem(AppPanelItemType.GET_PUSH, R.drawable.chatting_footer_video, "系统推送");
            addItem(AppPanelItemType.SEND_TEST, R.drawable.chatting_footer_video, "发送一百");
        } else {
            //凑满格子数
            addItem(AppPanelItemType.EMPTY, R.drawable.bg_img_default_trans, "");
            addItem(AppPanelItemType.EMPTY, R.drawable.bg_img_default_trans, "");
        }
    }

    private void addItem(AppPanelItemType type, int drwable, String desc) {
        appPanelItems.add(new AppPanelItem(type, drwable, desc));
    }

    /**
     * Needs an activity whose layout holds footer_chatting_app_grid. Each call creates a new
     * adapter and listener, but all of them share the singleton's item list.
     */
    public void createAppPanel(FragmentActivity activity, AppPanelOnClickListener appPanelOnClickListener) {
        GridView appGrid = (GridView) activity.findViewById(R.id.footer_chatting_app_grid);
        AppPanelGridAdapter appAdapter = new AppPanelGridAdapter(activity, appPanelItems);
        appGrid.setAdapter(appAdapter);

        // The transparent selector removes the default pressed highlight from grid cells.
        appGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        appGrid.setOnItemClickListener(new AppPanelOnItemClickListener(appPanelOnClickListener));
    }

    /**
     * This is an inner class, so it can read the enclosing singleton's appPanelItems.
     */
    class AppPanelOnItemClickListener implements AdapterView.OnItemClickListener {
        private AppPanelOnClickListener listener;

        public AppPanelOnItemClickListener(AppPanelOnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppPanelItem item = appPanelItems.get(position);

            // Padding EMPTY cells are not filtered here, so the listener receives them and must
            // ignore that type itself.
            if (Utils.isNull(item) || Utils.isNull(listener)) {
                return;
            }
            listener.onItemClick(item);
        }
    }
}
