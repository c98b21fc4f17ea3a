/*
 * Static helpers for a chat screen that turn stored messages into outgoing sends and bind message
 * data onto row views. sendChatMessage reloads a message by id and routes it to a type-specific
 * send handler, and most branches then post a SENDING chat event; sendChatImage and
 * handleVideoResult start sends from picked images and recorded videos. Several bind methods reset
 * a view's visibility or text before setting it, so rows reused by a list do not keep an earlier
 * message's state. Translation display reads per-message state from the translate cache and the
 * message ext, and saveTranslateState writes it back. The popup methods share string tags:
 * createChatPopup and setNoticeItem assign them and onPopupItemClick dispatches on them, so the
 * three must stay in step.
 */
package com.lanvalix.message.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileMD5;
import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ModelConstants;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.file.ChatImageStore;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.file.ResourceStore;
import com.lanvalix.model.file.VideoStore;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.service.GroupProfileService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.feed.FeedExtendCache;
import com.lanvalix.model.vo.group.GroupProfileVO;
import com.lanvalix.model.vo.location.ChatLocationPrivacyType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.CardT1Model;
import com.lanvalix.model.vo.message.CardT2Model;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.CardT4Model;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvSettings;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.FollowMeModel;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.message.GiftChatModel;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.model.vo.message.PicModel;
import com.lanvalix.model.vo.message.ReplayFeedPasterModel;
import com.lanvalix.model.vo.message.ReplayFeedTextModel;
import com.lanvalix.model.vo.message.SayHiModel;
import com.lanvalix.model.vo.message.SayHiPlazaModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.message.VideoModel;
import com.lanvalix.model.vo.message.VoiceModel;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgTranslateInfo;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.translate.TranslateSourceType;
import com.lanvalix.model.vo.translate.TranslateVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLocal;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.SysSayHiUtils;
import com.lanvalix.ixdevik.send.SendCardHandler;
import com.lanvalix.ixdevik.send.SendFollowMeHandler;
import com.lanvalix.ixdevik.send.SendGiftHandler;
import com.lanvalix.ixdevik.send.SendPasterHandler;
import com.lanvalix.ixdevik.send.SendPicHandler;
import com.lanvalix.ixdevik.send.SendRelayFeedPasterHandler;
import com.lanvalix.ixdevik.send.SendRelayFeedTextHandler;
import com.lanvalix.ixdevik.send.SendSayHiHandler;
import com.lanvalix.ixdevik.send.SendSayHiPlazaHandler;
import com.lanvalix.ixdevik.send.SendShareFeedHandler;
import com.lanvalix.ixdevik.send.SendShareUserHandler;
import com.lanvalix.ixdevik.send.SendTextHandler;
import com.lanvalix.ixdevik.send.SendVideoHandler;
import com.lanvalix.ixdevik.send.SendVoiceHandler;
import com.lanvalix.sys.event.AsyncEventManager;
import com.lanvalix.sys.link.UrlClickableSpan;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.lanvalix.sys.store.SpannableStringService;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.sys.utils.LinkIdManager;
import com.lanvalix.sys.utils.LocationHelper;
import com.lanvalix.user.utils.ProfilePrefectUtils;
import com.lanvalix.user.utils.ProfileUserUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

import widget.ui.keyboard.ChattingKeyBoardBar;
import widget.ui.textview.TextViewUtils;
import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;

/**
 * Holds only static methods and the one space field, so no instance is needed and no state is kept
 * between calls apart from that field.
 */
public class ChattingViewUtils {

    /**
     * Unit appended by appendSpaces; it is public and mutable, so reassigning it changes every
     * padding string that buildVoicePadding returns from then on.
     */
    public static String space = " ";

    /**
     * Returns content cut at its last '[' only when content is exactly length characters long and
     * that '[' sits at most 15 characters from the end; e.g. length 20 with '[' at index 10 gives
     * 20 - 10 = 10, so the first 10 characters are returned, while '[' at index 2 gives 18 and
     * leaves content unchanged. Strings of any other length are returned as they are. content must
     * not be null.
     */
    public static String trimBracketSuffix(String content, int length) {
        if (content.length() == length) {
            int lastIndex = content.lastIndexOf("[");
            if (lastIndex >= 0 && content.length() - lastIndex <= 15) {
                content = content.substring(0, lastIndex);
            }
        }
        return content;
    }


    /**
     * Builds a run of spaces whose length grows with the voice duration in seconds, clamped to 60.
     * Because appendSpaces emits count + 1 spaces, durations up to 3 give 13 spaces, 4 to 10 add
     * one per second (10 gives 20), 11 to 59 add 3 per ten seconds plus 1, 2 or 3 by the units
     * digit, and 60 gives 35. Zero and negative values fall into the first case.
     */
    public static String buildVoicePadding(int voiceTime) {
        if (voiceTime > 60) {
            voiceTime = 60;
        }
        StringBuilder sb = new StringBuilder();
        if (voiceTime <= 3) {
            sb = appendSpaces(sb, 12);
        } else if (voiceTime > 3 && voiceTime <= 10) {
            // Example: 7 seconds asks for (7 - 3) + 12 = 16, so 17 spaces are appended.
            sb = appendSpaces(sb, (voiceTime - 3) * 1 + 12);
        } else if (voiceTime > 10 && voiceTime < 60) {
            // k is the tens digit and l the units digit: for 25 seconds k = 2 and l = 5, so the
            // middle branch asks for (2 - 1) * 3 + 19 + 2 = 24, producing 25 spaces; 11 seconds
            // asks for 20, one step past the 19 that 10 seconds gives.
            int k = voiceTime / 10;
            int l = voiceTime - k * 10;
            if (l < 4) {
                sb = appendSpaces(sb, (k - 1) * 3 + 19 + 1);
            } else if (l >= 4 && l < 7) {
                sb = appendSpaces(sb, (k - 1) * 3 + 19 + 2);
            } else {
                sb = appendSpaces(sb, (k - 1) * 3 + 19 + 3);
            }
        } else {
            // Reached only at exactly 60 after the clamp; 34 equals what 59 asks for ((5 - 1) * 3
            // + 19 + 3), so the length stops growing at 59.
            sb = appendSpaces(sb, 34);
        }
        return sb.toString();
    }

    /**
     * Appends spaceLength + 1 copies of space, since the loop runs from 0 through spaceLength
     * inclusive, and returns the same builder it was given; a negative count appends nothing.
     */
    private static StringBuilder appendSpaces(StringBuilder sb, int spaceLength) {
        for (int i = 0; i <= spaceLength; i++) {
            sb.append(space);
        }
        return sb;
    }

