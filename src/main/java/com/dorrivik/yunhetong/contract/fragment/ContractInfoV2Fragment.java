/*
 * Lists a contract's info and signing flow in a RecyclerView. The party comes from getInstance or
 * saved state. If no signing-flow info is held yet, getData requests it with
 * HTTPREQUEST_GETSIGNFLOW, and onHttpOk parses the response into info and passes it to the
 * adapter. The party and the info are both saved with the instance state, so a restored fragment
 * that already has info skips the request.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractInfoWithSignFlow;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.OnContractListOutRefreshEvent;
import com.dorrivik.yunhetong.contract.adapter.ContractInfoAdapter;

import org.json.JSONObject;

public class ContractInfoV2Fragment extends CommonFragment implements OnContractListOutRefreshEvent
{

    /**
     * Request code matched in onHttpOk to recognise the signing-flow response.
     */
    public static final int HTTPREQUEST_GETSIGNFLOW =3;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    public ContractInfoAdapter mContractInfoAdapter;
    ContractParter mContractParter;

    public void setDate(ContractParter contractParter) { mContractParter = contractParter;}

    public ContractParter getContractParter(){return mContractParter;}

    /**
     * 合同信息及签署流程
     */
    ContractInfoWithSignFlow info;

    @Override
    public boolean isOptionMenu()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ui = inflater.inflate(R.layout.ly_contract_infov2_fragment, container, false);
        ButterKnife.bind(this, ui);
        // A party set through getInstance or setDate takes precedence over the saved one.
        if (mContractParter==null)
            mContractParter = restoreObj(savedInstanceState, ContractParter.class);

        if (info == null)
            info = restoreObj(savedInstanceState, ContractInfoWithSignFlow.class);

        // initView runs before getData so that the adapter exists when the response arrives.
        initView(ui);
        getData();

        return ui;
    }

    private void getData()
    {
        // Requests only when a party is available for the contract id and no info is held yet.
        if (mContractParter!=null&&info==null)
            ContractInfoWithSignFlow.getContractSignFlow(getActivity(),mContractParter.getContractId(),HTTPREQUEST_GETSIGNFLOW,this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        storeObj(outState, mContractParter);
        storeObj(outState, info);
    }

    @Override
    public void initView(View ui)
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContractInfoAdapter = new ContractInfoAdapter();
        // info may still be null here; the adapter is filled again when the response arrives.
        mContractInfoAdapter.setListData(info);
        mRecyclerView.setAdapter(mContractInfoAdapter);
    }


    public static Fragment getInstance(ContractParter contractParter)
    {
        ContractInfoV2Fragment fg = new ContractInfoV2Fragment();
        fg.setDate(contractParter);
        return fg;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode)
    {
        super.onHttpOk(url, object, RequestCode);
        if (RequestCode ==HTTPREQUEST_GETSIGNFLOW){
            // The parsed object replaces any earlier info and is the value saved with the instance
            // state.
            info = ContractInfoWithSignFlow.jsonToObj(object);
            mContractInfoAdapter.setListData(info);
        }

    }
    @Override
    public void onContractListOutRefreshEvent(ContractParter p){};
    /**
     * A title that arrives before the view has created the adapter is dropped.
     */
    public void setNewTitle(String title){
        if (mContractInfoAdapter != null) {
            mContractInfoAdapter.setNewTitle(title);
        }
    }
}
