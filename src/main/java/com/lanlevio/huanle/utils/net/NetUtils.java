/*
 * Reports whether an active network exists and is connected, using the application Context; it
 * returns false when there is no active network and needs MyApplication.onCreate to have run
 * first.
 */
package com.lanlevio.huanle.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlevio.huanle.myApplication.MyApplication;

public class NetUtils {

    /**
     * 当前网络是否可用
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
