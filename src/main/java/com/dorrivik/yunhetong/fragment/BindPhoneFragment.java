/*
 * Shows the currently bound phone number from UserManager and a change button that hands over to
 * the choose-way step of the hosting BindPhoneActivity.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;

public class BindPhoneFragment extends ChangeBindPhoneBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_bindphone_fragment, container, false);
        // mAQuery must exist before initView, which finds its views through it.
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_bindphone);
        mAQuery.id(R.id.change_phone).clicked(this);
        mAQuery.id(R.id.has_bind_phone).getTextView().setText(UserManager.getCellNum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_phone:
                openChangePhone();
                break;
        }
    }

    public void openChangePhone(){
        // Null when the host is not a BindPhoneActivity, in which case the tap does nothing.
        BindPhoneActivity mac = getBindPhoneActivity();
        if (mac != null){
            mac.showChangeBindPhoneChooseWay();
        }
    }

}
