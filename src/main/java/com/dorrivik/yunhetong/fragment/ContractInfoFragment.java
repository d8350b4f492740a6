/*
 * Shows a contract's summary fields and its signing history. onCreateView sets up the list, then
 * asks ContractInfoWithSignFlow to fetch the sign flow for the contract set through setDate,
 * tagged with REQUEST_CONTRACT_INFO. The reply comes back through onHttpOk to showContractInfo,
 * which fills the text fields and hands the records to SignFlowAdapter.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.SignFlowAdapter;
import com.dorrivik.yunhetong.bean.ContractInfoWithSignFlow;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.SignRecord;
import com.dorrivik.yunhetong.util.TextBinder;

import org.json.JSONObject;

public class ContractInfoFragment extends MFragment
{
      /**
       * Request code that sends the sign-flow reply to showContractInfo.
       */
      public static final int REQUEST_CONTRACT_INFO = 1;
    ContractParter          mContractParter;
    private ListView    signFlowListView;
    private SignFlowAdapter signFlowAdapter;

    public void setDate(ContractParter contractParter)
    {
        mContractParter = contractParter;
    }

    public ContractParter getContractParter()
    {
        return mContractParter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ui = inflater.inflate(R.layout.ly_contract_info_fragment, null);

        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        // Runs after initView, because the reply fills the adapter that initView creates.
        loadSignFlow();
        return ui;
    }

    private void loadSignFlow()
    {
        // With no contract no request is made, and the list stays empty.
        if (mContractParter != null)
        {
            ContractInfoWithSignFlow.getContractSignFlow(mAQuery, getActivity(), mContractParter.getContractId(), REQUEST_CONTRACT_INFO, this);
        }

    }

    @Override
    public void initView()
    {
        signFlowListView = mAQuery.id(R.id.contract_info_sign_flow).getListView();
        signFlowAdapter = new SignFlowAdapter(getActivity());
        signFlowListView.setAdapter(signFlowAdapter);
    }

    public static Fragment getInstance(ContractParter contractParter)
    {
        ContractInfoFragment fg = new ContractInfoFragment();
        fg.setDate(contractParter);
        return fg;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode)
    {
        super.onHttpOk(url, object, status, RequestCode);
        switch (RequestCode)
        {
            case REQUEST_CONTRACT_INFO:
                // showContractInfo ignores a null result, so a reply that does not parse changes
                // nothing.
                showContractInfo(ContractInfoWithSignFlow.jsonToObj(object));
                break;

            default:
                break;
        }
    }

    private void showContractInfo(ContractInfoWithSignFlow info)
    {
        if (info != null)
        {
            TextBinder.setText(mAQuery.id(R.id.contract_info_title).getTextView(), info.title);
            // setTextOrHide receives the row layout as well as the text view, for the custom
            // number and label fields.
            TextBinder.setTextOrHide(mAQuery.id(R.id.contract_info_customNo).getTextView(), info.definedTagNo,
                    mAQuery.id(R.id.contract_info_customNo_ly).getView());
            TextBinder.setTextOrHide(mAQuery.id(R.id.contract_info_customLable).getTextView(), info.definedTagitle,
                    mAQuery.id(R.id.contract_info_customLable_ly).getView());
            // For example, stateFlag "2" with a non-empty contractState and three records gives
            // four rows, with the state first; stateFlag "0" keeps the three rows.
            if(info.signedRec!=null && info.signedRec.size()>0) {
                // prepend the current contract state as the first record
                if (!"0".equals(info.stateFlag) && !TextUtils.isEmpty(info.contractState)) {
                    info.signedRec.add(0, new SignRecord(info.contractState));
                }
                signFlowAdapter.setData(info.signedRec);
            }else{
                // With no records, the section label and the list are both hidden, so no empty
                // section shows.
                mAQuery.id(R.id.contract_info_sign_flow_lable).gone();
                signFlowListView.setVisibility(View.GONE);
            }


        }
    }

}
