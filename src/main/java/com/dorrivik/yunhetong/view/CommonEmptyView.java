/*
 * Placeholder for empty lists. setCommonEmptyView creates the view and inserts it into the list's
 * parent right after the list, using the list's layout params. It then registers the view as the
 * list's empty view. setMNoticeAndIcon sets the message and image. showLoading swaps them for a
 * spinner until the list's adapter reports its first change. Both setters return this, so calls
 * chain.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.view.RecyclerViewWithEmpty;

/**
 * 列表 (AdapterView 或 RecyclerViewWithEmpty) 的空View. setCommonEmptyView 把它放到列表的
 * 父布局中列表的位置, 列表没有数据时代替列表显示.
 */
public class CommonEmptyView extends LinearLayout {

    public interface EmptyViewOnClickLister {
        void onEmptyViewClick(View v);
    }

    private ImageView mIcon;
    private TextView mNotice;
    private ProgressBar mProgress;
    /**
     * The list this view stands in for; showLoading reads its adapter.
     */
    private View mTarget;

    public CommonEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNotice = new TextView(context);
        mNotice.setGravity(Gravity.CENTER);
        mNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mNotice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param target AdapterView 或 RecyclerViewWithEmpty, 须已在父布局中
     * @param lister 点击空View的回调, 可为 null
     */
    public static CommonEmptyView setCommonEmptyView(Context context, View target, final EmptyViewOnClickLister lister) {
        CommonEmptyView emptyView = new CommonEmptyView(context);
        emptyView.mTarget = target;
        // Starts hidden until the list shows it as its empty view.
        emptyView.setVisibility(GONE);
        if (lister != null) {
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lister.onEmptyViewClick(v);
                }
            });
        }
        // The target must already have a parent ViewGroup; otherwise parent is null here.
        ViewGroup parent = (ViewGroup) target.getParent();
        // Index + 1 places the view just after the list, and reusing the list's layout params
        // gives it the same slot and size.
        parent.addView(emptyView, parent.indexOfChild(target) + 1, target.getLayoutParams());
        // Targets of any other type are placed in the layout but never linked, so the view stays
        // hidden unless shown by hand.
        if (target instanceof AdapterView) {
            ((AdapterView<?>) target).setEmptyView(emptyView);
        } else if (target instanceof RecyclerViewWithEmpty) {
            ((RecyclerViewWithEmpty) target).setEmptyView(emptyView);
        }
        return emptyView;
    }

    /**
     * @param textRes 提示文字资源, -1 不显示
     * @param iconRes 图标资源, -1 不显示
     */
    public CommonEmptyView setMNoticeAndIcon(int textRes, int iconRes) {
        // For example, (some string id, -1) shows the text only and hides the icon.
        if (textRes == -1) {
            mNotice.setVisibility(GONE);
        } else {
            mNotice.setText(textRes);
            mNotice.setVisibility(VISIBLE);
        }
        if (iconRes == -1) {
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 加载中: 进度圈代替图标和提示, 直到列表的 adapter (调用前须已设好) 第一次通知数据变化.
     */
    public CommonEmptyView showLoading() {
        // The spinner is created once at index 0, above the icon and the text; later calls reuse
        // it.
        if (mProgress == null) {
            mProgress = new ProgressBar(getContext());
            addView(mProgress, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Visibilities are saved before hiding, so the observer restores what setMNoticeAndIcon
        // chose; a GONE text stays GONE.
        final int iconVisibility = mIcon.getVisibility();
        final int noticeVisibility = mNotice.getVisibility();
        mProgress.setVisibility(VISIBLE);
        mIcon.setVisibility(GONE);
        mNotice.setVisibility(GONE);
        // Only AdapterView targets that already have an adapter get an observer; without an
        // adapter the spinner is never hidden.
        final Adapter adapter = mTarget instanceof AdapterView ? ((AdapterView<?>) mTarget).getAdapter() : null;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Unregistering first makes this a one-shot restore; later data changes leave
                    // the view alone.
                    adapter.unregisterDataSetObserver(this);
                    mProgress.setVisibility(GONE);
                    mIcon.setVisibility(iconVisibility);
                    mNotice.setVisibility(noticeVisibility);
                }
            });
        }
        // RecyclerView adapters use their own observer type, so the same restore is repeated for
        // RecyclerViewWithEmpty.
        final RecyclerView.Adapter<?> list = mTarget instanceof RecyclerViewWithEmpty ? ((RecyclerViewWithEmpty) mTarget).getAdapter() : null;
        if (list != null) {
            list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    list.unregisterAdapterDataObserver(this);
                    mProgress.setVisibility(GONE);
                    mIcon.setVisibility(iconVisibility);
                    mNotice.setVisibility(noticeVisibility);
                }

                // Inserts and removals also end loading; other range events, such as item changes
                // or moves, do not.
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }
        return this;
    }
}
