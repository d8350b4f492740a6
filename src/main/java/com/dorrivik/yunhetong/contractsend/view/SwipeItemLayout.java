/*
 * Lays out a list row as a full-width content view with menu views to its right, and reveals the
 * menus by scrolling the row left by at most their total width. The nested touch listener, added
 * to a RecyclerView, decides on each press whether a horizontal drag has begun and moves the
 * pressed row with dragTo. On release, settle snaps the row open or shut with the Scroller that
 * computeScroll steps. The listener remembers one open row and closes it when a later press lands
 * elsewhere.
 */
package com.dorrivik.yunhetong.contractsend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑露出菜单的列表项。第一个子 View 是内容，占满宽度；其余子 View 是菜单，依次排在内容右侧。
 * 滑动由 RecyclerView 上的 {@link OnSwipeItemTouchListener} 转交过来。
 */
public class SwipeItemLayout extends ViewGroup {

    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View main = getChildAt(0);
        // The content is forced to the full width, and its measured height becomes the row height.
        measureChild(main, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = main.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menus take their natural width but are stretched to the content height, so each menu
            // is as tall as the row.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Menus start at x = width and stay off-screen until the row scrolls; for example,
            // content of 1080 px with menus of 200 and 160 px puts the menus at 1080–1280 and
            // 1280–1440.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * 菜单的总宽度，即最多能左滑的距离
     */
    public int getMenuWidth() {
        // Uses measured widths, so it is 0 before the first measure; for the example above it
        // returns 360.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    void dragTo(int x) {
        mScroller.abortAnimation();
        // The value is clamped to 0..menu width: with 360, a drag to 400 stops at 360 and one to
        // −50 stops at 0. Any running snap animation is stopped first.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    /**
     * 松手后：滑过菜单一半则展开，否则收起
     */
    void settle() {
        // With a 360 px menu, a scroll of 181 opens the row and 180 closes it.
        if (getScrollX() > getMenuWidth() / 2) {
            open();
        } else {
            close();
        }
    }

    private void smoothScrollTo(int x) {
        mScroller.abortAnimation();
        // Scrolls by the distance from the current position, so the snap works from any point
        // mid-drag.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 加在 RecyclerView 上：横向滑动时拦截事件并滑动按下的那一项；按下别处时收起已展开的项。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mTouched;
        private SwipeItemLayout mOpened;
        private float mDownX, mDownY;
        /**
         * Row scroll at press time, so dragging a row that is already open continues from its open
         * offset.
         */
        private int mStartScroll;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Returning true on DOWN sends the rest of the gesture to onTouchEvent, where
                    // mDragging is false, so the tap is swallowed and reaches no row.
                    if (mOpened != null && mOpened != mTouched) {
                        // 按在其它地方：收起展开的项，并吃掉这次按下
                        mOpened.close();
                        mOpened = null;
                        return true;
                    }
                    mStartScroll = mTouched != null ? mTouched.getScrollX() : 0;
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // A drag starts only on a row, only past the touch slop, and only when the
                    // move is more horizontal than vertical; vertical moves are left to
                    // RecyclerView scrolling.
                    if (mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Stops parent views from taking over the horizontal gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!mDragging || mTouched == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left gives a negative dx, which raises the scroll: starting
                    // at 0, a dx of −100 gives 100.
                    mTouched.dragTo(mStartScroll - (int) (e.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouched.settle();
                    // Uses the same half-width test as settle on the scroll just before the snap,
                    // so mOpened matches the way the row is snapping.
                    mOpened = mTouched.getScrollX() > mTouched.getMenuWidth() / 2 ? mTouched : null;
                    mDragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
