/*
 * Builds request parameters for the feed (circle) endpoints and passes each request to RestClient
 * together with a handler object that receives the response. The class keeps no fields, so every
 * method stands alone. List queries send a page number and a size, and the same page number also
 * goes to the list handler. Comment, like, delete and permission calls send ids such as cid and
 * the owner uid. Posting takes two routes: createFeedWithFiles decodes each local image, saves it
 * again as a temp file and attaches it as a multipart part, while the other create methods go
 * through postFeed, which sends file ids, text, type and the location from MeService.
 */
package com.lanvalix.net;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.file.FeedImageStore;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedPrivacyType;
import com.lanvalix.model.vo.feed.FeedType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserCirclePermission;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.CommentCreateHandler;
import com.lanvalix.net.handler.CommentDestroyHandler;
import com.lanvalix.net.handler.CommentToMeLatestListHandler;
import com.lanvalix.net.handler.CommentToMeListHandler;
import com.lanvalix.net.handler.FeedCommentListHandler;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.net.handler.FeedDestroyHandler;
import com.lanvalix.net.handler.FeedLikeCountHandler;
import com.lanvalix.net.handler.FeedLikeHandler;
import com.lanvalix.net.handler.FeedLikeListHandler;
import com.lanvalix.net.handler.FeedLikeToMeHandler;
import com.lanvalix.net.handler.FeedListFollowHandler;
import com.lanvalix.net.handler.FeedListHotHandler;
import com.lanvalix.net.handler.FeedListNewHandler;
import com.lanvalix.net.handler.FeedListTimelineHandler;
import com.lanvalix.net.handler.FeedPermissionHandler;
import com.lanvalix.net.handler.FeedServerPermissinHandler;
import com.lanvalix.net.handler.FeedShowHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengTechUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class RestClientFeedApi {

	/**
	 * 按照位置获取最新动态
	 *
	 * @param longitude 经度
	 * @param latitude  纬度
	 * @param tag       用于Activity网络请求管理  Activity = this
	 * @param start     页码
	 * @param num       数量
	 */
	public static void getRecentFeeds(
			Object tag,
			int start,
			int num,
			double longitude,
			double latitude
	) {
		// The recent and hot lists send their page size under the key num, while the following,
		// timeline, comment and like lists below send it under size.
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("num", num);
		params.putDouble("longitude", longitude);
		params.putDouble("latitude", latitude);

		// start is sent as the page query value and is also given to the handler.
		RestClient.httpGetApi("/circle/recent/v3", params, new FeedListNewHandler(tag, start));
	}

	/**
	 * 获取热门动态
	 *
	 * @param longitude 经度
	 * @param latitude  纬度
	 * @param tag       用于Activity网络请求管理  Activity = this
	 * @param start     页码
	 * @param num       数量
	 */
	public static void getHotFeeds(
			Object tag,
			int start,
			int num,
			double longitude,
			double latitude
	) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("num", num);
		params.putDouble("longitude", longitude);
		params.putDouble("latitude", latitude);
		// Only the first page asks for visitor data. withVisitor is the string form of
		// NoticePref.hasLatestNotice's result. For example, start 1 with a pending visit notice
		// sends withVisitor=true, while start 2 leaves the key out.
		if (1 == start) {
			params.putString("withVisitor", String.valueOf(NoticePref.hasLatestNotice("TAG_VISIT_LATEST")));
		}
		RestClient.httpGetApi("/circle/top/popular/v3", params, new FeedListHotHandler(tag, start));
	}

	/**
	 * 获取关注的人的动态
	 *
	 * @param tag   用于Activity网络请求管理  Activity = this
	 * @param start 页码
	 * @param num   数量
	 */
	public static void getFollowingFeeds(Object tag, int start, int num) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("size", num);
		RestClient.httpGetApi("/circle/following/v3", params, new FeedListFollowHandler(tag, start));
	}

	/**
	 * 获取个人动态列表
	 *
	 * @param targetUid 用户ID
	 * @param tag       用于Activity网络请求管理  Activity = this
	 * @param start     页码
	 * @param num       数量
	 */
	public static void getTimelineFeeds(
			Object tag,
			long targetUid,
			int start,
			int num
	) {
		MicoRequestParams params = new MicoRequestParams();
		params.putLong("targetUid", targetUid);
		params.putInt("page", start);
		params.putInt("size", num);
		Ln.d("feedTimeline:" + start + ",size:" + num);
		// targetUid is sent in the query and is also handed to the handler along with the page.
		RestClient.httpGetApi("/circle/circles/v3", params, new FeedListTimelineHandler(tag, start, targetUid));
	}

	/**
	 * Pages through the /circle/commented list; getLatestCommentedToMe below differs only in its
	 * endpoint and handler.
	 */
	public static void getCommentedToMe(Object tag, int start, int num) {

		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("size", num);
		RestClient.httpGetApi("/circle/commented", params, new CommentToMeListHandler(tag, start));
	}

	public static void getLatestCommentedToMe(Object tag, int start, int num) {

		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("size", num);
		RestClient.httpGetApi("/circle/commented/latest", params, new CommentToMeLatestListHandler(tag, start));
	}

	/**
	 * feedInfo and its ownerUser must be non-null, because cid and the owner uid are read from
	 * them before the request is built. The whole feedInfo also goes to the handler.
	 */
	public static void getFeedComments(FeedInfoVO feedInfo, Object tag, int start, int num) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", feedInfo.cid);
		params.putInt("page", start);
		params.putInt("size", num);
		params.putLong("ownerId", feedInfo.ownerUser.getUid());
		RestClient.httpGetApi("/circle/comments/v2", params, new FeedCommentListHandler(tag, start, feedInfo));
	}

	/**
	 * feedInfo.ownerUser and toUserInfo must be non-null, since their uids are read here.
	 * toUserInfo, content and feedInfo are also handed to CommentCreateHandler.
	 */
	public static void createComment(Object tag, final FeedInfoVO feedInfo, UserInfo toUserInfo, String content) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", feedInfo.cid);
		params.putString("content", content);
		params.putLong("ownerId", feedInfo.ownerUser.getUid());
		params.putLong("targetUid", toUserInfo.getUid());
		RestClient.httpPostApi("/circle/comment/post/v2", params, new CommentCreateHandler(tag, toUserInfo, content, feedInfo));
	}

	/**
	 * All five ids are sent to the server, but the handler only receives commentId.
	 */
	public static void deleteComment(Object tag, long commentId, String cid, long toUid, long fromUid, long owner) {
		MicoRequestParams params = new MicoRequestParams();
		params.putLong("commentId", commentId);
		params.put("cid", cid);
		params.putLong("toUid", toUid);
		params.putLong("fromUid", fromUid);
		params.putLong("owner", owner);

		RestClient.httpPostApi("/circle/comment/delete", params, new CommentDestroyHandler(tag, commentId));
	}

	public static void getLikedToMe(Object tag, int start, int num) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", start);
		params.putInt("size", num);
		// The third handler argument is false here. getLatestLikedToMe passes true instead.
		RestClient.httpGetApi("/circle/liked", params, new FeedLikeToMeHandler(tag, start, false));
	}

	public static void getLatestLikedToMe(Object tag, int start) {
		MicoRequestParams params = new MicoRequestParams();

		// No query values are sent, so start reaches only the handler.
		RestClient.httpGetApi("/circle/liked/latest", params, new FeedLikeToMeHandler(tag, start, true));
	}

	/**
	 * uid is sent under the key owner. likeFeed uses ownerId and getFeed uses ownerid, so each
	 * endpoint gets its own key spelling.
	 */
	public static void getFeedLikes(Object tag, final String cid, int start, int num, long uid) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", cid);
		params.putInt("page", start);
		params.putInt("size", num);
		params.putLong("owner", uid);
		RestClient.httpGetApi("/circle/likes/v2", params, new FeedLikeListHandler(tag, start));
	}

	/**
	 * Unlike the other calls in this class, this one takes no tag. userId is sent as the feed
	 * owner, while cid and mUid go to the handler.
	 */
	public static void likeFeed(String cid, long userId, long mUid) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", cid);
		params.putLong("ownerId", userId);
		RestClient.httpPostApi("/circle/like", params, new FeedLikeHandler(cid, mUid));
	}

	public static void getFeedLikeCount(Object tag, String cid, long uid) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", cid);
		params.putLong("owner", uid);
		RestClient.httpGetApi("/circle/like/count", params, new FeedLikeCountHandler(tag, cid));
	}

	public static void getFeed(Object tag, String cid, long ownerId) {
		MicoRequestParams params = new MicoRequestParams();
		params.put("cid", cid);
		params.putLong("ownerid", ownerId);
		RestClient.httpGetApi("/circle", params, new FeedShowHandler(tag));
	}


	/**
	 * 创建动态图片
	 *
	 * @param tag         用于Activity网络请求管理  Activity = this
	 * @param txt         文字
	 * @param fileNames   文件路径 字符串
	 * @param lng         经度
	 * @param lat         纬度
	 * @param addressName 扩展内容，非空时发布卡片动态
	 * @return 是否已发起上传
	 */
	public static boolean createFeedWithFiles(
			Object tag,
			String txt,
			List<String> fileNames,
			double lng,
			double lat,
			String addressName
	) {

		// Returns false when no image could be attached or an exception is caught before success
		// is set. success is set to true just before the post is handed to RestClient.
		MicoRequestParams params = new MicoRequestParams();
		// bmp and inputFile are declared outside the try block so that the OutOfMemoryError branch
		// can still reach the bitmap being processed.
		Bitmap bmp = null;
		File inputFile = null;
		boolean success = false;
		try {
			// tmpCount names the multipart parts upload0, upload1 and so on. It rises only for
			// images that decoded and saved, so the numbering has no gaps. For example, three ids
			// where the second fails to decode give upload0 and upload1.
			int tmpCount = 0;
			for (String fileId : fileNames) {
				// Each id is turned into a file URL and decoded by BitmapHelper. A null or already
				// recycled bitmap skips that entry.
				bmp = BitmapHelper.getFeedCreateBitmap(MimiApplication.getInstance().getApplicationContext(), Uri.parse(FileConstants.toFileUrl(fileId)));
				if (Utils.isNull(bmp) || bmp.isRecycled()) {
					continue;
				}
				// 上传图片压缩后大小版本统计
				try {
					// Reports the compress quality BitmapHelper picks for this bitmap's byte
					// count. It has its own try block so a reporting failure never drops the
					// image.
					UmengExtend.reportEventResult("ON_IMAGE_QUALITY" , String.valueOf(BitmapHelper.getFullImageCompressQuality(bmp.getByteCount())) );
				}catch (Exception e) {
					Ln.e(e);
				}

				// The returned path is turned into a full temp path below. An empty path skips
				// this image.
				String path = FeedImageStore.saveFeedImage(bmp);
				if (Utils.isEmptyString(path)) {
					continue;
				}
				// 获取临时文件完整路径
				String fullpath = FeedImageStore.getTempImageFullPath(path);
				// The bitmap is recycled as soon as it has been saved, so the loop holds at most
				// one decoded image at a time.
				if (!Utils.isNull(bmp) && !bmp.isRecycled()) {
					bmp.recycle();
					bmp = null;
				}
				inputFile = new File(fullpath);
				// The MIME type comes from the temp file's extension, compared in lower case. Any
				// extension not listed leaves the type as an empty string.
				String type = "";
				if (!Utils.isNull(inputFile)) {
					String fileName = inputFile.getName().toLowerCase();
					if (fileName.endsWith(".jpeg")
							|| fileName.endsWith(".jpg")) {
						type = "image/jpeg";
					} else if (fileName.endsWith(".png")) {
						type = "image/png";
					} else if (fileName.endsWith(".mp4")) {
						type = "video/mpeg4";
					}

					params.putFile("upload" + tmpCount, inputFile, type);

					tmpCount++;
				}
			}
			// Text, public privacy and type are added after the loop, into the same multipart body
			// as the images.
			params.putString("text", txt);
			params.putInt("privacy", FeedPrivacyType.PUBLIC.code());

			// Coordinates are sent only when both are non-zero according to Utils.isZeroDouble.
			// For example, lng 0 with lat 31.2 sends neither.
			if (!Utils.isZeroDouble(lng) && !Utils.isZeroDouble(lat)) {
				params.putDouble("longitude", lng);
				params.putDouble("latitude", lat);
			}

			// A non-empty addressName is sent as extend and makes this a card feed. Otherwise the
			// type is image.
			if (!Utils.isEmptyString(addressName)) {
				params.putString("extend", addressName);
				params.putInt("type", FeedType.CARD.getCode());
			} else {
				params.putInt("type", FeedType.IMAGE.getCode());
			}

			// Checked only after all params are built. With no attached image, the event is
			// reported and false is returned without any request being sent.
			if (0 >= tmpCount) {
				UmengTechUtils.reportExceptionText("Post moments but no file");
				return false;
			}
			success = true;
			// FeedCreateHandler gets false, false here, whereas postFeed passes noText and true.
			RestClient.httpPostFileApi("/circle/post", params, new FeedCreateHandler(tag, false, false));
		} catch (IOException e) {
			// Each catch reports the exception message, or toString() when the message is empty,
			// and does not rethrow. Callers only see the failure as a false return.
			UmengTechUtils.reportExceptionText("Post moments IOException :" + (Utils.isNull(e) ? "" : "" + (Utils.isEmptyString(e.getMessage()) ? e.toString() : e.getMessage())));
		} catch (OutOfMemoryError e) {
			assert bmp != null;
			// Frees the bitmap that was still held when memory ran out.
			if (!Utils.isNull(bmp) && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (!Utils.isNull(inputFile)) {
			}
			UmengTechUtils.reportExceptionText("Post moments OOM :" + (Utils.isNull(e) ? "" : "" + (Utils.isEmptyString(e.getMessage()) ? e.toString() : e.getMessage())));
		} catch (Exception e) {
			UmengTechUtils.reportExceptionText("Post moments Exception :" + (Utils.isNull(e) ? "" : "" + (Utils.isEmptyString(e.getMessage()) ? e.toString() : e.getMessage())));
		}
		return success;
	}

	/**
	 * 创建动态图片
	 *
	 * @param tag     用于Activity网络请求管理  Activity = this
	 * @param fidList 文件ID
	 */
	public static void createImageFeed(Object tag, List<String> fidList) {
		// Sends the file ids with the photo-wall-updated string resource as text, no extend, and
		// text included.
		postFeed(tag, fidList, ResourceUtils.getString(R.string.profile_photo_wall_updated), FeedType.IMAGE, "", false);
	}
	/**
	 * 创建动态音频
	 */
	public static void createAudioFeed() {
		// No file ids; the text is a fixed string resource and the tag is the string
		// DEFAULT_NET_TAG.
		postFeed("DEFAULT_NET_TAG", null, ResourceUtils.getString(R.string.profile_voice_updated), FeedType.AUDIO,"",false);
	}

	/**
	 * 创建VIP心愿
	 *
	 * @param txt 扩展内容
	 * @param noText 为true时不发送文字
	 */
	public static void createVipWishFeed(Object tag, String txt, boolean noText) {
		// txt goes out as extend, not as text. When noText is true the text key is left out. When
		// noText is false, an empty text is sent because txt is null here.
		postFeed(tag, null, null, FeedType.VIP_WISH, txt, noText);
	}

    /**
     * 创建指定类型的动态
     *
     * @param feedType 动态类型
     * @param txt 文字
     * @param extendJson 扩展内容
     */
    public static void createFeed(FeedType feedType, String txt, String extendJson) {
        // Uses the DEFAULT_NET_TAG string as the tag and always includes text.
        postFeed("DEFAULT_NET_TAG", null, txt, feedType, extendJson, false);
    }
	
	/**
     * @param tag
	 * @param fidList 文件ID
	 * @param txt     文字
	 * @param feedType 动态类型
	 * @param extend   可扩展
	 * @param noText   为true时不发送文字
	 */
	private static void postFeed(Object tag, List<String> fidList, String txt, FeedType feedType, final String extend, final boolean noText) {
		// Sent as a plain POST to the v2 endpoint, with no file parts.
		MicoRequestParams params = new MicoRequestParams();

		if (!Utils.isEmptyCollection(fidList)) {
			// fids is the list's toString form, which for standard Java lists looks like [a, b]. A
			// null or empty list sends no fids.
			params.addParam("fids", fidList.toString());
		}
		if(!noText) {
			// A null or empty txt is sent as an empty string, so the text key is present whenever
			// noText is false.
			params.putString("text", Utils.isEmptyString(txt) ? "" : txt);
		}
		params.putInt("type", feedType.getCode());
		params.putInt("privacy", FeedPrivacyType.PUBLIC.code());

		// The location is read from MeService when the call runs. It is skipped when it is null or
		// when either coordinate is zero.
		LocationVO vo = MeService.getMyLocation();
		if (!Utils.isNull(vo) && !Utils.isZeroDouble(vo.getLongitude()) && !Utils.isZeroDouble(vo.getLatitude())) {
			params.putDouble("longitude", vo.getLongitude());
			params.putDouble("latitude", vo.getLatitude());
		}

		if (!Utils.isEmptyString(extend)) {
			params.putString("extend", extend);
		}

		RestClient.httpPostApi("/circle/post/v2", params, new FeedCreateHandler(tag, noText, true));
	}

	/**
	 * 删除动态
	 *
	 * @param cid 动态ID
	 * @param tag 用于Activity网络请求管理  Activity = this
	 */
	public static void deleteFeed(Object tag, final String cid) {
		// A null or empty cid sends nothing, and no handler is created.
		if (!Utils.isEmptyString(cid)) {
			MicoRequestParams params = new MicoRequestParams();
			params.put("cid", cid);
			RestClient.httpPostApi("/circle/delete", params, new FeedDestroyHandler(tag, cid));
		}
	}

	/**
	 * 更新动态权限
	 *
	 * @param permission 动态权限
	 * @param tag        用于Activity网络请求管理  Activity = this
	 */
	public static void updateFeedPermission(Object tag, UserCirclePermission permission) {
		MicoRequestParams params = new MicoRequestParams();
		// permission must be non-null, since its code is read directly.
		params.put("permission", permission.code);
		RestClient.httpPostApi("/setting/circle/permission/update", params, new FeedPermissionHandler(tag));
	}
	
	/**
	 * 获取动态权限
	 */
	public static void getFeedPermission(Object tag) {
		MicoRequestParams params = new MicoRequestParams();
		RestClient.httpGetApi("/setting/circle/permission", params, new FeedServerPermissinHandler(tag));
	}
	
}