    /**
     * 发送聊天消息
     *
     * @param msgId ChatVO#msgId
     */
    public static void sendChatMessage(String msgId, ConvType convType) {
        // Rebuilds the send from the stored record, so the message must already be saved under
        // msgId; an unknown id or a type without a branch sends nothing and posts no event. Each
        // branch wraps the record in its type's model, creates a handler with a fresh
        // SendUIBaseListener and the given convType, sends, then posts SENDING.
        ChatVO newVO = MessageService.getChatVO(msgId);
        if (!Utils.isNull(newVO)) {
            //路由到各自的handler中
            ChatType chatType = newVO.getChatType();
            if (ChatType.TEXT == chatType) {
                TextModel msg = new TextModel(newVO);
                // TEXT and VOICE take the sender uid from the stored record, while the other
                // branches pass the current user's uid from MeService.
                SendTextHandler handler = new SendTextHandler(new SendUIBaseListener(), newVO.getUid(), msg.getConvId(), convType);
                handler.sendText(msg.getText());
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.VOICE == chatType) {
                VoiceModel msg = new VoiceModel(newVO);
                int voiceTime = msg.getVoice_time();
                String audioName = msg.getAudioName();
                // Audio is reloaded from local storage by name and conversation id; if it comes
                // back empty, neither the send nor the SENDING event happens.
                byte[] audioData = AudioStore.getAudio(audioName, newVO.getConvId());
                if (!Utils.isEmptyByte(audioData)) {
                    SendVoiceHandler handler = new SendVoiceHandler(new SendUIBaseListener(), newVO.getUid(),
                            msg.getConvId(), convType);
                    handler.sendVoice(voiceTime, audioName, audioData);
                    ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
                }
            } else if (ChatType.PIC_FILE == chatType) {
                PicModel msg = new PicModel(newVO);
                final String fid = msg.getFid();
                final String fileName = msg.getFile_name();
                final long fileLength = msg.getFile_length();
                double width = msg.getImage_width();
                double height = msg.getImage_height();
                SendPicHandler handler = new SendPicHandler(new SendUIBaseListener(), newVO.getUid(),
                        msg.getConvId(), convType);
                // Pictures are handed to AsyncEventManager together with the handler instead of
                // calling a send method on the handler directly.
                AsyncEventManager.sendPic(handler, fid, fileName, fileLength, width, height);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.PASTER_IMG == chatType) {
                PasterModel msg = new PasterModel(newVO);
                SendPasterHandler handler = new SendPasterHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                String pasterPackId = msg.getPasterPackId();
                String pasterId = msg.getPasterId();
                String pasterFid = msg.getPasterFid();
                PasterType pasterType = msg.getPasterType();
                String pasterCoverFid = msg.getPasterCoverFid();
                handler.sendPaster(pasterPackId, pasterId, pasterFid, pasterType, pasterCoverFid);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.VIDEO_FILE == chatType) {
                VideoModel msg = new VideoModel(newVO);
                SendVideoHandler handler = new SendVideoHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                String video_fid = msg.getVideo_fid();
                String video_thumbnail = msg.getVideo_thumbnail();
                int video_time = msg.getVideo_time();
                long video_length = msg.getVideo_length();
                String video_format = msg.getVideo_format();
                String video_md5 = msg.getVideo_md5();
                double video_width = msg.getVideo_width();
                double video_height = msg.getVideo_height();
                handler.sendVideo(video_fid, video_thumbnail, video_time, video_length, video_format,
                        video_md5, video_width, video_height);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.CARD_T1 == chatType) {
                CardT1Model msg = new CardT1Model(newVO);
                SendCardHandler handler = new SendCardHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType, ChatType.CARD_T1);
                String title = msg.getTitle();
                String img = msg.getImg();
                String text = msg.getText();
                String link = msg.getLink();
                String linkId = msg.getLinkId();
                String detail = msg.getDetail();
                handler.sendCardT1(title, img, text, link, linkId, detail);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.CARD_T2 == chatType) {
                CardT2Model msg = new CardT2Model(newVO);
                SendCardHandler handler = new SendCardHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType, ChatType.CARD_T2);
                String title1 = msg.getTitle1();
                String img1 = msg.getImg1();
                String link1 = msg.getLink1();
                String linkId1 = msg.getLinkId1();
                String title2 = msg.getTitle2();
                String img2 = msg.getImg2();
                String link2 = msg.getLink2();
                String linkId2 = msg.getLinkId2();
                String title3 = msg.getTitle3();
                String img3 = msg.getImg3();
                String link3 = msg.getLink3();
                String linkId3 = msg.getLinkId3();
                String title4 = msg.getTitle4();
                String img4 = msg.getImg4();
                String link4 = msg.getLink4();
                String linkId4 = msg.getLinkId4();
                handler.sendCardT2(title1, img1, link1, linkId1, title2, img2, link2, linkId2, title3, img3, link3, linkId3, title4, img4, link4, linkId4);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.CARD_T3 == chatType) {
                CardT3Model msg = new CardT3Model(newVO);
                SendCardHandler handler = new SendCardHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType, ChatType.CARD_T3);
                String img = msg.getImg();
                String text = msg.getText();
                String link = msg.getLink();
                String linkId = msg.getLinkId();
                String detail = msg.getDetail();
                handler.sendCardT3(img, text, link, linkId, detail);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.CARD_T4 == chatType) {
                CardT4Model msg = new CardT4Model(newVO);
                SendCardHandler handler = new SendCardHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType, ChatType.CARD_T4);
                String text = msg.getText();
                String link = msg.getLink();
                String linkId = msg.getLinkId();
                String linkText = msg.getLinkText();
                handler.sendCardT4(text, link, linkId, linkText);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.SAY_HI == chatType) {
                SayHiModel msg = new SayHiModel(newVO);
                SendSayHiHandler handler = new SendSayHiHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                handler.sendSayHi(msg.getDisplayName());
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.FOLLOW_ME == chatType) {
                FollowMeModel msg = new FollowMeModel(newVO);
                SendFollowMeHandler handler = new SendFollowMeHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                String content = msg.getText();
                FollowMeType followMeType = msg.getFollowMeType();
                handler.sendFollowMe(content, followMeType);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.SHARE_USER_CARD == chatType) {
                ShareUserCardModel msg = new ShareUserCardModel(newVO);
                SendShareUserHandler handler = new SendShareUserHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                long uid = msg.getUid();
                Gendar gender = msg.getGendar();
                String displayName = msg.getDisplayName();
                String avatar = msg.getAvatar();
                String description = msg.getDescription();
                long birthDay = msg.getBirthday();
                int level = msg.getLevel();
                String userFlag = msg.getFlag();
                double latitude = msg.getLatitude();
                double longitude = msg.getLongitude();
                handler.sendShareUser(uid, gender, displayName, avatar, description, birthDay, level, userFlag, latitude, longitude, false);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.SHARE_FEED_CARD == chatType) {
                ShareFeedCardModel msg = new ShareFeedCardModel(newVO);
                SendShareFeedHandler handler = new SendShareFeedHandler(new SendUIBaseListener(), MeService.getMeUid(),
                        msg.getConvId(), convType);
                long feedOwnerUid = msg.feedOwnerUid;
                String feedOwnerName = msg.feedOwnerName;
                String feedOwnerAvatar = msg.feedOwnerAvatar;
                String feedId = msg.feedId;
                String feedImage = msg.feedImage;
                String feedContent = msg.feedContent;
                // The share type enum is sent as its integer value.
                int shareFeedType = msg.shareFeedType.value();
                handler.sendShareFeed(feedOwnerUid, feedOwnerName, feedOwnerAvatar, feedId, feedImage, feedContent, shareFeedType);
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.SHARE_FEED_CARD_TEXT == chatType) {
                ReplayFeedTextModel model = new ReplayFeedTextModel(newVO);
                SendRelayFeedTextHandler handler = new SendRelayFeedTextHandler(new SendUIBaseListener(), MeService.getMeUid(), model.getConvId(), convType);
                handler.sendRelayFeedText(model, model.getText());
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.SHARE_FEED_CARD_PASTER == chatType) {
                ReplayFeedPasterModel model = new ReplayFeedPasterModel(newVO);
                SendRelayFeedPasterHandler handler = new SendRelayFeedPasterHandler(new SendUIBaseListener(), MeService.getMeUid(), model.getConvId(), convType);
                handler.sendRelayFeedPaster(model, model.getPasterPackId(), model.getPasterId(), model.getPasterFid(), model.getPasterType(), model.getPasterCoverFid());
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            } else if (ChatType.GIFT == chatType) {
                GiftChatModel msg = new GiftChatModel(newVO);
                long convId = msg.getConvId();
                String giftId = msg.getGiftId();
                String giftName = msg.getGiftName();
                String giftFid = msg.getGiftFid();
                long giftCoin = msg.getGiftCoin();
                // Gifts use a static send on SendGiftHandler with no listener, and this branch
                // posts no SENDING event.
                SendGiftHandler.sendGift(convId, convType, giftId, giftName, giftFid, giftCoin);
            } else if (ChatType.SAY_HI_PLAZA == chatType) {
                SayHiPlazaModel msg = new SayHiPlazaModel(newVO);
                SendSayHiPlazaHandler handler = new SendSayHiPlazaHandler(new SendUIBaseListener(), MeService.getMeUid(), msg.getConvId(), convType);
                handler.sendSayHiPlaza(msg.getSayHiText(), msg.getText(), msg.getAvatar(), msg.getDisplayName());
                ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
            }
        }
    }

    /**
     * Sends a chat image identified by url: file length and name come from ChatImageStore's file
     * and the pixel size from the original image path under ImageStore, and url itself is passed
     * as the picture's fid. When no file is returned for url, nothing is sent and no event is
     * posted.
     */
    public static void sendChatImage(String url, long msgId, ConvType convType) {
        File f = ChatImageStore.chatImageFile(url);
        if (!Utils.isNull(f)) {
            long fileLength = f.length();
            String fileName = f.getName();
            BitmapInfo bitmapInfo = BitmapHelper.getBitmapInfo(ImageStore.getOriginImageFullPath(url));
            SendPicHandler handler = new SendPicHandler(new SendUIBaseListener(), MeService.getMeUid(), msgId, convType);
            AsyncEventManager.sendPic(handler, url, fileName, fileLength, bitmapInfo.width, bitmapInfo.height);
            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
        }
    }

    /**
     * Handles the activity result of the video flow; only request code 2 is acted on, and a
     * cancelled result or any other code does nothing.
     */
    public static void handleVideoResult(int requestCode, int resultCode, Intent result, Activity activity, long msgId, ConvType convType) {
        if (Activity.RESULT_CANCELED != resultCode) {
            switch (requestCode) {
                case 2:
                    String video_fid = result.getStringExtra("video_fid");
                    String video_thumbnail = result.getStringExtra("video_thumbnail");
                    double video_width = result.getDoubleExtra("video_width", 0);
                    double video_height = result.getDoubleExtra("video_height", 0);
                    int video_time = result.getIntExtra("video_time", 0);
                    String video_format = result.getStringExtra("video_format");
                    // Length and MD5 are computed from the local copy of the video before
                    // validation, so both describe the file on disk rather than values passed back
                    // in the intent.
                    File videoFile = new File(VideoStore.getVideoLocalPath(video_fid));
                    long videoLength = videoFile.length();
                    String videoMD5 = FileMD5.md5sumFile(videoFile);
                    // Any missing fid, thumbnail, format or MD5, or a zero duration or file
                    // length, drops the result without sending; width and height default to 0 and
                    // are not checked.
                    if (Utils.isEmptyString(video_fid)
                            || Utils.isEmptyString(video_thumbnail)
                            || Utils.isEmptyString(videoMD5)
                            || Utils.isZero(video_time)
                            || Utils.isZeroLong(videoLength)
                            || Utils.isEmptyString(video_format)) break;
                    // Unlike sendChatMessage, this path sends through MessageControllerProxy and
                    // posts no SENDING event.
                    MessageControllerProxy.getInstance().sendVideo(msgId,
                            video_fid, video_thumbnail, video_time, videoLength, video_format, videoMD5, video_width, video_height);
                    break;
            }
        }
    }

    /**
     * Formats a byte count as megabytes when it is at least 1 MB, otherwise as kilobytes, with one
     * decimal: 1048576 gives "1.0MB" and 512000 gives "500.0KB". The "#.0" pattern omits a zero
     * integer part, so 512 bytes gives ".5KB" and 0 gives ".0KB".
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.0");
        double fileSizeLong = (fileSize / (double) 1024) / (double) 1024;
        StringBuilder fileSb = new StringBuilder();
        if (fileSizeLong >= 1) {
            fileSb.append(df.format(fileSizeLong)).append("MB");
        } else {
            // Below 1 MB the same variable is recomputed in kilobytes, so 524288 bytes (0.5 MB)
            // shows as "512.0KB".
            fileSizeLong = fileSize / (double) 1024;
            fileSb.append(df.format(fileSizeLong)).append("KB");
        }
        return fileSb.toString();
    }

    /**
     * Appends a double-quote mark as the seconds symbol, so 12 becomes 12".
     */
    public static String formatVoiceTime(int representedVoiceTime) {
        StringBuilder voiceTimeSb = new StringBuilder();
        voiceTimeSb.append(representedVoiceTime).append("\"");
        return voiceTimeSb.toString();
    }

    /**
     * Deletes all stored chat messages and then the chat audio, image, video and received emoji
     * files, and only after every delete call posts RECEIVE, so listeners reloading on that event
     * see the emptied stores.
     */
    public static void clearChatCache(Context ctx) {
        MsgServiceProxy.clearAllChatMessage2();
        AudioStore.deleteAllChatAudio();
        ImageStore.deleteAllChatImage();
        VideoStore.deleteAllChatVideo();
        ResourceStore.deleteRecvEmoji();

        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
    }

    /**
     * Makes the status icon visible and picks its drawable from status; any status other than the
     * four named ones, including null, shows the sent icon. Errors raised by the view are logged
     * rather than thrown.
     */
    public static void showChatStatus(ChatStatus status, ImageView sendStatus, ProgressBar sending) {
        try {
            sendStatus.setVisibility(View.VISIBLE);
            if (ChatStatus.SENDING == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_sending);
            } else if (ChatStatus.SEND_READED == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_read);
            } else if (ChatStatus.RECV_UNREADED == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_recved);
            } else if (ChatStatus.SEND_FAIL == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_failed);
            } else {
                sendStatus.setImageResource(R.drawable.chatting_status_sended);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * State 1 shows the progress bar; states 0 and 2 hide it; the fail icon is hidden in all
     * three, and any other state leaves both views as they were.
     */
    public static void setSendingProgress(int state, ProgressBar sending, ImageView failStatus) {
        if (state == 0) {
            sending.setVisibility(View.GONE);
            failStatus.setVisibility(View.GONE);
        } else if (state == 1) {
            sending.setVisibility(View.VISIBLE);
            failStatus.setVisibility(View.GONE);
        } else if (state == 2) {
            sending.setVisibility(View.GONE);
            failStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Same status-to-drawable mapping as showChatStatus, but leaves the icon's visibility to the
     * caller.
     */
    public static void setStatusImage(ChatStatus status, ImageView sendStatus) {
        try {
            if (ChatStatus.SENDING == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_sending);
            } else if (ChatStatus.SEND_READED == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_read);
            } else if (ChatStatus.RECV_UNREADED == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_recved);
            } else if (ChatStatus.SEND_FAIL == status) {
                sendStatus.setImageResource(R.drawable.chatting_status_failed);
            } else {
                sendStatus.setImageResource(R.drawable.chatting_status_sended);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }


    /**
     * Renders linkText with links built by SpannableStringService around returnUrl; when that
     * returns null the view keeps its previous text, and errors are logged.
     */
    public static void setLinkText(final Activity activity, TextView textView, String returnUrl, String linkText) {
        try {
            SpannableString spanString = SpannableStringService.buildLinkedText(activity, linkText, returnUrl, R.color.chatting_card_t4_url);
            if (!Utils.isNull(spanString)) {
                // A highlight colour of 0 is fully transparent, so tapping a link does not paint a
                // selection background.
                textView.setHighlightColor(0);
                // LinkMovementMethod is what routes taps to clickable spans; without it the links
                // render but do not respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spanString);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Makes the range start to end of spanString open returnUrl when tapped and colours it with
     * colorId. A null span or empty URL leaves the text untouched. Exclusive-exclusive flags keep
     * text later inserted at either edge outside the link; start and end must lie within the
     * string.
     */
    public static void applyUrlSpan(final Activity activity, SpannableString spanString,
                                    final String returnUrl, final String linkId, int start, int end, int colorId) {
        if (Utils.isNull(spanString)) {
            return;
        }
        if (Utils.isEmptyString(returnUrl)) {
            return;
        }
        spanString.setSpan(new UrlClickableSpan() {
            @Override
            public void onClick(View widget) {
                // linkId is passed with the URL to UrlLinkUtils.openLink together with a true
                // flag.
                UrlLinkUtils.openLink(activity, returnUrl, linkId, true);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getResources().getColor(colorId)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Builds a card body from two parts appended in order: the card text with links found by
     * SpannableStringService, then linkText as a single link to the card's URL, added only when
     * both linkText and URL are non-empty. After binding, a long-press handler is attached with
     * empty text and the card's linkId is reported as shown under CARD_MSG_SHOW. Failures are
     * reported through UmengTechUtils instead of being thrown.
     */
    public static void bindCardT4(final Activity activity, TextView content, CardT4Model cardData, View.OnLongClickListener longClickListener) {
        try {
            String text = cardData.getText();
            String linkText = cardData.getLinkText();
            final String returnUrl = cardData.getLink();
            final String linkId = cardData.getLinkId();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

            //首先解析文本中的链接
            if (!Utils.isEmptyString(text)) {
                SpannableString spanText = SpannableStringService.buildLinkedText(activity, text, cardData.getMsgId(), R.color.url_color);
                if (!Utils.isNull(spanText)) {
                    // Transparent highlight and LinkMovementMethod make spans in this text
                    // tappable without a tap highlight.
                    content.setHighlightColor(0);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    spanBuilder.append(spanText);
                }
            }

            if (!Utils.isEmptyString(linkText) && !Utils.isEmptyString(returnUrl)) {
                SpannableString spanString = new SpannableString(linkText);
                applyUrlSpan(activity, spanString, returnUrl, linkId, 0, spanString.length(), R.color.chatting_card_t4_url);
                spanBuilder.append(spanString);
            }
            // Setting the builder replaces any earlier text, so with both parts empty the view is
            // cleared.
            content.setText(spanBuilder);

            ChattingListenerUtils.bindMsgLongClick(content, cardData.getMsgId(), "", longClickListener);
            LinkIdManager.onViewShow("CARD_MSG_SHOW", cardData.getLinkId());
        } catch (Throwable e) {
            UmengTechUtils.reportException(e);
        }
    }


    /**
     * Hides and clears the view first so a reused row shows nothing when content is empty or no
     * span comes back; it becomes visible only after a non-null span is set. The span comes from
     * getCachedExpression with content, msgId and convId.
     */
    public static void bindTextWithLinks(Activity activity, String content, TextView messageText, long convId, String msgId) {
        messageText.setVisibility(View.GONE);
        messageText.setText("");
        try {
            if (!Utils.isEmptyString(content)) {
                SpannableString spanString = SpannableStringService.getCachedExpression(activity, content, msgId, convId, messageText);
                if (!Utils.isNull(spanString)) {
                    messageText.setText(spanString);
                    messageText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
            UmengTechUtils.reportException(e);
        }
    }

    /**
     * Shows a message's translation area in one of three states: progress while TranslateUtils
     * reports the message as translating, translated text with a source label when the cached
     * TranslateVO has text, or a failure line otherwise. A cached entry with empty text counts as
     * a failure.
     */
    public static void updateTranslateView(String srcMsgId, String srcMsgContent,
                                           TransType transType,
                                           String convId,
                                           View translateRootContent, View translateSourceContent, TextView translateSourceText, TextView translateFailText,
                                           ProgressBar translateProgress, TextView translateContent,
                                           boolean isChecked) {

        //初始化控件的显示状态
        if (Utils.isEmptyString(srcMsgContent)
                || isChecked
                || !LangPref.isNeedTranslate(convId)) {
            // The whole area is hidden for empty source text, when isChecked is true, or when the
            // language preference says conversation convId needs no translation.
            translateRootContent.setVisibility(View.GONE);
            return;
        }

        //还原翻译层的状态
        translateRootContent.setVisibility(View.VISIBLE);
        // Every child is hidden before one is shown, so a reused view never shows two states at
        // once.
        translateFailText.setVisibility(View.GONE);
        translateProgress.setVisibility(View.GONE);
        translateSourceContent.setVisibility(View.GONE);
        translateContent.setVisibility(View.GONE);

        //显示翻译的状态
        if (TranslateUtils.isTranslatingMsg(srcMsgId)) {
            //翻译进行中
            translateProgress.setVisibility(View.VISIBLE);
        } else {
            //已经翻译完或翻译失败
            TranslateVO translate = FeedExtendCache.getExtendTranslate(srcMsgId);
            if (!Utils.isNull(translate) && !Utils.isEmptyString(translate.translateText)) {
                //翻译成功
                //更新如"来自Google翻译"的显示标签
                String sourceDesc = ResourceUtils.getString(R.string.translate_finish_google);
                // The label defaults to translate_finish_google; only the BING source type
                // switches it to translate_finish_bing, and a null type keeps the default.
                if (!Utils.isNull(translate.translateSourceType)) {
                    if (TranslateSourceType.TRANS_SOURCE_BING == translate.translateSourceType) {
                        sourceDesc = ResourceUtils.getString(R.string.translate_finish_bing);
                    }
                }
                // The label is written back onto the cached TranslateVO, so later readers of that
                // cache entry see the same source description.
                translate.translateSourceDesc = sourceDesc;
                translateSourceContent.setVisibility(View.VISIBLE);
                TextViewUtils.setText(translateSourceText, translate.translateSourceDesc);

                translateContent.setVisibility(View.VISIBLE);
                TextViewUtils.setText(translateContent, translate.translateText);
            } else {
                //翻译失败
                translateFailText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Binds a chat row's translation parts from the result stored for the message, looked up by id
     * and ext as a chat translation. All three translation views start hidden. While translating,
     * only the source row is shown with a loading label and its icon hidden; once text exists,
     * root, text, source row and icon are shown with the stored source label. A finished empty
     * result leaves them hidden.
     */
    public static void bindTranslateState(ChatVO chatVO,
                                          View translateRootContent,
                                          TextView translateContent,
                                          View translateSourceContent, ImageView translateSourceIcon, TextView translateSourceText,
                                          ImageView translateTagImg, TextView first_tip) {
        String chatVOMsgId = chatVO.getMsgId();
        translateRootContent.setVisibility(View.GONE);
        translateContent.setVisibility(View.GONE);
        translateSourceContent.setVisibility(View.GONE);

        //获取本地已储存的翻译结果
        TranslateVO vo = TranslateUtils.getTranslateResult(chatVO.getMsgId(), chatVO.getExt(), TransType.TT_CHAT);

        //显示翻译的状态
        if (TranslateUtils.isTranslatingMsg(chatVOMsgId)) {
            //请求翻译服务，显示【正在获取】
            translateSourceContent.setVisibility(View.VISIBLE);
            translateSourceIcon.setVisibility(View.GONE);
            TextViewUtils.setText(translateSourceText, ResourceUtils.getString(R.string.translate_loading));
        } else {
            //翻译完成,或者本地已保存翻译结果
            if (!Utils.isNull(vo) && !Utils.isEmptyString(vo.translateText)) {
                //显示翻译内容
                translateRootContent.setVisibility(View.VISIBLE);
                translateContent.setVisibility(View.VISIBLE);
                TextViewUtils.setText(translateContent, vo.translateText);

                //更新如"来自Google翻译"的显示标签
                //with icon， 翻译完成"来自xxx翻译
                translateSourceContent.setVisibility(View.VISIBLE);
                translateSourceIcon.setVisibility(View.VISIBLE);
                TextViewUtils.setText(translateSourceText, vo.translateSourceDesc);
            }
        }

        //显示翻译前后内容的切换按钮
        //纯emoji不需要翻译
        if (chatVO.isAllEmojiText || !UserLocal.isNeedTranslate(chatVO.getConvId())) {
            // The toggle is hidden for all-emoji messages and when UserLocal reports that the
            // conversation needs no translation; otherwise its dark image marks a stored
            // translation and the light one its absence.
            translateTagImg.setVisibility(View.GONE);
        } else {
            translateTagImg.setVisibility(View.VISIBLE);
            if (!Utils.isNull(vo) && !Utils.isEmptyString(vo.translateText)) {
                //翻译tag
                LocalImageLoader.setImageResource(translateTagImg, R.drawable.chatting_translate_tag_dark);
            } else {
                LocalImageLoader.setImageResource(translateTagImg, R.drawable.chatting_translate_tag_light);
            }
        }

        //设置出词语翻译后，是否需要显示提示。如果有先更新点击按钮提示
        String firstClickMsgId = UISettingPref.getChattingFirstClickTranslateBtnMsgid();
        // The one-time tip appears only on the message whose id matches the stored first-click id,
        // and is hidden on every other row.
        if (!Utils.isEmptyString(firstClickMsgId) && firstClickMsgId.equals(chatVOMsgId)) {
            first_tip.setVisibility(View.VISIBLE);
            TextViewUtils.setText(first_tip, ResourceUtils.getString(R.string.chatting_translate_tips));
        } else {
            first_tip.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the system say-hi tips block: the loading flag for calls decides whether content or
     * spinner shows, the root gets a press action keyed by calls, and up to three default tips for
     * the user's gender fill the three tip views.
     */
    public static void bindSysTips(String calls, long msgId,

                                   View sys_tips_root,

                                   View sys_tips_content, ProgressBar sys_tips_loading,
                                   View.OnClickListener sysTipsClickListener,

                                   View sys_tip_1_root, TextView sys_tip_1,
                                   View sys_tip_2_root, TextView sys_tip_2,
                                   View sys_tip_3_root, TextView sys_tip_3,
                                   View.OnClickListener tipClickListener) {
        //点击状态切换
        if (SysSayHiUtils.INSTANCE.isLoading(calls)) {
            sys_tips_content.setVisibility(View.GONE);
            sys_tips_loading.setVisibility(View.VISIBLE);
        } else {
            sys_tips_content.setVisibility(View.VISIBLE);
            sys_tips_loading.setVisibility(View.GONE);
        }

        //添加点击事件
        ChattingListenerUtils.bindMsgPressAction(sys_tips_root, calls, sysTipsClickListener);

        //显示系统tip_*
        UserInfo userVO = UserService.getUser(msgId);
        // No tips are bound when no user is stored for msgId; the tip views then keep whatever
        // text and listeners they held.
        if (!Utils.isNull(userVO)) {
            List<String> defaultSysTips = SysSayHiUtils.INSTANCE.getDefaultSysTips(userVO.getGendar());
            // Only indices 0 to 2 have views, so extra tips are ignored, and when fewer than three
            // come back the remaining tip views are left unchanged.
            for (int i = 0; i < defaultSysTips.size(); i++) {
                if (i == 0) {
                    String current = defaultSysTips.get(i);
                    TextViewUtils.setText(sys_tip_1, current);

                    //添加点击事件
                    ChattingListenerUtils.bindTextClick(sys_tip_1_root,
                            current,
                            tipClickListener);
                }
                if (i == 1) {
                    String current = defaultSysTips.get(i);
                    TextViewUtils.setText(sys_tip_2, current);
                    //添加点击事件
                    ChattingListenerUtils.bindTextClick(sys_tip_2_root,
                            current,
                            tipClickListener);
                }
                if (i == 2) {
                    String current = defaultSysTips.get(i);
                    TextViewUtils.setText(sys_tip_3, current);
                    //添加点击事件
                    ChattingListenerUtils.bindTextClick(sys_tip_3_root,
                            current,
                            tipClickListener);
                }
            }
        }
    }


    /**
     * Both branches show the same best-wishes label and long-press handler; isVipGift only selects
     * the VIP or normal icon and the flag passed to bindGiftClick.
     */
    public static void bindGiftWish(ChatVO vo,
                                    View gift_root,
                                    ImageView gift_icon, TextView gift_name,
                                    View.OnClickListener gift_on_click, View.OnLongClickListener gift_on_long_click,

                                    boolean isVipGift) {
        if (!isVipGift) {
            //显示普通礼物特效
            //1、显示礼物的名字
            TextViewUtils.setText(gift_name, ResourceUtils.getString(R.string.string_best_wishes));
            //2、显示普通礼物图标
            LocalImageLoader.setImageResource(gift_icon, R.drawable.chatting_item_gift_icon);

            ChattingListenerUtils.bindMsgLongClick(gift_root, vo.getMsgId(), "", gift_on_long_click);

            ChattingListenerUtils.bindGiftClick(gift_root, vo.getMsgId(), gift_on_click, false);
        } else {//显示vip礼物特效
            //1、显示礼物的名字
            TextViewUtils.setText(gift_name, ResourceUtils.getString(R.string.string_best_wishes));
            //2、显示VIP图标
            LocalImageLoader.setImageResource(gift_icon, R.drawable.chatting_item_gift_vip_icon);

            ChattingListenerUtils.bindMsgLongClick(gift_root, vo.getMsgId(), "", gift_on_long_click);

            ChattingListenerUtils.bindGiftClick(gift_root, vo.getMsgId(), gift_on_click, true);
        }
    }

    public static void bindSayHiPlaza(Activity activity,
                                      View say_hi_plaza_root, ChatVO chatVO,
                                      ImageView say_hi_plaza_avatar,
                                      TextView say_hi_plaza_name, TextView say_hi_plaza_sayHi,
                                      TextView say_hi_plaza_text,
                                      View.OnLongClickListener longClickListener) {
        try {
            // Fields text, sayHiText, avatar and displayName all come from the message's ext JSON;
            // any error while reading or binding is logged and stops binding at that point.
            JsonWrapper jsonWrapper = new JsonWrapper(chatVO.getExt());
            String text = jsonWrapper.get("text");
            String sayHiText = jsonWrapper.get("sayHiText");
            String avatar = jsonWrapper.get("avatar");
            String displayName = jsonWrapper.get("displayName");

            //绑定长按事件
            ChattingListenerUtils.bindMsgLongClick(say_hi_plaza_root, chatVO.getMsgId(), text, longClickListener);

            //头像信息
            AvatarLoader.loadAvatar(avatar, ImageSourceType.AVATAR_SMALL, say_hi_plaza_avatar);
            TextViewUtils.setText(say_hi_plaza_name, displayName);
            TextViewUtils.setText(say_hi_plaza_sayHi, sayHiText);
            // With empty text the body view is cleared, so a recycled view does not keep its
            // earlier text.
            if (!Utils.isEmptyString(text)) {
                SpannableString content = SpannableStringService.buildLinkedText(activity, text, chatVO.getMsgId(), R.color.url_color);
                TextViewUtils.setText(say_hi_plaza_text, content);
            } else {
                say_hi_plaza_text.setText("");
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Returns a formatted distance between the position in ext (lat, lng) and vo's coordinates,
     * but only when ext's privacy value maps to PUBLIC. A null vo, any other privacy type, or an
     * error while reading ext gives null, so callers must handle null.
     */
    public static String getLocationDistance(String ext, LocationVO vo) {
        if (!Utils.isNull(vo)) {
            try {
                JsonWrapper jsonWrapper = new JsonWrapper(ext);
                ChatLocationPrivacyType privacyType = ChatLocationPrivacyType.valueOf(jsonWrapper.getInt("privacy"));
                double myLat = jsonWrapper.getDouble("lat");
                double myLng = jsonWrapper.getDouble("lng");
                if (privacyType == ChatLocationPrivacyType.PUBLIC) {
                    double distance = MapDistance.distance(myLat, myLng, vo.getLatitude(), vo.getLongitude());
                    return LocationHelper.formatDistance(distance);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        return null;
    }

    /**
     * Stores whether a received TEXT or SAY_HI_PLAZA message shows its translation, under id
     * transTextId; other types, sent messages or an empty id are ignored. When the old socket
     * service is enabled, the two keys are merged into the ext JSON and saved; when the new one is
     * enabled, the message entity's text extension gets a new MsgTranslateInfo. With both enabled,
     * both stores are written.
     */
    public static void saveTranslateState(String transTextId, final ChatVO vo, final boolean isChecked) {
        // Marks that the ext write finished, so the fallback in the catch block does not overwrite
        // ext after a later failure in the new-service branch.
        boolean oldSaved = false;
        try {
            if ((ChatType.TEXT == vo.getChatType() || ChatType.SAY_HI_PLAZA == vo.getChatType())
                    && (ChatDirection.RECV == vo.getChatDirection())
                    && !Utils.isEmptyString(transTextId)) {
                //旧的消息服务
                if (SocketProxy.isOldSocketEnabled()) {
                    // Throws when ext is not valid JSON, for example empty, which sends control to
                    // the catch block's rewrite.
                    JSONObject jsonObj = new JSONObject(vo.getExt());
                    jsonObj.put(ModelConstants.TRANS_ID_KEY, transTextId);
                    jsonObj.put(ModelConstants.TRANS_SHOW_KEY, isChecked);
                    String ext = jsonObj.toString();
                    Ln.d("setTranslateShow:" + ext);
                    vo.setExt(ext);
                    MessageService.updateChatExt(vo);
                    oldSaved = true;
                }
                //新的消息服务
                if (SocketProxy.isNewSocketEnabled()) {
                    MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(vo.getMsgId());
                    if (!Utils.isNull(msgEntity)) {
                        MsgTranslateInfo translateInfo = new MsgTranslateInfo(transTextId, isChecked);
                        // The cast expects the entity's extension to be a MsgTextEntity; any other
                        // type throws and lands in the catch block.
                        MsgTextEntity textEntity = (MsgTextEntity) msgEntity.extensionData;
                        textEntity.translateInfo = translateInfo;
                        NewMessageService.getInstance().updateChatMessage(msgEntity);
                    }
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
            // Falls back to an ext holding only the two translation keys, dropping any earlier ext
            // content, whenever the old service is on and its save did not finish.
            if (SocketProxy.isOldSocketEnabled() && !oldSaved) {
                Ln.d("setTranslateShow:可能会出现的问题是之前的版本extend完全是空的，强制重写数据:" + vo.getExt());
                JsonBuilder sb = new JsonBuilder();
                sb.append(ModelConstants.TRANS_ID_KEY, transTextId);
                sb.append(ModelConstants.TRANS_SHOW_KEY, isChecked);
                String ext = sb.flip().toString();
                vo.setExt(ext);
                MessageService.updateChatExt(vo);
            }
        }
    }


    /**
     * Looks up the stored conversation for msgId and returns its type, defaulting to SINGLE. A
     * stored VIPER_SINGLE is rewritten to SINGLE and persisted before it is read back, so this
     * method never returns VIPER_SINGLE. Without a stored conversation, ids that SpecialAccount
     * marks as sub accounts get SUBSCRIPTION_SINGLE.
     */
    public static ConvType resolveConvType(long msgId) {
        ConvType convType = ConvType.SINGLE;
        ConvVO convVO = MsgServiceProxy.getConversation2(msgId);
        if (!Utils.isNull(convVO)) {
            if (ConvType.VIPER_SINGLE == convVO.getConvType()) {
                convVO.setConvType(ConvType.SINGLE);
                MsgServiceProxy.updateConvVO2(convVO);
            }
            convType = convVO.getConvType();
        } else {
            if (SpecialAccount.isSubAccountUid(msgId)) {
                convType = ConvType.SUBSCRIPTION_SINGLE;
            }
        }
        return convType;
    }

    /**
     * Picks a title by conversation type: the cached user name for single and stranger chats, the
     * group name for groups, and resolveUserName for subscriptions or when no conversation is
     * stored. Other types keep the default string_chat, and any empty or null result also falls
     * back to it; e.g. a single chat whose user is not cached yet returns string_chat while a
     * profile refresh is started.
     */
    public static String getChatTitle(long msgId) {
        String title = ResourceUtils.getString(R.string.string_chat);
        ConvVO convVO = MsgServiceProxy.getConversation2(msgId);
        if (!Utils.isNull(convVO)) {
            ConvType convType = convVO.getConvType();
            if (ConvType.SINGLE == convType
                    || ConvType.STRANGER_SINGLE == convType) {
                UserInfo userVO = UserService.getUser(msgId);
                if (Utils.isNull(userVO)) {
                    // With no cached user the title stays default and only an async profile
                    // refresh is started; with one, the name is used and a profile refresh is
                    // still requested.
                    AsyncEventManager.refreshUserProfileAsync(msgId);
                } else {
                    title = UserService.getUserName(msgId);
                    AsyncEventManager.refreshUserProfile(msgId);
                }
            } else if (ConvType.GROUP == convType) {
                GroupProfileVO groupProfileVO = GroupProfileService.getGroupProfile(msgId);
                if (!Utils.isNull(groupProfileVO)) {
                    String groupName = groupProfileVO.getGroupName();
                    if (!Utils.isEmptyString(groupName)) {
                        title = groupName;
                    }
                }
            } else if (ConvType.SUBSCRIPTION_SINGLE == convType) {
                title = resolveUserName(msgId);
            }
        } else {
            title = resolveUserName(msgId);
        }
        return Utils.isEmptyString(title) ? ResourceUtils.getString(R.string.string_chat) : title;
    }

    /**
     * Returns the stored name for the user with this id, or null when no user is cached; the null
     * case also starts an async profile refresh, so callers must supply their own fallback as
     * getChatTitle does.
     */
    public static String resolveUserName(long msgId) {
        String userName = null;
        UserInfo userVO = UserService.getUser(msgId);
        if (Utils.isNull(userVO)) {
            AsyncEventManager.refreshUserProfileAsync(msgId);
        } else {
            userName = UserService.getUserName(msgId);
            AsyncEventManager.refreshUserProfile(msgId);
        }
        return userName;
    }

    /**
     * Requests the relation with uid through RestClientRelationApi under randomUUID, only for
     * single and stranger conversations; other types make no request.
     */
    public static void requestRelation(ConvType convType, String randomUUID, long uid) {
        if (convType == ConvType.SINGLE || convType == ConvType.STRANGER_SINGLE) {
            RestClientRelationApi.getRelation(randomUUID, uid);
        }
    }

    /**
     * Shows the muted indicator only when settings exist for uid and reminders are off; missing
     * settings count as not muted.
     */
    public static void updateRemindView(long uid, View remind_status) {
        ConvSettings convSettings = ConvSettingService.getConvSettings(uid);
        if (!Utils.isNull(convSettings) && !convSettings.isRemind()) {
            remind_status.setVisibility(View.VISIBLE);
        } else {
            remind_status.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at most once for the TAG_PROFILE_GUIDE first-time flag: only when the flag is
     * still unset, a profile-unfinished tip exists, no conversation with uid is stored yet and the
     * relation is NORMAL. The flag is saved only on the true path, so a call that fails any check
     * leaves later calls eligible.
     */
    public static boolean shouldShowProfileGuide(long uid) {
        boolean showProfileGuide = false;

        //如果第一次
        if (TipPointPref.isTipsFirst("TAG_PROFILE_GUIDE")) {
            ConvVO convVO = MsgServiceProxy.getConversation2(uid);
            if (!Utils.isNull(ProfilePrefectUtils.getProfileUnfinishedTip())) {
                //第一次新消息
                if (Utils.isNull(convVO)) {
                    //不是黑名单
                    if (RelationType.NORMAL == RelationService.getRelationType(uid)) {
                        TipPointPref.saveTipsFirst("TAG_PROFILE_GUIDE");
                        showProfileGuide = true;
                    }
                }
            }
        }

        return showProfileGuide;
    }

    /**
     * Calls hideKeyboardAutoViewWhenScroll on the bar when the user starts dragging the list or
     * presses on it; a null bar makes both listeners do nothing. These calls replace any scroll or
     * touch listener the list already had.
     */
    public static void bindKeyboardHide(ListView list_view, final ChattingKeyBoardBar chattingKeyBoardBar) {
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only a finger-driven scroll triggers it; fling and idle states are ignored.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (!Utils.isNull(chattingKeyBoardBar)) {
                            chattingKeyBoardBar.hideKeyboardAutoViewWhenScroll();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        list_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !Utils.isNull(chattingKeyBoardBar)) {
                    chattingKeyBoardBar.hideKeyboardAutoViewWhenScroll();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
    }

    /**
     * Builds the chat menu in fixed order: view profile, mute toggle, clear content, then block
     * and report only for single or stranger chats whose id isUid30000 does not match and whose
     * relation is not BLOCK. Each item's tag string is what onPopupItemClick dispatches on.
     */
    public static CommonPopup createChatPopup(Activity activity, ConvType convType, long msgId, CommonPopup.OnItemOnClickListener onItemOnClickListener) {
        CommonPopup chatPopup = new CommonPopup(activity, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        chatPopup.addAction(new CommonPopupItem(activity, R.string.popup_view_profile, "popup_view_profile"));

        CommonPopupItem mute_notification =
                new CommonPopupItem(activity, R.string.mute_notification, "mute_notification");
        // The mute item is created with the mute labels, then setNoticeItem swaps in the unmute
        // title, icon and tag if reminders are already off.
        setNoticeItem(mute_notification, msgId);
        chatPopup.addAction(mute_notification);
        chatPopup.addAction(new CommonPopupItem(activity, R.string.popup_clear_content, "popup_clear_content"));
        if ((ConvType.SINGLE == convType || ConvType.STRANGER_SINGLE == convType)) {
            if (!SpecialAccount.isUid30000(msgId)) {
                if (!(RelationService.getRelationType(msgId) == RelationType.BLOCK)) {
                    chatPopup.addAction(new CommonPopupItem(activity, R.string.popup_block_user, "popup_block_user"));
                    chatPopup.addAction(new CommonPopupItem(activity, R.string.popup_report_user, "popup_report_user"));
                }
            }

        }

        chatPopup.setItemOnClickListener(onItemOnClickListener);
        return chatPopup;
    }

    /**
     * Sets the item to offer the opposite of the current reminder setting: with reminders off it
     * shows the open-notice title and icon under tag popup_notice_open, otherwise the mute title
     * and icon under mute_notification. Both tags must match the checks in onPopupItemClick.
     */
    private static void setNoticeItem(CommonPopupItem mute_notification, long msgId) {
        //显示具体的操作
        if (!ConvSettingService.isRemind(msgId)) {
            //已免打扰，提示打开
            mute_notification.mTitle = ResourceUtils.getString(R.string.popup_notice_open);
            mute_notification.mDrawable = ResourceUtils.getResources().getDrawable(R.drawable.common_popup_open_notice);
            mute_notification.tag = "popup_notice_open";
        } else {
            mute_notification.mTitle = ResourceUtils.getString(R.string.mute_notification);
            mute_notification.mDrawable = ResourceUtils.getResources().getDrawable(R.drawable.common_popup_close_notice);
            mute_notification.tag = "mute_notification";
        }
    }

    public static void onPopupItemClick(CommonPopupItem item, long msgId, ConvType convType, View remind_status, Activity activity) {
        // Dispatches on the clicked item's tag; an empty or unknown tag does nothing.
        String btnTag = item.tag;
        if (!Utils.isEmptyString(btnTag)) {
            if (btnTag.equals("popup_notice_open") || btnTag.equals("mute_notification")) {
                // Flips the reminder setting, then refreshes the same item and the indicator from
                // the new value: if reminders were on they become off, the item turns into
                // popup_notice_open, and updateRemindView shows remind_status when the stored
                // settings say reminders are off. SET_ZERO is posted afterwards.
                boolean isRemind = !ConvSettingService.isRemind(msgId);
                ConvSettingService.setRemind(msgId, isRemind);

                //设置新的通知数据
                setNoticeItem(item, msgId);

                updateRemindView(msgId, remind_status);

                ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
            } else if (btnTag.equals("popup_view_profile")) {
                openProfile(msgId, convType, activity);
            } else if (btnTag.equals("popup_clear_content")) {
                // Clear, report and block only open dialogs here; this method changes no state for
                // them.
                DialogSingleUtils.showClearContentDialog(activity, msgId);
            } else if (btnTag.equals("popup_report_user")) {
                //弹出选择框
                DialogMultiUtils.showReportDialog(activity, true);
            } else if (btnTag.equals("popup_block_user")) {
                DialogSingleUtils.showBlockUserDialog(activity);
            }
        }

    }

    /**
     * Opens the profile only for a non-zero id in single or stranger chats; group and other
     * conversation types do nothing.
     */
    public static void openProfile(long msgId, ConvType convType, Activity activity) {
        if (!Utils.isZeroLong(msgId)
                && (convType == ConvType.SINGLE || convType == ConvType.STRANGER_SINGLE)) {
            ProfileUserUtils.showProfileByUid(activity, msgId);
        }
    }


}
