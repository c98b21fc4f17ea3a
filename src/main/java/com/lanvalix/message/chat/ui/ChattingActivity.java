/*
 * Runs one chat conversation: it reads the conversation id from the launching intent and builds
 * the message list, the keyboard bar with its voice, emoji and app panels, and the header popup.
 * Message ids are loaded from MsgServiceProxy on an IO thread with RxJava and handed to
 * ChattingAdapter on the main thread. List changes arrive as ChattingEvent values through
 * ChattingEventHandler, which passes them to ChatChattingEventListener. Otto @Subscribe methods
 * take relation, translate, upload and sticker results, several of them filtered by page id. Text,
 * sticker and media sends first pass relation and say-hi checks. The volatile isRecording flag
 * carries the recording state between the recorder callback and the main thread.
 */
package com.lanvalix.message.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.AlertDialogMultiActivity;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.emoji.ui.StickerEvent;
import com.lanvalix.emoji.ui.StickerLoadingUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.message.chat.event.ChattingEvent;
import com.lanvalix.message.chat.event.ChattingEventHandler;
import com.lanvalix.message.chat.event.ChattingEventListener;
import com.lanvalix.message.chat.event.ChattingEventReceiver;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.footer.AppPanel;
import com.lanvalix.message.chat.footer.AppPanelItem;
import com.lanvalix.message.chat.footer.AppPanelItemType;
import com.lanvalix.message.chat.footer.AppPanelOnClickListener;
import com.lanvalix.message.chat.utils.ChatCardUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.message.chat.utils.SendUIBaseListener;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.message.chat.utils.VoicePlayUtils;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.micosocket.MessagesController;
import com.lanvalix.micosocket.ReSendHandler;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.StickerTipModel;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserLocal;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.InstallStickerPackHandler;
import com.lanvalix.net.handler.PasterPackRecommendsHandler;
import com.lanvalix.net.handler.RelationHandler;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.net.handler.UploadChatPicHandler;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.SysSayHiUtils;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.ixdevik.readed.ChatReadUtils;
import com.lanvalix.ixdevik.send.SendPasterHandler;
import com.lanvalix.ixdevik.send.SendTextHandler;
import com.lanvalix.ixdevik.voice.RecordTouchListener;
import com.lanvalix.ixdevik.voice.VoiceStreamEvent;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.ManifestPermission;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.permissions.RxPermissions;
import com.lanvalix.sys.store.SpannableStringCache;
import com.lanvalix.sys.strategy.ChatStrategy;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.translate.ui.TranslateChatActivity;
import com.lanvalix.video.ui.RecordVideoActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ixdevik.service.api.IxdevikSdkManager;

import widget.emoji.store.SMasterService;
import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.paster.PasterItemSendListener;
import widget.ui.keyboard.ChattingKeyBoardBar;
import widget.ui.textview.TextViewUtils;
import widget.ui.view.BadgeView;
import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;
import widget.ui.view.VoiceAmplitudeView;
import widget.ui.xlistview.XListView;

/**
 * 聊天界面Activity
 */
