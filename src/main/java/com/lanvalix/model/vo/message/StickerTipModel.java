/*
 * Carries a system tip about a sticker: buildExtInfo copies the fields of a PasterItem plus a VIP
 * flag into the ext, and parseExtInfo reads them back into fields with getters.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterType;

public class StickerTipModel extends ChatModel {

    private String pasterId;    // 大的贴纸id
    private String pasterPackId;    // 贴纸包原来的sticker包id
    private String pasterFid;
    private PasterType pasterType;
    private String pasterCoverFid;
    private boolean isVip;

	public StickerTipModel(ChatVO chatVO) {
		super(chatVO);
	}
	
	public static void buildExtInfo(ChatVO chatVO, PasterItem item, boolean isVip) {
        JsonBuilder builder = buildBasicJson(chatVO);
        // The type is fixed to SYS_STICKER_TIP, not taken from chatVO.
        builder.append("type", ChatType.SYS_STICKER_TIP.toString());
        // Reads the PasterItem's fields directly and calls pasterType.value() with no check, so
        // item and its pasterType must be non-null.
        builder.append("pasterPackId", item.pasterPackId);
        builder.append("pasterId", item.pasterId);
        builder.append("pasterFid", item.pasterFid);
        builder.append("pasterType", item.pasterType.value());
        builder.append("isVip", isVip);

        // The cover id is written only when non-empty, as in PasterModel; unlike PasterModel, no
        // pasterExtend, pasterSourceType or sExtType keys are written.
        if (!Utils.isEmptyString(item.pasterCoverFid)) {
            builder.append("pasterCoverFid", item.pasterCoverFid);
        }

        chatVO.setExt(builder.flip().toString());
    }

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
        pasterId = baseJson.get("pasterId");
        pasterPackId = baseJson.get("pasterPackId");
        pasterFid = baseJson.get("pasterFid");
        pasterType = PasterType.valueOf(baseJson.getInt("pasterType"));
        pasterCoverFid = baseJson.get("pasterCoverFid");
        // Read with getBoolean to match the boolean appended at build time.
        isVip = baseJson.getBoolean("isVip");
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

	public boolean isVip() {
		return isVip;
	}
}
