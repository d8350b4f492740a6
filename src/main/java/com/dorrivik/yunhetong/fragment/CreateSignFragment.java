/*
 * Shows the create-signature layout with a toolbar title and no option menu items. The view is
 * only inflated: no views are bound and initView is never called. onActivityCreated enables the
 * options menu, and onCreateOptionsMenu then clears it.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;

/**
 * 创建签名
 */
@Deprecated
public class CreateSignFragment extends CommonFragment {


    public static CreateSignFragment getInstance(){
        return new CreateSignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_cratesign_ac, container, false);
        return ui;
    }

    @Override
    public void initView(View ui) {

    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_sign_create);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item passed in, so this screen shows an empty options menu.
        OptionMenuUtil.clear(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

}
