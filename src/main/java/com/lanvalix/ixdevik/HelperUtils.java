/*
 * Supplies chat helper logic: it makes sure the helper account with uid 30000 and its conversation
 * are set up, sends a fake say-hi for one-to-one conversation types only, picks a random stranger
 * tip, and turns a ChatVO into display text. getNotifyText, getAbstractText and getChatSummary all
 * end in buildChatText. buildChatText picks a default string by chat type, then overrides it with
 * the message's own text where the type carries one, passed through truncateText. The class holds
 * no state. Each call reads fresh from UserService, MsgServiceProxy, ResourceUtils or the message
 * models.
 */
package com.lanvalix.ixdevik;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.CardT1Model;
import com.lanvalix.model.vo.message.CardT2Model;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.CardT4Model;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.FollowMeModel;
import com.lanvalix.model.vo.message.ReplayFeedTextModel;
import com.lanvalix.model.vo.message.SayHiModel;
import com.lanvalix.model.vo.message.SayHiPlazaModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.message.SysModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.MsgServiceProxy;

import java.util.Random;

public class HelperUtils {

    /**
     * 确保新通知助手用户是否创建（助手 uid 为 30000）
     */
    public static void ensureHelperUser(boolean isLogin) {

        // justCreated is true only when this call stored the helper user, and only then may a
        // welcome message be sent below.
        boolean justCreated = false;
        final UserInfo helperUser = UserService.getUser(30000L);
        // When no helper user is stored, one is built with its name and description from string
        // resources, birthday and creation time both set to now, female gender and a fixed avatar
        // key, then saved.
        if (Utils.isNull(helperUser)) {
            UserInfo newUser = new UserInfo();
            newUser.setUid(30000L);
            newUser.setAvatar("1411306581481");
            newUser.setDisplayName(ResourceUtils.getString(R.string.chatting_helper_name));
            newUser.setDescription(ResourceUtils.getString(R.string.chatting_helper_description));
            newUser.setBirthday(System.currentTimeMillis());
            newUser.setGendar(Gendar.Female);
            newUser.setCreateTime(System.currentTimeMillis());

            UserService.setUser(newUser);
            justCreated = true;
        }

        // The conversation steps run only when no conversation with uid 30000 exists. If the user
        // already existed but the conversation did not, no welcome is sent, yet on login
        // updateConvToZero2 is still called.
        if (Utils.isNull(MsgServiceProxy.getConversation2(30000L))) {

            // isLogin chooses the welcome: the login welcome goes through a SINGLE conversation,
            // otherwise the registration welcome is sent.
            if (justCreated) {
                // 发送欢迎信息
                if (isLogin)
                    MessageControllerProxy.getInstance().sendWelcomeLogin(30000L, ConvType.SINGLE);
                else
                    MessageControllerProxy.getInstance().sendWelcomeRegister(30000L);
            }

            if (isLogin) {
                // Called after the welcome send and only for login; on register the conversation
                // is left as the welcome send left it.
                MsgServiceProxy.updateConvToZero2(30000L);
            }
        }
    }

    /**
     * 假消息：添加Say Hi关系
     */
    public static void sendRelationMessage(long convId, ConvType convType, RelationType relationType) {
        // Other conversation types send nothing. relationType is dereferenced only inside this
        // branch, so a null relationType passes silently for other types but throws
        // NullPointerException for SINGLE or STRANGER_SINGLE.
        if (ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType) {
            MessageControllerProxy.getInstance().sendFakeSayHi(convId, convType, relationType.value());
        }
    }


