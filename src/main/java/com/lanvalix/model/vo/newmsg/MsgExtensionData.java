/*
 * Base for per-type message payloads: each subclass writes itself as a JSON string for the message
 * table and appends display fields for ChatVO. The MessagePO constructor throws
 * IllegalArgumentException on null.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.model.po.MessagePO;

public abstract class MsgExtensionData {

    public MsgExtensionData() {

    }

    public MsgExtensionData(MessagePO messagePO) {
        if (null == messagePO) {
            throw new IllegalArgumentException("初始化MsgExtensionData时，messagePO不能为null");
        }
    }


    /**
     * 消息转换为Json扩展数据，为插入消息表字段使用
     */
    public abstract String toExtenionJson();


    /**
     * 消息转换为Json扩展数据，为同步消息时显示使用
     *
     * @param msgEntity
     * @param jsonBuilder
     */
    public abstract void appendJsonToChatVO(final MsgEntity msgEntity, final JsonBuilder jsonBuilder);

}
