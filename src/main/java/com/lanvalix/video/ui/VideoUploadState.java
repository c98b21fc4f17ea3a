package com.lanvalix.video.ui;

/**
 * Video upload state
 * 
 */
public enum VideoUploadState {
	/** Image upload state */
	IMAGE_UPLOAD_STATE,
	/** Video upload state */
	VIDEO_UPLOAD_STATE,
	/** none */
	NONE,
}
