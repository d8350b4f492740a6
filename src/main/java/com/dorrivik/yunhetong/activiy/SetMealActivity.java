/*
 * Serves as the entry point for buying a set meal. With no SetMeal in the Intent it shows
 * SetMealListFragment, and with one it goes straight to OrderPrepareBeforeSubmitActivity for that
 * meal's combo id. launch stores the SetMeal as a Serializable extra under EXTRA_SET_MEAL_KEY, and
 * getSetMealFromIntent reads it back.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.SetMeal;
import com.dorrivik.yunhetong.fragment.SetMealListFragment;

import java.io.Serializable;

/**
 * 套餐列表界面
 * <p>
 * <ul>
 * <li>{@link #getSetMealFromIntent()}</li>
 * <li>{@link #launch(Context, SetMeal)}</li>
 * </ul>
 */
public class SetMealActivity extends MActionBarFragmentActivity {
    public static final String TAG = "SetMealActivity";

    public static final String EXTRA_SET_MEAL_KEY = "SetMealActivity_SetMeal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // This runs only on a fresh start, so recreation neither adds a second list fragment nor
        // opens the order screen again.
        if (savedInstanceState == null) {
            SetMeal bean = getSetMealFromIntent();
            if (bean == null) {
                // 不是直接打开
                SetMealListFragment mSetMealListFragment = new SetMealListFragment();
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.content_frame, mSetMealListFragment).commit();
            } else {
                // 直接购买模式
                openOrderPrepare(bean, false);
            }
        }
    }

    /**
     * 获取被呼起的套餐信息，没有时返回 null
     */
    public SetMeal getSetMealFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable bean = intent.getSerializableExtra(
                    EXTRA_SET_MEAL_KEY);
            // The instanceof check returns null for a missing extra or one of another type,
            // instead of failing on the cast.
            if (bean instanceof SetMeal) {
                return (SetMeal) bean;
            }
        }
        return null;
    }


    /**
     * 跳转到订单准备购买界面
     *
     * @param setMeal 套餐
     * @param canBack 是否可以返回
     */
    public void openOrderPrepare(SetMeal setMeal, boolean canBack) {
        // Passes the meal's combo id and canBack, and the two other arguments are null.
        OrderPrepareBeforeSubmitActivity.start(this, setMeal
                .getComboId(), null, null, canBack);
    }

    /**
     * 启动直接购买套餐的界面
     *
     * @param setMeal 套餐信息
     */
    public static void launch(Context ac, SetMeal setMeal) {
        Intent intent = new Intent();
        // A null meal is left out of the Intent, so the opened screen falls back to the list.
        if (setMeal != null) {
            intent.putExtra(EXTRA_SET_MEAL_KEY, setMeal);
        }
        ActivityJumpUtil.jump(ac, SetMealActivity.class, intent);
    }
}
