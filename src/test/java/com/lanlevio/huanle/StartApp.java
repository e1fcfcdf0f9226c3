/*
 * Uses the same open and waitFor helpers as AppTest but talks to a separate backend process
 * instead of MockWebServer, and kills that process in finally even when waiting times out.
 */
package com.lanlevio.huanle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.huanle.playVideo.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start: runs stubs/Backend.java, points the JVM proxy at it, opens PlayVideoActivity as
 * CommonUtil.jumpToPlayVideo does and prints what the loaded screen shows. Not part of the tests:
 * mvn -q test -Dtest=StartApp [-Dvideo.name=三国演义 -Dvideo.loadUrl=http://203.0.113.20:9000/LEXUE/video/2/]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs the single-file source with java from the running JDK; merged stderr means an early
        // error message becomes the line read below.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java", "0")
                .redirectErrorStream(true).start();
        try {
            String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
            System.setProperty("http.proxyHost", "127.0.0.1");
            // The port is whatever follows the last colon of the first output line, so a line
            // ending in :43567 gives 43567.
            System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
            final PlayVideoActivity activity = AppTest.open(System.getProperty("video.name", "西游记"),
                    System.getProperty("video.loadUrl", "http://203.0.113.20:9000/LEXUE/video/1/"));
            final RecyclerView guess = (RecyclerView) activity.findViewById(R.id.recyclerView_guessYouLike);
            // Waits for either the no-network page or a filled episode count, and in both cases
            // for at least one guess row; if no guess row ever appears, waitFor throws after ten
            // seconds.
            AppTest.waitFor(() -> (activity.findViewById(R.id.no_net).getVisibility() == View.VISIBLE
                    || text(activity.findViewById(R.id.video_playNum)).length() > 0) && guess.getChildCount() > 0);
            System.out.println("标题: " + text(activity.findViewById(R.id.title)));
            if (activity.findViewById(R.id.no_net).getVisibility() == View.VISIBLE) {
                System.out.println("无网络页: " + text(activity.findViewById(R.id.reload)) + " / " + ShadowToast.getTextOfLatestToast());
            } else {
                System.out.println(text(activity.findViewById(R.id.video_info)));
                System.out.println("总播放: " + text(activity.findViewById(R.id.video_playNumAll))
                        + "  本集播放: " + text(activity.findViewById(R.id.video_playNum)));
                System.out.println("剧集: " + texts((RecyclerView) activity.findViewById(R.id.recyclerView_play)));
                System.out.println("播放器: " + PlayVideoActivity.jzVideoPlayerStandard.titleTextView.getText()
                        + "  " + PlayVideoActivity.jzVideoPlayerStandard.getCurrentUrl());
            }
            System.out.println("猜你喜欢: " + texts(guess));
        } finally {
            stub.destroy();
        }
    }

    private static String text(View view) {
        // Descends through first children until it meets a TextView, for items whose label is
        // wrapped in a layout.
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : text(((android.view.ViewGroup) view).getChildAt(0));
    }

    /** The items of a list, the selected one in brackets. */
    private static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Episodes 1 and 2 with the second selected print as 1 [2] ; only rows that have been
            // laid out are included.
            out.append(item.isSelected() ? "[" + text(item) + "] " : text(item) + " ");
        }
        return out.toString();
    }
}