public class ChattingActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Assigned by the generated view injector and set to null in onDestroy, which is why the
     * keyboard-state callback checks it before use.
     */
    protected XListView chatListView;
    protected View unreadMsgView;
    /**
     * Rebuilt on each setupChatView run for the current convType and convId. showChatPopup shows
     * it anchored at the header button.
     */
    private CommonPopup chatPopup;

    protected ChattingKeyBoardBar keyBoardBar;

    /**
     * Conversation id taken from the intent extra "convId" in setupChatView; 0 when the extra is
     * absent. The send paths, the voice recorder and the adapter all key on it.
     */
    private long convId;
    /**
     * Resolved from convId by ChattingViewUtils.resolveConvType. SINGLE and STRANGER_SINGLE gate
     * blocking, reporting, VIP, gift and translate actions.
     */
    private ConvType convType;
    private CustomProgressDialog progressDialog;
    private ChattingAdapter chattingAdapter;
    /**
     * Wraps ChatChattingEventListener. The same handler is also passed to VoicePlayUtils and to
     * translate requests.
     */
    private ChattingEventHandler chattingEventHandler;
    /**
     * Kept so onDestroy can unregister it.
     */
    private ChattingEventReceiver chattingEventReceiver;

    /**
     * Remind icon that ChattingViewUtils.updateRemindView sets from convId. The popup's item
     * handler also receives it.
     */
    ImageView convItemNotify;

    /**
     * Relation tip bar, shown by refreshRelationTips only when the other user is a FAN.
     */
    View relationTipsView;

    View panelPlusView;
    /**
     * New-content dot over the panel-plus button; refreshNoticeDot toggles it on every resume.
     */
    View panelPlusNewView;
    /**
     * Guide tip that showStickerGuideTip animates in and out.
     */
    RelativeLayout stickerGuideLayout;

    //---------------------------------------------语音--------------------------------------------------------------------
    protected ImageView voiceRecorderBtn;
    /**
     * Replaced on each setupChatView run by views from a freshly inflated voice panel.
     */
    protected VoiceAmplitudeView voiceAmplitudeView;

    /**
     * Created lazily on the first refreshUnreadBadge result and reused after that.
     */
    private BadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        //设置window模式
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//始终隐藏软键盘
        // The handler and receiver are set up before setupChatView, which sends CHATTING_INIT for
        // ChatChattingEventListener to load the list.
        chattingEventHandler = new ChattingEventHandler(new ChatChattingEventListener());
        chattingEventReceiver = ChattingEventUtils.register(this, chattingEventHandler);
        progressDialog = CustomProgressDialog.createDialog(this);
        // VoicePlayUtils gets the chat event handler here, so it must already exist.
        VoicePlayUtils.INSTANCE.init(chattingEventHandler);
        setupChatView();
        // The screen starts with the sticker guide hidden. Only a successful automatic pack
        // install shows it.
        showStickerGuideTip(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so setupChatView reads the new conversation id instead
        // of the old one.
        setIntent(intent);
        setupChatView();
    }

    private void setupChatView(){

        try{
            // A missing extra gives 0. A throw is only logged and leaves convId at its previous
            // value.
            convId = getIntent().getLongExtra("convId", 0);
        }catch (Throwable e){Ln.e(e);}


        // A zero id closes the screen. finish only schedules the close, so the rest of this method
        // still runs.
        if (Utils.isZeroLong(convId)) {
            this.finish();
        }

        // Shows the header button whose tap opens the chat popup.
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        LocalImageLoader.setImageResource(headerBtnIcon,R.drawable.common_header_popup);

        ChattingViewUtils.updateRemindView(convId,convItemNotify);
        showBackButton();
        // convType has to be resolved before the popup and the voice recorder below, because both
        // take it at creation.
        convType = ChattingViewUtils.resolveConvType(convId);
        TextViewUtils.setText(headerTitle, ChattingViewUtils.getChatTitle(convId));
        // The item handler reads the convId and convType fields when the item is clicked, not when
        // the popup is built.
        chatPopup = ChattingViewUtils.createChatPopup(this,convType,convId,new CommonPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(CommonPopupItem popupItem, int position) {
                ChattingViewUtils.onPopupItemClick(popupItem,convId,convType,convItemNotify,ChattingActivity.this);
            }
        });

        chatListView.setXListViewListener(this);
        // Pulling starts switched off. The CHATTING_INIT result turns refresh on once ten or more
        // ids are loaded.
        chatListView.setPullLoadEnable(false);
        chatListView.setPullRefreshEnable(false);
        chatListView.setFooterViewBg(Color.parseColor("#f5f3f2"));
        // A new adapter is made for each setup, bound to this convId. Its four listeners send
        // follow, translate, tip-refresh and sticker-guide taps back to this activity.
        chattingAdapter = new ChattingAdapter(this,getPageId(),convId, followClickListener, translateClickListener, tipRefreshClickListener, stickerGuideClickListener);
        chatListView.setAdapter(chattingAdapter);

        ChattingViewUtils.bindKeyboardHide(chatListView,keyBoardBar);

        //开始初始化列表数据
        ChattingEventUtils.sendEvent(ChattingEventType.CHATTING_INIT);

        // For the conversation with uid 30000, the keyboard bar switches to its helper view. The
        // same check skips relation tips and greeting messages elsewhere in this class.
        if (SpecialAccount.isUid30000(convId)) {
            keyBoardBar.setMicoHelperView();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        //---------------------------------------- 语音板---------------------------------------------------------------
        // On a new intent the voice and app panels of the last run are taken out first: the
        // keyboard bar picks its panels by position, and the old recorder holds the old convId.
        if (!Utils.isNull(voiceRecorderBtn)) {
            // The recorder button's parent is the voice panel, and its grandparent holds the
            // panels. The voice panel went in at index 0 and the app panel with no index, so after
            // the voice panel is removed, the last child is taken to be the app panel.
            ViewGroup panels = (ViewGroup) voiceRecorderBtn.getParent().getParent();
            panels.removeView((View) voiceRecorderBtn.getParent());
            panels.removeViewAt(panels.getChildCount() - 1);
        }
        View voicePanelView = inflater.inflate(R.layout.footer_chatting_voice, null);
        // Added hidden. The keyboard bar controls when the panel shows.
        voicePanelView.setVisibility(View.GONE);
        keyBoardBar.addViewToPannel(voicePanelView, 0);

        voiceRecorderBtn = (ImageView) voicePanelView.findViewById(R.id.chatting_footer_voice_recorder_btn);
        voiceAmplitudeView = (VoiceAmplitudeView) voicePanelView.findViewById(R.id.chatting_footer_voice_amplitude);
        LocalImageLoader.setImageResource(voiceRecorderBtn, R.drawable.record_voice_play_normal);

        // The recorder takes the current convId and convType by value. Its callback may run on any
        // thread, so events go through dispatchVoiceEvent, which posts them to voiceHandler.
        voiceRecorderBtn.setOnTouchListener(new RecordTouchListener(new SendUIBaseListener(),MeService.getMeUid(),this.convId,this.convType,new RecordTouchListener.VoiceStreamUIListener() {
            @Override
            public void onVoiceStream(VoiceStreamEvent event) {
                try {dispatchVoiceEvent(event);}catch (Throwable e){Ln.e(e);}
            }
        }));

        // The plus button is shown again on every setup; tapping it opens the sticker center.
        panelPlusView.setVisibility(View.VISIBLE);

        //---------------------------------------- 功能面板-----------------------------------------------------------------
        View appPanelView = inflater.inflate(R.layout.footer_chatting_app, null);
        // Added hidden and with no position, after the voice panel at index 0.
        appPanelView.setVisibility(View.GONE);
        keyBoardBar.addViewToPannel(appPanelView);

        //软键盘等事件监听器
        keyBoardBar.setOnKeyBoardBarViewListener(new ChattingKeyBoardBar.ChatKeyBoardBarViewListener() {
            @Override
            public void OnKeyBoardStateChange(int showId, int lastId) {
                //键盘状态变化时滚动到列表底部
                if (Utils.isNull(chatListView)) {
                    return;
                }

                // Posted so the selection runs after the keyboard's layout change. The field is
                // checked again because onDestroy may null it before the post runs.
                chatListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNull(chatListView)) {
                            return;
                        }
                        try {
                            // Selecting getCount() - 1 scrolls to the newest message row.
                            chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                        }catch (Throwable e){Ln.e(e);}
                    }
                });
            }

            @Override
            public boolean canSendVoice() {
                if(checkFollowMeAllowed(FollowMeType.VOICE)){
                    for (String permission : ManifestPermission.MICROPHONE_PERMISSIONS) {
                        Ln.d("Requesting permission " + permission);
                        if (!RxPermissions.getInstance().isGranted(permission)) {
                            PermissionUtil.startPermissionActivity(ChattingActivity.this, 9, 321);
                            return false;
                        }
                    }
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void OnSendBtnClick(String msg) {
                sendTextMessage(msg);
            }

            @Override
            public boolean isMicoHelper() {
                return SpecialAccount.isUid30000(convId);
            }
        });

        // A failure while building the emoji or app panel is logged, and the rest of the setup
        // goes on.
        try {
            EmojiPannel.INSTANCE.createChatEmojiPannel(this, new PasterItemSendListenerImpl());
            AppPanel.INSTANCE.createAppPanel(this,new AppPanelOnClick());
        }catch (Throwable e){Ln.e(e);}

        //请求服务器数据
        LocationService.updateRequestLocation();
        // The recommendation result comes back to onPasterPackRecommendsHandler, which rebuilds
        // the emoji panel. Relation data requested next can refresh the tip bar through
        // onRelationResult.
        RestClientNgnixApi.getPasterPackRecommends();
        ChattingViewUtils.requestRelation(convType,getPageId(),convId);
        UmengCommon.reportNoticeClick(getIntent(), convId);
    }





    @Override
    public void onResume() {
        super.onResume();
        //聊天事件onResume
        MsgServiceProxy.onResumeChatActivity2(convId);
        refreshNoticeDot();
        refreshRelationTips();
        // The read report, SDK login, notification cancel and unread reset run on an IO thread.
        // The empty subscriber only exists to start the chain.
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        try {
                            if(!Utils.isNull(chattingAdapter)){
                                // chattingAdapter is null after onDestroy, so the read report is
                                // skipped in that case.
                                MessageControllerProxy.getInstance().reportMsgReaded(true, convId, chattingAdapter.getMsgIds());
                            }
                            IxdevikSdkManager.loginSdkService(ChattingActivity.this);
                            NotifyService.cancelNotification(1, String.valueOf(convId));
                            // Runs on the IO thread, so the SET_ZERO event it sends leaves from
                            // that thread.
                            clearUnreadCount();
                        }catch (Throwable e){Ln.e(e);}
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                    }
                });
        // Started separately from the chain above, with its own IO step.
        refreshUnreadBadge();
    }

    private void refreshRelationTips(){
        // Hidden first, so any relation other than FAN leaves it hidden. The uid-30000
        // conversation does not show it at all.
        relationTipsView.setVisibility(View.GONE);

        if(!SpecialAccount.isUid30000(convId)) {
            RelationType relationType = RelationService.getRelationType(convId);
            if(RelationType.FAN == relationType){
                relationTipsView.setVisibility(View.VISIBLE);
            }
        }
     }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and resets the recorder UI, so a recording cut off by leaving the screen
        // does not stay shown as active.
        VoicePlayUtils.INSTANCE.stopAudio();
        MsgServiceProxy.onPauseChatActivity2();
        stopVoiceRecording();
    }

    @Override
    public void onDestroy() {
        SysSayHiUtils.INSTANCE.refreshDefaultDatas();
        SpannableStringCache.clear();
        try {
            // After this, no further chat events reach this screen's listener. Both references are
            // then dropped.
            ChattingEventUtils.unregister(this, chattingEventReceiver);
            chattingEventReceiver = null;
            chattingEventHandler = null;
        } catch (Throwable e) {
            Ln.e(e);
        }
        super.onDestroy();
        EmojiPannel.INSTANCE.onActivityDestory();
        // One try covers all these releases: a throw part way skips the rest of the block, but not
        // the amplitude release below.
        try {
            voiceRecorderBtn.setImageResource(0);
            convItemNotify.setImageResource(0);
            chatPopup = null;
            relationTipsView = null;
            CustomProgressDialog.safeDismiss(progressDialog);
            progressDialog = null;
            // ChatChattingEventListener returns early once chattingAdapter is null.
            chattingAdapter = null;
            chatListView = null;
        } catch (Throwable e) {
            Ln.e(e);
        }

        try{voiceAmplitudeView.onRelease();}catch (Throwable e){Ln.e(e);}

        // Asks the VM for a collection and a finalization pass after the views are released. The
        // VM is free to ignore both requests.
        System.gc();
        System.runFinalization();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

        // First reads any answer from the relation dialog. Operation 1 follows the user and logs
        // the follow-me type, 3 follows without it, and 2 sends the follow-me message directly.
        DialogSingleUtils.ChatSendRelation sendRelation = DialogSingleUtils.parseChatSendRelation(requestCode, resultCode, mIntent);
        if(!Utils.isNull(sendRelation)){
            int operation  = sendRelation.operation;
            FollowMeType followMeType = sendRelation.followMeType;
            if(1 == operation){
                // A follow request shows the progress dialog. onRelationModify dismisses it when
                // the result for this page arrives.
                if(UserAuthStrategy.checkFollowLimit(this)){
                    RestClientRelationApi.followUserWithLog(getPageId(), convId,followMeType,"chat_follow_dialog");
                    CustomProgressDialog.safeShow(progressDialog);
                }
            }else if(3 == operation){
                if(UserAuthStrategy.checkFollowLimit(this)){
                    RestClientRelationApi.followUser(getPageId(), convId,"chat_follow_dialog");
                    CustomProgressDialog.safeShow(progressDialog);
                }
            }else if(2 == operation){
                sendFollowMeMessage(followMeType);
            }
        }

        // Only non-cancelled results reach the switch. Each one first calls onResumeChatActivity2
        // again for this conversation.
        if (resultCode != RESULT_CANCELED) {
            MsgServiceProxy.onResumeChatActivity2(convId);
            switch (requestCode) {
                case 306:
                    SMasterService.openStickerMaster(this);
                    break;
                // Request 320 is the permission request made by the app panel's video item. When
                // it returns, the recorder is opened here.
                case 320:{
                    // 录像权限返回后打开录像
                    openVideoRecorder();
                    break;
                }
                case 5:
                    // An emoji-text paster is sent as a text message carrying pasterFid, but only
                    // when all four extras are present, the adapter exists and canSayHi allows it.
                    // A yan-text paster is put into the input box instead of being sent.
                    PasterType type = PasterType.valueOf(mIntent.getIntExtra("pasterType", 0));
                    if (PasterType.PASTER_EMOJI_TEXT == type) {
                        String pasterId = mIntent.getStringExtra("pasterId");
                        String pasterFid = mIntent.getStringExtra("pasterFid");
                        String pasterCoverFid = mIntent.getStringExtra("pasterCoverFid");
                        String pasterPackId = mIntent.getStringExtra("pasterPackId");
                        if (!Utils.isEmptyString(pasterId)
                                && !Utils.isEmptyString(pasterFid)
                                && !Utils.isEmptyString(pasterCoverFid)
                                && !Utils.isEmptyString(pasterPackId)
                                && !Utils.isNull(chattingAdapter)
                                && UserAuthStrategy.canSayHi(this,convId)) {
                            SendTextHandler handler = new SendTextHandler(new SendUIBaseListener(),MeService.getMeUid(),convId,convType);
                            handler.sendText(pasterFid);
                            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
                        }
                    } else if(PasterType.PASTER_YAN_TEXT == type){
                        try{
                            String pasterFid = mIntent.getStringExtra("pasterFid");
                            if(!Utils.isNull(keyBoardBar) && !Utils.isNull(keyBoardBar.getFooterEditText()) && !Utils.isEmptyString(pasterFid)){
                                EditText editText = keyBoardBar.getFooterEditText();
                                int selectStart = editText.getSelectionStart();
                                // Inserts at the cursor when it lies inside the text. For example,
                                // with "ab" and the cursor at 1 the text goes between the two
                                // letters. A cursor at the end (2) or no selection (-1) falls back
                                // to append.
                                if(selectStart>=0 && selectStart<editText.length()){
                                    editText.getEditableText().insert(selectStart,pasterFid);
                                }else{
                                    editText.append(pasterFid);
                                }
                            }
                        }catch (Throwable e){Ln.e(e);}
                    }
                    break;

                // Blocking applies only to one-to-one conversations. On success, onRelationModify
                // removes the conversation and closes this screen.
                case 216://block
                    if(ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType){
                        RestClientRelationApi.modifyRelation(getPageId(),convId, RelationOp.BLOCK_ADD);
                        CustomProgressDialog.safeShow(progressDialog);
                    }
                    break;
                case 235://report
                    try {
                        // The reason code comes from the dialog's serialized options. A missing or
                        // mistyped extra throws here and is only logged.
                        DialogMultiUtils.DialogMultiOperation dialogMultiOperation = (DialogMultiUtils.DialogMultiOperation) mIntent.getSerializableExtra("options");
                        int reason = dialogMultiOperation.operationCode;
                        if(ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType){
                            RestClientAssistApi.reportUserBan(getPageId(),convId,reason);
                            RestClientRelationApi.modifyRelation(getPageId(),convId, RelationOp.BLOCK_ADD);
                            CustomProgressDialog.safeShow(progressDialog);
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                    break;
                case 310://translate
                    // The result text from TranslateChatActivity, which the app panel starts with
                    // 310, is sent as an ordinary text message.
                    String text = mIntent.getStringExtra("result");
                    if (!Utils.isEmptyString(text)) {
                        sendTextMessage(text);
                    }
                    break;
                case 305:{
                    // The sticker-master result goes straight to the controller, without the
                    // canSayHi check that the emoji panel paths make.
                    PasterItem pasterItem = SMasterService.fromIntent(mIntent);
                    Ln.d("onActviity result!!");
                    if (!Utils.isNull(pasterItem)) {
                        MessageControllerProxy.getInstance().sendStickerMaster(convId, pasterItem.pasterFid, pasterItem.pasterType, pasterItem.pasterCoverFid);
                    }
                    break;
                }
            }
        }

        //返回本地图片后发送
        if(6 == requestCode && resultCode != RESULT_CANCELED){
            String filePath = mIntent.getStringExtra("fid_local");
            MessageControllerProxy.getInstance().sendPic(filePath,convId);
        }

        // Video results go to ChattingViewUtils whatever the request code. The base class then
        // gets every result.
        ChattingViewUtils.handleVideoResult(requestCode,resultCode,mIntent,this,convId, convType);
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

    @Override
    public void onRefresh() {
        // Stops the refresh spinner at once. The older messages come in through the LOAD_HISTORY
        // branch of ChatChattingEventListener.
        try {
            chatListView.stopRefresh();
            ChattingEventUtils.sendEvent(ChattingEventType.LOAD_HISTORY);
        }catch (Throwable e){Ln.e(e);}
    }

    /**
     * Pull-to-load is switched off in setupChatView, and nothing loads here.
     */
    @Override
    public void onLoadMore() {
    }


    @Subscribe
    public void onVoiceEvent(VoiceStreamEvent hEvent) {
        if (Utils.isNull(keyBoardBar)) {
            return;
        }

        try{
            handleVoiceEvent(hEvent);
        }catch (Throwable e){Ln.e(e);}
    }

    @Subscribe
    public void onPasterPackRecommendsHandler(PasterPackRecommendsHandler.Result result) {
        EmojiPannel.INSTANCE.createChatEmojiPannel(this, new PasterItemSendListenerImpl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust STREAM_MUSIC with the on-screen UI and a feedback sound, and are
        // consumed here. Every other key goes to the base class.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean eventConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                eventConsumed = super.onKeyDown(keyCode, event);
                break;
        }

        return eventConsumed;
    }

    //------------------------------------relation----------------------------------------------------------------------

    @Subscribe
    public void onRelationResult(RelationHandler.Result result) {
        // Only results for this screen's page id count. A success may change the relation, so the
        // tip bar is checked again.
        if(result.matchesData(getPageId())){
            if(result.success){
                refreshRelationTips();
            }
        }
    }

    public void onRelationTip(){
        // Bound to the relation tip button. It follows the other user if the follow limit allows,
        // and shows progress until onRelationModify.
        if(UserAuthStrategy.checkFollowLimit(this)) {
            RestClientRelationApi.followUser(getPageId(), convId,"chat_header_relation_btn");
            CustomProgressDialog.safeShow(progressDialog);
        }
    }

    @Subscribe
    public void onRelationModify(RelationModifyHandler.Result result) {
        // Ignores results from other pages. The progress dialog is dismissed for both success and
        // failure.
        if(result.matchesData(getPageId())){
            RelationOp relationOp = result.op;

            if(result.success){
                if(RelationOp.FOLLOW_ADD == relationOp) {
                    ToastUtil.showToast(this,R.string.relation_follow_succ);
                    // A follow carries followMeType when it came from operation 1 of the relation
                    // dialog. The follow-me message is then sent right after the follow succeeds.
                    if(!Utils.isNull(result.followMeType)){
                        sendFollowMeMessage(result.followMeType);
                    }
                    ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
                }else if(RelationOp.FOLLOW_REMOVE == relationOp) {
                    ToastUtil.showToast(this,R.string.relation_unfollow_succ);
                }else if(RelationOp.BLOCK_ADD == relationOp){
                    ToastUtil.showToast(this,R.string.relation_block_succ);
                    // Blocking removes the conversation, sends CONV_UPDATE for other screens and
                    // closes this one.
                    MsgServiceProxy.removeConversation2(convId, false);
                    ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);
                    finish();
                }else if(RelationOp.BLOCK_REMOVE == relationOp){
                    ToastUtil.showToast(this,R.string.relation_unblock_succ);
                }
                refreshRelationTips();
            }else{
                RestApiError.relationModifyErrorTip(this,result.message);
            }
            CustomProgressDialog.safeDismiss(progressDialog);
        }
    }

    public void openStickerCenter(){
        // Reached from the panel-plus button through the view injector.
        startActivity(new Intent(this, StickerCenterActivity.class));
    }

    @Subscribe
    public void onUploadChatPic(UploadChatPicHandler.Result result) {
        // Redraws the row of the picture being uploaded; the progress value is only logged.
        // Results are not filtered by page id.
        String fileId = result.fileId;
        Ln.d("onProgress onUploadChatPic:" + UploadFileProgress.INSTANCE.getProgressRecord(fileId));
        chattingAdapter.refreshItem(fileId,chatListView);
    }

    //-----------------------------------translate----------------------------------------------------------------------
    private View.OnClickListener translateClickListener = new View.OnClickListener() {
        // The row carries its message id in the msgId_tag tag, and the first id ever clicked is
        // saved in UISettingPref. A translated message goes back to its original state. Otherwise
        // a translation is requested, and the result arrives in onTranslateChat.
        @Override
        public void onClick(View v) {
            String msgId = (String) v.getTag(R.id.msgId_tag);
            ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
            if(!Utils.isNull(chatVO)){
                if(Utils.isEmptyString(UISettingPref.getChattingFirstClickTranslateBtnMsgid())) {
                    UISettingPref.saveChattingFirstClickTranslateBtnMsgid(msgId);
                }
                if(TranslateUtils.isTranslated(chatVO.getExt())){
                    TranslateUtils.resetTranslateState(msgId);
                    ChattingEventUtils.sendEvent(ChattingEventType.TRANSLATE_CHANGE,"",msgId);
                }else{
                    TranslateUtils.translateMsg(ChattingActivity.this, msgId, chattingEventHandler,getPageId());
                }
            }
        }
    };

    //---------------------------------------------选择语音--------------------------------------------------------------------
    private void clearUnreadCount() {
        // Called from onResume's IO chain. It zeroes the stored unread count and sends SET_ZERO.
        MsgServiceProxy.updateConvToZero2(convId);
        ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper.
     * Each message carries a VoiceStreamEvent in obj.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onVoiceEvent((VoiceStreamEvent) msg.obj);
            super.handleMessage(msg);
        }
    };

    /**
     * 是否在录制语音
     */
    private volatile boolean isRecording = false;

    /**
     * START stops playback, vibrates for 50 ms, sets the inside tip, raises isRecording and starts
     * the amplitude meter. CANCEL, COMPLETE and STOP_SHORT each end in stopVoiceRecording, and
     * only COMPLETE sends SENDING to reload the list. MOVE_IN and MOVE_OUT only swap the tip text.
     * Volume values are drawn only while isRecording is set.
     */
    private void handleVoiceEvent(VoiceStreamEvent hEvent) {
        VoiceStreamEvent.VoiceStreamEventType eventType = hEvent.getType();
        if (VoiceStreamEvent.VoiceStreamEventType.START == eventType) {
            VoicePlayUtils.INSTANCE.stopAudio();
            NotifyService.vibrate2(MimiApplication.getContext(), 50L);
            keyBoardBar.setVoiceTips(ResourceUtils.getString(R.string.chatting_footer_voice_record_tips_inside));
            isRecording = true;
            voiceAmplitudeView.start();
            voiceRecorderBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_voice_play_pressed));
        } else if (VoiceStreamEvent.VoiceStreamEventType.CANCEL == eventType) {
            ToastUtil.showToast(this, R.string.string_cancel);
            stopVoiceRecording();
        } else if (VoiceStreamEvent.VoiceStreamEventType.COMPLETE == eventType) {
            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            stopVoiceRecording();
        } else if (VoiceStreamEvent.VoiceStreamEventType.MOVE_IN == eventType) {
            keyBoardBar.setVoiceTips(ResourceUtils.getString(R.string.chatting_footer_voice_record_tips_inside));
        } else if (VoiceStreamEvent.VoiceStreamEventType.MOVE_OUT == eventType) {
            keyBoardBar.setVoiceTips(ResourceUtils.getString(R.string.chatting_footer_voice_record_tips_outside));
        } else if (VoiceStreamEvent.VoiceStreamEventType.RecordingVolume == eventType) {
            if(isRecording){
                voiceAmplitudeView.refresh(hEvent.getVolume());
            }
        } else if (VoiceStreamEvent.VoiceStreamEventType.STOP_SHORT == eventType) {
            ToastUtil.showToast(this, R.string.chatting_footer_voice_record_toast_short);
            stopVoiceRecording();
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String msg){
        // Empty input is dropped. The text is cut by trimBracketSuffix with limit 1000 and then
        // trimmed. Nothing is sent while the adapter is null.
        if (!Utils.isEmptyString(msg)) {
            String ret = ChattingViewUtils.trimBracketSuffix(msg, 1000);
            String content = ret.trim();
            if(!Utils.isNull(chattingAdapter)) {
                boolean isSend = false;
                List<String> ids = chattingAdapter.getMsgIds();
                // If the conversation holds exactly one message and it is a received push
                // feed-share card, the text goes out as a relay of that card. A lone received
                // SAY_HI is reported as a reply.
                if (ids.size() == 1) {
                    String msgId = ids.get(0);
                    ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
                    if (!Utils.isNull(chatVO) && ChatDirection.RECV == chatVO.getChatDirection()) {
                        ChatType chatType = chatVO.getChatType();
                        if (ChatType.SAY_HI == chatType) {
                            UmengExtend.reportEvent("REPLAY_PUSH_SAYHI");
                        }
                        if(ChatType.SHARE_FEED_CARD == chatType){
                            ShareFeedCardModel model = new ShareFeedCardModel(chatVO);
                            if(ShareFeedType.PUSH_SHARE_FEED == model.shareFeedType){
                                MessageControllerProxy.getInstance().sendRelayFeedText(convId,model, content);
                                isSend = true;
                            }
                        }
                    }
                }
                // A plain text goes out only when no relay was sent and canSayHi allows it.
                if(!isSend && UserAuthStrategy.canSayHi(this,convId)){
                    MessageControllerProxy.getInstance().sendText(content, convId);
                }
            }
        }
    }

    /**
     * 停止录制语音
     */
    public void stopVoiceRecording() {
        // The flag is cleared before the views are touched, so volume events handled in the
        // meantime are ignored. View failures are logged.
        isRecording = false;
        try {
            keyBoardBar.setVoiceTips(ResourceUtils.getString(R.string.record_voice_tips_hold));
            voiceAmplitudeView.stop();
            LocalImageLoader.setImageResource(voiceRecorderBtn, R.drawable.record_voice_play_normal);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Filters recorder callbacks before posting them to voiceHandler. While recording, every event
     * is forwarded, and COMPLETE or CANCEL clear the flag first, resetting the UI at once when
     * already on the main thread. When idle, only START is forwarded, and it sets the flag.
     */
    private void dispatchVoiceEvent(VoiceStreamEvent event) {
        if (isRecording) {
            if (VoiceStreamEvent.VoiceStreamEventType.COMPLETE == event.getType() || VoiceStreamEvent.VoiceStreamEventType.CANCEL == event.getType()) {
                isRecording = false;
                if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                    stopVoiceRecording();
                }
            }
            voiceHandler.obtainMessage(1,event).sendToTarget();
        } else if (VoiceStreamEvent.VoiceStreamEventType.START == event.getType()) {
            isRecording = true;
            voiceHandler.obtainMessage(1,event).sendToTarget();
        }

        // STOP_SHORT is posted whatever the flag's value, so it also reaches the handler when no
        // recording is marked as active.
        if (VoiceStreamEvent.VoiceStreamEventType.STOP_SHORT == event.getType()) {
            voiceHandler.obtainMessage(1,event).sendToTarget();
        }
    }

    /**
     * Takes sticker choices from the emoji panel and applies the one-message rule of
     * sendTextMessage. A lone received push feed-share card gets a relayed sticker; otherwise a
     * plain sticker is sent if canSayHi allows.
     */
    class PasterItemSendListenerImpl implements PasterItemSendListener {
        @Override
        public void onPasterSend(PasterItem pasterItem) {
            if(!Utils.isNull(chattingAdapter)) {
                boolean isSend = false;
                List<String> ids = chattingAdapter.getMsgIds();
                if (ids.size() == 1) {
                    String msgId = ids.get(0);
                    ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
                    if (!Utils.isNull(chatVO) && ChatDirection.RECV == chatVO.getChatDirection()) {
                        ChatType chatType = chatVO.getChatType();
                        if (ChatType.SAY_HI == chatType) {
                            UmengExtend.reportEvent("REPLAY_PUSH_SAYHI");
                        }
                        if(ChatType.SHARE_FEED_CARD == chatType){
                            ShareFeedCardModel model = new ShareFeedCardModel(chatVO);
                            if(ShareFeedType.PUSH_SHARE_FEED == model.shareFeedType){
                                MessageControllerProxy.getInstance().sendRelayFeedSticker(convId,model,pasterItem.pasterPackId, pasterItem.pasterId, pasterItem.pasterFid, pasterItem.pasterType, pasterItem.pasterCoverFid);
                                isSend = true;
                            }
                        }
                    }
                }
                if(!isSend && UserAuthStrategy.canSayHi(ChattingActivity.this,convId)){
                    MessageControllerProxy.getInstance().sendSticker(pasterItem.pasterType, pasterItem.pasterPackId, pasterItem.pasterId, pasterItem.pasterFid, pasterItem.pasterCoverFid, convId);
                }
            }
        }

        @Override
        public void onPasterPreview(PasterItem pasterItem) {
            if(!Utils.isNull(chattingAdapter)) {
                if(PasterType.PASTER_SM == pasterItem.pasterType){
                    SMasterService.openStickerMaster(ChattingActivity.this);
                }else{
                    List<String> ids = chattingAdapter.getMsgIds();
                    if (ids.size() == 1) {
                        String msgId = ids.get(0);
                        ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
                        if (!Utils.isNull(chatVO) && ChatDirection.RECV == chatVO.getChatDirection()) {
                            ChatType chatType = chatVO.getChatType();
                            if (ChatType.SAY_HI == chatType) {
                                UmengExtend.reportEvent("REPLAY_PUSH_SAYHI");
                            }
                        }
                    }
                    if(UserAuthStrategy.canSayHi(ChattingActivity.this,convId)){
                        Ln.d("onClickStickerMaster!!");
                        MessageControllerProxy.getInstance().sendSticker(pasterItem.pasterType, pasterItem.pasterPackId, pasterItem.pasterId, pasterItem.pasterFid, pasterItem.pasterCoverFid, convId);
                    }
                }
            }
        }

        @Override
        public void onPasterIdSend(String pasterId) {
            if(!Utils.isNull(keyBoardBar) && !Utils.isNull(keyBoardBar.getFooterEditText())){
                SmilyService.onAddSmily(keyBoardBar.getFooterEditText(), pasterId,ChattingActivity.this);
            }
        }
    }

    @Subscribe
    public void onTranslateChat(TranslateTextHandler.Result result){
        // Only results for this page count. The row is redrawn either way, and a failure also
        // shows the error tip.
        if (result.matchesData(getPageId())) {
            ChattingEventUtils.sendEvent(ChattingEventType.TRANSLATE_CHANGE,"",result.messageId);
            if(!result.success){
                RestApiError.translateErrorTips(this,result.message,"message");
            }
        }
    }

    @Subscribe
    public void onStartTranslateChat(AlertDialogMultiActivity.ChatItemOpTransShow event){
        String msgId = event.msgId;
        if(!Utils.isEmptyString(msgId)){
            TranslateUtils.translateMsg(ChattingActivity.this, msgId, chattingEventHandler,getPageId());
        }
    }

    //----------------------------------------------------relation----------------------------------

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        // Follow button inside a message row. It runs the same limit check and progress dialog as
        // onRelationTip, with a different source tag.
        @Override
        public void onClick(View v) {
            try{
                if(UserAuthStrategy.checkFollowLimit(ChattingActivity.this)){
                    RestClientRelationApi.followUser(getPageId(), convId,"chat_follow_msg");
                    CustomProgressDialog.safeShow(progressDialog);
                }
            }catch (Throwable e){Ln.e(e);}
        }
    };

    /**
     * Decides whether a voice, picture or video may be sent; the sender with uid 30000 is always
     * allowed. In one-to-one chats only FRIEND passes, but the relation dialog is shown for every
     * relation, FRIEND included. Other conversation types are refused with no dialog. For example,
     * a SINGLE chat with a FAN returns false and shows the dialog, and operation 2 from it leads
     * to sendFollowMeMessage in onActivityResult.
     */
    private boolean checkFollowMeAllowed(FollowMeType followMeType) {
        boolean followMeFlag = true;
        if(!SpecialAccount.isUid30000(MeService.getMeUid())){

            if(ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType){
                RelationType relationType = RelationService.getRelationType(convId);
                if(RelationType.FRIEND != relationType){
                    followMeFlag = false;
                }
                DialogSingleUtils.showChatSendRelationDialog(this,relationType,followMeType,convId);
            }else{
                followMeFlag = false;
            }
        }
        return followMeFlag;
    }

    private void sendFollowMeMessage(FollowMeType followMeType){

        // The prompt text defaults to the voice string and is replaced for PIC or VIDEO. SENDING
        // then reloads the list.
        ChatStrategy.recordChatTime(convId);
        String pushText = ResourceUtils.getString(R.string.chatting_relation_send_voice);
        if(FollowMeType.PIC == followMeType){
            pushText = ResourceUtils.getString(R.string.chatting_relation_send_pic);
        }else if(FollowMeType.VIDEO == followMeType){
            pushText = ResourceUtils.getString(R.string.chatting_relation_send_video);
        }

        MessageControllerProxy.getInstance().sendFollowMe(convId, convType, pushText, followMeType);
        ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
    }

    //-----------------------------------------------------stickr----------------------------------

    private AtomicInteger sendCounter = new AtomicInteger(0);

    @Subscribe
    public void onInstallStickerPackHandler(InstallStickerPackHandler.Result result) {
        // Rebuilds the emoji panel with the success flag. A failure shows the error tip, and a
        // successful automatic install shows the sticker guide.
        boolean success = result.success;
        EmojiPannel.INSTANCE.createChatEmojiPannel(this, new PasterItemSendListenerImpl(), success);
        if (!success) {
            RestApiError.commonErrorTip(this, result.message);
        }

        //显示贴纸提示layout
        if(success && result.autoInstall){
            showStickerGuideTip(true);
        }
    }

    private void showStickerGuideTip(boolean show){
        // With show=true, the show animation plays only when the tip is GONE, so calls made while
        // it is visible do nothing. A Handler fires after 2500 ms to play the dismiss animation
        // and hides the tip when it ends. With show=false, the tip is hidden at once with no
        // animation.
        if(show){
            if(stickerGuideLayout.getVisibility() == View.GONE){
                Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.feed_create_tip_show);
                stickerGuideLayout.clearAnimation();
                stickerGuideLayout.startAnimation(showAnimation);
                stickerGuideLayout.setVisibility(View.VISIBLE);

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Checked because the view injector's reset can null the field before the
                        // delayed message runs.
                        if(!Utils.isNull(stickerGuideLayout)){
                            Animation dismissAnimation = AnimationUtils.loadAnimation(ChattingActivity.this, R.anim.feed_create_tip_dismiss);
                            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    stickerGuideLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            stickerGuideLayout.clearAnimation();
                            stickerGuideLayout.startAnimation(dismissAnimation);

                        }
                    }
                }.sendEmptyMessageDelayed(0,2500);
            }
        }else{
            stickerGuideLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onStickerEvent(StickerEvent event){
        // Any sticker event rebuilds the emoji panel from current data.
        EmojiPannel.INSTANCE.createChatEmojiPannel(this, new PasterItemSendListenerImpl());
    }

    private void refreshNoticeDot(){
        // Shows the dot while NoticePref has a latest notice under TAG_EMOJI, and hides it
        // otherwise.
        if(!Utils.isNull(panelPlusNewView)){
            if(NoticePref.hasLatestNotice("TAG_EMOJI")){
                panelPlusNewView.setVisibility(View.VISIBLE);
            }else{
                panelPlusNewView.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener tipRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                UmengCommon.reportEvent("CHAT_TIPS_REFRESH");
                // The row carries a suggested text in its text tag, which is appended to the input
                // box without being sent.
                String text = (String) v.getTag(R.id.text);
                if(!Utils.isEmptyString(text) && !Utils.isNull(keyBoardBar)){
                    EditText editText = keyBoardBar.getFooterEditText();
                    if(!Utils.isNull(editText)){
                        editText.append(text);
                    }
                }
            }catch (Throwable e){Ln.e(e);}
        }
    };

    private View.OnClickListener stickerGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // Sends the sticker suggested by a guide message. It needs the pack id, paster id,
                // fid and a known type, and the pack must be installed already or
                // installStickerGuide must return true.
                String msgId = (String) v.getTag(R.id.msgId_tag);
                if(!Utils.isEmptyString(msgId)){
                    ChatVO chatVO = MsgServiceProxy.getChatVO2(msgId);
                    StickerTipModel tipModel = new StickerTipModel(chatVO);
                    String pasterId = tipModel.getPasterId();
                    String pasterPackId = tipModel.getPasterPackId();
                    String pasterFid = tipModel.getPasterFid();
                    PasterType pasterType = tipModel.getPasterType();
                    boolean isVipPaster = tipModel.isVip();


                    if(
                            !Utils.isEmptyString(pasterId) && !Utils.isEmptyString(pasterPackId) && !Utils.isEmptyString(pasterFid) && PasterType.UNKNOWN != pasterType
                        ){
                        if(StickerService.containPasterPack(pasterPackId)
                            || StickerLoadingUtils.INSTANCE.installStickerGuide(ChattingActivity.this, isVipPaster, pasterPackId,"chatRecommend")){
                            Ln.d("onStickerGuideOnClickListener");
                            SendPasterHandler handler = new SendPasterHandler(new SendUIBaseListener(),MeService.getMeUid(),convId,convType);
                            handler.sendPaster(tipModel.getPasterPackId(), tipModel.getPasterId(), tipModel.getPasterFid(), tipModel.getPasterType(),tipModel.getPasterCoverFid());
                            UmengCommon.reportEventResult("STICKER_GUIDE_SEND", pasterPackId);
                            // After sending, the guide message itself is removed and SENDING
                            // reloads the list.
                            MsgServiceProxy.removeChatMessage2(convId,msgId);
                            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
                        }
                    }
                }
            }catch (Throwable e){Ln.e(e);}
        }
    };

    class ChatChattingEventListener implements ChattingEventListener {
        /**
         * Single entry point for ChattingEvent values. Events arriving before setup or after
         * onDestroy are dropped by the adapter check. Row-level events redraw one item by msgId,
         * while list-level events rebuild the id list.
         */
        @Override
        public void onEvent(ChattingEvent hEvent) {
            if(Utils.isNull(chattingAdapter)){
                return;
            }

            if (ChattingEventType.USERINFO == hEvent.type) {
                String uid = hEvent.info;
                // Only an update for this conversation's user (uid equal to convId) renames the
                // header, reloads the ids and jumps to the newest row.
                if (!Utils.isEmptyString(uid) && uid.equals(String.valueOf(convId))) {
                    TextViewUtils.setText(headerTitle, UserService.getUserName(convId));
                    CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                    MsgServiceProxy.initChatIndexList2(convId,ids);
                    chattingAdapter.setMsgIds(ids);
                    if (ids.size() >= 1) {
                        chatListView.setSelection(ids.size() - 1);
                    }
                }
            } else if (ChattingEventType.MSG_READ == hEvent.type) {
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            } else if (ChattingEventType.SEND_FAIL == hEvent.type) {
                ToastUtil.showToast(ChattingActivity.this,hEvent.info);
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            } else if (ChattingEventType.SEND_SUCC == hEvent.type) {
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            } else if (ChattingEventType.STRANGER_REFRESH == hEvent.type) {
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            } else if (ChattingEventType.TRANSLATE_CHANGE == hEvent.type) {
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            }else if(ChattingEventType.CHATTING_INIT == hEvent.type){
                // Loads ids on IO. An empty conversation with a FAVORITE or NORMAL relation, other
                // than uid 30000, sends a greeting first. A stranger chat within the sticker-guide
                // limit also triggers a second load, so messages added meanwhile are listed.
                Observable.just(0)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Func1<Object, ArrayList<String>>() {
                            @Override
                            public ArrayList<String> call(Object o) {
                                CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                                MsgServiceProxy.initChatIndexList2(convId, ids);

                                boolean refreshIds = false;

                                if(Utils.isZero(ids.size())) {
                                    RelationType relationType = RelationService.getRelationType(convId);
                                    if((RelationType.FAVORITE == relationType || RelationType.NORMAL == relationType) && !SpecialAccount.isUid30000(convId)){
                                        //发送打招呼消息
                                        refreshIds = true;
                                        HelperUtils.sendRelationMessage(convId,convType,relationType);
                                    }
                                }

                                //贴纸话题
                                if(convType == ConvType.STRANGER_SINGLE
                                        && UserAuthStrategy.checkStickerGuideLimit(convId,convType)){
                                    refreshIds = true;
                                }

                                if(refreshIds){
                                    MsgServiceProxy.initChatIndexList2(convId, ids);
                                }


                                // A plain ArrayList copy is what crosses to the main thread.
                                return new ArrayList<String>(ids);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<ArrayList<String>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<String> ids) {
                                try {

                                    int size = ids.size();
                                    if (size >= 1) {
                                        chatListView.setSelection(size - 1);
                                    }
                                    // Pull-to-refresh is offered only from 10 ids up: 9 loaded ids
                                    // leave it off, and 10 turn it on.
                                    if (size < 10) {
                                        chatListView.setPullRefreshEnable(false);
                                    } else {
                                        chatListView.setPullRefreshEnable(true);
                                    }

                                    chattingAdapter.setMsgIds(ids);
                                    // The shown messages are reported as read after the adapter
                                    // takes them.
                                    MessageControllerProxy.getInstance().reportMsgReaded(true, convId, chattingAdapter.getMsgIds());
                                    }catch (Throwable e){Ln.e(e);}
                            return true;
                        }
                        })
                        .observeOn(Schedulers.io())
                        .map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean result) {
                                // The profile-guide check runs on IO, and the dialog is shown back
                                // on the main thread.
                                return ChattingViewUtils.shouldShowProfileGuide(convId);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean needShow) {
                                if(needShow){
                                    DialogExtendUtils.showChatGuideDialog(ChattingActivity.this);
                                }
                                return true;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {

                            }
                        });
            }else if(ChattingEventType.RELATION == hEvent.type){
                refreshRelationTips();
            }else if (ChattingEventType.VOICE_DOWNLOAD == hEvent.type){
                String chatId = hEvent.msgId;
                chattingAdapter.refreshItem(chatId,chatListView);
            } else if (ChattingEventType.SENDING == hEvent.type || ChattingEventType.RECEIVE == hEvent.type) {
                // Reloads the whole id list. For RECEIVE, read receipts go out only when reading
                // is not paused and this conversation is the open one, and then the unread badge
                // refreshes.
                CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                MsgServiceProxy.initChatIndexList2(convId,ids);
                try{
                    if (ChattingEventType.RECEIVE == hEvent.type && !ChatReadUtils.isReadPaused()
                            && MsgServiceProxy.isThisConv2(convId)) {
                        MessageControllerProxy.getInstance().reportMsgReaded(false, convId, ids);
                    }

                    chattingAdapter.setMsgIds(ids);
                    if (ids.size() >= 1) {
                        chatListView.setSelection(ids.size() - 1);
                    }

                    if(ChattingEventType.RECEIVE == hEvent.type){
                        refreshUnreadBadge();
                    }
                }catch (Throwable e){Ln.e(e);}
            }

            // Ignored while the list is empty, or while another screen's conversation is the open
            // one (the event reaches every chat screen). The loaded ids are treated as the full
            // list, with older messages placed before the current ones.
            if(ChattingEventType.LOAD_HISTORY == hEvent.type) {
                if (Utils.isEmptyCollection(chattingAdapter.getMsgIds()) || !MsgServiceProxy.isThisConv2(convId)) {
                    return;
                }
                Observable.just(0)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Func1<Object, ArrayList<String>>() {
                            @Override
                            public ArrayList<String> call(Object o) {
                                CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                                MsgServiceProxy.historyChatIndexList2(convId,ids);
                                return new ArrayList<String>(ids);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<String>>() {
                            @Override
                            public void call(ArrayList<String> ids) {
                                try{
                                    ChatReadService.markRead(false,convId,ids);
                                    // delta counts the older ids added. For example, 30 shown and
                                    // 50 returned give 20: pull stays on and row 20 is selected,
                                    // which is the old first row. Fewer than 20 new ids turn pull
                                    // off.
                                    int beforeSize = chattingAdapter.getMsgIds().size();
                                    int delta = ids.size()- beforeSize;
                                    // Transcript mode is disabled so rows added at the top do not
                                    // scroll the list to the bottom.
                                    chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                                    if (delta < 20) {
                                        chatListView.setPullRefreshEnable(false);
                                    }
                                    chattingAdapter.setMsgIds(ids);
                                    if (delta >= 1) {
                                        chatListView.setSelection(delta);
                                    }
                                }catch (Throwable e){Ln.e(e);}
                            }
                        });
            }

            if(ChattingEventType.RESEND == hEvent.type){
                // The id to resend travels in info, not msgId. It goes out on the old socket path
                // or through ReSendHandler, and the old copy is then removed from the
                // conversation.
                String resendMsgId = hEvent.info;
                if (!Utils.isEmptyString(resendMsgId)) {
                    if(SocketProxy.isOldSocketEnabled()){
                        ChattingViewUtils.sendChatMessage(resendMsgId, convType);
                    } else {
                        ReSendHandler.resendMessage(resendMsgId, convType);
                    }
                    MsgServiceProxy.removeChatMessage2(convId, resendMsgId);
                }
            }
        }
    }

    class AppPanelOnClick implements AppPanelOnClickListener {
        @Override
        public void onItemClick(AppPanelItem appPanelItem) {
            // Photos and video go through checkFollowMeAllowed first. Video also needs permissions
            // (codes 8 and 320): when they are granted at once the recorder opens, and a grant
            // that comes back later is handled by case 320 in onActivityResult.
            if(Utils.isNull(appPanelItem)){
                return;
            }

            AppPanelItemType itemType = appPanelItem.getType();
            if(AppPanelItemType.PHOTOS == itemType){
                if(checkFollowMeAllowed(FollowMeType.PIC)){
                    PhotoUtils.pickPhoto(ChattingActivity.this, "SEND_CHAT_IMAGE");
                }
            }else if(AppPanelItemType.VIDEO == itemType){
                if(checkFollowMeAllowed(FollowMeType.VIDEO)){
                    PermissionUtil.checkPermissionsWithRequestCode(ChattingActivity.this, 8, 320, new CheckPermissionCallBack() {
                        @Override
                        public void onGranted() {
                            openVideoRecorder();
                        }
                    });

                }
            }else if (AppPanelItemType.VIP_GIVE == itemType) {
                // VIP, gift and translate act only in one-to-one chats, and the gift item also
                // needs a cached user.
                if (ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType) {
                    UmengPayUtils.reportEventResult("PAY_GIVE_SOURCE", "PAY_GIVE_SOURCE_CHAT");
                    VipViewStrategy.openVipPayForUser(ChattingActivity.this, convId);
                }
            }else if (AppPanelItemType.GIFT_GIVE == itemType) {
                if ((ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType) && !Utils.isNull(UserService.getUser(convId))) {
                    GiftUtils.startSendGift(ChattingActivity.this, convId, "messagePanel");
                }
            } else if(AppPanelItemType.TRANSLATE == itemType){
                if(ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType) {
                    Intent intent = new Intent(ChattingActivity.this,TranslateChatActivity.class);
                    String locale = UserLocal.getUserLocale(convId);
                    if(!Utils.isEmptyString(locale)) {
                        intent.putExtra("locale", locale);
                    }
                    startActivityForResult(intent,310);
                }
            } else if (AppPanelItemType.SEND_TEST == itemType) {
                // Each text takes the next sendCounter value, so numbering carries on across taps:
                // a second tap sends test_100 to test_199.
                for (int j = 0; j < 100; j++) {
                    MessagesController.getInstance().sendText("test_" + sendCounter.getAndIncrement(), convId);
                }
            }else{
                // Any other item type goes to ChatCardUtils.testCardForChat.
                ChatCardUtils.testCardForChat(itemType,convId,convType);
            }
        }
    }

    private void openVideoRecorder() {
        // The result for request 2 is left to ChattingViewUtils.handleVideoResult in
        // onActivityResult.
        startActivityForResult(new Intent(this,RecordVideoActivity.class), 2);
    }

    public void onHeaderNameClick(){
        // Reached from the header title through the view injector; opens the profile for this
        // conversation.
        ChattingViewUtils.openProfile(convId,convType,this);
    }

    public void showChatPopup(){
        // Reached from the header button layout through the view injector.
        chatPopup.show(headerBtnIconLayout);
    }

    private void refreshUnreadBadge() {
        Observable
                .just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Integer>() {
                    @Override
                    public Integer call(Object o) {
                        // On IO, adds ManagerDataUtils.unreadCount to the value from
                        // getConvHasUnreadChatting2. A throw is logged and leaves the result null.
                        Integer unreadCount = null;
                        try {
                            unreadCount = MsgServiceProxy.getConvHasUnreadChatting2(convId) + ManagerDataUtils.unreadCount;
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                        return unreadCount;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unreadChatting) {
                        unreadMsgView.setVisibility(View.VISIBLE);
                        int chatUnreadCount = unreadChatting.intValue();
                        if (Utils.isNull(badgeView)) {
                            badgeView = new BadgeView(ChattingActivity.this, unreadMsgView);
                            badgeView.setBadgeMargin(0, 0);
                            badgeView.setBadgePosition(5);
                            badgeView.setBgShape(BadgeView.BgShape.OVAL);
                            badgeView.setTextSize(12);
                            badgeView.setVisibility(View.GONE);

                        }
                        // Shows the count on an oval badge over unreadMsgView and caps the text:
                        // 42 shows "42", 100 or more shows "99+", and 0 hides the badge.
                        if (chatUnreadCount > 0) {
                            if (chatUnreadCount >= 100) {
                                badgeView.setText("99+");
                            } else {
                                badgeView.setText(String.valueOf(chatUnreadCount));
                            }
                            badgeView.setVisibility(View.VISIBLE);
                            badgeView.show();
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
