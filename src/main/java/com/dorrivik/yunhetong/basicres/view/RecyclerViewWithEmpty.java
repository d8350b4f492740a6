/*
 * RecyclerView that shows a separate empty view in its place when the adapter is null or has no
 * items. An observer on the current adapter re-checks after full changes, insertions and removals.
 * setAdapter and setEmptyView re-check immediately.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可设置空View的 RecyclerView: 适配器没有数据时隐藏列表、显示空View
 */
public class RecyclerViewWithEmpty extends RecyclerView {

    private View mEmptyView;

    /**
     * Only full changes, inserts and removes are watched; item-range changes and moves keep the
     * same count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewWithEmpty(Context context) {
        super(context);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The observer is removed from the old adapter so that adapter no longer toggles this
            // view.
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Checked right away because setting an adapter does not fire the observer.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private void checkIfEmpty() {
        // Without an empty view, the list's own visibility is left alone.
        if (mEmptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        // Exactly one of the two is visible. For example, 0 items shows the empty view and hides
        // the list, while 3 items do the reverse.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
