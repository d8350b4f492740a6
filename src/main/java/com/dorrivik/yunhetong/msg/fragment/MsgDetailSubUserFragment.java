/*
 * Shows a sub-user binding message and lets the user answer it: the agree button posts status "2"
 * and the ignore button status "5", together with the sender id as parentUserId. On a successful
 * reply the fragment triggers the activity's back handling, which in MyMsgActivity leads to
 * MainActivity when the screen was opened from a message.
 */
package com.dorrivik.yunhetong.msg.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.Map;

import org.json.JSONObject;

public class MsgDetailSubUserFragment extends CommonFragment implements View.OnClickListener {

    public ContractMessages mContractMessages;
    public static final String TAG = "MsgDetailSubUserFragment";

    @BindView(R.id.contract_msg_detail)
    TextView mMsgDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contractmsgdetail_subuser_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    /**
     * setContractMessage must run before the view is created for the content to appear.
     */
    @Override
    public void initView(View ui) {
        if (mContractMessages != null) {
            MTextViewUtil.setHtml(mMsgDetail, mContractMessages.getMessageContent());
        }
    }

    public void setContractMessage(ContractMessages contract) {
        mContractMessages = contract;
    }

    @OnClick({R.id.agree, R.id.egnore})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                submit("2");
                break;
            case R.id.egnore:
                submit("5");
                break;
        }

    }

    /**
     * mContractMessages must be set before a button is pressed, as its sender id is read here
     * without a check. Request code 0 is sent; onHttpOk does not look at it.
     */
    private void submit(String status) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_subuser_confirmbesub);
        Map<String, Object> params = new ArrayMap<>();
        params.put("parentUserId", mContractMessages.getSendId());
        params.put("status", status);
        HttpClientProxy.getInstance().post(getActivity(), url, this, 0, params);
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // A failed reply leaves the screen open so the user can answer again.
        if (MResultUtil.isSuccess(object)) {
            //主动退出一level
            getActivity().onBackPressed();
        }
    }
}
