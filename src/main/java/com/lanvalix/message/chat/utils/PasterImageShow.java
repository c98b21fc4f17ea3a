/*
 * Shows a sticker in one of two views. Static stickers go through the emoji loader into the
 * ImageView, and animated ones are decoded from a local file into the GifImageView. The GIF file
 * path depends on the direction, and a missing or unreadable file triggers a fetch request.
 */
package com.lanvalix.message.chat.utils;

import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.ResourceStore;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.sys.event.AsyncEventManager;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 用于自定义表情、动态表情、内置表情显示页面
 *
 */
public class PasterImageShow {
	public static void showPaster(ChatDirection chatDirection, String pasterId, PasterType pasterType, String pasterMd5, String bucket, GifImageView paster_gif_view, ImageView paster_img_view) {
		// Types other than static and GIF are ignored.
		if (PasterType.PASTER_STATIC == pasterType) {
			// A non-empty md5 loads a downloadable sticker; without it the id selects a built-in
			// one.
			if (!Utils.isEmptyString(pasterMd5)) {
				EmojiPicLoader.loadEmojiPic(pasterMd5, paster_img_view); // 下载表情
			} else {
				EmojiPicLoader.loadEmojiPic(pasterId, paster_img_view); // 获取内置表情
			}
		} else if (PasterType.PASTER_GIF == pasterType) { // gif模式
			String pasterPath;
			// Sent stickers are read from the bucket's origin path, and received ones from the
			// receive path keyed by id.
			if (ChatDirection.SEND == chatDirection) {
				pasterPath = ResourceStore.getEmojiOriginPath(bucket, pasterId);
			} else {
				pasterPath = ResourceStore.getEmojiRecvPath(pasterId);
			}

			// An empty path shows nothing and requests no fetch.
			if (!Utils.isEmptyString(pasterPath)) {
				File pasterFile = new File(pasterPath);
				// A zero-length file is treated the same as a missing one.
				if (pasterFile.exists() && pasterFile.isFile() && pasterFile.length() > 0) {
					try {
						paster_img_view.setImageResource(R.drawable.bg_img_default_emoji);
						GifDrawable gifFromPath = new GifDrawable(pasterPath);
						gifFromPath.start();
						paster_gif_view.setImageDrawable(gifFromPath);
					} catch (IOException e) {
						// Only an IOException deletes the file and requests it again; any other
						// error is just logged and the file is kept.
						pasterFile.delete(); // 文件无法读取，删除文件并重新获取
						AsyncEventManager.sendPaster(false, pasterPath, pasterId, pasterType);
						Ln.e("PasterImageShow setPasterImageView fail", e);
					} catch (Throwable e) {
						Ln.e("PasterImageShow setPasterImageView fail", e);
					}
				} else { // 文件不存在，通知获取文件
					// While the file is requested, the md5 image is loaded into the GIF view.
					EmojiPicLoader.loadEmojiPic(pasterMd5, paster_gif_view);
					AsyncEventManager.sendPaster(false, pasterPath, pasterId, pasterType);
				}

			}
		}
	}
}
