/*
 * Horizontally scrolling strip of tab TextViews built from a TabAdapter, meant to sit alongside a
 * pager. All tabs live in one horizontal LinearLayout created at construction, and setting an
 * adapter rebuilds them. Selection is expressed through View.setSelected, so the color and
 * background selectors render the current tab. A tap notifies the ItemClickListener, while
 * onPageSelected selects without notifying; both scroll the chosen tab to the left edge.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;

/**
 * 横向滚动条目，与ViewPager等组件配合实用
 */
public class HorizontalItemView extends HorizontalScrollView implements
        View.OnClickListener {
    public static final String TAG = "HorizontalItemView";

    public static interface ItemClickListener {
        public void onItemClick(View v, int index);
    }

    private LinearLayout container;
    /**
     * Index of the last selected child; it keeps its old value if the view being selected is not
     * found among the children.
     */
    private int selectedIndex = 0;
    private TabAdapter adapter;
    public ItemClickListener itemClickListener;

    public HorizontalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalItemView(Context context) {
        super(context);
        init(context);
    }

    public void setmHorizontalItemViewClickListener(
            ItemClickListener mHorizontalItemViewClickListener) {
        this.itemClickListener = mHorizontalItemViewClickListener;
    }

    private void populateItems() {
        if (container != null) {
            // The strip is rebuilt from scratch, so a new adapter replaces all earlier tabs.
            container.removeAllViews();
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Margins and padding are raw pixels, not scaled for density.
                lp.setMargins(30, 0, 0, 0);
                TextView tv = getTabView(i);
                tv.setClickable(true);
                ColorStateList csl = getContext().getResources().getColorStateList(R.drawable.colorstate_item_text_color_selector);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(30, 0, 30, 0);
                tv.setTextColor(csl);
                // getDimension already returns pixels, so the size is set in PX units to avoid
                // scaling it twice.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_16));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.horizontal_item_tv_bg_selector));
                tv.setOnClickListener(HorizontalItemView.this);
                container.addView(tv, lp);
            }
        }
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        this.container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's single child; tabs are added to it, not directly to
        // this view.
        addView(this.container);
    }

    private TextView getTabView(int i) {
        return adapter.getTabView(i);
    }

    private int getItemCount() {
        return adapter.getCount();

    }

    /**
     * TextView的基本适配器，TextView生成算法交由用户（即当前类的实例化对象）处理。
     */
    public static abstract class TabAdapter {
        public abstract TextView getTabView(int position);

        public abstract int getCount();
    }

    /**
     * Tab views are created right away from the new adapter, so it must be ready to answer
     * getCount and getTabView.
     */
    public void setHorizontalItemViewAdpter(TabAdapter adpter) {
        this.adapter = adpter;
        populateItems();
    }

    public void onPageSelected(int position) {
        selectPosition(position);
    }

    private boolean selectPosition(int pos) {
        Lx.d(TAG, "swip" + pos);
        // getChildAt returns null for an index past the last child, and the null check below turns
        // that case into a false result.
        if (container.getChildCount() >= pos) {
            View ch = container.getChildAt(pos);
            if (ch != null) {
                selectView(ch, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        selectView(v, false);

    }

    private void selectView(View v, boolean fromViewPager) {
        // Selecting the current tab again does nothing, so the listener is not called twice for
        // the same tab.
        if (v.isSelected()) {
            return;
        }
        View vf = v;
        if (container != null) {
            int count = container.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child != null) {
                    child.setSelected(false);
                }
                if (v == child) {
                    selectedIndex = i;
                }
            }
        }

        // Selections driven by the pager skip the listener, so a page change does not come back as
        // a click.
        if (itemClickListener != null && !fromViewPager) {
            itemClickListener.onItemClick(v, selectedIndex);
        }
        // Posted so the scroll runs after any pending layout, when getLeft reflects the tab's
        // position.
        v.post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(vf.getLeft(), 0);
            }
        });
        // Set after the loop has cleared every child, so only this view stays selected.
        v.setSelected(true);
    }

}
