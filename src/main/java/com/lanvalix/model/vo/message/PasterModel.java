/*
 * Carries a sticker (paster) chat message. buildExtInfo writes the sticker's pack id, id, file id,
 * type, optional cover id and extend type into the ChatVO ext as JSON. parseExtInfo reads the same
 * keys back, so the key names on both sides must stay in step.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;

public class PasterModel extends ChatModel {
    private String pasterId;    //大的贴纸id
    private String pasterPackId;    //贴纸包原来的sticker包id，
    private String pasterFid;
    private PasterType pasterType;
    private String pasterCoverFid;
    private StickerExtendType stickerExtendType;

    public PasterModel(ChatVO chatVO) {
        super(chatVO);
    }

    public static void buildExtInfo(ChatVO chatVO, String pasterPackId, String pasterId, String pasterFid, PasterType pasterType, String pasterCoverFid, StickerExtendType stickerExtendType) {
        JsonBuilder builder = buildBasicJson(chatVO);
        builder.append("type", ChatType.PASTER_IMG.toString());
        builder.append("pasterPackId", pasterPackId);
        builder.append("pasterId", pasterId);
        builder.append("pasterFid", pasterFid);
        // Enums are stored by their int value() and restored in parseExtInfo through
        // PasterType.valueOf(int), so changing an enum's codes changes how already stored messages
        // are read.
        builder.append("pasterType", pasterType.value());

        // The cover id key is left out entirely when the value is empty, so a message built
        // without a cover carries no pasterCoverFid key at all.
        if (!Utils.isEmptyString(pasterCoverFid)) {
            builder.append("pasterCoverFid", pasterCoverFid);
        }

        // 扩展sticker发送类型
        builder.append("sExtType", stickerExtendType.value());

        // These two constant keys are written on every sticker message but are not read back in
        // parseExtInfo.
        builder.append("pasterExtend", ".png");
        builder.append("pasterSourceType", 1);

        chatVO.setExt(builder.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper baseJson) {
        pasterId = baseJson.get("pasterId");
        pasterPackId = baseJson.get("pasterPackId");
        pasterFid = baseJson.get("pasterFid");
        pasterType = PasterType.valueOf(baseJson.getInt("pasterType"));
        pasterCoverFid = baseJson.get("pasterCoverFid");
        stickerExtendType = StickerExtendType.valueOf(baseJson.getInt("sExtType"));
    }

    public String getPasterId() {
        return pasterId;
    }

    public String getPasterPackId() {
        return pasterPackId;
    }

    public String getPasterFid() {
        return pasterFid;
    }

    public PasterType getPasterType() {
        return pasterType;
    }

    public String getPasterCoverFid() {
        return pasterCoverFid;
    }

    public StickerExtendType getStickerExtendType() {
        return stickerExtendType;
    }
}
