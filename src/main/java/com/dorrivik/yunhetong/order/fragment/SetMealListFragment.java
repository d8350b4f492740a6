/*
 * Shows a banner and a list of lawyer service packages, and forwards a tapped package to the host
 * activity as a one-item order. The first onCreateView fetches the product list; onHttpOk parses
 * it into mProducts, and loadData inserts two group title rows into that same list before handing
 * it to the adapter. Because mProducts then holds the titles too, a recreated view reuses it
 * unchanged and onItemClick can index it directly with the adapter position.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.common.BannerUtil;
import com.dorrivik.yunhetong.common.ImageDownloaderUtil;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;
import com.dorrivik.yunhetong.order.adapter.SetMealAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetMealListFragment extends CommonFragment implements AdapterView.OnItemClickListener{
    public static final String TAG = "SetMealListFragment";
    /**
     * Request id used to match the product-list reply in onHttpOk.
     */
    private static final int REQUEST_DATA_CODE = 100100;
    public SetMealAdapter mMyAdapter;
    @BindView(R.id.setmeal_list)
    ListView mListView;
    @BindView(R.id.banner)
    ImageView banner;
    /**
     * Parsed products plus the inserted title rows, shared with the adapter; it outlives the view
     * and is reused when the view is recreated.
     */
    List<ProductDetail> mProducts;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_setmeallist_fragment, container,false);
        ButterKnife.bind(this, v);
        initBanner();
        initView(v);
        // While mProducts is null the list is fetched. Once set, it already holds its title rows,
        // so it is shown directly; running loadData again here would add a second pair of titles.
        if(mProducts==null){
            requestLawSetmealData();
        }else {
            mMyAdapter.setmProducts(mProducts);
            mMyAdapter.notifyDataSetChanged();
        }
        return v;
    }
    @Override
    public void initView(View v) {
        mListView.setOnItemClickListener(this);
        mMyAdapter = new SetMealAdapter(getActivity());
        mListView.setAdapter(mMyAdapter);
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_charge_manager);
    }

    void initBanner() {
        // The banner height comes from BannerUtil and is set before the bundled asset image is
        // loaded into it.
        MViewUtil.height(banner, BannerUtil.computeSetMealBannerSize());
        MCardImageUtil.setNormalImageNostra13(getActivity(), banner, ImageDownloaderUtil.Scheme.getAssetsSource("jpg/jpg_lawserver_tip.jpg"));
    }

    private void requestLawSetmealData() {
        Lx.e(TAG,"getData");
        String url = LxUrlUtil.getUrl(getActivity(),R.string.url_lawyer_services_product_list);
        HttpClientProxy.getInstance().get(getActivity(), url, this,REQUEST_DATA_CODE);
    }

    /**
     * Titles go into the given list itself, so mProducts keeps the same indices as the adapter.
     * For example, A,B,C,D becomes [title,A,B,title,C,D]. With fewer than 2 items the second
     * title is left out.
     */
    public void loadData(List<ProductDetail> list) {
        // 位置0和3插入的是分组标题
        list.add(0, new ProductDetail("合同审查"));
        // The check runs after the first title is added, so a size of at least 3 means at least
        // two products; for example, one product gives [title,A] with no second title.
        if (list.size() >= 3) {
            list.add(3, new ProductDetail("合同代写"));
        }
        // Normally reuses the adapter made and attached in initView; a new adapter is created or
        // attached only when none exists.
        if(mMyAdapter == null){
            mMyAdapter = new SetMealAdapter(getActivity());
        }
        mMyAdapter.setmProducts(list);
        if(mListView.getAdapter() == null){
            mListView.setAdapter(mMyAdapter);
        }
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpOk(String url, JSONObject obj, int requestId) {
        switch (requestId){
            case REQUEST_DATA_CODE:
                // Failed replies are dropped, and so are replies that arrive after the fragment
                // has left its activity, since loadData needs the list view and an activity.
                if(!MResultUtil.isSuccess(obj)) return;
                if(!isAdded() || getActivity() == null) return;
                // Replaces mProducts with the freshly parsed list, which loadData then changes in
                // place.
                mProducts = ProductDetail.jsonToList(obj);
                loadData(mProducts);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 3 are the title rows that loadData inserts, and they carry no product to
        // buy.
        if(position == 0 || position == 3) return;
        // Adapter positions index mProducts directly, because both share the list that holds the
        // titles.
        ProductDetail bean = mProducts.get(position);
        // The tapped package is ordered in quantity 1 and wrapped in a single-item list.
        ProductBuyBean setMeal = new ProductBuyBean(bean.code,1);
        List<ProductBuyBean> listData = new ArrayList<>();
        listData.add(setMeal);
        gotoOrderPrepare(listData);


    }
    public void gotoOrderPrepare(List<ProductBuyBean> listData){
        Activity ac =  getActivity();
        // Only a SetMealActivity host, and only while the fragment is attached, receives the
        // order; otherwise the tap does nothing.
        if(ac instanceof SetMealActivity && isAdded()){
            ((SetMealActivity)ac).gotoOrderPrepare(listData,true);
        }
    }
}
