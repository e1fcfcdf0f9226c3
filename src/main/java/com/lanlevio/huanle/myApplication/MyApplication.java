/*
 * Keeps the application Context in a static field set in onCreate, so code without its own Context
 * can reach it, plus a shared current episode id.
 */
package com.lanlevio.huanle.myApplication;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context mContext;
    /**
     * 当前播放剧集的id，MyCallableThread上报播放次数时读取
     */
    public static String id;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
