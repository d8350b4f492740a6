/*
 * An MFragment with an empty initView that hands out the DatabaseHelper from BaseDBBean and calls
 * BaseDBBean.releaseHelper once in onDestroy; helpers got from getDatabaseHelper should not be
 * used after that.
 */
package com.dorrivik.yunhetong.fragment.base;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;

public class BaseFragment extends MFragment {

    @Override
    public void initView() {

    }

    protected DatabaseHelper getDatabaseHelper() {
        return BaseDBBean.getDatabaseHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseDBBean.releaseHelper();
    }
}
