/*
 * Searches lawyer orders on top of BaseSearchOrderActivity. When the search view is ready it shows
 * a LawOrderFragment, and each search key is forwarded to that fragment.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.activiy.base.BaseSearchOrderActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.LawOrderFragment;

/**
 * 律师订单搜索
 */
public class SearchLawOrderActivity extends BaseSearchOrderActivity {


    public static void start(Fragment fg){
        Intent intent = new Intent();
        // Opens this screen for a result from a Fragment with request code 1.
        ActivityJumpUtil.jumpActivityForResult(fg, intent, SearchLawOrderActivity.class, 1);
    }

    @Override
    public void onSearchViewReady() {
        LawOrderFragment.showIn(this);
    }

    @Override
    public void doSearch(String key, Fragment fg) {
        // Keys aimed at any other fragment type are ignored.
        if(fg instanceof LawOrderFragment){
            ((LawOrderFragment) fg).setSearchKey(key);
        }
    }
}
