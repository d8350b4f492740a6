/*
 * A single-container activity that steps from a contact list to a contract's notice list and then
 * to a notice detail or to notice settings, each step replacing R.id.content_frame. The first
 * screen is placed without a back-stack entry, so Back from it leaves the activity. Later screens
 * are pushed under fixed names that gotoContractNoticeList pops by name when it is entered from
 * settings. Back-stack changes are only logged.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractNoticeDetailFragment;
import com.dorrivik.yunhetong.contract.fragment.ContractNoticeListFragment;
import com.dorrivik.yunhetong.fragment.NoticeContactListFragment;
import com.dorrivik.yunhetong.fragment.NoticeSettingFragment;

public class NoticeListActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    public static final String TAG = "NoticeListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // On recreation the fragment manager restores its fragments itself, so placing the first
        // screen again would stack a duplicate.
        if (savedInstanceState == null) {
            gotoContractList();
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_linkman);
    }

    public void gotoContractList() {

        NoticeContactListFragment linkmanFragment = new NoticeContactListFragment();
        linkmanFragment.setAC(this);
        // No addToBackStack, so this contact list is the bottom screen that Back returns to.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, linkmanFragment).commit();
    }

    public void gotoContractNoticeList(Contract contract, boolean fromSetting) {

        // Coming from settings, both named entries are popped inclusively so the new list replaces
        // the old one. E.g. a stack of [list, setting] becomes [list] after the first pop, []
        // after the second, and [list] after the push below. A name that is not on the stack pops
        // nothing.
        if (fromSetting) {
            getSupportFragmentManager().popBackStackImmediate("NoticeSettingFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().popBackStackImmediate("ContractNoticeListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        ContractNoticeListFragment contactNoticeListFragment = new ContractNoticeListFragment();
        contactNoticeListFragment.setContract(contract);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contactNoticeListFragment).addToBackStack("ContractNoticeListFragment").commit();
    }

    public void gotoNoticeDetail(ContractMsgTask contractmsgtask) {
        ContractNoticeDetailFragment mContractNoticeDetailFragment = new ContractNoticeDetailFragment();
        mContractNoticeDetailFragment.setContractMsgTask(contractmsgtask);
        // Pushed under its own name, so Back returns to the contract notice list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContractNoticeDetailFragment).addToBackStack("ContractNoticeDetailFragment").commit();
    }

    public void gotoSettingFragment(Contract contract) {
        NoticeSettingFragment contactNoticeListFragment = new NoticeSettingFragment();
        contactNoticeListFragment.setContract(contract);
        // The settings screen is pushed under "NoticeSettingFragment", the name
        // gotoContractNoticeList pops when called with fromSetting true.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contactNoticeListFragment).addToBackStack("NoticeSettingFragment").commit();
    }

    @Override
    public void onBackStackChanged() {
        Lx.d(TAG, "onBackStackChanged");
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, NoticeListActivity.class);
    }

}
