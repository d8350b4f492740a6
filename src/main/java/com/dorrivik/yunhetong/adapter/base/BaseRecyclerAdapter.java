/*
 * Generic RecyclerView adapter: subclasses supply one row layout and fill rows in onBind, while
 * this class handles inflation, item clicks and an optional empty view. Whether the empty view
 * shows is recomputed on each call from the list size and mEmptyView, so getItemCount,
 * getItemViewType and onBindViewHolder agree after setList, addList or setEmptyView, each of which
 * calls notifyDataSetChanged.
 */
package com.dorrivik.yunhetong.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器: 每行用同一个布局, 子类在 onBind 中填数据.
 * 列表为空且设置了空View时, 显示一行空View.
 *
 * @param <T> 数据类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    protected Context mContext;
    /**
     * 与调用方共用的列表, 不复制
     */
    protected List<T> mList;
    protected int mItemLayoutId;

    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context mContext, List<T> mList, int itemLayoutId) {
        this.mContext = mContext;
        this.mList = mList;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 绑定一行数据
     */
    public abstract void onBind(BaseViewHolder holder, T t, int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public List<T> getmList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list passed to the constructor or setList grows too; a null mList
     * is first replaced by a new ArrayList, and a null argument fails inside addAll.
     */
    public void addList(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    private boolean showEmpty() {
        return mEmptyView != null && getDataCount() == 0;
    }

    @Override
    public int getItemCount() {
        // With an empty view set and no data one row is reported, e.g. 0 items gives 1; otherwise
        // the data size, e.g. 3 items gives 3.
        return showEmpty() ? 1 : getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // 空View只能有一个父View
            if (mEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            // MATCH_PARENT in both directions lets the lone empty row fill the RecyclerView.
            mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(mEmptyView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so later
                // inserts or removals still report the current index; NO_POSITION during a pending
                // layout is skipped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The empty row has no data item behind it, so onBind is not called for it.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        onBind(holder, mList.get(position), position);
    }
}
