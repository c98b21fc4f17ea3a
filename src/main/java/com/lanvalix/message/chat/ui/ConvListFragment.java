/*
 * Messages tab fragment that shows the conversation list and keeps it up to date. loadConvList
 * reads conversation ids and ad ids on an io thread, turns each into a ConvInfo, and hands the
 * list to ConvListAdapter on the main thread. A ChattingEventReceiver is registered when the view
 * is made and unregistered when it is destroyed. While registered, it reloads the list on
 * conversation, send, receive, read and user-info events. Taps are routed by the row's view type,
 * and long presses open an options dialog. The header menu's bulk actions change the message store
 * and then post the event that triggers the reload.
 */
package com.lanvalix.message.chat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.message.chat.event.ChattingEvent;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.message.chat.event.ChattingEventListener;
import com.lanvalix.message.chat.event.ChattingEventReceiver;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.utils.ConvInfo;
import com.lanvalix.message.midpage.MidpageAppDayActivity;
import com.lanvalix.message.midpage.MidpageNewUserActivity;
import com.lanvalix.model.vo.info.ConvOp;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.subscribe.SubUtils;
import com.lanvalix.sys.link.UrlLinkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The Messages tab: the top-level conversations with their last message and unread count, the
 * greetings (stranger) box, the new-user and promotion rows; the header menu marks all read or
 * clears all chats.
 */
public class ConvListFragment extends BaseFragment {