    /**
     * Each of the 19 tips has the same 1 in 19 chance, and a new Random is created on every call.
     */
    public static String randomStrangerTip() {
        Random random = new Random();
        // nextInt(19) returns 0 to 18. Values 1 to 18 pick the matching tip, and 0 falls to the
        // final else, tips_0.
        int id = random.nextInt(19);
        if (id == 1) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_1);
        } else if (id == 2) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_2);
        } else if (id == 3) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_3);
        } else if (id == 4) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_4);
        } else if (id == 5) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_5);
        } else if (id == 6) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_6);
        } else if (id == 7) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_7);
        } else if (id == 8) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_8);
        } else if (id == 9) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_9);
        } else if (id == 10) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_10);
        } else if (id == 11) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_11);
        } else if (id == 12) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_12);
        } else if (id == 13) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_13);
        } else if (id == 14) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_14);
        } else if (id == 15) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_15);
        } else if (id == 16) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_16);
        } else if (id == 17) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_17);
        } else if (id == 18) {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_18);
        } else {
            return ResourceUtils.getString(R.string.chatting_stranger_tips_0);
        }
    }

    /**
     * 浮动通知的输出文本
     */
    public static String getNotifyText(ChatVO chatItem) {
        // Notify mode gives media types the received-item wording, while SYS_SAY_HI_TIP keeps the
        // version-updated fallback.
        return buildChatText(chatItem, true);
    }

    /**
     * 会话列表中间文本摘要
     */
    public static String getAbstractText(ChatVO chatItem) {
        // Abstract mode gives media types the abstract wording, and SYS_SAY_HI_TIP yields an empty
        // string.
        return buildChatText(chatItem, false);
    }

    /**
     * Returns the same result as getAbstractText for every input.
     */
    public static String getChatSummary(ChatVO chatItem) {
        return getAbstractText(chatItem);
    }

    /**
     * 获取聊天显示文本信息
     */
    private static String buildChatText(ChatVO chatItem, boolean isNotify) {
        // This fallback is returned for a null chatItem and for any chat type that neither chain
        // below handles.
        String defaultTip = ResourceUtils.getString(R.string.chatting_version_updated);
        if (!Utils.isNull(chatItem)) {
            final ChatType chatType = chatItem.getChatType();

            // 默认文本与类型绑定
            if (isNotify) {
                // This first chain sets defaults only for media types. None of these types appears
                // in the second chain, so the value set here is the final result for them.
                if (ChatType.VOICE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_voice);
                } else if (ChatType.PIC_FILE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_pic);
                } else if (ChatType.VIDEO_FILE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_video);
                } else if (ChatType.PASTER_IMG == chatType || ChatType.SHARE_FEED_CARD_PASTER == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_sticker);
                }
            } else {
                if (ChatType.VOICE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_abstract_voice);
                } else if (ChatType.PIC_FILE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_abstract_pic);
                } else if (ChatType.VIDEO_FILE == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_abstract_video);
                } else if (ChatType.PASTER_IMG == chatType || ChatType.SHARE_FEED_CARD_PASTER == chatType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_abstract_paster);
                } else if (ChatType.SYS_SAY_HI_TIP == chatType) {
                    defaultTip = "";
                }
            }

            // 根据不同类型转化文本显示
            if (ChatType.TEXT == chatType) {
                // Text-bearing types replace the default with the model's own text, title or first
                // title, then pass it through truncateText.
                defaultTip = new TextModel(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.SYS == chatType) {
                defaultTip = new SysModel(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.CARD_T1 == chatType) {
                defaultTip = new CardT1Model(chatItem).getTitle();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.CARD_T2 == chatType) {
                defaultTip = new CardT2Model(chatItem).getTitle1();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.CARD_T3 == chatType) {
                defaultTip = new CardT3Model(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.CARD_T4 == chatType) {
                defaultTip = new CardT4Model(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.FOLLOW_ME == chatType) {
                defaultTip = new FollowMeModel(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.SHARE_FEED_CARD == chatType) {
                ShareFeedCardModel shareFeedCardModel = new ShareFeedCardModel(chatItem);
                // A PUSH_SHARE_FEED card uses the draft-moment text whatever its direction. Other
                // shared feed cards use send or receive wording by direction. None of these
                // strings is truncated.
                ShareFeedType shareFeedType = shareFeedCardModel.shareFeedType;
                if (ShareFeedType.PUSH_SHARE_FEED == shareFeedType) {
                    defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_draft_moment);
                } else {
                    if (ChatDirection.SEND == chatItem.getChatDirection()) {
                        defaultTip = ResourceUtils.getString(R.string.chatting_notify_send_share_feed_card);
                    } else {
                        defaultTip = ResourceUtils.getString(R.string.chatting_notify_recv_share_feed_card);
                    }
                }

            } else if (ChatType.SHARE_USER_CARD == chatType) {

                ShareUserCardModel shareUserCardModel = new ShareUserCardModel(chatItem);
                // A card whose convId passes isUid50000 uses the new-user-recommend wording, and
                // other cards use send or receive wording by direction. Each branch formats the
                // card's display name into its resource string and then truncates.
                if (SpecialAccount.isUid50000(shareUserCardModel.getConvId())) {
                    defaultTip = String.format(ResourceUtils.getString(R.string.chatting_notify_recv_new_user_recommend), shareUserCardModel.getDisplayName());
                    defaultTip = truncateText(defaultTip);
                } else {
                    if (ChatDirection.SEND == chatItem.getChatDirection()) {
                        defaultTip = String.format(ResourceUtils.getString(R.string.chatting_notify_send_share_user_card), shareUserCardModel.getDisplayName());
                        defaultTip = truncateText(defaultTip);
                    } else {
                        defaultTip = String.format(ResourceUtils.getString(R.string.chatting_notify_recv_share_user_card), shareUserCardModel.getDisplayName());
                        defaultTip = truncateText(defaultTip);
                    }
                }
            } else if (ChatType.SAY_HI == chatType) {
                // The sender's display name is formatted into the say-hi resource string before
                // truncation.
                defaultTip = String.format(ResourceUtils.getString(R.string.chatting_say_hi_msg_tips), new SayHiModel(chatItem).getDisplayName());
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.SHARE_FEED_CARD_TEXT == chatType) {
                defaultTip = new ReplayFeedTextModel(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            } else if (ChatType.SEND_VIP == chatType) {
                // VIP and gift entries join two resource strings with one space and skip
                // truncation, so only the resources set their length.
                defaultTip = ResourceUtils.getString(R.string.string_msg_vip) + " ";
                defaultTip += ResourceUtils.getString(R.string.string_best_wishes);
            } else if (ChatType.GIFT == chatType) {
                defaultTip = ResourceUtils.getString(R.string.string_msg_gift) + " ";
                defaultTip += ResourceUtils.getString(R.string.string_best_wishes);
            } else if (ChatType.SAY_HI_PLAZA == chatType) {
                defaultTip = new SayHiPlazaModel(chatItem).getText();
                defaultTip = truncateText(defaultTip);
            }
        }

        return defaultTip;
    }

    /**
     * Cuts the text to its first 120 characters only when the trimmed text is 120 or longer. The
     * length check uses the trimmed text, but both the early return and the cut use the raw text.
     * For example, 130 characters ending in 15 spaces trim to 115 and come back whole, while 125
     * letters come back as their first 120.
     */
    private static String truncateText(String text) {
        if (Utils.isEmptyString(text) || text.trim().length() < 120) {
            return text;
        } else {
            return text.substring(0, 120);
        }
    }
}
