/*
 * Extends the JZVideo standard player so thumbnails are stretched to fill the view. When a video
 * finishes, it hands control back to PlayVideoActivity, which plays the next episode in the same
 * screen mode.
 */
package com.lanlevio.huanle.playVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

public class ZJVideoPlayer extends JZVideoPlayerStandard {

    public ZJVideoPlayer(Context context) {
        super(context);
        thumbImageView.setScaleType( ImageView.ScaleType.FIT_XY);
    }

    public ZJVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView.setScaleType( ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    /**
     * Replaces the base completion UI without calling super. A normal window goes to play_normal,
     * full screen goes to play_fullScreen, and any other screen mode does nothing.
     */
    @Override
    public void changeUiToComplete() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
                Log.e("notfull","fff");
                PlayVideoActivity.play_normal();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                Log.e("full","fff");
                PlayVideoActivity.play_fullScreen();
                break;
        }
    }
}
