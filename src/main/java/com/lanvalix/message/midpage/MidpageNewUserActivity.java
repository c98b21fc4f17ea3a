/*
 * Shows one fixed conversation (id 50000) as a scrolling message list, with a header popup for
 * muting and clearing it. onCreate registers a ChattingEventHandler that wraps
 * ChatChattingEventListener, builds the adapter and menu, and sends CHATTING_INIT. Each event
 * branch in the listener reloads the message-id list from MsgServiceProxy, or redraws one row, and
 * hands the ids to ChattingAdapter. Pull-to-refresh is turned into a LOAD_HISTORY event. onResume
 * tells the proxy this chat is in front and queues an unread reset on refreshHandler. onDestroy
 * unregisters the receiver before super.onDestroy and then drops its views and pending messages.
 */
package com.lanvalix.message.midpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.message.chat.event.ChattingEvent;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.message.chat.event.ChattingEventListener;
import com.lanvalix.message.chat.event.ChattingEventReceiver;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.ui.ChattingAdapter;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.ixdevik.readed.ChatReadUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ixdevik.service.api.IxdevikSdkManager;

import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;
import widget.ui.xlistview.XListView;

public class MidpageNewUserActivity extends BaseActivity implements XListView.IXListViewListener {

    // misc
    private long convId = 50000L;
    /**
     * convId and convType never change; every proxy and settings call uses convId, and convType is
     * read only when a message is resent.
     */
    private ConvType convType = ConvType.LINK_PAGE;// 聊天类型
    /**
     * Lets the post-history scroll run on a later pass of the main loop, after setMsgIds has
     * returned.
     */
    private Handler postHandler = new Handler();

    /**
     * Set by the view injector and nulled again in onDestroy.
     */
    protected XListView chatListView;

    /**
     * Visible only while stored settings exist for this conversation and reminders are off; see
     * updateNotifyVisibility.
     */
    ImageView notifyIcon;

    private ChattingEventReceiver eventReceiver;
    private ChattingEventHandler eventHandler;

    // adapter
    private ChattingAdapter chattingAdapter;

    // menu
    private CommonPopup popupMenu;
    private CommonPopupItem noticeItem;
    private CommonPopupItem clearItem;
    /**
     * Local copy of ConvSettingService.isRemind, reloaded by updateNoticeItem; the menu toggle
     * flips it and writes it back.
     */
    private boolean remindEnabled;

    /**
     * Any message does the same work whatever its contents: SDK login, cancelling notification 7
     * and clearing unread. Failures are only logged.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                IxdevikSdkManager.loginSdkService(MidpageNewUserActivity.this);
                NotifyService.cancelNotify(7);
                clearUnread();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*******************************************************************
         * 页面配置
         *******************************************************************/
        setContentView(R.layout.activity_midpage_new_user);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /********************************
         * 聊天事件处理
         ********************************/
        eventHandler = new ChattingEventHandler(new ChatChattingEventListener());
        // The receiver is kept so onDestroy can unregister it.
        eventReceiver = ChattingEventUtils.register(this, eventHandler);

