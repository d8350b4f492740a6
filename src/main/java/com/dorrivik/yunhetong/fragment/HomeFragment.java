package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.MenuItem;
import com.welrevo.fragment.MFragment;
import com.welrevo.log.Logger;
import com.welrevo.query.MQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyContractActivity;
import com.dorrivik.yunhetong.activiy.SignManagerActivity;
import com.dorrivik.yunhetong.activiy.UserInfoActivity;
import com.dorrivik.yunhetong.common.ActivityNavigator;
import com.dorrivik.yunhetong.common.stat.StatHelper;
import com.dorrivik.yunhetong.bean.RedPoint;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.constant.ContractStatus;
import com.dorrivik.yunhetong.http.UrlBuilder;

/**
 * Home screen with the main actions and one red point per contract status, read from the local
 * database.
 */
public class HomeFragment extends MFragment implements View.OnClickListener {
    private final static String TAG = "HomeFragment";
    public View completeRedPoint;
    public View waitOtherSignRedPoint;
    public View inEditRedPoint;
    public View needMySignRedPoint;
    public View getBackRedPoint;

    @Override
    public void onCreate(Bundle arg0) {
        Logger.d(TAG, "onCreate");
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        View ui = inflater
                .inflate(R.layout.ly_home_fragment, container, false);
        mAQuery = new MQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void onClick(View v) {
        // Each status tile logs a stat event, clears that status's red point, then opens the
        // contract list filtered by that status. The main button opens the Editing list without
        // clearing its red point.
        switch (v.getId()) {
            case R.id.main_button:
                StatHelper.onEvent(getActivity(), "home_send_bt");
                MyContractActivity.start(getActivity(), ContractStatus.Editing);
                break;
            case R.id.sign_manager:
                StatHelper.onEvent(getActivity(), "home_sign_manager_bt");
                SignManagerActivity.start(getActivity());
                break;
            case R.id.complete_info:
                StatHelper.onEvent(getActivity(), "home_complete_info_bt");
                ActivityNavigator.start((Activity) getActivity(),
                        UserInfoActivity.class);
                break;
            case R.id.home_in_edit:
                StatHelper.onEvent(getActivity(), "home_in_edit_bt");
                // The red point is cleared before leaving, so the refresh in onResume on return
                // shows it hidden.
                RedPoint.remove(getActivity(), ContractStatus.Editing);
                MyContractActivity.start(getActivity(), ContractStatus.Editing);
                break;
            case R.id.home_need_mysign:
                StatHelper.onEvent(getActivity(), "home_need_mysign_bt");
                RedPoint.remove(getActivity(), ContractStatus.WaitForMySign);
                MyContractActivity.start(getActivity(), ContractStatus.WaitForMySign);
                break;
            case R.id.home_wait_othersign:
                StatHelper.onEvent(getActivity(), "home_wait_othersign_bt");
                RedPoint.remove(getActivity(), ContractStatus.WaitForOtherSign);
                MyContractActivity.start(getActivity(), ContractStatus.WaitForOtherSign);
                break;
            case R.id.home_complete:
                StatHelper.onEvent(getActivity(), "home_complete_bt");
                RedPoint.remove(getActivity(), ContractStatus.Complete);
                MyContractActivity.start(getActivity(), ContractStatus.Complete);
                break;
            case R.id.home_getback:
                StatHelper.onEvent(getActivity(), "home_getback_bt");
                RedPoint.remove(getActivity(), ContractStatus.Canceled);
                MyContractActivity.start(getActivity(), ContractStatus.Canceled);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        // Red points are re-read from the database every time the fragment resumes, so changes
        // made on other screens show up here.
        refreshRedPoints(true);
        super.onResume();
    }

    @Override
    public void initView() {
        // Test builds relabel the main button so they can be told apart.
        if (UrlBuilder.isTestVersion()) {
            mAQuery.id(R.id.main_button).text("发送(测试版本)");
        }
        mAQuery.id(R.id.main_button).clicked(this);
        mAQuery.id(R.id.sign_manager).clicked(this);
        mAQuery.id(R.id.complete_info).clicked(this);
        mAQuery.id(R.id.home_complete).clicked(this);
        mAQuery.id(R.id.home_wait_othersign).clicked(this);
        mAQuery.id(R.id.home_in_edit).clicked(this);
        mAQuery.id(R.id.home_need_mysign).clicked(this);
        mAQuery.id(R.id.home_getback).clicked(this);

        // These views must exist in the layout, because setRedPointVisibility uses them without a
        // null check.
        completeRedPoint = mAQuery.id(R.id.home_complete_redpoint).getView();
        waitOtherSignRedPoint = mAQuery.id(R.id.home_wait_othersign_redpoint).getView();
        inEditRedPoint = mAQuery.id(R.id.home_in_edit_redpoint).getView();
        needMySignRedPoint = mAQuery.id(R.id.home_need_mysign_redpoint).getView();
        getBackRedPoint = mAQuery.id(R.id.home_getback_redpoint).getView();
    }

    /**
     * releaseHelper is only logged here.
     */
    public void refreshRedPoints(boolean releaseHelper) {
        // Skipped while not attached, since the database helper needs the activity.
        if (isAdded()) {
            Logger.d(TAG, "initRedPoint " + releaseHelper);
            DatabaseHelper dbHelper = BaseDBBean
                    .getDatabaseHelper(getActivity());
            // Without a database helper, every red point keeps its current visibility.
            if (dbHelper != null) {
                setRedPointVisibility(inEditRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractStatus.Editing));
                setRedPointVisibility(completeRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractStatus.Complete));
                setRedPointVisibility(waitOtherSignRedPoint,
                        RedPoint.shouldShowRedPoint(dbHelper, ContractStatus.WaitForOtherSign));
                setRedPointVisibility(needMySignRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractStatus.WaitForMySign));
                setRedPointVisibility(getBackRedPoint, RedPoint.shouldShowRedPoint(
                        dbHelper, ContractStatus.Canceled));
            }
        }
    }

    /**
     * Hidden points become INVISIBLE, not GONE, so they keep their space in the layout.
     * setVisibility is called only when the state actually changes.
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
