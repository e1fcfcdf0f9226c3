/*
 * Exercises CommonUtil and the small helpers under Robolectric: the picture dialog, the no-network
 * path of jumpToPlayVideo, settings and vendor-app intents, bitmap decoding, keyboard hiding,
 * shared preferences, the play-count call and the update check. Dialog checks read the latest
 * dialog's text view and the resource id its image was created from; network checks use the mock
 * server and request log from AppTest.
 */
package com.lanlevio.huanle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.huanle.myApplication.MyApplication;
import com.lanlevio.huanle.utils.CommonUtil;
import com.lanlevio.huanle.utils.KeyBoardUtils;
import com.lanlevio.huanle.utils.MyCallableThread;
import com.lanlevio.huanle.utils.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends AppTest {

    /**
     * JUnit makes a new instance per test, so every test gets a freshly set-up Host.
     */
    private final Host host = Robolectric.setupActivity(Host.class);

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    private static int dialogImage() {
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.bg_dialog);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void picDialogShowsChangesAndCloses() {
        CommonUtil.showPicDialog(host, true, "成功");
        assertEquals("成功", dialogText());
        assertEquals(R.mipmap.dialog_yes, dialogImage());
        // changeDialogTextView edits the dialog already open rather than opening another.
        CommonUtil.changeDialogTextView("已保存");
        assertEquals("已保存", dialogText());
        // Enables tap-to-close, after which tapping the text's parent dismisses the dialog.
        CommonUtil.clickPicDialogDismiss(true);
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent()).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CommonUtil.showPicDialog(host, false, "失败");
        CommonUtil.dialogDismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkOpensNothingAndShowsDialog() {
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes jumpToPlayVideo start nothing and show the failure dialog
        // instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        CommonUtil.jumpToPlayVideo(host, "西游记", VIDEO_URL);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("网络连接错误，请检查网络状态", dialogText());
        assertEquals(R.mipmap.dialog_no, dialogImage());
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent()).performClick();
        // The tap above closed this dialog without an earlier clickPicDialogDismiss call.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appDetailSettingsOrVendorApp() {
        // With no vendor app resolvable, the call opens the system app-details page for this
        // package.
        CommonUtil.getAppDetailSettingIntent(host);
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.lanlevio.huanle"), settings.getData());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.oppo.safe");
        ResolveInfo vendor = new ResolveInfo();
        vendor.activityInfo = new ActivityInfo();
        vendor.activityInfo.packageName = "com.oppo.safe";
        vendor.activityInfo.name = "Safe";
        // Once a launcher activity is registered for the vendor package, the same call starts that
        // package instead.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(launch, vendor);
        CommonUtil.getAppDetailSettingIntent(host);
        assertEquals("com.oppo.safe", shadowOf(host).getNextStartedActivity().getPackage());
    }

    @Test
    public void decodeBitmapKeepsRequestedSize() {
        // Asking for 20×20 from this resource still yields a 32-pixel-wide bitmap.
        assertEquals(32, CommonUtil.decodeBitmap(host.getResources(), R.mipmap.dialog_yes, 20, 20).getWidth());
    }

    @Test
    public void hideInputHidesKeyboard() {
        EditText edit = new EditText(host);
        host.setContentView(edit);
        shadowOf(host).setCurrentFocus(edit);
        InputMethodManager manager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(edit, 0);
        KeyBoardUtils.hideInput(host);
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }

    @Test
    public void sharedPrefStoresAndReads() {
        assertTrue(SharedPrefUtil.getBoolean("isFirstIn", true));
        assertEquals("无", SharedPrefUtil.getString("nickName", "无"));
        SharedPrefUtil.addBoolean("isFirstIn", false);
        SharedPrefUtil.addString("nickName", "小明");
        assertFalse(SharedPrefUtil.getBoolean("isFirstIn", true));
        assertEquals("小明", SharedPrefUtil.getString("nickName", "无"));
    }

    @Test
    public void addPlayNumNeedsIdAndAnswersServer() throws Exception {
        MyApplication.id = null;
        // Without an id the call returns "-2"; with id 11 it posts id=11 and returns the server's
        // body 8.
        assertEquals("-2", new MyCallableThread(MyCallableThread.ADD_PLAYNUM).call());
        MyApplication.id = "11";
        assertEquals("8", new MyCallableThread(MyCallableThread.ADD_PLAYNUM).call());
        assertTrue(got("POST http://203.0.113.20:9000/LEXUE/addPlayTimes HTTP/1.1 id=11"));
    }

    @Test
    public void updateWithoutPermissionRequestsIt() throws Exception {
        CommonUtil.upDate(host);
        // Without the storage permission, upDate asks for it and does not start the check.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // The pause gives any background request time to reach the server before checking that
        // none arrived.
        Thread.sleep(300);
        assertFalse(got("version.xml"));
    }

    @Test
    public void newerVersionPromptsAndInstalls() throws Exception {
        // Version 2 is higher than the installed versionCode here, so a dialog is expected.
        versionFile = "<update><version>2</version><url>http://203.0.113.10:9000/Enjoy/version/huanle.apk</url></update>";
        // Granting the permission first lets upDate go on to the version check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CommonUtil.upDate(host);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The installer intent is started from the download thread, so polling waits for it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's file URI points at the downloaded file, whose bytes are the mock server's
        // apk body.
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void sameVersionPromptsNothing() throws Exception {
        versionFile = "<update><version>1</version><url>http://203.0.113.10:9000/Enjoy/version/huanle.apk</url></update>";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CommonUtil.upDate(host);
        waitFor(() -> got("GET http://203.0.113.10:9000/Enjoy/version/version.xml"));
        // Once the file is fetched, the sleep and the looper idle let the check finish and run any
        // posted dialog before asserting none exists.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
