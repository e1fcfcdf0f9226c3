/*
 * Gson target for one video's detail response: a briefing text, a total play count and the episode
 * list, where each episode carries its id, media URL, picture URL and own play count. Fields
 * missing from the JSON keep 0 or null.
 */
package com.lanlevio.huanle.playVideo.model;

import java.util.List;

public class VideoModel {

    private String videoBriefing;
    private int playtimes;
    private List<VideoListBean> videoList;

    public String getVideoBriefing() {
        return videoBriefing;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class VideoListBean {

        private int id;
        private String url;
        private String picUrl;
        private int playtimes;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPlaytimes() {
            return playtimes;
        }
    }
}
