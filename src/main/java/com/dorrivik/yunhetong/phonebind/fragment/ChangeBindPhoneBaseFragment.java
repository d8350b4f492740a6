/*
 * Base for the bind-phone verification fragments, giving them an empty initView and a typed
 * accessor for the hosting BindPhoneActivity.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.app.Activity;
import android.view.View;

import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;

/**
 * 修改绑定手机的验证基类
 */

public class ChangeBindPhoneBaseFragment extends CommonFragment {

    @Override
    public void initView(View ui) {

    }

    public BindPhoneActivity getSupperActivity() {
        Activity ac = getActivity();
        // Returns null when detached or hosted by another activity, so callers must check for
        // null.
        if (ac instanceof BindPhoneActivity) {
            return (BindPhoneActivity) ac;
        }
        return null;
    }
}
