/*
 * Runs the update check off the main thread: it fetches and pull-parses the version file, compares
 * its version number with the installed versionCode, and only when the file's number is larger
 * posts a confirm dialog to the UI thread. Accepting starts another background thread that
 * downloads the APK into DataConstants.SDPATH and hands it to the package installer. Every failure
 * is caught and logged, so a bad file or a network error just means no prompt.
 */
package com.lanlevio.huanle.utils.updateapk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Xml;

import com.lanlevio.huanle.utils.DataConstants;
import com.lanlevio.huanle.utils.net.HttpUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 检查更新：读取版本文件，有新版本时询问是否下载安装
 * 版本文件形如 <update><version>2</version><url>apk地址</url></update>
 */
public class CheckVersion {

    private Activity activity;
    private String url;

    public CheckVersion(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }).start();
    }

    private void checkVersion() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new URL(url).openStream(), "utf-8");
            int version = 0;
            String apkUrl = null;
            // Walks every parse event; a tag that appears more than once keeps its last value, and
            // a file without a version tag leaves version at 0, so no prompt appears.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.nextText().trim());
                } else if (type == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
                    apkUrl = parser.nextText().trim();
                }
            }
            // A version number of 2 against an installed versionCode of 1 prompts; equal numbers
            // do not.
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (version > versionCode) {
                showUpdateDialog(apkUrl);
            }
        } catch (Exception e) {
            Log.e("CheckVersion", "" + e);
        }
    }

    private void showUpdateDialog(final String apkUrl) {
        // Dialogs must be built on the UI thread, while checkVersion runs on its worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本")
                        .setMessage("是否立即更新？")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download gets its own thread because Android refuses network
                                // access on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadAndInstall(apkUrl);
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }
        });
    }

    private void downloadAndInstall(String apkUrl) {
        try {
            File dir = new File(DataConstants.SDPATH);
            dir.mkdirs();
            // The file name is the URL's last path segment, so .../version/huanle.apk becomes
            // huanle.apk; a null apkUrl throws here and is only logged.
            File apk = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
            FileOutputStream out = new FileOutputStream(apk);
            out.write(HttpUtils.readAll(new URL(apkUrl).openStream()));
            out.close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("CheckVersion", "" + e);
        }
    }
}
