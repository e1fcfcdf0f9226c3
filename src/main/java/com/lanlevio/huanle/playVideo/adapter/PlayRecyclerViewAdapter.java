/*
 * Lists episodes as numbered labels, position 0 showing 1, and puts the row at playNum in its
 * selected state so the playing episode stands out.
 */
package com.lanlevio.huanle.playVideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.huanle.R;
import com.lanlevio.huanle.base.BaseRecyclerAdapter;
import com.lanlevio.huanle.playVideo.model.VideoModel;

import java.util.List;

/**
 * 剧集列表，正在播放的一集为选中状态
 */
public class PlayRecyclerViewAdapter extends BaseRecyclerAdapter<VideoModel.VideoListBean> {

    /**
     * Zero-based index of the playing episode; it defaults to 0, so the first row is selected
     * until set, and changing it does not refresh rows by itself.
     */
    private int playNum;

    public PlayRecyclerViewAdapter(Context context, List<VideoModel.VideoListBean> list) {
        super(context, list);
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_play;
    }

    @Override
    protected void bindView(View itemView, VideoModel.VideoListBean item, int position) {
        ((TextView) itemView).setText("" + (position + 1));
        itemView.setSelected(position == playNum);
    }
}
