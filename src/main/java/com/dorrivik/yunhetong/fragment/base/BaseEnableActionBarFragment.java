/*
 * Base for fragments that adjust the support action bar. On initView and on every show/hide
 * change, it takes the host AppCompatActivity's action bar and passes it to updateActionBar, which
 * turns off the up arrow and calls initActionBar; subclasses override updateActionBar to use the
 * mainPage flag.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;

/**
 * 显示不同Actionbar所需做的初始化
 */
public abstract class BaseEnableActionBarFragment extends MFragment {

    @Override
    public void initView() {
        // The cast needs the host to be an AppCompatActivity, or a ClassCastException is thrown.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        updateActionBar(actionBar, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // mainPage is true when the fragment becomes visible and false when it is hidden.
        updateActionBar(actionBar, !hidden);
    }

    protected void updateActionBar(ActionBar actionBar, boolean mainPage) {
        actionBar.setDisplayHomeAsUpEnabled(false);
        initActionBar();
    }
}
