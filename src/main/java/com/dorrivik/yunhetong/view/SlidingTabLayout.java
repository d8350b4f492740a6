/*
 * Tab row for a ViewPager: setViewPager builds one equal-width tab per adapter page inside the
 * inner TabStrip, and a page-change listener keeps three things in step with paging: the strip's
 * selected position and offset, which it draws as the indicator; the scroll that centres the
 * current tab; and each title's colour and selected state. Custom tab layout and text size must be
 * set before setViewPager to affect the tabs it builds, while colours, colorizer and indicator
 * width take effect at once. A tab click only calls setCurrentItem and leaves the rest to the
 * listener.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的一排标签: 标题取自 PagerAdapter.getPageTitle, 点击标签切换页面,
 * 选中标签下方画指示条, 标签之间画分隔线.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 按位置给出指示条和分隔线的颜色
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF4081FF;
    private static final int DEFAULT_DIVIDER_COLOR = 0x1A000000;
    private static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF4081FF;
    private static final int DEFAULT_NORMAL_TEXT_COLOR = 0xFF666666;

    /**
     * The scroll view's only child; tabs are its children, so a tab's child index equals its page
     * position.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;

    /**
     * 0 means no custom layout: each tab is then a padded, centred TextView built in code, and
     * getTitleView treats the tab itself as the title.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private float mTitleTextSizeSp = 14;
    private int mSelectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private int mNormalTextColor = DEFAULT_NORMAL_TEXT_COLOR;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // When the tabs would be narrower than this view, fillViewport stretches the strip to the
        // view's width, which the weight-1 tabs then share.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // The colorizer is read on every draw, so invalidating is enough to repaint with it.
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * @param layoutResId 每个标签的布局
     * @param textViewId  布局中显示标题的 TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * @param size 标题字号, 单位 sp
     */
    public void setTabTitleTextSize(int size) {
        // Read only in populateTabStrip, so a new size shows on the tabs built by the next
        // setViewPager.
        mTitleTextSizeSp = size;
    }

    /**
     * @param selectedColor 选中标签的文字颜色
     * @param normalColor   其他标签的文字颜色
     */
    public void setTitleTextColor(int selectedColor, int normalColor) {
        mSelectedTextColor = selectedColor;
        mNormalTextColor = normalColor;
        updateTitleColors();
    }

    /**
     * @param width 指示条宽度, 单位 dp; 0 为与标签同宽
     */
    public void setTabStripWidth(int width) {
        // Converted from dp to px once here, e.g. 20 at density 2 gives 40px; onDraw narrows the
        // indicator only for a positive width smaller than the tab, so 0 keeps the full tab width.
        mTabStrip.mIndicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                getResources().getDisplayMetrics());
        mTabStrip.invalidate();
    }

    /**
     * 按 ViewPager 的适配器生成标签并跟随页面切换; 须在 setAdapter 之后调用
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first; with null the row stays empty and mViewPager becomes null.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The adapter is read once here; with none set yet no tabs are built, hence the rule to
        // call setViewPager after setAdapter.
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // textViewId must name a TextView inside that layout, since the title is used
                // below without a null check.
                titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                titleView.setPadding(pad, pad, pad, pad);
                tabView = titleView;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSizeSp);
            titleView.setText(adapter.getPageTitle(i));
            // Final copy so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the indicator on the pager's current page at once, without waiting for the first
        // page event.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateTitleColors();
    }

    /**
     * Returns null when no tab sits at that position; the lookup by id must match how
     * populateTabStrip built the tab.
     */
    private TextView getTitleView(int position) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return null;
        }
        if (mTabViewLayoutId != 0) {
            return (TextView) tab.findViewById(mTabViewTextViewId);
        }
        return (TextView) tab;
    }

    private void updateTitleColors() {
        // Without a pager, position 0 counts as selected.
        int selected = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                title.setTextColor(i == selected ? mSelectedTextColor : mNormalTextColor);
                // setSelected also lets state-list drawables in a custom tab layout follow the
                // selected page.
                mTabStrip.getChildAt(i).setSelected(i == selected);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View selected = mTabStrip.getChildAt(position);
        if (selected == null) {
            return;
        }
        // Centres the tab in this view, e.g. tab left 300, width 200, view width 600, offset 0:
        // 300 - 200 = 100, putting the tab at 200..400 of 600; a positive offset moves the target
        // on by that share of the tab's width.
        int target = selected.getLeft() + (int) (offset * selected.getWidth())
                - (getWidth() - selected.getWidth()) / 2;
        // Negative targets near the first tab are clamped to 0; HorizontalScrollView.scrollTo
        // limits targets past the end.
        scrollTo(Math.max(0, target), 0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the left-hand page and positionOffset (0..1) how far the
            // next one has come in, so indicator and scroll follow the finger.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
            // Colours change only here, so titles switch when the pager reports a new selection,
            // not continuously while dragging.
            updateTitleColors();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 放标签的一行, 负责画指示条和分隔线
     */
    private static class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final int mIndicatorThickness;
        private final int mDividerThickness;
        private TabColorizer mColorizer;
        private int mIndicatorWidth;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default; this turns it on so the indicator and dividers
            // get painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = (int) (2 * density);
            // The divider is at least 1px, as 0.5 * density truncates to 0 at density 1.
            mDividerThickness = Math.max(1, (int) (0.5f * density));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount == 0) {
                return;
            }
            // 标签之间的竖分隔线, 高度为一半
            int dividerTop = height / 4;
            // Stops before the last tab, so no line follows it; each line sits just inside its
            // tab's right edge.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(mColorizer != null ? mColorizer.getDividerColor(i) : DEFAULT_DIVIDER_COLOR);
                canvas.drawRect(child.getRight() - mDividerThickness, dividerTop, child.getRight(),
                        height - dividerTop, mDividerPaint);
            }

            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && next != null) {
                // Interpolates toward the next tab, e.g. this tab 0..100, next 100..220, offset
                // 0.25: left 25, right 130.
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            // A positive width is applied as a centred bar only when it is narrower than the
            // current span; otherwise the full span is drawn.
            if (mIndicatorWidth > 0 && mIndicatorWidth < right - left) {
                float center = (left + right) / 2;
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            mIndicatorPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mSelectedPosition) : DEFAULT_INDICATOR_COLOR);
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
        }
    }
}
