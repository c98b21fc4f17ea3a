/*
 * Sends file transfers through RestClient. Uploads attach one local file as a multipart part, with
 * a MIME type and resource kind chosen from its extension. Downloads first create the local target
 * file when it is absent, then pass it with the remote URL to a download handler. An IOException
 * during an upload is only logged. An OutOfMemoryError in uploadFile and both log uploads leads to
 * System.gc() instead of being rethrown.
 */
package com.lanvalix.net;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.AudioStore;
import com.lanvalix.model.file.VideoStore;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.net.handler.PasterDownloadHandler;
import com.lanvalix.net.handler.UploadChatPicHandler;
import com.lanvalix.net.handler.UploadHandler;
import com.lanvalix.net.handler.UploadLogHandler;
import com.lanvalix.net.handler.VideoDownloadHandler;
import com.lanvalix.net.handler.VoiceDownloadHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.ixdevik.send.SendPicHandler;
import com.lanvalix.sys.FileConstants;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RestClientFileApi {

	public static void uploadChatPic(String filePath, SendPicHandler handler) {
		MicoRequestParams params = new MicoRequestParams();
		File inputFile;
		try {
			inputFile = new File(filePath);
			String fileName = inputFile.getName().toLowerCase();
			String type = "";
			ResourceType resourceType = ResourceType.UNKNOWN;
			// The extension sets both the MIME type and the resource value: .jpg, .jpeg and .png
			// count as IMAGE, .mp4 as VIDEO, and anything else as UNKNOWN with an empty type.
			if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
				type = "image/jpeg";
				resourceType = ResourceType.IMAGE;
			} else if (fileName.endsWith(".png")) {
				type = "image/png";
				resourceType = ResourceType.IMAGE;
			} else if (fileName.endsWith(".mp4")) {
				type = "video/mpeg4";
				resourceType = ResourceType.VIDEO;
			}
			// putFile can throw IOException. That case is only logged, so the upload is dropped
			// and the handler is never called.
			params.putFile("upload", inputFile, type);
			params.putInt("resource", resourceType.value());
			RestClient.httpUploadFile("/file/upload", params, new UploadChatPicHandler(handler));
		}catch(IOException e){
			Ln.e(e);
		}
	}

	/**
	 * 下载视频
	 * @param fileId
	 */
	public static void downloadVideo(Object tag, String fileId) {
		MicoRequestParams params = new MicoRequestParams();

		String url = FileConstants.toVideoUrl(fileId);
		// The local path comes from VideoStore for the same fileId, so a repeated download of an
		// id targets the same file.
		String localPath = VideoStore.getVideoLocalPath(fileId);
		File file = new File(localPath);
		// An empty file is created up front when absent. If creating it fails, the failure is only
		// logged and the download still starts.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				Ln.e(e);
			}
		}
		RestClient.httpDownloadFile(url, params, new VideoDownloadHandler(file, fileId, tag));
	}

	/**
	 * 下载语音
	 * @param msgEntity 语音消息
	 */
	public static void downloadVoice(Object tag, final MsgEntity msgEntity) {
		// msgEntity.extensionData must be a MsgVoiceEntity, or the cast throws ClassCastException
		// before any request is made.
		MsgVoiceEntity voiceEntity = (MsgVoiceEntity)msgEntity.extensionData;
		Ln.d("开始下载...voiceEntity:"+voiceEntity.toString());
		String fileId = voiceEntity.fId;
		MicoRequestParams params = new MicoRequestParams();
		String url = FileConstants.toAudioUrl(fileId);
		// The voice file is stored by conversation id and the entry's name, not by file id.
		String localPath = AudioStore.getAudioPath(msgEntity.convId, voiceEntity.name);
		File file = new File(localPath);
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				Ln.e(e);
			}
		}
		RestClient.httpDownloadFile(url, params, new VoiceDownloadHandler(file, tag, localPath, msgEntity));
	}

    /**
     * 下载Paster
     *
     * @param fileId
     */
    public static void downloadPaster(boolean isPaster, String fileId, String localPath, final PasterType pasterType) {
        MicoRequestParams params = new MicoRequestParams();
        // The paster is fetched from the image URL for fileId into the localPath given by the
        // caller.
        String url = FileConstants.toImageUrl(fileId);
        File file = new File(localPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                Ln.e(e);
            }
        }
        RestClient.httpDownloadFile(url, params, new PasterDownloadHandler(file,pasterType,isPaster));
    }

	/**
	 * 上传文件
	 *
     * @param tag
	 * @param filePath 文件的位置
	 * @param fileName 发送的文件名称
	 */
	public static void uploadFile(Object tag, String filePath, String fileName) {
		MicoRequestParams params = new MicoRequestParams();
		File inputFile;
		try {
			inputFile = new File(filePath);
			if (!Utils.isNull(inputFile)) {
				String name = inputFile.getName().toLowerCase();
				String type = "";
				ResourceType resourceType = ResourceType.UNKNOWN;
				// The same extension rules as uploadChatPic decide the type and resource value.
				if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
					type = "image/jpeg";
					resourceType = ResourceType.IMAGE;
				} else if (name.endsWith(".png")) {
					type = "image/png";
					resourceType = ResourceType.IMAGE;
				} else if (name.endsWith(".mp4")) {
					type = "video/mpeg4";
					resourceType = ResourceType.VIDEO;
				}
				params.putFile("upload", inputFile, type);
				params.putInt("resource", resourceType.value());

				RestClient.httpUploadFile("/file/upload", params, new UploadHandler(tag, filePath, fileName));
			}
		} catch (IOException e) {
			Ln.e(e);
		} catch (OutOfMemoryError e) {
			// A memory error here only asks for a garbage collection. Nothing is reported to the
			// handler.
			System.gc();
		}
	}

	/**
	 * 上传日志
	 *
	 * @param tag
	 * @param filePath 文件的位置
	 * @param fileName 发送的文件名称
	 */
	public static void uploadLog(Object tag, String filePath, String fileName) {
		MicoRequestParams params = new MicoRequestParams();
		File inputFile;
		try {
			inputFile = new File(filePath);
			if (!Utils.isNull(inputFile)) {
				String type = "";
				ResourceType resourceType = ResourceType.UNKNOWN;
				// Log uploads send the file under the part name file, with an empty MIME type and
				// the UNKNOWN resource, unlike the upload part used for media.
				params.putFile("file", inputFile, type);
				params.putInt("resource", resourceType.value());

				RestClient.httpUploadFile("/file/report/log", params, new UploadLogHandler(tag, filePath, fileName));
			}
		} catch (IOException e) {
			Ln.e(e);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	/**
	 * 上传日志
	 *
	 * @param tag
	 * @param filePath 文件的位置
	 * @param fileName 发送的文件名称
	 */
	public static void uploadLogWithCallback(Object tag, String filePath, String fileName) {
		MicoRequestParams params = new MicoRequestParams();
		File inputFile;
		try {
			inputFile = new File(filePath);
			if (!Utils.isNull(inputFile)) {
				String type = "";
				ResourceType resourceType = ResourceType.UNKNOWN;
				params.putFile("file", inputFile, type);
				params.putInt("resource", resourceType.value());

				// Same request as uploadLog, but the inline handler's callbacks are empty, so the
				// result is ignored.
				RestClient.httpUploadFile("/file/report/log", params, new MimiUploadHttpResponseHandler(tag) {
					@Override
					protected void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException {

					}

					@Override
					protected void onErrorCode(String errorMsg) {

					}

					@Override
					protected void updateProgress(int progress) {

					}
				});
			}
		} catch (IOException e) {
			Ln.e(e);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}
}
