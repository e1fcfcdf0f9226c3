/*
 * Plays the episodes of one video and shows a "guess you like" list below the player.
 * getIntentData reads the name, load URL, starting episode and resume time, and initViews uses
 * those values, so it must run after getIntentData. initData fetches the episode list from
 * loadUrl, fills the horizontal episode list, and starts playback through play_normal. The episode
 * index, URL lists, adapter and player are static so that ZJVideoPlayer can call play_normal or
 * play_fullScreen when an episode finishes. play_common plays episode part and then increments it,
 * so after any start part points at the next episode.
 */
package com.lanlevio.huanle.playVideo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;

import com.squareup.picasso.Picasso;
import com.lanlevio.huanle.R;
import com.lanlevio.huanle.base.BaseActivity;
import com.lanlevio.huanle.base.BaseRecyclerAdapter;
import com.lanlevio.huanle.myApplication.MyApplication;
import com.lanlevio.huanle.okhttp.base.BaseLoader;
import com.lanlevio.huanle.okhttp.networkInterface.RetrofitManager;
import com.lanlevio.huanle.playVideo.adapter.GuessRecyclerViewAdapter;
import com.lanlevio.huanle.playVideo.adapter.PlayRecyclerViewAdapter;
import com.lanlevio.huanle.playVideo.model.VideoModel;
import com.lanlevio.huanle.tabFirstpage.model.FpFpGuessModel;
import com.lanlevio.huanle.utils.CommonUtil;
import com.lanlevio.huanle.utils.GridSpacingItemDecoration;
import com.lanlevio.huanle.utils.MyCallableThread;
import com.lanlevio.huanle.utils.net.PublicParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import rx.Subscriber;
import rx.functions.Action0;

