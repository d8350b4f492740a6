/*
 * Entry point for buying a package. When the Intent carries a ProductBuyBean under
 * SetMealActivity_SetMeal, onCreate wraps it in a one-item list and forwards straight to
 * OrderPrepareBeforeSubmitActivity with canBack false. Otherwise it shows SetMealListFragment so
 * the user can pick. gotoSetMeal writes that extra and getSetMeal reads it.
 */
package com.dorrivik.yunhetong.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.fragment.SetMealListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情的activity
 */
public class SetMealActivity extends MActionBarFragmentActivity {

    public static final String TAG = "SetMealActivity";

    public static final String SetMealActivity_SetMeal = "SetMealActivity_SetMeal";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_content_frame_ac);

        if(savedInstanceState == null){
//            当要开通的只有一个服务时
            ProductBuyBean bean = getSetMeal();
            // Null here covers a missing Intent, a missing extra or an extra of another type.
            if(bean == null){
                SetMealListFragment mSetMealListFragment = new SetMealListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,mSetMealListFragment).commit();

            }else{
                List<ProductBuyBean> listData = new ArrayList<>();
                listData.add(bean);
                // No fragment is placed in the content frame in this branch.
                gotoOrderPrepare(listData,false);
            }
        }
    }

    public ProductBuyBean getSetMeal(){
        Intent intent = getIntent();
        if(intent!=null){
            Serializable obj = intent.getSerializableExtra(SetMealActivity_SetMeal);
            if(obj instanceof ProductBuyBean){
                return (ProductBuyBean)obj;
            }
        }
        return null;
    }


    public void gotoOrderPrepare(List<ProductBuyBean> listData ,boolean canBack){
        // The two nulls fill the middle parameters of gotoOrderLink; canBack is passed through
        // unchanged.
        OrderPrepareBeforeSubmitActivity.gotoOrderLink(SetMealActivity.this,listData ,null,null,canBack);
    }


    /**
     * A null setMeal leaves the extra out, so the started activity falls back to the package list.
     */
    public static void gotoSetMeal(Context ac,ProductBuyBean setMeal){
        Intent intent = new Intent();
        if(setMeal != null){
            intent.putExtra(SetMealActivity_SetMeal,setMeal);
        }

        ActivityJumpUtil.jump(ac,SetMealActivity.class,intent);
    }
}
