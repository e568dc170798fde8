package com.evmevan.shotonstampcameragallery.otherclass;

import android.Manifest;

/**
 * Permissions the stamping needs and the request codes MainActivity asks for them with.
 */
public class Permisn {

    public static final String STORAGE_P = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA_P = Manifest.permission.CAMERA;

    public static final int STORAGE_P_CODE = 100;
    public static final int CAMERA_P_CODE = 200;
}
