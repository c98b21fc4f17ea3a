/*
 * Tracks upload progress per key in one static map shared across threads and formats it as percent
 * text; a key counts as uploading from its first set until finishUploading.
 */
package com.lanvalix.message.chat.utils;

import com.lanvalix.common.util.Utils;

import java.util.concurrent.ConcurrentHashMap;

public enum UploadFileProgress {
	INSTANCE;

	private static ConcurrentHashMap<String, Float> progressRecords = new ConcurrentHashMap<String, Float>();

	public void setProgressRecord(String key, float progress) {
		if (!Utils.isEmptyString(key)) {
			progressRecords.put(key, progress);
		}
	}

	public String getProgressRecord(String key) {
		float progress = 0.0f;
		Float recorded = progressRecords.get(key);
		if (recorded != null) {
			progress = recorded;
		}

		// Exactly 100 is shown as 99.9%, so a finished upload reads 99.9% until its key is
		// removed; 45.5 gives "45.5%", an unknown key "0.0%".
		if (progress == 100){
			progress=99.9f;
		}

		return progress + "%";
	}

	public boolean isUploading(String key) {
		return progressRecords.containsKey(key);
	}

	public void finishUploading(String key) {
		progressRecords.remove(key);
	}

}
