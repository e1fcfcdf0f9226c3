/*
 * Drives PlayVideoActivity against the mock server: the screen shows the name from its intent at
 * once, loads the video info and the guess list, plays and counts episodes, and moves to the next
 * episode on completion. Most tests call load first, which waits until both replies are bound into
 * views.
 */
package com.lanlevio.huanle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.huanle.playVideo.PlayVideoActivity;
import com.lanlevio.huanle.playVideo.ZJVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayVideoActivityTest extends AppTest {

    private PlayVideoActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String playerTitle() {
        return PlayVideoActivity.jzVideoPlayerStandard.titleTextView.getText().toString();
    }

    /**
     * getChildAt returns null until the RecyclerView has laid out that row, so indexes only work
     * once binding has happened.
     */
    private View item(int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    private void load() throws Exception {
        activity = open("西游记", VIDEO_URL);
        // A non-empty episode count shows the video reply is bound; a first guess row shows the
        // showMain reply is.
        waitFor(() -> !text(R.id.video_playNum).isEmpty() && item(R.id.recyclerView_guessYouLike, 0) != null);
    }

    @Test
    public void showsVideoName() {
        activity = open("西游记", VIDEO_URL);
        // The name comes from the intent extra, so it is there before any network reply.
        assertEquals("西游记", text(R.id.title));
        assertEquals("西游记", text(R.id.video_name));
        assertEquals("西游记", text(R.id.video_name1));
    }

    @Test
    public void infoPanelOpensAndCloses() {
        activity = open("西游记", VIDEO_URL);
        View panel = activity.findViewById(R.id.frameLayout_videoInfo);
        activity.findViewById(R.id.go_frameLayout_videoInfo).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.x).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backClosesAndResetsEpisode() throws Exception {
        load();
        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
        // After closing, play_normal starts again at the first episode, which the title suffix 1
        // shows.
        PlayVideoActivity.play_normal();
        assertEquals("西游记 1", playerTitle());
    }

    @Test
    public void positionInWholeSeconds() {
        PlayVideoActivity.jzVideoPlayerStandard = null;
        // No player yields 0; otherwise the millisecond position is divided by 1000 and truncated,
        // so 12999 gives 12.
        assertEquals(0, PlayVideoActivity.getCurrentPositionWhenPlaying());
        PlayVideoActivity.jzVideoPlayerStandard = new ZJVideoPlayer(RuntimeEnvironment.getApplication()) {
            @Override
            public long getCurrentPositionWhenPlaying() {
                return 12999;
            }
        };
        assertEquals(12, PlayVideoActivity.getCurrentPositionWhenPlaying());
    }

    @Test
    public void loadShowsVideoAndCountsPlay() throws Exception {
        load();
        // From VIDEO: the briefing with its 简介： prefix, total 7, the first episode's 3, and a
        // numbered title because there are two episodes.
        assertEquals("简介：两集", text(R.id.video_info));
        assertEquals("7", text(R.id.video_playNumAll));
        assertEquals("3", text(R.id.video_playNum));
        assertEquals("西游记 1", playerTitle());
        assertEquals("http://203.0.113.10:9000/media/a1.mp4", PlayVideoActivity.jzVideoPlayerStandard.getCurrentUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.reloading).getVisibility());
        // The info request is a POST whose JSON body has mobile set to the empty string.
        assertTrue(got("POST " + VIDEO_URL + " HTTP/1.1 {\"mobile\":\"\"}"));
        // Counting happens in the background as a form POST carrying the first episode's id 11.
        waitFor(() -> got("POST http://203.0.113.20:9000/LEXUE/addPlayTimes HTTP/1.1 id=11"));
    }

    @Test
    public void singleEpisodeKeepsPlainName() throws Exception {
        // The regex cuts from the comma before the second episode up to the closing ], leaving a
        // one-episode list.
        video = VIDEO.replaceFirst(",\\{\"id\":12.*\\}\\]", "]");
        load();
        assertEquals("西游记", playerTitle());
    }

    @Test
    public void failedLoadShowsNoNetAndReloadRetries() throws Exception {
        video = null;
        activity = open("西游记", VIDEO_URL);
        waitFor(() -> activity.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.reloading).getVisibility());
        assertEquals("该视频存在异常", ShadowToast.getTextOfLatestToast());
        // Cleared so the waitFor below only sees requests made by the reload.
        received.clear();
        activity.findViewById(R.id.reload).performClick();
        waitFor(() -> got("POST " + VIDEO_URL) && got("GET http://203.0.113.20:9000/LEXUE/showMain"));
    }

    @Test
    public void guessListShowsTypeNames() throws Exception {
        load();
        assertEquals("三国", ((TextView) item(R.id.recyclerView_guessYouLike, 0)).getText().toString());
    }

    @Test
    public void tappedEpisodeIsMarkedAndPlays() throws Exception {
        load();
        item(R.id.recyclerView_play, 1).performClick();
        waitFor(() -> item(R.id.recyclerView_play, 1).isSelected());
        // 4 is the second episode's own playtimes from VIDEO.
        assertEquals("4", text(R.id.video_playNum));
        assertEquals("西游记 2", playerTitle());
    }

    @Test
    public void countingAPlayLeavesTheScreenFree() throws Exception {
        load();
        // The count answer now arrives after 2 s; the click returning in under 1 s shows counting
        // runs off the main thread.
        countDelay = 2000;
        long start = System.currentTimeMillis();
        item(R.id.recyclerView_play, 1).performClick();
        assertTrue(System.currentTimeMillis() - start < 1000);
        waitFor(() -> got("id=12"));
    }

    @Test
    public void finishedEpisodeLeadsToNext() throws Exception {
        load();
        ZJVideoPlayer player = PlayVideoActivity.jzVideoPlayerStandard;
        player.onStateAutoComplete();
        assertEquals("西游记 2", playerTitle());
        // On the last episode there is no next one, so completion shows the replay control
        // instead.
        player.onStateAutoComplete();
        assertEquals(View.VISIBLE, player.replayTextView.getVisibility());
    }

    @Test
    public void finishedFullscreenEpisodeLeadsToNextInFullscreen() throws Exception {
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        load();
        // Marking the player fullscreen before completion makes the next episode open in a
        // fullscreen player, found as the manager's second floor.
        PlayVideoActivity.jzVideoPlayerStandard.currentScreen = JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN;
        PlayVideoActivity.jzVideoPlayerStandard.changeUiToComplete();
        ZJVideoPlayer fullscreen = (ZJVideoPlayer) JZVideoPlayerManager.getSecondFloor();
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, fullscreen.currentScreen);
        assertEquals("西游记 2", fullscreen.titleTextView.getText().toString());
    }

    @Test
    public void tappedGuessOpensItsVideo() throws Exception {
        load();
        item(R.id.recyclerView_guessYouLike, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("三国", next.getStringExtra("videoName"));
        assertEquals("http://203.0.113.20:9000/LEXUE/video/2/", next.getStringExtra("loadUrl"));
        // Choosing a guess passes its typeName and loadURL as extras to a new screen and closes
        // this one.
        assertTrue(activity.isFinishing());
    }
}
