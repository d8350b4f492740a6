/*
 * Drives the home screen: a send button, shortcuts to sign management and profile completion, and
 * five contract-status entries, each with its own red dot. Each click logs an analytics event
 * under a key named after the button. The status entries also remove that status's red point
 * through RedPoint.remove and then publish a MainPageContractTabEvent for it. On every resume,
 * refreshRedPoints asks RedPoint, through the database helper, whether each of the five dots
 * should show, and sets their visibility. initView, called from onCreateView, binds the dot views
 * that refreshRedPoints later reads.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.MenuItem;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SignManagerActivity;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.activiy.UserInfoActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmCountUtil;
import com.dorrivik.yunhetong.bean.RedPoint;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.http.UrlBuilder;

public class HomeFragment extends MFragment implements View.OnClickListener {
    private final static String TAG = "HomeFragment";
    /**
     * Dot views bound in initView and toggled in refreshRedPoints; they stay null until
     * onCreateView has run.
     */
    public View completeRedPoint;
    public View waitOtherSignRedPoint;
    public View inEditRedPoint;
    public View needMySignRedPoint;
    public View getBackRedPoint;

    @Override
    public void onCreate(Bundle arg0) {
        Lx.d(TAG, "onCreate");
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView");
        View ui = inflater
                .inflate(R.layout.ly_home_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void onClick(View v) {
        // The send button publishes the same Editing tab event as the in-edit entry but leaves the
        // Editing red point in place.
        switch (v.getId()) {
            case R.id.main_button:
                UmCountUtil.onEvent(getActivity(), "home_send_bt");
                MainPageContractTabEvent.publish(ContractRowStatus.Editing);
                break;
            case R.id.sign_manager:
                UmCountUtil.onEvent(getActivity(), "home_sign_manager_bt");
                SignManagerActivity.startDefault(getActivity());
                break;
            case R.id.complete_info:
                UmCountUtil.onEvent(getActivity(), "home_complete_info_bt");
                ActivityJumpUtil.jump((Activity) getActivity(),
                        UserInfoActivity.class);
                break;
            case R.id.home_in_edit:
                UmCountUtil.onEvent(getActivity(), "home_in_edit_bt");
                // Each status entry removes its red point before switching tabs, for the same
                // status it then publishes.
                RedPoint.remove(getActivity(), ContractRowStatus.Editing);
                MainPageContractTabEvent.publish(ContractRowStatus.Editing);
                break;
            case R.id.home_need_mysign:
                UmCountUtil.onEvent(getActivity(), "home_need_mysign_bt");
                RedPoint.remove(getActivity(), ContractRowStatus.WaitForMySign);
                MainPageContractTabEvent.publish(ContractRowStatus.WaitForMySign);
                break;
            case R.id.home_wait_othersign:
                UmCountUtil.onEvent(getActivity(), "home_wait_othersign_bt");
                RedPoint.remove(getActivity(), ContractRowStatus.WaitForOtherSign);
                MainPageContractTabEvent.publish(ContractRowStatus.WaitForOtherSign);
                break;
            case R.id.home_complete:
                UmCountUtil.onEvent(getActivity(), "home_complete_bt");
                RedPoint.remove(getActivity(), ContractRowStatus.Complete);
                MainPageContractTabEvent.publish(ContractRowStatus.Complete);
                break;
            case R.id.home_getback:
                UmCountUtil.onEvent(getActivity(), "home_getback_bt");
                RedPoint.remove(getActivity(), ContractRowStatus.Canceled);
                MainPageContractTabEvent.publish(ContractRowStatus.Canceled);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Lx.d(TAG, "onResume");
        // The dots are recomputed on every resume, so stored red-point changes made while the user
        // was on other screens show when they return.
        refreshRedPoints(true);
        super.onResume();
    }

    @Override
    public void initView() {
        if (UrlBuilder.isTestVersion()) {
            // In a test build, the send button's label is replaced to mark it as such.
            mAQuery.id(R.id.main_button).text("发送(测试版本)");
        }
        // Every clickable entry shares this fragment as its listener, and onClick dispatches on
        // the view id.
        mAQuery.id(R.id.main_button).clicked(this);
        mAQuery.id(R.id.sign_manager).clicked(this);
        mAQuery.id(R.id.complete_info).clicked(this);
        mAQuery.id(R.id.home_complete).clicked(this);
        mAQuery.id(R.id.home_wait_othersign).clicked(this);
        mAQuery.id(R.id.home_in_edit).clicked(this);
        mAQuery.id(R.id.home_need_mysign).clicked(this);
        mAQuery.id(R.id.home_getback).clicked(this);

        completeRedPoint = mAQuery.id(R.id.home_complete_redpoint).getView();
        waitOtherSignRedPoint = mAQuery.id(R.id.home_wait_othersign_redpoint).getView();
        inEditRedPoint = mAQuery.id(R.id.home_in_edit_redpoint).getView();
        needMySignRedPoint = mAQuery.id(R.id.home_need_mysign_redpoint).getView();
        getBackRedPoint = mAQuery.id(R.id.home_getback_redpoint).getView();
    }

    /**
     * releaseHelper is only logged. If the fragment is not attached or no database helper is
     * available, all five dots keep their current visibility; otherwise one helper serves all five
     * lookups.
     */
    public void refreshRedPoints(boolean releaseHelper) {
        if (isAdded()) {
            Lx.d(TAG, "initRedPoint " + releaseHelper);
            DatabaseHelper dbHelper = BaseDBBean
                    .getDatabaseHelper();
            if (dbHelper != null) {
                setRedPointVisibility(inEditRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractRowStatus.Editing));
                setRedPointVisibility(completeRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractRowStatus.Complete));
                setRedPointVisibility(waitOtherSignRedPoint,
                        RedPoint.shouldShowRedPoint(dbHelper, ContractRowStatus.WaitForOtherSign));
                setRedPointVisibility(needMySignRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractRowStatus.WaitForMySign));
                setRedPointVisibility(getBackRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractRowStatus.Canceled));
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space in the layout, so entries do not shift.
     * Visibility is set only when it differs from the current value.
     */
    private void setRedPointVisibility(View v, boolean shouldShowRedPoint) {
        if (shouldShowRedPoint) {
            if (v.getVisibility() != View.VISIBLE)
                v.setVisibility(View.VISIBLE);
        } else {
            if (v.getVisibility() != View.INVISIBLE)
                v.setVisibility(View.INVISIBLE);
        }
    }

}
