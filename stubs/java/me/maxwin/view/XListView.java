// Stand-in for me.maxwin.view.XListView (XListView library, not served by Maven Central): a
// ListView with pull-down refresh and load-more, driven through IXListViewListener.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A refresh header sits at list position 0 (so data rows start at position 1) and a load-more
 * footer after the rows. Pulling down at the top past a threshold and releasing calls
 * onRefresh(); tapping the footer, or pulling up at the bottom, calls onLoadMore(). The caller ends
 * each with stopRefresh() / stopLoadMore(). Refresh is on and load-more off until set.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新数据";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String FOOTER_NORMAL = "查看更多";
    private static final String FOOTER_LOADING = "正在加载...";

    private IXListViewListener mListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooter;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    /** Distance (px) a pull must pass before release starts a refresh or load. */
    private int mThreshold;
    private float mDownY = -1;
    private boolean mPullingDown;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        int pad = mThreshold / 6;

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContent.setPadding(pad, pad, pad, pad);
        // The header here holds only text. The library's XListView header also has an arrow that
        // turns when the pull passes the threshold, and a progress spinner that shows while
        // refreshing.
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(HINT_PULL);
        mHeaderTime = new TextView(context);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderContent.setVisibility(View.GONE);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(pad, pad * 2, pad, pad * 2);
        mFooter.setText(FOOTER_NORMAL);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        mFooter.setVisibility(View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable && !mRefreshing) {
            mHeaderContent.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            mLoadingMore = false;
            mFooter.setText(FOOTER_NORMAL);
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mFooter.setVisibility(View.GONE);
        }
    }

    /** Text shown under the refresh hint, for example the time of the last refresh. */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderHint.setText(HINT_PULL);
            // The header disappears at once here, while the library's XListView scrolls it back
            // out of view with a short animation.
            mHeaderContent.setVisibility(View.GONE);
        }
    }

    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            mFooter.setText(FOOTER_NORMAL);
        }
    }

    private void startRefresh() {
        if (mRefreshing || !mPullRefreshEnable) {
            return;
        }
        mRefreshing = true;
        mHeaderHint.setText(HINT_REFRESHING);
        mHeaderContent.setPadding(mHeaderContent.getPaddingLeft(), mHeaderContent.getPaddingBottom(),
                mHeaderContent.getPaddingRight(), mHeaderContent.getPaddingBottom());
        mHeaderContent.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mLoadingMore || !mPullLoadEnable) {
            return;
        }
        mLoadingMore = true;
        mFooter.setText(FOOTER_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mPullingDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                float pulled = ev.getRawY() - mDownY;
                if (pulled > 0 && mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0) {
                    mPullingDown = true;
                    mHeaderHint.setText(pulled >= mThreshold ? HINT_RELEASE : HINT_PULL);
                    mHeaderContent.setPadding(mHeaderContent.getPaddingLeft(),
                            mHeaderContent.getPaddingBottom() + (int) (pulled / 2),
                            mHeaderContent.getPaddingRight(), mHeaderContent.getPaddingBottom());
                    mHeaderContent.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
                mDownY = -1;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPullingDown) {
                    mPullingDown = false;
                    if (release && distance >= mThreshold) {
                        startRefresh();
                    } else if (!mRefreshing) {
                        // A pull that ends short of the threshold hides the header at once, while
                        // the library's XListView animates it back instead.
                        mHeaderContent.setVisibility(View.GONE);
                    }
                } else if (release && -distance >= mThreshold && mPullLoadEnable
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
