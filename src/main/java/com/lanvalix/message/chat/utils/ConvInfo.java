/*
 * Builds the display data for one conversation row, reading extra state from the settings, user
 * and message services once, at construction. The ConvVO constructor copies the counters and
 * formats the time. It then resolves the reminder flags, fills a greeting for the stranger type or
 * the user and name for one-to-one types, and replaces the last message with a summary of the last
 * chat. It picks the view type last. The id-only constructor sets just the id and view type.
 * showSendStatus later uses the direction and status captured here to draw the send indicator.
 */
package com.lanvalix.message.chat.utils;

import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.sys.event.AsyncEventManager;
import com.lanvalix.sys.utils.DataUtils;

/**
 * ConvInfo内容类
 */
public class ConvInfo {
    public long convId;
    public ConvVO convVO;
    public ConvType convType;
    public int unreadCount;
    public String userName;
    public UserInfo user;
    public String lastMessage;
    public String lastUpdateTime;
    /**
     * Set only when a last chat is found; showSendStatus reads it.
     */
    private ChatDirection chatDirection;
    /**
     * Filled only for sent messages; stays null for received ones or when no last chat exists.
     */
    private ChatStatus chatStatus;
    public boolean subRev;
    /**
     * For a subscription account remind stays false whenever subRev is false, because the notify
     * flag is read only when receiving is on.
     */
    public boolean remind;
    public ConvViewType viewType;
    /**
     * Filled only for the STRANGER conversation type; null otherwise.
     */
    public String greetingText;

    /**
     * Every other field keeps its default (null, 0, false); only convId and viewType are
     * meaningful.
     */
    public ConvInfo(long convId) {
        this.convId = convId;
        refreshViewType();
    }

    public ConvInfo(ConvVO convVO) {
        this.convVO = convVO;
        this.convId = convVO.getConvId();
        this.convType = convVO.getConvType();
        this.unreadCount = convVO.getUnreadCount();
        this.lastMessage = convVO.getLastUpdateMessage();
        this.lastUpdateTime = DataUtils.formatTime(convVO.getLastUpdateTime());

        // 订阅号相关信息
        if (SpecialAccount.isSubAccountUid(convId)) {
            this.subRev = SwitchPref.subIsRev(convId);
            if (subRev) {
                this.remind = SwitchPref.subIsNotify(convId);
            }
        } else {
            // With no stored settings, remind keeps its default of false.
            ConvSettings convSettings = ConvSettingService.getConvSettings(convVO.getConvId());
            if (!Utils.isNull(convSettings)) {
                this.remind = convSettings.isRemind();
            }
        }

        // 陌生人信息
        if (ConvType.STRANGER == convType) {
            int strangerCount = MsgServiceProxy.getStrangerConvListNum();
            // A non-zero count is put into the format string, e.g. 3 waiting stranger
            // conversations gives the received text with 3; zero uses the plain greeting text.
            if (!Utils.isZero(strangerCount)) {
                this.greetingText = String.format(ResourceUtils.getString(R.string.chatting_stranger_received), strangerCount);
            } else {
                this.greetingText = ResourceUtils.getString(R.string.chatting_greeting_received);
            }
            // 联系人信息
        } else if (ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType || ConvType.SUBSCRIPTION_SINGLE == convType) {
            user = UserService.getUser(convId);
            // With no cached profile an async refresh is requested and userName stays null in this
            // object.
            if (Utils.isNull(user)) {
                AsyncEventManager.refreshUserProfile(convId);
            } else {
                userName = UserService.getUserName(convId);
            }
        }

        // When a last chat is found, its summary overrides the lastMessage copied from the ConvVO
        // above; otherwise the copied text is kept.
        ChatVO chatVO = MsgServiceProxy.fixConvLastMsg2(convId);
        if (!Utils.isNull(chatVO)) {
            chatDirection = chatVO.getChatDirection();
            if (ChatDirection.SEND == chatDirection) {
                chatStatus = chatVO.getChatStatus();
            }

            String locationName = "";
            // Only received messages get a distance prefix, built from the chat's ext data and the
            // current user's location; a location string X gives "[X] " before the summary, and an
            // empty one gives no prefix.
            if (ChatDirection.RECV == chatDirection) {
                String location = ChattingViewUtils.getLocationDistance(chatVO.getExt(),
                        MeService.getMyLocation());
                if (!Utils.isEmptyString(location)) {
                    locationName = "[" + location + "] ";
                }
            }

            lastMessage = locationName + HelperUtils.getChatSummary(chatVO);
        }

        // Must run after convId is set, since the type depends on the id alone.
        refreshViewType();
    }

    // 特殊系统账号的会话ID对应各自的显示类型
    private void refreshViewType() {
        // The fixed ids are tested before isSubAccountUid, so they keep their own type even if
        // that check would match them; any other id becomes a plain conversation row.
        if (50006L == convId) {
            viewType = ConvViewType.CONV_VIEW_TYPE_APP_DAY;
        } else if (50007L == convId) {
            viewType = ConvViewType.CONV_VIEW_TYPE_APP_EXTEND;
        } else if (50000L == convId) {
            viewType = ConvViewType.CONV_VIEW_TYPE_NEW_USER;
        } else if (35000L == convId){
            viewType = ConvViewType.CONV_VIEW_TYPE_STRANGER;
        } else if (SpecialAccount.isSubAccountUid(convId)){
            viewType = ConvViewType.CONV_VIEW_TYPE_SUBSCRIPT;
        } else {
            viewType = ConvViewType.CONV_VIEW_TYPE_CONV;
        }
    }

    public void showSendStatus(ImageView iv_file_send_status) {
        // Does nothing for received messages or when no last chat was found; the view is never
        // hidden here, only made visible.
        if (!Utils.isNull(chatDirection) && ChatDirection.SEND == chatDirection) {
            iv_file_send_status.setVisibility(View.VISIBLE);
            ChattingViewUtils.setStatusImage(chatStatus, iv_file_send_status);
        }
    }

    public enum ConvViewType {
        CONV_VIEW_TYPE_CONV(1),
        CONV_VIEW_TYPE_APP_EXTEND(2),
        CONV_VIEW_TYPE_APP_DAY(3),
        CONV_VIEW_TYPE_STRANGER(4),
        CONV_VIEW_TYPE_NEW_USER(5),
        CONV_VIEW_TYPE_SUBSCRIPT(6);

        private final int code;

        ConvViewType(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Overloads the built-in valueOf(String) by scanning the codes in order; any unknown code
         * maps to CONV_VIEW_TYPE_CONV, e.g. valueOf(6) gives SUBSCRIPT while valueOf(0) gives
         * CONV.
         */
        public static ConvViewType valueOf(int value) {
            for (ConvViewType type : values()) {
                if (value == type.value()) {
                    return type;
                }
            }
            return CONV_VIEW_TYPE_CONV;
        }
    }

}
