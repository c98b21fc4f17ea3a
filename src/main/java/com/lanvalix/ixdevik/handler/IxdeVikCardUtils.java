/*
 * Checks that a received card-style chat carries the fields its type needs, and builds and
 * dispatches an outgoing shared-feed card into a conversation. isValidCard parses the ChatVO
 * through the model class that matches its ChatType and rejects it when a required field is empty,
 * null or zero. Both IxdeVikChatHandler and IxdeVikLinkHandler call it just before routing a
 * received message. IxdeVikChatHandler calls sendShareFeedCard to place a feed card ahead of a
 * feed reply, taking the conversation type from the stored conversation when one exists.
 */
package com.lanvalix.ixdevik.handler;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.vo.message.CardT1Model;
import com.lanvalix.model.vo.message.CardT2Model;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.CardT4Model;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.FollowMeModel;
import com.lanvalix.model.vo.message.SayHiModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.ixdevik.MsgManager;

public class IxdeVikCardUtils {
    /**
     * Starts at true, so any chat type without a branch here, such as TEXT, VOICE or GIFT, passes
     * unchecked. Each branch builds that type's model from chatVO and fails if any required field
     * is missing. For example, a CARD_T2 with a title and an image but an empty link returns
     * false.
     */
    public static boolean isValidCard(ChatType chatType, ChatVO chatVO){
        boolean isVaild = true;
        if(ChatType.CARD_T1 == chatType){
            CardT1Model cardT1Model = new CardT1Model(chatVO);
            if(Utils.isEmptyString(cardT1Model.getTitle())){
                isVaild=false;
            }
        }else if(ChatType.CARD_T2 == chatType){
            CardT2Model cardT2Model = new CardT2Model(chatVO);
            if(Utils.isEmptyString(cardT2Model.getTitle1())
                    ||Utils.isEmptyString(cardT2Model.getImg1())
                    ||Utils.isEmptyString(cardT2Model.getLink1())){
                isVaild=false;
            }
        }

        else if(ChatType.CARD_T3 == chatType){
            CardT3Model cardT3Model = new CardT3Model(chatVO);
            if(Utils.isEmptyString(cardT3Model.getText())
                    ||Utils.isEmptyString(cardT3Model.getImg())
                    ||Utils.isEmptyString(cardT3Model.getLink())){
                isVaild=false;
            }
        }else if(ChatType.CARD_T4 == chatType){
            CardT4Model model = new CardT4Model(chatVO);
            if(Utils.isEmptyString(model.getText())
                    ||Utils.isEmptyString(model.getLink())
                    ||Utils.isEmptyString(model.getLinkText())){
                isVaild=false;
            }
        }else if(ChatType.SAY_HI == chatType){
            SayHiModel model = new SayHiModel(chatVO);
            if(Utils.isEmptyString(model.getDisplayName())){
                isVaild=false;
            }
        }else if(ChatType.FOLLOW_ME == chatType){
            FollowMeModel followMeModel = new FollowMeModel(chatVO);
            if(Utils.isEmptyString(followMeModel.getText())
                    ||Utils.isNull(followMeModel.getFollowMeType())){
                isVaild=false;
            }
        }else if(ChatType.SHARE_FEED_CARD == chatType){
            ShareFeedCardModel model = new ShareFeedCardModel(chatVO);
            // A share-feed card needs a non-zero owner uid plus the owner name, avatar, feed id
            // and image. Feed content and share type are not checked.
            if(Utils.isZeroLong(model.feedOwnerUid)
                    ||Utils.isEmptyString(model.feedOwnerName)
                    ||Utils.isEmptyString(model.feedOwnerAvatar)
                    ||Utils.isEmptyString(model.feedId)
                    ||Utils.isEmptyString(model.feedImage)){
                isVaild=false;
            }
        }else if(ChatType.SHARE_USER_CARD == chatType){

            ShareUserCardModel model = new ShareUserCardModel(chatVO);
            // The gender value is only checked for null, so any non-null value passes.
            if(Utils.isZeroLong(model.getUid())
                    ||Utils.isEmptyString(model.getDisplayName())
                    ||Utils.isEmptyString(model.getAvatar())
                    ||Utils.isNull(model.getGendar())){
                isVaild=false;
            }
        }

        return isVaild;
    }

    /**
     * The chat is built as sent by the current user (MeService.getMeUid()), with convId naming the
     * conversation it is placed in.
     */
    public static void sendShareFeedCard(long convId, long ctime, long feedOwnerUid, String feedOwnerName, String feedOwnerAvatar, String feedId, String feedImage, String feedContent, ShareFeedType shareFeedType){
        ChatVO chatVO = MsgManager.newSendChatVO(MeService.getMeUid(), convId, ChatType.SHARE_FEED_CARD);
        ShareFeedCardModel.buildExtInfo(chatVO, feedOwnerUid, feedOwnerName, feedOwnerAvatar, feedId, feedImage, feedContent, shareFeedType);
        // Falls back to SINGLE when no conversation is stored yet, so the card still goes to a
        // one-to-one conversation.
        ConvType convType = ConvType.SINGLE;
        ConvVO convVO =	MessageService.getConversation(convId);
        if(!Utils.isNull(convVO)){
            convType=convVO.getConvType();
        }
        // The caller's ctime replaces the time newSendChatVO set, which lets the caller order the
        // card before the message that follows it. SEND_READED marks the card as already read.
        chatVO.setCtime(ctime);
        chatVO.setChatStatus(ChatStatus.SEND_READED);
        MsgManager.dispatchSendChat(convType, chatVO);
    }
}
