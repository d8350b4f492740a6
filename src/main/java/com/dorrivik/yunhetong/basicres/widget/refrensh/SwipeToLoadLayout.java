/*
 * Lays out a content view with a header above it and a footer below, shifting all three by one
 * vertical offset so that pulling the content reveals them. Touch handling moves the status from
 * default to a swiping state once the finger passes the touch slop at the content's top or bottom
 * edge. Release then either commits to refreshing or loading, or resets. Status and offset are the
 * shared state: touch handling and setRefreshing/setLoadingMore write them, onLayout reads them,
 * and a delayed runnable returns both to default after completion. A full refresh calls the
 * header's onPrepare, onRelease, onRefresh, onComplete and onReset in that order; a drag also
 * calls onMove repeatedly before onRelease.
 */
package com.dorrivik.yunhetong.basicres.widget.refrensh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的布局.
 * 子View: 下拉头 (实现 SwipeRefreshTrigger 与 SwipeTrigger, 如 YhtRefreshHeaderView),
 * 内容 (通常 id 为 swipe_target 的列表), 上拉尾 (实现 SwipeLoadMoreTrigger 与 SwipeTrigger).
 * 内容到顶后下拉超过头部高度松手即刷新, 到底后上拉超过尾部高度松手即加载更多;
 * setRefreshing(true) / setLoadingMore(true) 直接进入对应状态并回调监听 (没有头/尾View时也回调).
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * The two SWIPING states mean a drag is in progress. REFRESHING and LOADING_MORE mean the
     * listener has been called, and the caller must end them with setRefreshing(false) or
     * setLoadingMore(false).
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /**
     * 拖动距离与手指移动距离之比
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * 刷新或加载完成后, 保持"加载完成"显示的时间
     */
    private static final long COMPLETE_DELAY = 300;

    /**
     * Set in onFinishInflate from the children and may be null. The drag paths use header and
     * footer without a null check because canRefreshByDrag and canLoadMoreByDrag have already
     * checked them.
     */
    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    /**
     * Only this class writes the status. onLayout reads it to pin the offset while refreshing or
     * loading.
     */
    private int mStatus = STATUS_DEFAULT;

    /**
     * 内容的纵向偏移: 正数为下拉, 负数为上拉
     */
    private int mOffset;

    /**
     * Minimum finger travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Where the gesture began; the slop test measures from here.
     */
    private float mDownY;
    /**
     * The last position already applied to the offset, so each move adds only the change since
     * then.
     */
    private float mLastY;

    /**
     * Posted COMPLETE_DELAY ms after a refresh or load ends. It is removed whenever a new refresh,
     * load or drag starts, so an old reset cannot collapse the new state.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first check wins, so a view implementing both trigger interfaces becomes the header.
        // A later header or footer replaces an earlier one, while only the first plain child
        // becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger && child instanceof SwipeTrigger) {
                mHeaderView = child;
            } else if (child instanceof SwipeLoadMoreTrigger && child instanceof SwipeTrigger) {
                mFooterView = child;
            } else if (mTargetView == null) {
                mTargetView = child;
            }
        }
        // Header and footer start hidden and are shown only when a refresh, load or drag begins.
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true: 显示下拉头并回调 OnRefreshListener.onRefresh; false: 结束刷新
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Refuses to start while either action is running, so refresh and load-more never
            // overlap. A swiping state is allowed through and taken over directly.
            if (!mRefreshEnabled || mStatus == STATUS_REFRESHING || mStatus == STATUS_LOADING_MORE) {
                return;
            }
            removeCallbacks(mResetRunnable);
            // The show-and-prepare step runs only from DEFAULT; during a pull-down drag,
            // beginSwipe has already done it.
            if (mStatus == STATUS_DEFAULT && mHeaderView != null) {
                mHeaderView.setVisibility(VISIBLE);
                headerTrigger().onPrepare();
            }
            startRefresh();
        } else if (mStatus == STATUS_REFRESHING) {
            if (mHeaderView != null) {
                headerTrigger().onComplete();
            }
            // 状态立即恢复, 头部停留片刻再收起
            mStatus = STATUS_DEFAULT;
            postDelayed(mResetRunnable, COMPLETE_DELAY);
        }
    }

    /**
     * true: 显示上拉尾并回调 OnLoadMoreListener.onLoadMore; false: 结束加载
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // The same guards as setRefreshing, mirrored for the footer.
            if (!mLoadMoreEnabled || mStatus == STATUS_LOADING_MORE || mStatus == STATUS_REFRESHING) {
                return;
            }
            removeCallbacks(mResetRunnable);
            if (mStatus == STATUS_DEFAULT && mFooterView != null) {
                mFooterView.setVisibility(VISIBLE);
                footerTrigger().onPrepare();
            }
            startLoadMore();
        } else if (mStatus == STATUS_LOADING_MORE) {
            if (mFooterView != null) {
                footerTrigger().onComplete();
            }
            mStatus = STATUS_DEFAULT;
            postDelayed(mResetRunnable, COMPLETE_DELAY);
        }
    }

    private void startRefresh() {
        // The status is set before any callback, so isRefreshing() already reads true inside the
        // listener. Without a header, only the listener is called.
        mStatus = STATUS_REFRESHING;
        if (mHeaderView != null) {
            // The measured height may still be 0 before the first measure; onLayout re-pins the
            // offset to the header height then.
            setOffset(mHeaderView.getMeasuredHeight());
            headerTrigger().onRelease();
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The status is set before the listener runs, so isLoadingMore() is already true inside
        // it.
        mStatus = STATUS_LOADING_MORE;
        if (mFooterView != null) {
            setOffset(-mFooterView.getMeasuredHeight());
            footerTrigger().onRelease();
            ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 回到初始位置
     */
    private void reset() {
        mStatus = STATUS_DEFAULT;
        setOffset(0);
        // Only a visible header or footer gets onReset, and it is hidden again after the callback.
        if (mHeaderView != null && mHeaderView.getVisibility() == VISIBLE) {
            headerTrigger().onReset();
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null && mFooterView.getVisibility() == VISIBLE) {
            footerTrigger().onReset();
            mFooterView.setVisibility(GONE);
        }
    }

    private SwipeTrigger headerTrigger() {
        return (SwipeTrigger) mHeaderView;
    }

    private SwipeTrigger footerTrigger() {
        return (SwipeTrigger) mFooterView;
    }

    private void setOffset(int offset) {
        // Only stores the value; the views move in the onLayout that requestLayout triggers.
        mOffset = offset;
        requestLayout();
    }

    // ============================ 触摸 ============================

    private boolean canRefreshByDrag() {
        // canScrollVertically(-1) false means the content cannot scroll further up, so it is at
        // its top.
        return mRefreshEnabled && mHeaderView != null && mTargetView != null
                && !mTargetView.canScrollVertically(-1);
    }

    private boolean canLoadMoreByDrag() {
        // canScrollVertically(1) false means the content is at its bottom.
        return mLoadMoreEnabled && mFooterView != null && mTargetView != null
                && !mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping, every event is intercepted so the content stops getting them. While
        // refreshing or loading, this returns false and the content scrolls normally.
        if (mStatus != STATUS_DEFAULT) {
            // 刷新或加载中时不再拖动
            return mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_SWIPING_TO_LOAD_MORE;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is recorded but never intercepted, so the content still receives the start
                // of the gesture.
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is measured from the DOWN point. For example, with a slop of 8px, a finger
                // 10px below its start with the content at its top begins a pull-down; smaller
                // moves stay with the content.
                if (dy > mTouchSlop && canRefreshByDrag()) {
                    beginSwipe(STATUS_SWIPING_TO_REFRESH, ev.getY());
                    return true;
                }
                if (dy < -mTouchSlop && canLoadMoreByDrag()) {
                    beginSwipe(STATUS_SWIPING_TO_LOAD_MORE, ev.getY());
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void beginSwipe(int status, float y) {
        removeCallbacks(mResetRunnable);
        mStatus = status;
        // The offset is built from the point where the slop was crossed, so the slop distance
        // itself does not make the content jump.
        mLastY = y;
        if (status == STATUS_SWIPING_TO_REFRESH) {
            mHeaderView.setVisibility(VISIBLE);
            headerTrigger().onPrepare();
        } else {
            mFooterView.setVisibility(VISIBLE);
            footerTrigger().onPrepare();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Claiming DOWN makes the rest of the gesture arrive here when no child handled it.
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that arrives without being intercepted still needs the slop test.
                // Until it passes, moves are consumed without moving anything.
                if (mStatus == STATUS_DEFAULT) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && canRefreshByDrag()) {
                        beginSwipe(STATUS_SWIPING_TO_REFRESH, ev.getY());
                    } else if (dy < -mTouchSlop && canLoadMoreByDrag()) {
                        beginSwipe(STATUS_SWIPING_TO_LOAD_MORE, ev.getY());
                    }
                    return true;
                }
                // Half the finger travel since the last event, so a 40px move adds 20px. The cast
                // truncates toward zero, so a 1px move adds nothing, and mLastY still advances.
                int move = (int) ((ev.getY() - mLastY) * DRAG_RATE);
                mLastY = ev.getY();
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    // Clamping keeps a pull-down from becoming a pull-up offset: from 10 with a
                    // move of -30, the offset becomes 0, not -20.
                    setOffset(Math.max(0, mOffset + move));
                    headerTrigger().onMove(mOffset, false, false);
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
                    // The mirror clamp keeps a pull-up offset at zero or below.
                    setOffset(Math.min(0, mOffset + move));
                    footerTrigger().onMove(mOffset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is treated like UP, so a cancelled drag past the threshold still starts the
            // action.
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            // The threshold is the full header height. With a 120px header, the content must move
            // 120px, which is 240px of finger travel at DRAG_RATE 0.5.
            if (mOffset >= mHeaderView.getMeasuredHeight()) {
                startRefresh();
            } else {
                reset();
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            // The offset is negative here, so its negation is compared with the footer height.
            if (-mOffset >= mFooterView.getMeasuredHeight()) {
                startLoadMore();
            } else {
                reset();
            }
        }
    }

    // ============================ 测量与布局 ============================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super only sets this layout's own size; the children are measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            // The content is forced to fill the padded area exactly.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            // Header and footer are measured with their own layout params, and their heights
            // become the drag thresholds.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mFooterView != null) {
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        // 刷新/加载中时停在头/尾的高度 (setRefreshing 可能在测量之前调用)
        if (mStatus == STATUS_REFRESHING && mHeaderView != null) {
            mOffset = mHeaderView.getMeasuredHeight();
        } else if (mStatus == STATUS_LOADING_MORE && mFooterView != null) {
            mOffset = -mFooterView.getMeasuredHeight();
        }
        if (mTargetView != null) {
            // A positive offset moves the content down and a negative one moves it up.
            mTargetView.layout(left, top + mOffset, left + mTargetView.getMeasuredWidth(),
                    top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header's bottom sits on the content's top edge, so at offset 0 it lies entirely
            // above the content.
            int headerBottom = top + mOffset;
            mHeaderView.layout(left, headerBottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), headerBottom);
        }
        if (mFooterView != null) {
            // The footer's top sits on the content's bottom edge. For example, with height 1000
            // and offset -80, its top is at top + 920.
            int footerTop = top + height + mOffset;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }
}
