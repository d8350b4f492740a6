/*
 * A registration type picker: a ViewPager holds two RegistFragment pages, with a person tab and a
 * company tab above them and two indicator views under the tabs. Tapping a tab moves the pager,
 * and each page selection (from a swipe or a tap) goes through onPageSelected into setSelected,
 * which keeps tab selection and indicator in step. The person tab starts selected to match the
 * pager's first page.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.regist.fragment.RegistFragment;

import java.util.ArrayList;
import java.util.List;

public class RegistActivity extends MActionBarFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "RegistActivity";

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter;

    private List<Fragment> mFragmentList;
    @BindView(R.id.regist_person_tv)
    TextView regist_person_tv;
    @BindView(R.id.regist_company_tv)
    TextView regist_company_tv;
    @BindView(R.id.left_slide_view)
    View left_slide_view;
    @BindView(R.id.right_slide_view)
    View right_slide_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_regist_actvity);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("static-access")
    public void initView() {
        // Set up front because the pager starts on page 0 and setSelected only runs from
        // onPageSelected.
        regist_person_tv.setSelected(true);
        mFragmentList = new ArrayList<Fragment>();
        // Page order matters: type 1 at index 0 belongs to the person tab and type 2 at index 1 to
        // the company tab, which onClick and onPageSelected both assume.
        mFragmentList.add(new RegistFragment().setType(1));
        mFragmentList.add(new RegistFragment().setType(2));
        mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mCommonFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        Lx.d(TAG, "mViewPager" + mViewPager);
        Lx.d(TAG, "mFragmentList" + mFragmentList.size());

    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        // Ignores the incoming config and supplies a new one with a custom back icon.
        ToolBarConfig op = new ToolBarConfig(true, true);
        op.homeAsUpIndicator = R.drawable.ic6_toolbar_back;
        return op;
    }

    @Override
    public String getToobarCustomTitle() {
        Lx.d(TAG, "选择注册类型");

        // A single space, so the toolbar shows no visible title text.
        return " ";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Position 0 selects person; any other position, i.e. page 1, selects company.
        setSelected(position == 0);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @OnClick({R.id.regist_company_tv, R.id.regist_person_tv})
    public void onClick(View v) {
        // Tapping the company tab moves the pager to page 1, which then calls onPageSelected(1)
        // and setSelected(false).
        switch (v.getId()) {
            case R.id.regist_company_tv:

                mViewPager.setCurrentItem(1);
                break;
            case R.id.regist_person_tv:
                mViewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * 切换显示
     *
     * @param isFirst
     */
    public void setSelected(boolean isFirst) {
        // Exactly one tab is selected and exactly one indicator visible; INVISIBLE rather than
        // GONE keeps both indicators' layout space so nothing shifts.
        regist_person_tv.setSelected(isFirst);
        regist_company_tv.setSelected(!isFirst);
        if (isFirst) {
            left_slide_view.setVisibility(View.VISIBLE);
            right_slide_view.setVisibility(View.INVISIBLE);
        } else {
            left_slide_view.setVisibility(View.INVISIBLE);
            right_slide_view.setVisibility(View.VISIBLE);
        }

    }


}