    /**
     * Set to null in onDestroyView; loadConvList checks it, so a load that finishes after the view
     * is gone changes nothing.
     */
    private ConvListAdapter convListAdapter;
    /**
     * Kept so the same receiver can be unregistered in onDestroyView.
     */
    private ChattingEventReceiver chattingEventReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_convlist, container, false);
        // ButterKnife.inject binds views into this fragment, so it runs before any header field is
        // used.
        ButterKnife.inject(this, view);
        headerTitle.setText(R.string.conv_list_title);
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.common_header_popup);
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        headerBtnIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConvMenu();
            }
        });

        ListView convListView = (ListView) view.findViewById(R.id.conv_listview);
        convListAdapter = new ConvListAdapter(getActivity());
        convListView.setAdapter(convListAdapter);
        convListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are conversation ids as Long. The ConvInfo is looked up by id, and
                // a row without one is ignored.
                ConvInfo convInfo = convListAdapter.getConvInfo((Long) parent.getAdapter().getItem(position));
                if (!Utils.isNull(convInfo)) {
                    openConversation(convInfo);
                }
            }
        });
        convListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ConvInfo convInfo = convListAdapter.getConvInfo((Long) parent.getAdapter().getItem(position));
                if (!Utils.isNull(convInfo)) {
                    String displayName = "";
                    // The dialog title depends on the row: the user's name for one-to-one,
                    // stranger one-to-one and subscription rows, the greetings title for the
                    // stranger box, and the new-user title for conversation id 50000. Any other
                    // row keeps an empty name and gets no dialog.
                    if (ConvType.SINGLE == convInfo.convType || ConvType.STRANGER_SINGLE == convInfo.convType
                            || ConvType.SUBSCRIPTION_SINGLE == convInfo.convType) {
                        displayName = convInfo.userName;
                    } else if (ConvType.STRANGER == convInfo.convType) {
                        displayName = ResourceUtils.getString(R.string.chatting_greeting_received);
                    } else if (50000L == convInfo.convId) {
                        displayName = ResourceUtils.getString(R.string.title_new_user_recommend);
                    }
                    if (!Utils.isEmptyString(displayName)) {
                        DialogMultiUtils.showConversationOptionDialog(getActivity(), displayName, convInfo.unreadCount, convInfo.convId);
                    }
                }
                // Returning true consumes every long press, even when no dialog is shown, so no
                // click follows it.
                return true;
            }
        });

        // Registered here and unregistered in onDestroyView, so events reload the list only while
        // the view exists. The first load follows straight after.
        chattingEventReceiver = ChattingEventUtils.register(getActivity(), new ChattingEventHandler(new ConvChattingEventListener()));
        loadConvList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Errors while unregistering are logged rather than thrown, so view teardown still
        // completes.
        try {
            ChattingEventUtils.unregister(getActivity(), chattingEventReceiver);
            chattingEventReceiver = null;
            convListAdapter = null;
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private void openConversation(ConvInfo convInfo) {
        long convId = convInfo.convId;
        // Special rows open by view type. The default case opens a chat only for single, group and
        // stranger-single conversations, and other types do nothing.
        switch (convInfo.viewType) {
            case CONV_VIEW_TYPE_STRANGER:
                startActivity(new Intent(getActivity(), StrangerTopActivity.class));
                break;
            case CONV_VIEW_TYPE_NEW_USER:
                startActivity(new Intent(getActivity(), MidpageNewUserActivity.class));
                break;
            case CONV_VIEW_TYPE_SUBSCRIPT:
                SubUtils.openConversation(getActivity(), convId);
                break;
            case CONV_VIEW_TYPE_APP_DAY:
                startActivity(new Intent(getActivity(), MidpageAppDayActivity.class));
                break;
            case CONV_VIEW_TYPE_APP_EXTEND:
                ConvOp convOp = ManagerDataUtils.getCurrentConvOp();
                // The promotion row opens the link of the current ConvOp; when none is stored the
                // tap does nothing.
                if (!Utils.isNull(convOp)) {
                    UrlLinkUtils.openLink(getActivity(), convOp.link, convOp.linkId);
                }
                break;
            default:
                if (ConvType.SINGLE == convInfo.convType || ConvType.GROUP == convInfo.convType
                        || ConvType.STRANGER_SINGLE == convInfo.convType) {
                    Intent intent = new Intent(getActivity(), ChattingActivity.class);
                    // SINGLE_TOP reuses a ChattingActivity that is already on top instead of
                    // stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("convId", convId);
                    startActivity(intent);
                }
                break;
        }
    }

    private void showConvMenu() {
        // The menu is built on each tap. Mark-all-read appears only when some conversation has
        // unread messages, which moves clear-all from position 1 to position 0.
        final boolean hasUnread = MsgServiceProxy.getConvHasUnread2() > 0;
        List<String> items = new ArrayList<String>();
        if (hasUnread) {
            items.add(ResourceUtils.getString(R.string.conv_mark_all_read));
        }
        items.add(ResourceUtils.getString(R.string.conv_clear_all));
        new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: with unread messages, which 0 marks all read and 1 clears;
                        // without them, the only item is at 0 and clears. Either way the change is
                        // followed by an event that the listener answers with loadConvList.
                        if (hasUnread && which == 0) {
                            MsgServiceProxy.updateAllConvToZero2();
                            ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
                        } else {
                            confirmClearAll();
                        }
                    }
                }).show();
    }

    private void confirmClearAll() {
        // Clearing all chats asks for confirmation first, and cancel does nothing.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.conv_clear_all_confirm)
                .setNegativeButton(R.string.string_cancel, null)
                .setPositiveButton(R.string.string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MsgServiceProxy.clearAllChatMessage2();
                        // CONV_UPDATE makes this fragment's listener reload the now emptied list.
                        ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);
                    }
                }).show();
    }

    class ConvChattingEventListener implements ChattingEventListener {
        @Override
        public void onEvent(ChattingEvent event) {
            // Only these event types lead to a reload; any other type leaves the list as it is.
            if (ChattingEventType.CONV_UPDATE == event.type
                    || ChattingEventType.SEND_FAIL == event.type
                    || ChattingEventType.SEND_SUCC == event.type
                    || ChattingEventType.SENDING == event.type
                    || ChattingEventType.RECEIVE == event.type
                    || ChattingEventType.SET_ZERO == event.type
                    || ChattingEventType.USERINFO == event.type
                    || ChattingEventType.MSG_READ == event.type) {
                loadConvList();
            }
        }
    }

    /**
     * Conversation rows are built on an io thread; the ad rows 50006 / 50007 come from the id
     * alone.
     */
    private void loadConvList() {
        // Only the map step runs on the io scheduler. The second observeOn brings the result back
        // to the main thread, where the adapter can be touched.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Object, List<ConvInfo>>() {
            @Override
            public List<ConvInfo> call(Object o) {
                CopyOnWriteArrayList<Long> convIndexList = new CopyOnWriteArrayList<Long>();
                // The message service fills the id list and ManagerDataUtils then adds the ad ids.
                // Iterating a CopyOnWriteArrayList walks a snapshot of it.
                MsgServiceProxy.initTopConvIndexList2(convIndexList);
                ManagerDataUtils.appendAdIds(convIndexList);
                List<ConvInfo> convInfos = new ArrayList<ConvInfo>();
                for (long convId : convIndexList) {
                    if ((50006L == convId) || (50007L == convId)) {
                        convInfos.add(new ConvInfo(convId));
                    } else {
                        ConvVO convVO = MsgServiceProxy.getConversation2(convId);
                        // Ids whose conversation can no longer be read are left out rather than
                        // shown empty.
                        if (!Utils.isNull(convVO)) {
                            convInfos.add(new ConvInfo(convVO));
                        }
                    }
                }
                return convInfos;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ConvInfo>>() {
            @Override
            public void call(List<ConvInfo> convInfos) {
                // The view may have been destroyed while loading, in which case the result is
                // dropped.
                if (!Utils.isNull(convListAdapter)) {
                    convListAdapter.setConvList(convInfos);
                }
            }
        });
    }
}
