/*
 * Two-tab container that pages between a contract detail page and a contract info page for one
 * ContractParter. The tab TextViews and the ViewPager stay in step: a tab click moves the pager,
 * and a page change selects the matching tab through onPageSelected. The party comes from setDate
 * before the view is created, or from saved state, and is handed to both child fragments. A sticky
 * event-bus refresh event is forwarded to every child, updates the info page title, and is then
 * removed.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.OnContractListOutRefreshEvent;
import com.dorrivik.yunhetong.event.ContractDetailInfoRefreshEvent;
import com.dorrivik.yunhetong.view.WebViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContractDetailInfoFragment extends CommonFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{


    private static final String TAG = "ContractDetailInfoFragment";
    @BindView(R.id.contract_detail)
    TextView contract_detail_tv;
    @BindView(R.id.contract_info)
    TextView contract_info_tv;
    @BindView(R.id.viewpager)
    WebViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private CommonFragmentPagerAdapter mCommonFragmentPagerAdapter;

    /**
     * Party shown by both tabs; it is set through setDate and saved in onSaveInstanceState.
     */
    private ContractParter date;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        storeObj(outState,date);
    }

    @Override
    public boolean isOptionMenu()
    {
        // This fragment adds no options menu of its own.
        return false;
    }

    @Override
    public boolean getEventBusSetting()
    {
        // Turns on event-bus registration so that onEvent receives refresh events.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Lx.d(TAG, "onCreateView" + this);
        View ui = inflater.inflate(R.layout.contract_detail_info_fragment, null);
        ButterKnife.bind(this, ui);
        // A party passed through setDate takes precedence over the saved one.
        if (date==null) {
            date = restoreObj(savedInstanceState, ContractParter.class);
        }
        initView(ui);
        return ui;
    }

    @Override
    @OnClick({R.id.contract_detail, R.id.contract_info})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.contract_detail:
                setSelected(true);
                // Page 0 is the detail page and page 1 is the info page, matching the order in
                // initView.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.contract_info:
                setSelected(false);
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void initView(View ui)
    {
        //默认选择第一个
        contract_detail_tv.setSelected(true);
        mFragmentList = new ArrayList<>();
        // The insertion order fixes the page indices that index2Flag, contracDetailReflesh (index
        // 0) and notifyContractInfoTitleUpdata (index 1) rely on.
        mFragmentList.add(ContractDetailFragment.getInstance(date));
        mFragmentList.add(ContractInfoV2Fragment.getInstance(date));

        // Uses the child fragment manager so the pages belong to this fragment.
        mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mCommonFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

    }
    public void setDate(ContractParter date){this.date =date;}


    public void contracDetailReflesh()
    {
        // Requires initView to have run; the cast holds because index 0 is built by
        // ContractDetailFragment.getInstance.
        ContractDetailFragment fg = (ContractDetailFragment) mCommonFragmentPagerAdapter.getItem(0);
        fg.refreshAttach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        Lx.d(TAG, "onCreateOptionsMenu");
        // Clears the menu before calling the base method so that items from other fragments are
        // dropped.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Position 0 selects the detail tab; any other position selects the info tab.
        setSelected(index2Flag(position));
    }

    private boolean index2Flag(int index)
    {
        if (index == 0) return true;
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * select=true是合同详情，否则是合同信息界面
     *
     * @param select
     */
    public void setSelected(boolean select)
    {
        contract_detail_tv.setSelected(select);
        contract_info_tv.setSelected(!select);
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment registered is still
     * delivered once it registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(ContractDetailInfoRefreshEvent p)
    {
        //通把数据都跟新到里面去了
        if (mFragmentList != null && mFragmentList.size() > 0)
        {
            // Every child must implement OnContractListOutRefreshEvent, or the cast throws.
            for (Fragment fg : mFragmentList)
            {
                ((OnContractListOutRefreshEvent) fg).onContractListOutRefreshEvent(p.mContractParter);
            }
        }
        //通知合同信息标题刷新
        notifyContractInfoTitleUpdata(p);
        // removeSelf is called last, after the children and the title have been updated.
        p.removeSelf();
    }

    private void notifyContractInfoTitleUpdata(ContractDetailInfoRefreshEvent p)
    {
        // An exception from the cast or the title update is printed and swallowed, so a failed
        // title refresh does not break event handling.
        try {
            if (p!=null&&p.mContractParter!=null){
                String title = p.mContractParter.getTitle();
                ContractInfoV2Fragment fragment = (ContractInfoV2Fragment )mCommonFragmentPagerAdapter.getItem(1);
                fragment.setNewTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