        // 头部更多按钮
        headerTitle.setText(R.string.title_new_user_recommend);
        // The header button is shown here, and its click reaches showPopup through the injector.
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_header_popup));

        super.showBackButton();

        // 列表配置
        chatListView.setXListViewListener(this);
        // Only pull-down is active, and onRefresh turns it into a LOAD_HISTORY event; onLoadMore
        // is empty because pull-up stays off.
        chatListView.setPullLoadEnable(false);
        chatListView.setPullRefreshEnable(true);
        chatListView.setFooterViewBg(Color.parseColor("#f5f3f2"));

        // 适配器
        chattingAdapter = new ChattingAdapter(this, getPageId(), convId, null, null, null,
                null);
        chatListView.setAdapter(chattingAdapter);

        // 菜单配置
        popupMenu = new CommonPopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeItem = new CommonPopupItem(this, R.string.mute_notification, "mute_notification");
        popupMenu.addAction(noticeItem);
        clearItem = new CommonPopupItem(this, R.string.popup_clear_content, "popup_clear_content");
        popupMenu.addAction(clearItem);
        popupMenu.setItemOnClickListener(new ChattingPopupItemOnClickListener());
        // Both read the stored setting, so the menu label and the mute icon match it from the
        // first frame.
        updateNoticeItem();
        updateNotifyVisibility();

        /********************************
         * 初始化消息
         ********************************/
        ChattingEventUtils.sendEvent(ChattingEventType.CHATTING_INIT);

        // 推送脉点上报
        UmengCommon.reportNoticeClickTag(getIntent(), "PUSH_CLICK_NEW_USER_RECOMMEND");
    }

    @Override
    public void onResume() {
        super.onResume();

        // 进入聊天界面
        MsgServiceProxy.onResumeChatActivity2(convId);
        // The unread reset runs on a later main-loop pass, after onResume returns, instead of
        // inside it.
        refreshHandler.obtainMessage().sendToTarget();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开聊天界面
        MsgServiceProxy.onPauseChatActivity2();
    }

    @Override
    public void onDestroy() {
        // 统一移除事件
        try {
            // This is done before super.onDestroy so no chat event reaches the listener after the
            // adapter and list are nulled below.
            ChattingEventUtils.unregister(this, eventReceiver);
            eventReceiver = null;
            eventHandler = null;
        } catch (Throwable e) {
            Ln.e(e);
        }

        super.onDestroy();

        // 清理内存
        try {
            // All cleanup shares one try, so an exception here skips the remaining steps,
            // including removing refreshHandler's messages.
            notifyIcon.setImageResource(0);

            popupMenu = null;
            noticeItem = null;
            clearItem = null;

            chattingAdapter = null;
            chatListView = null;

            // Drops a queued refresh so clearUnread cannot run after the screen is gone.
            refreshHandler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 菜单监听
     */
    class ChattingPopupItemOnClickListener implements CommonPopup.OnItemOnClickListener {

        @Override
        public void onItemClick(CommonPopupItem item, int position) {
            // Items with no tag are ignored.
            String tag = item.tag;
            if (Utils.isEmptyString(tag)) {
                return;
            }

            // 设置消息免打扰
            if (tag.equals("popup_notice_open")
                    || tag.equals("mute_notification")) {

                // Both tags toggle the setting. For example, with reminders on the item carries
                // "mute_notification"; a click stores false, updateNoticeItem rereads it and
                // relabels the item "popup_notice_open", and the mute icon becomes visible.
                remindEnabled = !remindEnabled;
                ConvSettingService.setRemind(convId, remindEnabled);

                updateNoticeItem();
                updateNotifyVisibility();

                ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
            }
            // 清空消息内容
            else if (tag.equals("popup_clear_content")) {
                // Clearing is left to the dialog, which receives the conversation id.
                DialogSingleUtils.showClearContentDialog(MidpageNewUserActivity.this, convId);
            }
        }
    }

    public void showPopup() {
        // The popup is anchored to the header button layout.
        popupMenu.show(headerBtnIconLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // This runs before super, so the proxy again sees this conversation as open when another
        // activity returns here.
        MsgServiceProxy.onResumeChatActivity2(convId);
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        try {
            // The spinner is stopped at once; the actual history load happens in the LOAD_HISTORY
            // branch.
            chatListView.stopRefresh();
            ChattingEventUtils.sendEvent(ChattingEventType.LOAD_HISTORY);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 聊天页面专用事件监听
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    class ChatChattingEventListener implements ChattingEventListener {

        public ChatChattingEventListener() {
        }

        @Override
        public void onEvent(ChattingEvent event) {
            // MSG_READ, SEND_FAIL, SEND_SUCC and TRANSLATE_CHANGE each redraw only the row for
            // event.msgId; SEND_FAIL also shows event.info as a toast.
            if (ChattingEventType.MSG_READ == event.type) {
                String ident = event.msgId;
                chattingAdapter.refreshItem(ident, chatListView);
            }
            // 发送消息失败事件
            else if (ChattingEventType.SEND_FAIL == event.type) {
                ToastUtil.showToast(MidpageNewUserActivity.this, event.info);
                String ident = event.msgId;
                chattingAdapter.refreshItem(ident, chatListView);
            }
            // 发送消息成功事件
            else if (ChattingEventType.SEND_SUCC == event.type) {
                String ident = event.msgId;
                chattingAdapter.refreshItem(ident, chatListView);
            }

            /********************************************************
             * 仅仅是做一次消息加载，并刷新列表
             ********************************************************/
            else if (ChattingEventType.CHATTING_INIT == event.type) {
                // The value 0 is ignored. map fills the id list on the io scheduler, and the copy
                // into an ArrayList gives the main-thread subscriber its own list.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Integer, List<String>>() {
                    @Override
                    public List<String> call(Integer x) {
                        CopyOnWriteArrayList<String> chatIdentities = new CopyOnWriteArrayList<String>();
                        MsgServiceProxy.initChatIndexList2(convId, chatIdentities);
                        return new ArrayList<String>(chatIdentities);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> t) {
                        try {
                            List<String> chatIds = t;
                            // 接近底部
                            if (chatIds.size() >= 1) {
                                // This scrolls to the newest message; with 25 ids, the selection
                                // is index 24.
                                chatListView.setSelection(chatIds.size() - 1);
                            }
                            // 禁用下拉刷新
                            if (chatIds.size() < 10) {
                                // With fewer than 10 ids, for example 7, pull-refresh is turned
                                // off; with 10 or more it stays on as set in onCreate.
                                chatListView.setPullRefreshEnable(false);
                            }
                            // 设置消息列表
                            chattingAdapter.setMsgIds(chatIds);
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                    }
                });
            }
            else if (ChattingEventType.TRANSLATE_CHANGE == event.type) {
                String ident = event.msgId;
                chattingAdapter.refreshItem(ident, chatListView);
            }

            // 接收消息事件或者发送消息事件，都需要刷新列表
            if (ChattingEventType.SENDING == event.type

                    || ChattingEventType.RECEIVE == event.type) {
                // These checks are separate ifs rather than else-ifs. SENDING and RECEIVE reload
                // the whole index list right here, on whatever thread delivers the event, without
                // the scheduler hop used for CHATTING_INIT.
                try {
                    CopyOnWriteArrayList<String> chatIdentities = new CopyOnWriteArrayList<String>();
                    MsgServiceProxy.initChatIndexList2(convId,
                            chatIdentities);

                    // 接收消息
                    if (ChattingEventType.RECEIVE == event.type) {
                        // 消息已读
                        if (!ChatReadUtils.isReadPaused()) {
                            // Received messages are marked read only while reads are not paused
                            // and this conversation is the one the proxy reports as open.
                            if (MsgServiceProxy.isThisConv2(convId)) {
                                ChatReadService.markRead(false, convId,
                                        chatIdentities);
                            }
                        }
                    }

                    // 设置聊天索引列表
                    chattingAdapter.setMsgIds(chatIdentities);
                    // 接近底部
                    if (chatIdentities.size() >= 1) {
                        chatListView.setSelection(chatIdentities.size() - 1);
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }

            }
            // 下拉刷新事件
            if (ChattingEventType.LOAD_HISTORY == event.type && !Utils.isNull(chattingAdapter)) {
                // The null test matters because onDestroy sets chattingAdapter to null.
                List<String> preChatIds = chattingAdapter.getMsgIds();
                // History is loaded only when the list already holds messages and this page's
                // conversation is the open one (the event reaches every chat screen); otherwise
                // this event has no effect.
                if (!Utils.isEmptyCollection(preChatIds) && MsgServiceProxy.isThisConv2(convId)) {

                    int preSize = preChatIds.size();
                    CopyOnWriteArrayList<String> nowChatIdentities = new CopyOnWriteArrayList<String>();
                    MsgServiceProxy.historyChatIndexList2(convId,
                            nowChatIdentities);
                    // Loaded history is marked read without the isReadPaused check used for
                    // received messages.
                    ChatReadService.markRead(false, convId,
                            nowChatIdentities);
                    int nowSize = nowChatIdentities.size();

                    // diff is the number of newly loaded ids. For example, 20 ids before and 35
                    // after gives 15: that is under 20, so pull-refresh is disabled, and the list
                    // is then positioned at index 15.
                    final int diff = nowSize - preSize;

                    // 设置为非接近底部
                    chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    // 禁用下拉刷新
                    if (diff < 20) {
                        chatListView.setPullRefreshEnable(false);
                    }

                    // 设置消息列表
                    chattingAdapter.setMsgIds(nowChatIdentities);
                    Ln.d("LOAD_HISTORY:" + preSize + "," + nowSize + ","
                            + diff);
                    // 设置位置
                    if (diff >= 1) {
                        // This is posted rather than called directly, so the selection is applied
                        // after the adapter change is handled; index diff is where the former
                        // first row lands if the older ids were added before it.
                        postHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                chatListView.setSelection(diff);
                            }
                        });
                    }
                }
            }
            // 重发消息
            if (ChattingEventType.RESEND == event.type) {
                // RESEND carries the message id in event.info, not msgId. The message is sent
                // again, its old copy is removed, and SENDING then triggers a list reload.
                String resendChatIdentity = event.info;
                if (!Utils.isEmptyString(resendChatIdentity)) {
                    ChattingViewUtils.sendChatMessage(resendChatIdentity, convType);

                    MsgServiceProxy.removeChatMessage2(convId, resendChatIdentity);

                    ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
                }
            }
        }
    }

    private void clearUnread() {
        // The proxy's unread count is zeroed first, and then SET_ZERO is broadcast so other
        // listeners can update.
        MsgServiceProxy.updateConvToZero2(convId);
        ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
    }

    /************************************
     * 菜单-消息通知
     ************************************/
    private void updateNoticeItem() {
        // The item offers the opposite of the current state: with reminders off it shows the
        // "open" entry, with them on the mute entry. Its tags match the ones onItemClick tests.
        remindEnabled = ConvSettingService.isRemind(convId);
        if (!remindEnabled) {
            noticeItem.mTitle = ResourceUtils.getString(R.string.popup_notice_open);
            noticeItem.mDrawable = ResourceUtils.getResources().getDrawable(R.drawable.common_popup_open_notice);
            noticeItem.tag = "popup_notice_open";
        } else {
            noticeItem.mTitle = ResourceUtils.getString(R.string.mute_notification);
            noticeItem.mDrawable = ResourceUtils.getResources().getDrawable(R.drawable.common_popup_close_notice);
            noticeItem.tag = "mute_notification";
        }
    }

    private void updateNotifyVisibility() {
        ConvSettings convSettings = ConvSettingService.getConvSettings(convId);
        // When the settings are missing (null), the icon is hidden, even though updateNoticeItem
        // still reads the reminder flag through isRemind.
        if (!Utils.isNull(convSettings) && !convSettings.isRemind()) {
            notifyIcon.setVisibility(View.VISIBLE);
        } else {
            notifyIcon.setVisibility(View.GONE);
        }
    }
}
