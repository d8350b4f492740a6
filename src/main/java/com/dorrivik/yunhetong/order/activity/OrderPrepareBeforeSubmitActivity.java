/*
 * Opens the step before placing an order and chooses a form fragment from the first product's
 * set-meal code. gotoOrderLink packs the product list, an optional pid and an optional contract
 * title into the intent. onCreate reads them back, showing LayerServiceWriteFragment5 for the two
 * write codes or LayerServiceCheckFragment5 for the two check codes, and passes all three values
 * through setInfo. A fragment is placed only on a fresh start; after recreation the fragment
 * manager's restored one is kept.
 */
package com.dorrivik.yunhetong.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.enums.SetMealEnum;
import com.dorrivik.yunhetong.order.fragment.LayerServiceCheckFragment5;
import com.dorrivik.yunhetong.order.fragment.LayerServiceWriteFragment5;

import java.io.Serializable;
import java.util.List;

/**
 * 下单前的准备
 */

public class OrderPrepareBeforeSubmitActivity extends MActionBarFragmentActivity {
    public static final String Key_SHOPPING_DATA = "Key_ShoppingData";
    public static final String Key_Pid = "Key_Pid";

    public static final String Key_ContractTitle = "Key_ContractTitle";

    private List<ProductBuyBean> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        if (null == savedInstanceState) {
            List<ProductBuyBean> products = getListInfoByKey(Key_SHOPPING_DATA);

            // A missing or empty list leaves the frame blank. Otherwise only the first product's
            // code decides the fragment, though the whole list is passed on.
            if (products == null || products.size() == 0) {
                return;
            }

            //去写契约
            if (SetMealEnum.LawSerWriteNormal.setMealCode.equals(products.get(0).code) ||
                    SetMealEnum.LawSerWriteQuick.setMealCode.equals(products.get(0).code)) {
                LayerServiceWriteFragment5 fragment = new LayerServiceWriteFragment5();
                fragment.setInfo(getListInfoByKey(Key_SHOPPING_DATA), getInfoByKey(Key_Pid), getInfoByKey(Key_ContractTitle));
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                return;
            }

            //先审查合同
            if (SetMealEnum.LawSerCheckNormal.setMealCode.equals(products.get(0).code) ||
                    SetMealEnum.LawSerCheckQuick.setMealCode.equals(products.get(0).code)) {
                // A first code that matches neither the write pair nor the check pair leaves the
                // frame empty.
                LayerServiceCheckFragment5 fragment = new LayerServiceCheckFragment5();
                fragment.setInfo(getListInfoByKey(Key_SHOPPING_DATA), getInfoByKey(Key_Pid), getInfoByKey(Key_ContractTitle));
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                return;
            }
        }
    }

    public String getInfoByKey(String key) {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(key);
    }

    public List<ProductBuyBean> getListInfoByKey(String key) {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // The cast is unchecked; a missing extra yields null.
        return (List<ProductBuyBean>) intent.getSerializableExtra(key);
    }

    public static void gotoOrderLink(Activity ac, List<ProductBuyBean> listData, String pid, String ContractTitle, boolean canback) {
        Intent intent = new Intent();
        // The list must be Serializable at runtime, such as an ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra(Key_SHOPPING_DATA, (Serializable) listData);
        // Empty or null pid and title are not stored, so getInfoByKey returns null for them.
        if (!TextUtils.isEmpty(pid)) {
            intent.putExtra(Key_Pid, pid);
        }

        if (!TextUtils.isEmpty(ContractTitle)) {
            intent.putExtra(Key_ContractTitle, ContractTitle);
        }
        // canback chooses between ActivityJumpUtil.jump and jumpAndFinish for leaving the calling
        // activity.
        if (canback) {
            ActivityJumpUtil.jump(ac, OrderPrepareBeforeSubmitActivity.class, intent);
        } else {
            ActivityJumpUtil.jumpAndFinish(ac, OrderPrepareBeforeSubmitActivity.class, intent);
        }
    }
}
