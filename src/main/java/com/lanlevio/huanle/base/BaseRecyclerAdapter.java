/*
 * Generic base adapter: subclasses supply an item layout id and fill each inflated view from one
 * list element, while the base class inflates views, counts and indexes the held list, and
 * forwards item taps to one optional listener. Replacing the data goes through setListDataChanged,
 * which rebinds every visible row.
 */
package com.lanlevio.huanle.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器：子类给出条目布局并绑定数据，点击交给监听器
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list;
    private RecyclerViewAdapterListener listener;

    public interface RecyclerViewAdapterListener {
        void onClick(int position, int state);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View itemView, T item, int position);

    public void setRecyclerViewAdapterListener(RecyclerViewAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * 换成给定的列表（可能就是当前持有的列表）并刷新
     */
    public void setListDataChanged(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // root; attachToRoot false applies the parent's layout params and leaves attaching to
        // RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, list.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after rows move; the state argument is always 0 here.
                    listener.onClick(holder.getAdapterPosition(), 0);
                }
            }
        });
    }
}
