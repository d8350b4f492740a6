/*
 * Base class for the personal-authentication fragments: it supplies an empty initView and a typed
 * accessor for the hosting activity.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.view.View;

import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;

public class BasePersonAuthFragment extends CommonFragment
{
    @Override
    public void initView(View pContentView)
    {

    }

    /**
     * 获取个人认证的activity
     */
    public Auth2PersonalActivity getAuthPersonalActivity()
    {
        // The cast throws ClassCastException if the fragment is hosted by another activity type;
        // the result is null while the fragment is detached.
        return (Auth2PersonalActivity) getActivity();
    }
}
