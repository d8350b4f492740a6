/*
 * Lists the user's requirements for an order, newest first, on a screen pushed onto the activity's
 * back stack. start creates the fragment and passes the list to setOrderUserRequires, which sorts
 * it in place, before it commits the transaction, so initView later gives the adapter the already
 * sorted list. The fragment turns on its options menu but hands the menu to OptionMenuUtil.clear
 * instead of adding items.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.OrderRequiresAdapter;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.order.OrderUserRequire;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderRequiresFragment extends CommonFragment {
    public static final String TAG = "OrderRequiresFragment";
    @BindView(R.id.order_requires_fg_list)
    ListView mListView;
    /**
     * The same list object the caller passed in, after sorting; it stays null until
     * setOrderUserRequires receives a non-null list.
     */
    private List<OrderUserRequire> requires;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against any
        // container.
        View ui = inflater.inflate(R.layout.ly_order_requires_fragment,null);
        ButterKnife.bind(this,ui);
        initView(ui);
        return ui;
    }

    public void setOrderUserRequires(List<OrderUserRequire> requires){
        // A null list is ignored and requires keeps its earlier value, possibly null, which
        // initView then hands to the adapter.
        if(requires == null) return;

        this.requires = requires;
        this.requires = requires;
        // 按创建时间倒序排列
        Collections.sort(this.requires,new Comparator<OrderUserRequire>() {
            @Override
            public int compare(OrderUserRequire lhs, OrderUserRequire rhs) {
                // Newer entries sort first: with lhs created at 10:00 and rhs at 09:00 this
                // returns -1, the reverse returns 1, and equal times return 0; every entry needs a
                // non-null getGmtCreate.
                boolean result = lhs.getGmtCreate().after(rhs.getGmtCreate());
                int resultInt;
                if(result){
                    resultInt = -1;
                }else if(rhs.getGmtCreate().after(lhs.getGmtCreate())){
                    resultInt = 1;
                }else{
                    resultInt = 0;
                }
                Lx.d(TAG,"resultInt " + resultInt);
                return resultInt;
            }
        });
    }

    @Override
    public void initView(View ui) {
        OrderRequiresAdapter ad = new OrderRequiresAdapter(getActivity());
        mListView.setAdapter(ad);
        // The adapter gets whatever requires holds when the view is created, so the list must be
        // set before that, as start does.
        ad.setRequires(requires);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turning on menu participation here is what makes onCreateOptionsMenu below run for this
        // fragment.
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        OptionMenuUtil.clear(menu);
    }

    /**
     * Adds to content_frame rather than replacing it and records the transaction under TAG, so
     * Back removes this screen and shows the one beneath.
     */
    public static void start(AppCompatActivity ac,List<OrderUserRequire> demands){
        OrderRequiresFragment fg = new OrderRequiresFragment();
        fg.setOrderUserRequires(demands);
        ac.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame,fg)
                .addToBackStack(TAG).commit();
    }
}
