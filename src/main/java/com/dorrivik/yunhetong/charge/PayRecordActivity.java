/*
 * Lists the user's purchase records. onCreate binds the views and sets up a vertical RecyclerView
 * whose adapter shares mList and shows an empty notice when there are no records. It then requests
 * the records with request type 10002. Each successful reply replaces the list contents and
 * notifies the adapter.
 */
package com.dorrivik.yunhetong.charge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.RecyclerViewWithEmpty;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.charge.PayRecord;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayRecordActivity extends MActionBarActivity {

    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private List<PayRecord> mList = new ArrayList<>();


    PayRecordRecyclerAdapter adapter;
    @BindView(R.id.payrecord_recycler)
    RecyclerViewWithEmpty recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_payrecord);
        ButterKnife.bind(this);
        initView();
        // initView must run first because onHttpOk calls notifyDataSetChanged on the adapter that
        // initView creates.
        refrenshData();
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, PayRecordActivity.class);
    }

    private void initView() {
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PayRecordRecyclerAdapter(this, mList);
        RecyclerEmptyView emptyView = new RecyclerEmptyView(this);
        emptyView.setMNoticeAndIcon("没有购买记录", null, R.drawable.ic_empty_order);
        adapter.setEmptyView(emptyView);
        recycler.setAdapter(adapter);

    }

    @Override
    public String getToobarCustomTitle() {
        return "购买记录";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }


    private void refrenshData() {
        // This activity is passed as both context and callback, so the reply arrives in onHttpOk.
        PayRecord.getPayRecordList(this, this, 10002, true);
    }


    @Override
    public void onHttpOk(String url, JSONObject response, int requestType) {
        super.onHttpOk(url, response, requestType);
        // The list is cleared before parsing, so a reply that parses to null leaves it empty and
        // shows the empty notice, not the old records.
        mList.clear();
        List<PayRecord> list = PayRecord.jsonToList(response);
        if (list != null) mList.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
