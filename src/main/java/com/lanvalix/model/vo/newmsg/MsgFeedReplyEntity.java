/*
 * Payload for a reply to a shared feed, combining the feed card fields with a reply that can be
 * any other payload. toExtenionJson and appendJsonToChatVO write the same feed fields, then add
 * either the reply text or the reply's own extension JSON merged key by key. It has no MessagePO
 * constructor and parseFromMessagePO has no case for it, so it is filled by setting its two fields
 * directly.
 */
package com.lanvalix.model.vo.newmsg;

import android.text.TextUtils;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

import java.util.Map;

public class MsgFeedReplyEntity extends MsgExtensionData {
    public MsgShareFeedEntity  shareFeedEntity;
    public MsgExtensionData  replyEntity;

    @Override
    public String toExtenionJson() {
        // Both parts are required; if either is missing, the stored extension is an empty string.
        if(null!=shareFeedEntity && null!=replyEntity){
            final JsonBuilder jsonBuilder = new JsonBuilder();

            jsonBuilder.append("feedOwnerUid", shareFeedEntity.feedOwnerUid);
            jsonBuilder.append("feedOwnerName", shareFeedEntity.feedOwnerName);
            jsonBuilder.append("feedOwnerAvatar", shareFeedEntity.feedOwnerAvatar);
            jsonBuilder.append("feedId", shareFeedEntity.feedId);
            jsonBuilder.append("feedImage", shareFeedEntity.feedImage);
            jsonBuilder.append("feedContent", shareFeedEntity.feedContent);
            jsonBuilder.append("shareFeedType", shareFeedEntity.shareFeedType);

            // A text reply adds only its content under "text"; any other reply is serialized and
            // its keys are copied in after the feed fields.
            if(replyEntity instanceof MsgTextEntity){
                MsgTextEntity textEntity = (MsgTextEntity) replyEntity;
                jsonBuilder.append("text", textEntity.content);
            }else{
                //将回复的扩展数据解析后逐项合并
                String replyJson = replyEntity.toExtenionJson();
                if(!TextUtils.isEmpty(replyJson)){
                    JsonWrapper jsonWrapper = new JsonWrapper(replyJson);
                    // JsonWrapper.values() returns strings, so every merged value goes in through
                    // the String overload of append.
                    Map<String,String> keyValueMap = jsonWrapper.values();
                    for(Map.Entry<String, String> entry : keyValueMap.entrySet()){
                        jsonBuilder.append(entry.getKey(), entry.getValue());
                    }
                }
            }
            return jsonBuilder.toString();
        }

        return "";
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
        // If either part is missing, nothing is appended, and the builder keeps only what the
        // caller already added, such as sender info.
        if(null!=shareFeedEntity && null!=replyEntity){
            jsonBuilder.append("msgId", "" + msgEntity.msgId);
            jsonBuilder.append("type", msgEntity.msgType.name());
            jsonBuilder.append("feedOwnerUid", shareFeedEntity.feedOwnerUid);
            jsonBuilder.append("feedOwnerName", shareFeedEntity.feedOwnerName);
            jsonBuilder.append("feedOwnerAvatar", shareFeedEntity.feedOwnerAvatar);
            jsonBuilder.append("feedId", shareFeedEntity.feedId);
            jsonBuilder.append("feedImage", shareFeedEntity.feedImage);
            jsonBuilder.append("feedContent", shareFeedEntity.feedContent);
            jsonBuilder.append("shareFeedType", shareFeedEntity.shareFeedType);

            if(replyEntity instanceof MsgTextEntity){
                MsgTextEntity textEntity = (MsgTextEntity) replyEntity;
                jsonBuilder.append("text", textEntity.content);
            }else{
                //将回复的扩展数据解析后逐项合并
                String replyJson = replyEntity.toExtenionJson();
                if(!TextUtils.isEmpty(replyJson)){
                    JsonWrapper jsonWrapper = new JsonWrapper(replyJson);
                    Map<String,String> keyValueMap = jsonWrapper.values();
                    for(Map.Entry<String, String> entry : keyValueMap.entrySet()){
                        jsonBuilder.append(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }
}
