// Stand-in for ConvenientBanner of the ConvenientBanner library (com.bigkoo, not served by Maven
// Central): a ViewPager banner with page indicator dots that can turn its pages by itself.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page per data item, each made by a Holder from the creator. startTurning moves to the
 * next page (wrapping to the first) every given interval until stopTurning.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorGroup;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private int[] mIndicatorRes;

    private CBViewHolderCreator<? extends Holder<T>> mCreator;
    private List<T> mData = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTurningTime;
    private boolean mTurning;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mData.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            if (mTurning) {
                mHandler.postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorGroup = new LinearLayout(context);
        mIndicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(mIndicatorGroup, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** Shows one page per item of data; any earlier pages are replaced. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        mCreator = creator;
        mData = data == null ? new ArrayList<T>() : data;
        // The adapter's page count is exactly the data size, so a swipe stops at the first and
        // last page and only the automatic turn goes from the last page back to the first, unlike
        // the library, whose default looping pager lets swipes wrap both ways.
        mViewPager.setAdapter(new BannerAdapter());
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
        return this;
    }

    /** Indicator drawables: {normal, selected}. One dot is shown per page. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        mIndicatorRes = pageIndicatorId;
        mIndicatorGroup.removeAllViews();
        mIndicators.clear();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicatorGroup.addView(dot);
            mIndicators.add(dot);
        }
        updateIndicators(mViewPager.getCurrentItem());
        return this;
    }

    private void updateIndicators(int selected) {
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == selected ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    /**
     * A touch does not pause turning in this stub, unlike the library, which stops turning while a
     * finger is down and starts it again on release.
     */
    public ConvenientBanner<T> startTurning(long turningTime) {
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        mHandler.postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = mCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), position, mData.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
