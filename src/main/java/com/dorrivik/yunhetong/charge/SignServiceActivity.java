/*
 * Lists the signing-service products fetched from the server and lets the user pick one to pay
 * for. onCreate sets up the RecyclerView with an adapter over listProduct and then issues a GET,
 * and onHttpOk refills that same list and refreshes the adapter. A buy click on a row opens
 * ConfirmPayInfoActivity for the chosen product. When a result with code 9997 comes back under
 * request 9998, the screen passes that code on as its own result and closes.
 */
package com.dorrivik.yunhetong.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignServiceActivity extends MActionBarActivity implements SignServiceRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.signservice_recycler)
    RecyclerView recyclerView;
    private List<ProductDetail> listProduct;
    private SignServiceRecyclerAdapter adapter;
    /**
     * Request code attached to the product-list GET and checked in onHttpOk.
     */
    public final static int REQUEST_DATA_CODE = 10000;

    public SignServiceActivity() {
        // Created in the constructor so the list exists before initView hands it to the adapter.
        // The activity and the adapter share this one instance.
        listProduct = new ArrayList<ProductDetail>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_signservice);
        ButterKnife.bind(this);
        this.initView();
        this.requestData();
    }

    public static void start(Context ac) {
        // The context must be an Activity, or the cast throws ClassCastException.
        ActivityJumpUtil.jumpActivityForResult((Activity) ac, new Intent(), SignServiceActivity.class, 9999);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SignServiceRecyclerAdapter(this, listProduct);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    private void requestData() {
        String url = LxUrlUtil.getUrl(this, R.string.url_user_product_list);
        HttpClientProxy.getInstance().get(this, url, this, REQUEST_DATA_CODE);
    }

    @Override
    public void onHttpOk(String url, JSONObject json, int RequestCode) {
        super.onHttpOk(url, json, RequestCode);
        if (RequestCode == REQUEST_DATA_CODE) {
            // A response that is not a success leaves the current list and display unchanged.
            if (!MResultUtil.isSuccess(json)) {
                return;
            }
            // Cleared and refilled in place rather than replaced, because the adapter holds a
            // reference to this exact list.
            this.listProduct.clear();
            List l = ProductDetail.jsonToList(json);
            if (l != null) this.listProduct.addAll(l);
            SignServiceActivity.this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return "签署服务";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the clicked row's adapter position. It indexes listProduct directly
        // because the adapter shows that list one to one.
        ProductDetail p = this.listProduct.get(position);
        ConfirmPayInfoActivity.start(this, p);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9998
                && resultCode == 9997) {
            // Passes 9997, the same code PaySuccessActivity sets, on to this screen's own caller.
            this.setResult(resultCode);
            ActivityJumpUtil.finish(this);
        }
    }
}
