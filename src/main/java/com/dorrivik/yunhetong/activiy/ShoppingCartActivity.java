/*
 * Hosts a ShoppingCatFragment in the content frame and hands it the product list carried in the
 * "params" extra. jumpShoppingCartAct is the matching way in: it stores the list under that key
 * and starts the activity.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.fragment.ShoppingCatFragment;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartActivity extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Unchecked cast; with no extra the list is null and is passed on as is.
        List<ProductBuyBean> bean = (List<ProductBuyBean>) getIntent().getSerializableExtra("params");
        ShoppingCatFragment shoppingCat = ShoppingCatFragment.newInstance(bean);
        // No savedInstanceState check, so a new fragment replaces the old one on every creation,
        // including after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, shoppingCat)
                .commit();
    }

    public static void jumpShoppingCartAct(Context ac,List<ProductBuyBean> params){
        Intent intent=new Intent();
        // The cast needs a List implementation that is Serializable at runtime. An ArrayList
        // passes; a non-serializable implementation throws ClassCastException here.
        intent.putExtra("params", (Serializable)params);
        ActivityJumpUtil.jump(ac,ShoppingCartActivity.class,intent);
    }
}
