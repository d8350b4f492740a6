/*
 * Lets the user pick how to change the bound phone number: by identity card or by the old phone.
 * onCreateView inflates the layout and wraps it in an AjaxQuery stored in mAQuery. initView then
 * sets the title and registers this fragment as the click listener for both options. onClick
 * routes each tap to a method that asks the host BindPhoneActivity to show the matching next step.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;

public class ChangeBindPhoneChooseWayFragment extends
        ChangeBindPhoneBaseFragment implements View.OnClickListener {
    public static final String TAG = "ChangeBindPhoneChooseWayFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changephonechooseway_fragment,
                container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);

        initView();
        return ui;
    }

    @Override
    public void initView() {
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_changebindphone);
        mAQuery.id(R.id.changephone_bycard_tv).clicked(this);
        mAQuery.id(R.id.changephone_byoldphone_tv).clicked(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two option views are registered in initView, so any other id falls through with
        // no action.
        switch (v.getId()) {

            case R.id.changephone_bycard_tv:
                chooseByCard();

                break;
            case R.id.changephone_byoldphone_tv:
                chooseByOldPhone();
                break;
        }
    }

    public void chooseByCard() {
        // When getBindPhoneActivity gives null, the tap does nothing.
        BindPhoneActivity mBindPhoneActivity = getBindPhoneActivity();
        if (mBindPhoneActivity != null) {
            mBindPhoneActivity.showChangeBindPhoneByCard();
        }
    }

    public void chooseByOldPhone() {
        BindPhoneActivity mBindPhoneActivity = getBindPhoneActivity();
        if (mBindPhoneActivity != null) {
            mBindPhoneActivity.showChangeBindPhoneByOldPhone();
        }
    }
}
