/*
 * Hosts the two password-recovery paths in a `ViewPager`. Page 0 is `FindPasswordByPhoneFragment`
 * and page 1 is `GetQuestionBeforeFindPasswordFragment`, both held by the child fragment manager.
 * Tapping a tab label switches the page. `onPageSelected` then calls `setSelected`, so taps and
 * swipes both end up updating the label highlight and the left/right indicator the same way.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 找回密码主页面
 */


public class FindPasswordFragment extends CommonFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "FindPasswordFragment";
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.left_slide_view)
    View left_slide_view;
    @BindView(R.id.right_slide_view)
    View right_slide_view;
    @BindView(R.id.get_by_phone)
    TextView get_by_phone_tv;
    @BindView(R.id.get_by_security)
    TextView get_by_security_tv;
    /**
     * Pager pages, in order. The indexes 0 and 1 used by `onClick` and `onPageSelected` depend on
     * this order.
     */
    private List<Fragment> mFragmentList;
    private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter;


    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        Lx.d(TAG, "密码找回");
        // Logs a label but returns a single space as the title.
        return " ";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView" + this);
        setHasOptionsMenu(true);
        View ui = inflater.inflate(R.layout.ly_findpassword_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // Marks the phone tab up front to match the pager's first page.
        get_by_phone_tv.setSelected(true);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(FindPasswordByPhoneFragment.getInstance());
        mFragmentList.add(GetQuestionBeforeFindPasswordFragment.getInstance());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mCommonFragmentPagerAdapter);
        // Page changes are reported to this fragment so the tab labels and indicators follow
        // swipes.
        mViewPager.setOnPageChangeListener(this);

        Lx.d(TAG, "mViewPager" + mViewPager);
        Lx.d(TAG, "mFragmentList" + mFragmentList.size());
    }


    @OnClick({R.id.get_by_phone, R.id.get_by_security})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_by_phone:
                // Changing the page here leads to `onPageSelected`, which updates the tab
                // appearance.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.get_by_security:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights the phone tab; any other position counts as the security-question tab.
        setSelected(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * True selects the phone label and shows the left bar; false selects the security label and
     * shows the right bar. Exactly one of the two bars is visible after each call.
     */
    public void setSelected(boolean isFirst) {
        get_by_phone_tv.setSelected(isFirst);
        get_by_security_tv.setSelected(!isFirst);
        if (isFirst) {
            left_slide_view.setVisibility(View.VISIBLE);
            right_slide_view.setVisibility(View.INVISIBLE);
        } else {
            left_slide_view.setVisibility(View.INVISIBLE);
            right_slide_view.setVisibility(View.VISIBLE);
        }
    }
}
