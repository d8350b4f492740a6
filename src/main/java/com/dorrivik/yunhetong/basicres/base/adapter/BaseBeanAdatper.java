/*
 * ListView adapter base that keeps a list of items. The count, item and id come from the list, and
 * subclasses build the rows in getView.
 */
package com.dorrivik.yunhetong.basicres.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器, 数据为一个 bean 列表, 子类实现 getView
 *
 * @param <T> 数据类型
 */
public abstract class BaseBeanAdatper<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Never null: it starts empty, and setmBaseBeans replaces a null argument with a new empty
     * list.
     */
    protected List<T> mBaseBeans = new ArrayList<>();

    public BaseBeanAdatper(Context mContext) {
        this.mContext = mContext;
    }

    public List<T> getBaseBeans() {
        return mBaseBeans;
    }

    public void setmBaseBeans(List<T> baseBeans) {
        // The caller's list is kept as is, not copied, so the caller's later changes appear after
        // the next notifyDataSetChanged.
        mBaseBeans = baseBeans == null ? new ArrayList<T>() : baseBeans;
        notifyDataSetChanged();
    }

    protected View getInflaterView(int layoutId) {
        // With a null root, the layout params declared on the row's root element in XML are not
        // applied.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @Override
    public int getCount() {
        return mBaseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBaseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
