package com.dorrivik.yunhetong.activiy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.homePage.temp.MyTemplateFragment;
import com.dorrivik.yunhetong.homePage.temp.SysTempFragment5;
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板页的两个Tab: 第一个类型是"我的模板"的列表, 其余类型归"系统模板".
 * 标题与类型也存在 arguments 中, 重建后从中读回; 须用 getInstance 创建.
 */
public class BaseSlidingTabLayoutFragment extends Fragment {

    @BindView(R.id.viewpager_content)
    ViewPager mViewpager;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    private List<String> mTitles;
    private List<ContractTempType> mTempTypes;

    public static BaseSlidingTabLayoutFragment getInstance(List<String> titles, List<ContractTempType> tempTypes) {
        BaseSlidingTabLayoutFragment fg = new BaseSlidingTabLayoutFragment();
        fg.mTitles = titles;
        fg.mTempTypes = tempTypes;
        Bundle args = new Bundle();
        args.putSerializable("titles", new ArrayList<>(titles));
        args.putSerializable("types", new ArrayList<>(tempTypes));
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTempTypes == null) {
            mTitles = (List<String>) getArguments().getSerializable("titles");
            mTempTypes = (List<ContractTempType>) getArguments().getSerializable("types");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_sliding_tab_layout_fragment, container, false);
        ButterKnife.bind(this, ui);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyTemplateFragment.getInstance(mTempTypes.get(0).getList()));
        fragmentList.add(SysTempFragment5.getInstance(mTempTypes.subList(1, mTempTypes.size())));
        mViewpager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        mSlidingTabLayout.setViewPager(mViewpager);
        return ui;
    }
}
