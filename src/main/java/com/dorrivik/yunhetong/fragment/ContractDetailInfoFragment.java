/*
 * Hosts two pages for one contract in a swipeable pager: page 0 is ContractDetailFragment and page
 * 1 is ContractInfoFragment, both built from the contract given through setDate. setDate must
 * therefore run before onCreateView, since initView hands contractParter to both pages. The two
 * tab labels and the pager stay in step both ways: a tab click moves the pager, and a page change
 * marks the matching tab.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.view.WebViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailInfoFragment extends MFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private TextView contractDetailTab;
    private TextView contractInfoTab;

    private WebViewPager viewPager;

    private ContractParter        contractParter;

    private CommonFragmentPagerAdapter        pagerAdapter;

    private List<Fragment> fragmentList;

    private static final String TAG = "ContractDetailInfoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Lx.d(TAG, "onCreateView" + this);
        setHasOptionsMenu(true);
        View ui = inflater.inflate(R.layout.contract_detail_info_fragment, null);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void onClick(View v) {
        // Tabs are marked before the pager moves; onPageSelected then sets the same state again.
        switch (v.getId()) {
            case R.id.contract_detail:
                setSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.contract_info:
                setSelected(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void initView()
    {
        contractDetailTab = mAQuery.id(R.id.contract_detail).getTextView();
        // The detail tab starts selected, to match the pager's first page.
        contractDetailTab.setSelected(true);
        contractDetailTab.setOnClickListener(this);
        contractInfoTab = mAQuery.id(R.id.contract_info).getTextView();
        contractInfoTab.setOnClickListener(this);
        viewPager = (WebViewPager) mAQuery.id(R.id.viewpager).getView();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(ContractDetailFragment.getInstance(contractParter));
        fragmentList.add(ContractInfoFragment.getInstance(contractParter));
        // The child fragment manager makes both pages belong to this fragment.
        pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        Lx.d(TAG, "mViewPager" + viewPager);
        Lx.d(TAG, "mFragmentList" + fragmentList.size());
    }

    public void setDate(ContractParter date)
    {
        contractParter = date;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * The cast relies on item 0 being the ContractDetailFragment added first in initView.
     */
    public void refreshAttach2() {
        ((ContractDetailFragment) pagerAdapter.getItem(0)).refreshAttach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {

        // Position 0 selects the detail tab; any other position selects the info tab.
        setSelected(0 == position);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Lx.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        Lx.d(TAG, "onCreateOptionsMenu");

        // This fragment adds no menu items of its own; the contract actions come from the detail
        // page.
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * Exactly one of the two tabs is selected at a time.
     */
    public void setSelected(boolean isFirst) {
        contractDetailTab.setSelected(isFirst);
        contractInfoTab.setSelected(!isFirst);
    }


}
