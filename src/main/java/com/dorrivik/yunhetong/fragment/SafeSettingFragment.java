/*
 * Shows the logged-in user's email and phone number on a settings screen, and sends taps on its
 * entries to the phone-binding or password-change activities. onCreateView inflates and binds the
 * layout, then initView fills the two text views, so the values are read from UserManager each
 * time the view is created.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.ChangePasswordActivity;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;

public class SafeSettingFragment extends CommonFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_safesetting_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    /**
     * Requires the host to be an AppCompatActivity that has a support action bar, since neither
     * the cast nor the title call below is guarded.
     */
    @Override
    public void initView(View ui) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.safe_setting_useremail), UserManager.getLoginEmail());
        MTextViewUtil.setText((TextView) ButterKnife.findById(ui, R.id.safe_setting_phone), UserManager.getCellNum());
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_sate_setting);
    }

    @Override
    @OnClick({2131296343, 2131296729, 2131296867})
    public void onClick(View v) {
        // Only the phone-binding and password ids open another screen, each through
        // ActivityJumpUtil with the hosting activity; any other clicked id reaches default and
        // does nothing.
        switch (v.getId()) {
            case R.id.bind_phone:
                ActivityJumpUtil.jump(getActivity(), BindPhoneActivity.class);
                break;
            case R.id.passwordmanager:
                ActivityJumpUtil.jump(getActivity(),  ChangePasswordActivity.class);
                break;
            default:
                break;
        }
    }
}
