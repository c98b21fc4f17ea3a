/*
 * Groups Android permission names by feature, each array meant to be passed whole to one runtime
 * request such as RxPermissions.request; RECORD_AUDIO and WRITE_EXTERNAL_STORAGE each appear in
 * two groups.
 */
package com.lanvalix.sys.permissions;

import android.Manifest;

/**
 * The runtime permission groups the app asks for together.
 */
public class ManifestPermission {

    public static final String[] STORAGE_PHONE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public static final String[] MICROPHONE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
}
