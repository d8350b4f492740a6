/*
 * Shows the accounts that share one cell number and returns the one the user taps to the calling
 * screen. The number is read from the activity intent's "SAME_CELLNUMB" extra. onViewCreated
 * builds the adapter with that number, then requests the matching users, and a successful
 * non-empty reply fills the adapter. A tap converts the account to a UmUserContacts, puts it under
 * "UmUserContact" with RESULT_OK and finishes the activity. ContractMutilSendFragmentV7 reads the
 * result under that key in its onActivityResult.
 */
package com.dorrivik.yunhetong.contractsend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.contractsend.adapter.SingleChooseSameCellUserAdapter;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择通过手机号查询接收方的账号列表界面。
 */
public class SingleChooseSameCellUserFragmentV7 extends CommonFragment {
    /**
     * Matched in onHttpOk to pick out the user lookup reply.
     */
    private static final int REQUEST_USERINFO_FOR_CELL_CODE = 11;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    SingleChooseSameCellUserAdapter adapter;

    @Override
    public String getToobarCustomTitle() {
        return "选择用户";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly7_single_choose_user_fragment, container, false);
        return ui;
    }
    /**
     * Returns null when the activity has no intent or no "SAME_CELLNUMB" extra. That null is then
     * passed on to the adapter and the request URL.
     */
    private String getCellNumb() {
        Intent intent = getActivity().getIntent();
        if (intent == null) return null;
        if (!intent.hasExtra("SAME_CELLNUMB"))
            return null;
        return intent.getStringExtra("SAME_CELLNUMB");
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String cellNumb = getCellNumb();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SingleChooseSameCellUserAdapter(cellNumb);
        adapter.setOnItemClickListener(new SingleChooseSameCellUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, UserBaseModel user) {
                // A null account is ignored and the screen stays open.
                if (user != null) {
                    Intent intent = new Intent();
                    UmUserContacts userContacts = UmUserContacts.userBaseToUserContact(user);
                    intent.putExtra("UmUserContact", (Parcelable) userContacts);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The request starts after the adapter is attached, so the reply always has an adapter to
        // fill.
        requestUsersByCellNum(cellNumb);
    }

    private void requestUsersByCellNum(String cellNumb) {
        String url = LxUrlUtil.setParam(LxUrlUtil.getUrl(this, R.string.url_user_samecelluser2),
                "cellNum", cellNumb);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USERINFO_FOR_CELL_CODE);
    }
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        if (MResultUtil.isSuccess(object)) {
            switch (RequestCode) {
                case REQUEST_USERINFO_FOR_CELL_CODE:
                    ArrayList<UserBaseModel> results = UserBaseModel.jsonToList(MResultUtil.getArrayObjDATA(object));
                    // A null or empty list leaves the adapter as it was.
                    if (results != null && results.size() > 0) {
                        adapter.setListData(results);
                    }
                    break;
            }
        }
    }
}
