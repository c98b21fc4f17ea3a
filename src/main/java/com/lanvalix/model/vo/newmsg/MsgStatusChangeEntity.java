package com.lanvalix.model.vo.newmsg;

import java.util.List;

/**
 * Message status change notify from the server.
 */
public class MsgStatusChangeEntity {
    public List<MsgStatusEntity> statusList;
}
