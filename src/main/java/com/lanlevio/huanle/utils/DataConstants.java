/*
 * Shared constants: preference key names, paging defaults, the app's folder under external
 * storage, and permission groups for saving files, recording audio and taking photos.
 */
package com.lanlevio.huanle.utils;

import android.Manifest;
import android.os.Environment;

public class DataConstants {

    public static final String KEY = "key";
    public static final String ISLOGIN = "loginState";
    public static final String ISFIRSTIN = "isFirstIn";
    public static final String SEX = "sex";
    public static final String BIRTH = "birth";
    public static final String NICKNAME = "nickName";
    public static final String MOBILE = "mobile";
    public static final String SESSIONID = "sessionId";
    /**
     * These paging values are mutable statics, so any assignment is seen app-wide.
     */
    public static int VISIBLE_THRESHOLD = 2;
    public static int PAGENUM = 1;
    public static int PAGESIZE = 5;
    /**
     * Computed once when the class is first loaded, from the external storage root plus /huanle.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanle";


    /**
     * Each group pairs the storage read and write permissions with the one extra permission its
     * feature needs.
     */
    public static String[] SAVE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

    public static String[] RECORD_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    public static String[] PHOTO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

}
