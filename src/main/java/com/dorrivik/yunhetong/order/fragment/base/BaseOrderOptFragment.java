/*
 * Shared base for the order list fragments. Data is reloaded through onRefresh when a search key
 * arrives or when any message reaches mHandler. search keeps the last key given. The options menu
 * is enabled once the activity has been created.
 */
package com.dorrivik.yunhetong.order.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.fragment.base.BaseRecyclerRefrenshFragment;

/**
 * 订单操作fragment继承fragment
 * 用户的订单和律师订单都继承这个
 */
public abstract class BaseOrderOptFragment<T> extends BaseRecyclerRefrenshFragment<T> implements SearchActivity.SearchInvoke {

    public final static String TAG = "BaseOrderOptFragment";

    protected String search;

    /**
     * Message code cleared by removeHandler; messages with any other what value are not removed
     * and still trigger a reload.
     */
    protected int what = 1;
    /**
     * 收到消息后重新加载数据
     */
    protected Handler mHandler = new Handler() {

        // Any message, whatever its what, reloads data from page 1 through onRefresh.
        @Override
        public void handleMessage(Message msg) {
            Lx.d(TAG, "handleMessage" + msg.what);
            Lx.d(TAG, "handleMessage getData");
            onRefresh();
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView(View ui) {
        super.initView(ui);
    }

    /**
     * Clears pending messages with the current what value so a queued reload does not run; a null
     * handler is simply skipped.
     */
    protected void removeHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * The key is kept in search for later loads, then data is reloaded from page 1 through onRefresh.
     */
    @Override
    public void search(String key) {
        search = key;
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the options menu for this fragment after the superclass has finished its own
        // setup.
        OptionMenuUtil.enable(this);
    }


}
