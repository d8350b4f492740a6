/*
 * Shared base for the bind-phone fragments that gives them typed access to the host;
 * getBindPhoneActivity returns null when detached or hosted by any other activity.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;

public class ChangeBindPhoneBaseFragment extends MFragment {

    @Override
    public void initView() {

    }

    public BindPhoneActivity getBindPhoneActivity(){
        Activity ac = getActivity();
        if (ac instanceof BindPhoneActivity){
            ac = ((BindPhoneActivity)ac);
        }else{
            ac = null;
        }
        return (BindPhoneActivity)ac;
    }

}
