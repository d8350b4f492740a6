/*
 * Searches orders on top of BaseSearchOrderActivity and forwards each search key to the fragment
 * when it is a MyOrderFragment. start opens it for a result from a fragment with request code 1.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.activiy.base.BaseSearchOrderActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.MyOrderFragment;

/**
 * 我的订单搜索模块。
 * @deprecated
 */
@Deprecated
public class SearchOrderActivity extends BaseSearchOrderActivity {


    public static void start(Fragment fg){
        Intent intent = new Intent();
        ActivityJumpUtil.jumpActivityForResult(fg, intent, SearchOrderActivity.class, 1);
    }




    @Override
    public void onSearchViewReady() {

    }

    @Override
    public void doSearch(String key,Fragment fg){
        // Other fragment types do not receive the key.
        if(fg instanceof MyOrderFragment){
            ((MyOrderFragment) fg).setSearchKey(key);
        }
    }
}
