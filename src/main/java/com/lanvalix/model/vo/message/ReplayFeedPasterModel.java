/*
 * Carries a sticker sent in reply to a feed. It extends ShareFeedCardModel, so its ext holds the
 * same feed keys as a shared feed card plus the sticker keys PasterModel uses; parseExtInfo lets
 * the parent read the feed keys and then reads the sticker ones.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterType;

public class ReplayFeedPasterModel extends ShareFeedCardModel {
	private String pasterId;//大的贴纸id
	private String pasterPackId;//贴纸包原来的sticker包id，
	private String pasterFid;
	private PasterType pasterType;
	private String pasterCoverFid;
	
	public ReplayFeedPasterModel(ChatVO vo) {
		super(vo);
	}

	
	public static void buildExtInfo(ChatVO chatVO,
			long feedOwnderUid, 
			String feedOwnerName,
			String feedOwnerAvatar,
			String feedId, 
			String feedImage,
			String feedContent,
			ShareFeedType shareFeedType,
			 String pasterPackId
			,String pasterId, 
			String pasterFid, 
			PasterType pasterType,
			String pasterCoverFid
	) {
		// The feed keys are written here again rather than through the parent's buildExtInfo,
		// because that method ends by setting the ext itself; their names must match those
		// ShareFeedCardModel.parseExtInfo reads.
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", chatVO.getChatType().toString());
		
		builder.append("feedOwnerUid", feedOwnderUid);
		builder.append("feedOwnerName", feedOwnerName);
		builder.append("feedOwnerAvatar", feedOwnerAvatar);
		builder.append("feedId", feedId);
		builder.append("feedImage", feedImage);
		// feedContent is skipped only when null, while the cover id below is skipped when empty.
		if(!Utils.isNull(feedContent)) {
			builder.append("feedContent", feedContent);
		}
		builder.append("shareFeedType", shareFeedType.value());
		
        builder.append("pasterPackId", pasterPackId);
		builder.append("pasterId", pasterId);
        builder.append("pasterFid", pasterFid);
        builder.append("pasterType", pasterType.value());
        
        if(!Utils.isEmptyString(pasterCoverFid)){
            builder.append("pasterCoverFid", pasterCoverFid);
        }
        
        builder.append("pasterExtend", ".png");
        builder.append("pasterSourceType", 1);
        
		chatVO.setExt(builder.flip().toString());
	}
	
	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		// This call fills the inherited public feed fields; without it only the sticker fields
		// would be set.
		super.parseExtInfo(baseJson);
		
        pasterId = baseJson.get("pasterId");
        pasterPackId = baseJson.get("pasterPackId");
        pasterFid = baseJson.get("pasterFid");
        pasterType = PasterType.valueOf(baseJson.getInt("pasterType"));
        pasterCoverFid = baseJson.get("pasterCoverFid");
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


}
