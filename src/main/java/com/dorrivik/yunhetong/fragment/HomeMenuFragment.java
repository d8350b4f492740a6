/*
 * Handles the home screen's slide-out menu. initView binds every menu entry to this fragment, and
 * onClick logs an analytics event under the entry's own key, then opens the matching screen. The
 * title entry instead hides the soft keyboard and asks the host HomeActivity to show its main
 * content.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.FunctionManagementActivity;
import com.dorrivik.yunhetong.activiy.HomeActivity;
import com.dorrivik.yunhetong.activiy.MyContractActivity;
import com.dorrivik.yunhetong.activiy.MyTempTypeListActivity;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;
import com.dorrivik.yunhetong.activiy.SettingActivity;
import com.dorrivik.yunhetong.activiy.UserCenterActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmCountUtil;

public class HomeMenuFragment extends MFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_home_menu_framgent, container,
                false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        // The title row is clickable too and serves as the way back to the main content.
        mAQuery.id(R.id.title).clicked(this);
        mAQuery.id(R.id.home_slide_usercenter).clicked(this);
        mAQuery.id(R.id.home_slide_mycontract).clicked(this);
        mAQuery.id(R.id.home_slide_contracttemp).clicked(this);
        mAQuery.id(R.id.home_slide_function_manager).clicked(this);
        mAQuery.id(R.id.home_slide_charge_manager).clicked(this);
        mAQuery.id(R.id.home_slide_setting).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // The keyboard is hidden first, so it does not stay open over the content once the
                // menu is left.
                MKeyBoardUtils.hideSoftKeyboard(getActivity());
                Activity ac = getActivity();
                if (ac instanceof HomeActivity) {
                    // showContent is called only when the host is a HomeActivity that is not
                    // finishing; under any other host the tap only hides the keyboard.
                    if (!ac.isFinishing()) {
                        ((HomeActivity) ac).showContent();
                    }
                }
                break;
            case R.id.home_slide_setting:
                // Each event key matches its view id name, so the analytics counts map one to one
                // onto the menu entries.
                UmCountUtil.onEvent(getActivity(), "home_slide_setting");
                ActivityJumpUtil.jump((Activity) getActivity(),
                        SettingActivity.class);
                break;
            case R.id.home_slide_usercenter:
                UmCountUtil.onEvent(getActivity(), "home_slide_usercenter");
                ActivityJumpUtil.jump((Activity) getActivity(),
                        UserCenterActivity.class);
                break;

            case R.id.home_slide_mycontract:
                UmCountUtil.onEvent(getActivity(), "home_slide_mycontract");
                ActivityJumpUtil.jump((Activity) getActivity(),
                        MyContractActivity.class);
                break;
            case R.id.home_slide_contracttemp:
                UmCountUtil.onEvent(getActivity(), "home_slide_contracttemp");
                // The contract template list and the plan screen are opened through their own
                // start helpers rather than ActivityJumpUtil.
                MyTempTypeListActivity.start(getActivity());
                break;
            case R.id.home_slide_function_manager:
                UmCountUtil.onEvent(getActivity(), "home_slide_function_manager");
                ActivityJumpUtil.jump((Activity) getActivity(),
                        FunctionManagementActivity.class);
                break;
            case R.id.home_slide_charge_manager:
                UmCountUtil.onEvent(getActivity(), "home_slide_charge_manager");
                // The plan screen is opened through its own static helper, with null as its second
                // argument.
                SetMealActivity.gotoSetMeal(getActivity(), null);
                break;
        }
    }

}
