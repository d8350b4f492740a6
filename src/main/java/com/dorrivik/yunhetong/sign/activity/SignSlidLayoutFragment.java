/*
 * Builds the two-tab pager inside SignListActivity. It inflates a layout holding a ViewPager and a
 * SlidingTabLayout and binds both with ButterKnife. It then fills the pager with the own-signature
 * and authorized-signature list fragments and attaches the tab strip to the pager.
 */
package com.dorrivik.yunhetong.sign.activity;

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
import com.dorrivik.yunhetong.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * SignListActivity 的内容：“我的签章”“授权签章”两个 Tab。
 */
public class SignSlidLayoutFragment extends Fragment {

    @BindView(R.id.viewpager_content)
    ViewPager mViewpager;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_sliding_tab_layout_fragment, container, false);
        // Binding must come before the fields are used below; without it mViewpager and
        // mSlidingTabLayout stay null.
        ButterKnife.bind(this, ui);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SignListFragment.getInstance());
        fragmentList.add(AuthorizedSignListFragment.getInstance());
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mViewpager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the list order: position 0 is the SignListFragment page, and any
                // other position is the authorized list.
                return position == 0 ? "我的签章" : "授权签章";
            }
        });
        mSlidingTabLayout.setViewPager(mViewpager);
        return ui;
    }
}
