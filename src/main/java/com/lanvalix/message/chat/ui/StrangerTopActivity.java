/*
 * Shows the stranger conversation list, loads it off the main thread, resets conversation 35000 to
 * zero, and lets the user clear all stranger chats. onCreate sets up the header, registers a chat
 * event handler, attaches the adapter and starts initConvList. initConvList builds ConvInfo
 * entries on an io thread, hands them to the adapter on the main thread and only then sets loaded.
 * Until loaded is true, onResume, onPause and incoming chat events do nothing. Later events
 * rebuild the list through reloadConvList, and the clear button leads to request code 208 in
 * onActivityResult.
 */
package com.lanvalix.message.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.message.chat.event.ChattingEvent;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.message.chat.event.ChattingEventListener;
import com.lanvalix.message.chat.event.ChattingEventReceiver;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.utils.ConvInfo;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.proxy.MsgServiceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.ui.hxlist.ListViewHelper;
import widget.ui.textview.TextViewUtils;

public class StrangerTopActivity extends BaseActivity {

    /**
     * Set by the injector and nulled in onDestroy.
     */
    protected ListView convListView;
    LinearLayout strangerEmptyTips;

    /**
     * Shown and dismissed around the clear-all work, and dismissed again in onDestroy.
     */
    private CustomProgressDialog progressDialog;
    private ConvListAdapter convListAdapter;
    /**
     * The handler wraps a ConvChattingEventListener. The receiver returned by register is what
     * onDestroy unregisters, so both references are kept until teardown.
     */
    private ChattingEventHandler chattingEventHandler;
    private ChattingEventReceiver chattingEventReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_convlist);
        showBackButton();

        LocalImageLoader.setImageResource(headerBackButton, R.drawable.common_header_previous);

        TextViewUtils.setText(headerTitle, ResourceUtils.getString(R.string.chatting_greeting_received));

        // Starts with the clear icon. updateEmptyTips later swaps it for the empty variant when
        // there are no stranger conversations.
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.stranger_top_clear);
        headerBtnIconLayout.setVisibility(View.VISIBLE);

        // Registering here is harmless before the first load finishes, because the listener
        // ignores every event until loaded is true.
        this.chattingEventHandler = new ChattingEventHandler(new ConvChattingEventListener());
        this.chattingEventReceiver = ChattingEventUtils.register(this, this.chattingEventHandler);

        convListAdapter = new ConvListAdapter(this);
        convListView.setAdapter(convListAdapter);
        ListViewHelper.setListsOverScrollMode(convListView);

        this.progressDialog = CustomProgressDialog.createDialog(this);

        convListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are conversation ids, boxed as Long.
                Long convId = (Long) parent.getAdapter().getItem(position);
                ConvVO convVO = MsgServiceProxy.getConversation2(convId);
                if (!Utils.isNull(convVO)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("convId", convId);
                    // Only SINGLE, GROUP and STRANGER_SINGLE conversations open ChattingActivity,
                    // with the id under "convId". Other types, or an id with no ConvVO, do
                    // nothing. FLAG_ACTIVITY_SINGLE_TOP reuses the chat screen if it is already on
                    // top.
                    if (ConvType.SINGLE == convVO.getConvType()
                            || ConvType.GROUP == convVO.getConvType() || ConvType.STRANGER_SINGLE == convVO.getConvType()) {
                        Intent intent = new Intent(StrangerTopActivity.this, ChattingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bundle);
                        StrangerTopActivity.this.startActivity(intent);
                    }
                }
            }
        });
        convListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                Long convId = (Long) parent.getAdapter().getItem(position);
                if (!Utils.isNull(convListAdapter)) {
                    ConvInfo convInfo = convListAdapter.getConvInfo(convId);
                    if (!Utils.isNull(convInfo)) {
                        ConvType type = convInfo.convType;
                        String displayName = "";
                        // The display name depends on the conversation type. A LINK_PAGE entry
                        // gets a name only when its id is 50000, so other LINK_PAGE entries and
                        // GROUP entries keep an empty name and show no dialog.
                        if (ConvType.SINGLE == type || ConvType.STRANGER_SINGLE == type) {
                            displayName = convInfo.userName;
                        } else if (ConvType.STRANGER == type) {
                            displayName = ResourceUtils.getString(R.string.chatting_greeting_received);
                        } else if (ConvType.LINK_PAGE == type && 50000L == convId) {
                            displayName = ResourceUtils.getString(R.string.title_new_user_recommend);
                        }
                        if (!Utils.isEmptyString(displayName)) {
                            DialogMultiUtils.showConversationOptionDialog(StrangerTopActivity.this, displayName, convInfo.unreadCount, convId);
                        }
                    }
                }
                // The long click is always consumed, even when no dialog is shown, so no item
                // click follows it.
                return true;
            }
        });

        initConvList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, initConvList already does this reset on the io thread. This branch
        // therefore only acts on later resumes, after the first load has completed.
        if(loaded){
            MsgServiceProxy.updateConvToZero2(35000L);
            ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
            updateEmptyTips();
        }
    }

    private void updateEmptyTips() {
        // The empty state uses the proxy's stranger count, not the adapter's list.
        if (MsgServiceProxy.getStrangerConvListNum() == 0) {
            headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.stranger_clear_empty));
            strangerEmptyTips.setVisibility(View.VISIBLE);
        } else {
            headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.stranger_top_clear));
            strangerEmptyTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors are logged and swallowed. Nulling the adapter makes any pending load
        // subscriber skip setConvList.
        try {
            ChattingEventUtils.unregister(this, this.chattingEventReceiver);
            this.chattingEventReceiver = null;
            this.chattingEventHandler = null;
            CustomProgressDialog.safeDismiss(progressDialog);
            progressDialog = null;
            convListAdapter = null;
            convListView = null;
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    class ConvChattingEventListener implements ChattingEventListener {

        @Override
        public void onEvent(ChattingEvent event) {
            // Only these event types trigger a rebuild. updateEmptyTips runs right away and reads
            // the proxy count, so it can finish before the asynchronous reload reaches the
            // adapter.
            if (loaded && (ChattingEventType.CONV_UPDATE == event.type
                    || ChattingEventType.SEND_FAIL == event.type
                    || ChattingEventType.SEND_SUCC == event.type
                    || ChattingEventType.SENDING == event.type
                    || ChattingEventType.RECEIVE == event.type
                    || ChattingEventType.SET_ZERO == event.type
                    || ChattingEventType.USERINFO == event.type)) {

                reloadConvList();
                updateEmptyTips();
            }
        }
    }

    private void reloadConvList() {
        // just(0) starts the chain, map runs on an io thread, and the result is delivered on the
        // main thread.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Object, List<ConvInfo>>() {
            @Override
            public List<ConvInfo> call(Object o) {

                CopyOnWriteArrayList<Long> convIndexList = new CopyOnWriteArrayList<Long>();
                MsgServiceProxy.initStrangerConvIndexList(convIndexList);

                List<ConvInfo> tmpConvInfos = new ArrayList<ConvInfo>();
                // Ids whose ConvVO is null are skipped, so the list can be shorter than the index.
                // For example, index [50006, 7, 9] with no conversation for 9 yields two entries.
                for (long convId : convIndexList) {
                    // these two entries are built from the id alone, without a ConvVO
                    if ((50006L == convId) || (50007L == convId)) {
                        tmpConvInfos.add(new ConvInfo(convId));
                    } else {
                        ConvVO convVO = MsgServiceProxy.getConversation2(convId);
                        if (!Utils.isNull(convVO)) {
                            tmpConvInfos.add(new ConvInfo(convVO));
                        }
                    }
                }
                return tmpConvInfos;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ConvInfo>>() {
            @Override
            public void call(List<ConvInfo> tmpConvInfos) {
                // After onDestroy the adapter is null, so a late result is dropped.
                if (!Utils.isNull(convListAdapter)) {
                    convListAdapter.setConvList(tmpConvInfos);
                }
            }
        });
    }

    public void onClickClear() {
        // The confirmation dialog opens only when at least one stranger conversation exists.
        if (!Utils.isZero(MsgServiceProxy.getStrangerConvListNum())) {
            DialogSingleUtils.showClearStrangerDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED. A cancel returns before super.onActivityResult runs.
        if (0 == resultCode) {
            return;
        }

        // Requests other than 208 fall through to the default branch and are passed on to super.
        switch (requestCode) {
            // confirmed clearing of all stranger chats
            case 208:
                // The work runs in three stages: show the progress dialog on the main thread,
                // clear on an io thread, then dismiss on the main thread.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        CustomProgressDialog.safeShow(progressDialog);
                        return null;
                    }
                }).observeOn(Schedulers.io()).map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // Clearing errors are logged and swallowed, so the chain still reaches the
                        // dismiss step. The list is not reloaded here directly. The SET_ZERO event
                        // triggers the reload once loaded is true.
                        try {
                            MsgServiceProxy.clearAllStrangerChat();
                            ConvVO convVO = MsgServiceProxy.getConversation2(35000L);
                            if(!Utils.isNull(convVO)) {
                                // Conversation 35000 has its unread count set to 0 and is written
                                // back, but only if it exists.
                                convVO.setUnreadCount(0);
                                MsgServiceProxy.updateConvVO2(convVO);
                            }
                            ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
                        } catch (Throwable e) {
                            Ln.e(e);
                        }

                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        CustomProgressDialog.safeDismiss(progressDialog);
                    }
                });
                break;
            default:
                break;
        }
        // super is called only for results that are not cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the loaded adapter holds no ids, conversation 35000 is removed (with false as the
        // second argument) and SET_ZERO is sent. This check runs on each pause.
        if (loaded && !Utils.isNull(convListAdapter)) {
            if (Utils.isZero(convListAdapter.convIds.size())) {
                MsgServiceProxy.removeConversation2(35000L, false);
                ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
            }
        }
    }

    /**
     * Set to true only after the first load reaches a live adapter. It gates onResume, onPause and
     * event-driven reloads.
     */
    private volatile boolean loaded;
    private void initConvList() {
        // This follows the same threading and build rules as reloadConvList. It also resets
        // conversation 35000 and sends SET_ZERO on the io thread before building the list.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Object, List<ConvInfo>>() {
            @Override
            public List<ConvInfo> call(Object o) {

                CopyOnWriteArrayList<Long> convIndexList = new CopyOnWriteArrayList<Long>();
                MsgServiceProxy.initStrangerConvIndexList(convIndexList);
                MsgServiceProxy.updateConvToZero2(35000L);
                ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);

                List<ConvInfo> tmpConvInfos = new ArrayList<ConvInfo>();
                for (long convId : convIndexList) {
                    if ((50006L == convId) || (50007L == convId)) {
                        tmpConvInfos.add(new ConvInfo(convId));
                    } else {
                        ConvVO convVO = MsgServiceProxy.getConversation2(convId);
                        if (!Utils.isNull(convVO)) {
                            tmpConvInfos.add(new ConvInfo(convVO));
                        }
                    }
                }
                return tmpConvInfos;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ConvInfo>>() {
            @Override
            public void call(List<ConvInfo> tmpConvInfos) {
                // If the activity is destroyed before this result arrives, the adapter is null, so
                // neither the adapter nor the empty tips are updated and loaded stays false.
                if (!Utils.isNull(convListAdapter)) {
                    convListAdapter.setConvList(tmpConvInfos);
                    updateEmptyTips();
                    loaded = true;
                }
            }
        });
    }
}
