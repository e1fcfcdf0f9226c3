/*
 * Static helpers shared across screens: they start the update check once storage write permission
 * is held, open this app's settings page, show one image-and-text result dialog, open the video
 * player or that dialog depending on connectivity, and decode drawable resources downscaled to a
 * target size. The dialog helpers share three static fields. showPicDialog must run before
 * changeDialogTextView, dialogDismiss or clickPicDialogDismiss, and each new showPicDialog call
 * replaces the references to the previous dialog.
 */
package com.lanlevio.huanle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.huanle.R;
import com.lanlevio.huanle.base.BaseActivity;
import com.lanlevio.huanle.myApplication.MyApplication;
import com.lanlevio.huanle.playVideo.PlayVideoActivity;
import com.lanlevio.huanle.utils.net.NetUtils;
import com.lanlevio.huanle.utils.updateapk.CheckVersion;

public class CommonUtil {

    /**
     * The single dialog the helpers below act on, with its inflated root layout and message view;
     * all three stay null until the first showPicDialog call.
     */
    private static AlertDialog dialog;
    private static TextView textView;
    private static FrameLayout frameLayout;

    /**
     * 更新apk
     */

    public static void upDate(Activity activity) {
        Log.e("update", "update");
        // The version check starts only when write permission is already granted; otherwise
        // permission is requested with request code 0 and this call returns without checking.
        int permission = ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else { //有权限直接调用
            CheckVersion cv = new CheckVersion(activity, "http://203.0.113.10:9000/Enjoy/version/version.xml");
            cv.startThread();
        }

    }

    /**
     * 跳转到应用详情
     * 先判断是否为某一品牌，再其品牌用相应的包名跳转到应用详情
     *
     * @param context
     */
    public static void getAppDetailSettingIntent(Context context) {

        // Two specific security-app packages are tried in turn and the first one installed is
        // launched; only if neither exists does the code fall back to the system app-details
        // screen.
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        Log.e("appIntent", appIntent + "");
        if (appIntent != null) {
            context.startActivity(appIntent);
        } else {
            appIntent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            Log.e("appIntent", appIntent + "");
            if (appIntent != null) {
                context.startActivity(appIntent);
            } else {
                Intent intent = new Intent();
                // NEW_TASK lets this start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and up uses the standard details action with a package: URI; older
                // releases address the settings activity by class name and pass the package as an
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                context.startActivity(intent);
            }
        }

    }

    /**
     * 显示提示信息dialog
     */
    public static void showPicDialog(BaseActivity activity, boolean result, String info) {
        // Defaults to letting a touch outside the dialog cancel it.
        showPicDialog(activity, result, info, true);
    }

    public static void showPicDialog(BaseActivity activity, boolean result, String info, boolean setCancelOnTouchOutSide) {
        frameLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.public_dialog1, null);
        dialog = new AlertDialog.Builder(activity).create();
        // An empty ColorDrawable is transparent, so the default dialog frame behind the inflated
        // layout is not drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() comes before setContentView below because AlertDialog installs its own content
        // when first shown; setting the window content afterwards replaces it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(setCancelOnTouchOutSide);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 30%.
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);

        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.bg_dialog);
        textView = (TextView) frameLayout.findViewById(R.id.text);
        // result only picks the success or failure image; the text is set the same way in both
        // cases.
        if (result) {
            imageView.setImageResource(R.mipmap.dialog_yes);
            textView.setText(info);
        } else {
            imageView.setImageResource(R.mipmap.dialog_no);
            textView.setText(info);
        }
        dialog.getWindow().setContentView(frameLayout);
    }

    /**
     * Replaces the message of the current dialog and re-applies its layout; requires an earlier
     * showPicDialog.
     */
    public static void changeDialogTextView(String text) {
        textView.setText(text);
        dialog.getWindow().setContentView(frameLayout);
    }

    public static void dialogDismiss() {
        dialog.dismiss();
    }

    /**
     * 取消dialog
     */
    public static void clickPicDialogDismiss(boolean click) {
        // When click is true, a tap anywhere on the dialog's layout dismisses it; false adds no
        // listener.
        if (click) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 播放视频
     *
     * @param videoName
     * @param loadUrl
     */

    public static void jumpToPlayVideo(BaseActivity activity, String videoName, String loadUrl) {
        // Starts at part 0 with play time "0".
        jumpToPlayVideo(activity, videoName, loadUrl, 0, "0");
    }

    public static void jumpToPlayVideo(BaseActivity activity, String videoName, String loadUrl, int part, String videoPlayTime) {
        // With no connection the player is not opened; a failure dialog that closes on tap is
        // shown instead.
        if (NetUtils.isNetworkConnected()) {
            Intent intent = new Intent(activity, PlayVideoActivity.class);
            intent.putExtra("videoName", videoName);
            intent.putExtra("loadUrl", loadUrl);
            intent.putExtra("part", part);
            intent.putExtra("videoPlayTime", videoPlayTime);
            activity.startActivity(intent);
        } else {
            showPicDialog(activity, false, "网络连接错误，请检查网络状态");
            clickPicDialogDismiss(true);
        }
    }

    /**
     * 缩放图片
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // Decodes in two passes: the first reads only outWidth/outHeight, and the second decodes
        // pixels at the chosen power-of-two sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只读取尺寸，不解码像素
        BitmapFactory.decodeResource(res, resId, options);

        //缩放图片
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay above the request.
     * Example: height 2000, width 1000, request 300x200 gives halves 1000 and 500, and the size
     * goes 1→2→4. It stops because 1000/4=250 is not above 300, so the decoded bitmap is about
     * 500x250, still no smaller than requested.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //获取原图长宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // If the image already fits both bounds, the sample size stays 1 and nothing is
        // downscaled.
        if (height > reqHeight | width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