public class PlayVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static because the static play_common builds the player title from it.
     */
    private static String videoName;
    private String loadUrl;
    /**
     * Resume offset in seconds, applied only to the first episode started after getIntentData and
     * then reset to 0 in play_common.
     */
    private static double videoPlayTime = 0;
    private RelativeLayout noNet;
    private LinearLayout reLoad;
    private LinearLayout reLoading;
    private ImageView back;
    private TextView title;
    private TextView videoNameTV;
    private TextView videoNameTV1;
    private String videoInfo;
    private TextView videoInfoTV;
    private int videoPlayNum;
    private TextView videoPlayNumTV;
    private static PlayRecyclerViewAdapter playRecyclerViewAdapter;
    /**
     * Index of the next episode to play. It is set from the Intent or by an episode tap,
     * incremented by play_common, and reset to 0 on a back press the player does not handle.
     */
    private static int part = 0;
    /**
     * Replaced by the server's episode list in getVideoInfo; playVideoUrl and picUrl are rebuilt
     * from it at the same indices.
     */
    private static List<VideoModel.VideoListBean> videoListBean = new ArrayList<>();
    private ImageView imageView;
    private RecyclerView recyclerViewPlay;
    private boolean isCollect;
    /**
     * Episode URLs in the same order as videoListBean; its size decides whether a next episode
     * exists.
     */
    private static List<String> playVideoUrl = new ArrayList<>();
    private static List<String> picUrl = new ArrayList<>();
    /**
     * Null until initViews runs, which is why the static play methods check it before use.
     */
    public static ZJVideoPlayer jzVideoPlayerStandard;
    private List<FpFpGuessModel.HotPlayBean> guessBeanList = new ArrayList<>();
    private GuessRecyclerViewAdapter guessRecyclerViewAdapter;
    private RecyclerView recyclerViewGuess;
    /**
     * Shared task that addPlayNum submits for every counted play.
     */
    private static MyCallableThread myCallableThread = new MyCallableThread(MyCallableThread.ADD_PLAYNUM);
    private RelativeLayout go_frameLayout_videoInfo;
    private RelativeLayout x_frameLayout_videoInfo;
    private LinearLayout frameLayout_videoInfo;
    private TextView videoPlayNumAllTV;

    @Override
    protected void bindXml() {
        setContentView(R.layout.activity_playvideo);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        videoName = intent.getStringExtra("videoName");
        loadUrl = intent.getStringExtra("loadUrl");
        part = intent.getIntExtra("part", 0);
        String playTime = intent.getStringExtra("videoPlayTime");
        // The extra arrives as text: "0" means start from the beginning, and any other value is
        // parsed as seconds, for example "12.5" gives 12.5.
        videoPlayTime = playTime.equals("0") ? 0 : Double.parseDouble(playTime);

        Log.e("loadUrl", "" + loadUrl);
    }

    @Override
    protected void initViews() {
        noNet = (RelativeLayout) findViewById(R.id.no_net);
        reLoad = (LinearLayout) findViewById(R.id.reload);
        reLoading = (LinearLayout) findViewById(R.id.reloading);
        back = (ImageView) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        title.setText(videoName);

        videoNameTV = (TextView) findViewById(R.id.video_name);
        videoNameTV.setText(videoName);

        videoNameTV1 = (TextView) findViewById(R.id.video_name1);
        videoNameTV1.setText(videoName);

        go_frameLayout_videoInfo = (RelativeLayout) findViewById(R.id.go_frameLayout_videoInfo);

        frameLayout_videoInfo = (LinearLayout) findViewById(R.id.frameLayout_videoInfo);
        x_frameLayout_videoInfo = (RelativeLayout) findViewById(R.id.x);
        videoInfoTV = (TextView) findViewById(R.id.video_info);

        videoPlayNumTV = (TextView) findViewById(R.id.video_playNum);
        videoPlayNumAllTV = (TextView) findViewById(R.id.video_playNumAll);
        recyclerViewPlay = (RecyclerView) findViewById(R.id.recyclerView_play);
        recyclerViewPlay.addItemDecoration(new GridSpacingItemDecoration(30, 20, false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPlay.setLayoutManager(linearLayoutManager);
        // The adapter starts on the static list and is given the server list later through
        // setListDataChanged.
        playRecyclerViewAdapter = new PlayRecyclerViewAdapter(this, videoListBean);
        recyclerViewPlay.setAdapter(playRecyclerViewAdapter);

        recyclerViewGuess = (RecyclerView) findViewById(R.id.recyclerView_guessYouLike);
        recyclerViewGuess.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        recyclerViewGuess.setLayoutManager(new LinearLayoutManager(mActivity));
        guessRecyclerViewAdapter = new GuessRecyclerViewAdapter(this, guessBeanList);
        recyclerViewGuess.setAdapter(guessRecyclerViewAdapter);


        jzVideoPlayerStandard = (ZJVideoPlayer) findViewById(R.id.videoplayer);
        // Hides every control group of the player until episode data has loaded.
        jzVideoPlayerStandard.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE,View.INVISIBLE);
    }

    @Override
    protected void initData() {
        PublicParam publicParam = new PublicParam();
        publicParam.setMobile("");
        getVideoInfo(publicParam);
        getGuess();
    }

    @Override
    protected void setListener() {
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying re-runs both the episode request and the guess request.
                initData();
            }
        });
        back.setOnClickListener(this);

        go_frameLayout_videoInfo.setOnClickListener(this);
        x_frameLayout_videoInfo.setOnClickListener(this);

        playRecyclerViewAdapter.setRecyclerViewAdapterListener(new BaseRecyclerAdapter.RecyclerViewAdapterListener() {
            @Override
            public void onClick(int position, int state) {
                // Tapping an episode makes it current. The play count shown is read before
                // play_normal advances part past it.
                part = position;
                playRecyclerViewAdapter.setPlayNum(part);
                playRecyclerViewAdapter.notifyDataSetChanged();
                videoPlayNumTV.setText("" + videoListBean.get(part).getPlaytimes());
                play_normal();
            }
        });
        guessRecyclerViewAdapter.setRecyclerViewAdapterListener(new BaseRecyclerAdapter.RecyclerViewAdapterListener() {
            @Override
            public void onClick(int position, int state) {
                // Opens the chosen video in a new PlayVideoActivity and closes this one. The new
                // instance takes part from its own Intent, defaulting to 0.
                String videoName = guessBeanList.get(position).getTypeName();
                String loadUrl = guessBeanList.get(position).getLoadURL();
                CommonUtil.jumpToPlayVideo(mActivity, videoName, loadUrl);
                finish();
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                onBackPressed();
                break;
            case R.id.go_frameLayout_videoInfo:
                frameLayout_videoInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.x:
                frameLayout_videoInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called by ZJVideoPlayer when an episode ends in full screen. If part still indexes an
     * episode, it plays it and re-enters full screen. Otherwise it shows the controls and start
     * image. Example: with 3 episodes, after index 2 ends part is 3, and 3 < 3 fails.
     */
    public static void play_fullScreen() {
        if (jzVideoPlayerStandard != null) {
            if (part < playVideoUrl.size()) {
                playRecyclerViewAdapter.setPlayNum(part);
                playRecyclerViewAdapter.notifyDataSetChanged();
                play_common();
                jzVideoPlayerStandard.onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
                jzVideoPlayerStandard.startWindowFullscreen();
            } else {
                jzVideoPlayerStandard.setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE,View.INVISIBLE);
                jzVideoPlayerStandard.updateStartImage();
            }
        }
    }

    /**
     * Window-mode counterpart of play_fullScreen. getVideoInfo and episode taps also call it to
     * start the current episode.
     */
    public static void play_normal() {
        if (jzVideoPlayerStandard != null) {
            if (part < playVideoUrl.size()) {
                playRecyclerViewAdapter.setPlayNum(part);
                playRecyclerViewAdapter.notifyDataSetChanged();
                play_common();
            } else {
                jzVideoPlayerStandard.updateStartImage();
            }
        }
    }

    private static void play_common() {
        // This counts a play for the episode as it starts. addPlayNum blocks until its task
        // returns, so it runs on its own thread and the screen goes on.
        final int id = videoListBean.get(part).getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = addPlayNum(id);
                Log.e("jinjin", "result" + result);
            }
        }).start();
        String s;
        // A single episode uses the bare name; otherwise the 1-based number is appended, so part 0
        // of "Name" shows "Name 1".
        if (playVideoUrl.size() == 1) {
            s = videoName;
        } else {
            s = videoName + " " + (part + 1);
        }
        jzVideoPlayerStandard.setUp(
                playVideoUrl.get(part), JZVideoPlayer.SCREEN_WINDOW_NORMAL
                , s);
        // Starts playback as if the user had pressed the start button.
        jzVideoPlayerStandard.startButton.performClick();
        // The thumbnail comes from a fixed media host joined with the episode's picUrl. The same
        // placeholder is shown while loading and on error.
        Picasso.with(MyApplication.getContext())
                .load("http://203.0.113.10:9000/media/" + picUrl.get(part))
                .placeholder(R.mipmap.no_net_small)
                .error(R.mipmap.no_net_small)
                .into(jzVideoPlayerStandard.thumbImageView);
        // The cast truncates before multiplying, so 12.5 seconds becomes 12 and then 12000 ms.
        jzVideoPlayerStandard.seekToInAdvance = (long) (videoPlayTime) * 1000L;
        videoPlayTime = 0;
        // Advancing here means the next completion callback plays the following episode.
        part++;
    }

    /**
     * Converts the player's position from milliseconds to whole seconds, for example 65432 becomes
     * 65, and returns 0 when no player exists.
     */
    public static long getCurrentPositionWhenPlaying() {
        return jzVideoPlayerStandard != null ? jzVideoPlayerStandard.getCurrentPositionWhenPlaying() / 1000L : 0;
    }


    private void getVideoInfo(PublicParam publicParam) {
        Log.e("getVideoInfo", "==start==");
        // Without a load URL no request is made and the loading view is never shown.
        if (loadUrl != null) {
            // The Retrofit client is built against this video's own loadUrl, not the default base
            // used by getGuess.
            BaseLoader.observe(RetrofitManager.builder(loadUrl).getVideoInfo(publicParam))
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            reLoading.setVisibility(View.VISIBLE);
                        }
                    })
                    .subscribe(new Subscriber<VideoModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the spinner is swapped for the no-network panel, whose
                            // reload button calls initData again.
                            reLoading.setVisibility(View.GONE);
                            noNet.setVisibility(View.VISIBLE);

                            showShortToast("该视频存在异常");
                            Log.e("eeee==", "" + e);
                        }

                        @Override
                        public void onNext(VideoModel videoModel) {
                            Log.e("videoModel===", "" + videoModel);
                            videoInfoTV.setText(getResString(R.string.videoInfo_more) + videoModel.getVideoBriefing());

                            videoPlayNumAllTV.setText("" + videoModel.getPlaytimes());
                            videoListBean = videoModel.getVideoList();
                            playRecyclerViewAdapter.setListDataChanged(videoListBean);

                            // part still holds the episode index from the Intent, so this shows
                            // that episode's play count.
                            videoPlayNumTV.setText("" + videoListBean.get(part).getPlaytimes());


                            // Both lists are cleared first so a retry does not append a second
                            // copy of every episode.
                            playVideoUrl.clear();
                            picUrl.clear();
                            for (int i = 0; i < videoListBean.size(); i++) {
                                playVideoUrl.add(videoListBean.get(i).getUrl());
                                picUrl.add(videoListBean.get(i).getPicUrl());
                            }
                            // Playback starts only after both URL lists are filled, because
                            // play_common indexes them by part.
                            play_normal();
                            reLoading.setVisibility(View.GONE);
                            noNet.setVisibility(View.GONE);
                            jzVideoPlayerStandard.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    /**
     * Fetches the hot-play list; errors are only logged, so the list keeps its earlier contents.
     */
    private void getGuess() {
        //取猜你喜欢
        BaseLoader.observe(RetrofitManager.builder().getFirstPageGuess())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<FpFpGuessModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getGuess", "error==" + e);
                        Log.e("getGuess", "==end==");
                    }

                    @Override
                    public void onNext(FpFpGuessModel model) {
                        Log.e("getGuess", "" + model.toString());
                        // The list is cleared and refilled in place because the adapter was built
                        // on this same list object.
                        guessBeanList.clear();
                        guessBeanList.addAll(model.getHotPlay());
                        guessRecyclerViewAdapter.setListDataChanged(guessBeanList);
                        Log.e("getGuess", "==end==");
                    }
                });

    }

    /**
     * Stores the id in MyApplication.id, then runs myCallableThread on a one-thread pool and waits
     * for its result. It returns "-2" if the wait is interrupted or the task throws. Calls run one
     * at a time, so each task reads its own id.
     */
    private static synchronized String addPlayNum(int id) {
        MyApplication.id = "" + id;
        // A new single-thread pool is made for each call and shut down in the finally block,
        // whether get returns or throws.
        ExecutorService pool = Executors.newFixedThreadPool(1);
        Future f = pool.submit(myCallableThread);
        try {
            return f.get().toString();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } finally {
            pool.shutdown();
        }
        return "-2";
    }

    @Override
    public void onBackPressed() {
        // part is reset only when the player does not consume the back press itself, so the next
        // opening does not start from a stale index.
        if (!JZVideoPlayer.backPress()) {
            part = 0;
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, which stops playback.
        JZVideoPlayer.releaseAllVideos();
    }
}
