/*
 * Shows each hot-play entry of FpFpGuessModel as a one-line label holding its type name, using the
 * base adapter for inflation and tap forwarding.
 */
package com.lanlevio.huanle.playVideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.huanle.R;
import com.lanlevio.huanle.base.BaseRecyclerAdapter;
import com.lanlevio.huanle.tabFirstpage.model.FpFpGuessModel;

import java.util.List;

/**
 * 猜你喜欢列表
 */
public class GuessRecyclerViewAdapter extends BaseRecyclerAdapter<FpFpGuessModel.HotPlayBean> {

    public GuessRecyclerViewAdapter(Context context, List<FpFpGuessModel.HotPlayBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_guess;
    }

    /**
     * The cast requires item_guess's root view to be a TextView; any other root makes binding
     * throw ClassCastException.
     */
    @Override
    protected void bindView(View itemView, FpFpGuessModel.HotPlayBean item, int position) {
        ((TextView) itemView).setText(item.getTypeName());
    }
}
