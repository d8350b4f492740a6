/*
 * Full-screen dialog listing five ways to add a contract, plus a close button. A tap on an option
 * plays a short animation on that view. When the animation ends, the dialog is cancelled and the
 * matching screen starts: CreateContractActivity, SetMealActivity with one of two product codes,
 * or MultiImageUploadActivity with 1 or 2. The close button cancels at once with no animation. The
 * context must be an Activity, because it is kept for starting screens and loading the animation.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.MutiImageContract.MultiImageUploadActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.contract.activity.CreateContractActivity;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;

public class ChoseAddContractWayDialog extends Dialog implements  View.OnClickListener{
    private Activity mAct;


    public ChoseAddContractWayDialog(Context context) {
        super(context);
        init(context);
    }

    public ChoseAddContractWayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ChoseAddContractWayDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        mAct = (Activity)context;
        View ui = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choseaddcontractway, null);
        ButterKnife.findById(ui, R.id.dialog_add_contract_way1).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.dialog_add_contract_way2).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.dialog_add_contract_way3).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.dialog_add_contract_way4).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.dialog_add_contract_way5).setOnClickListener(this);
        ButterKnife.findById(ui,R.id.close).setOnClickListener(this);

        setTranslucentStatus();
        setContentView(ui);


    }

    private void setTranslucentStatus() {
        // API 19 is KITKAT, where the translucent status and navigation flags first exist.
        // fitsSystemWindows keeps the content padded clear of the now translucent bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()!=R.id.close){
            startAnimation(v);
        }else {
            cancel();
        }
    }

    private void startAnimation(final View v) {
        // Bringing the view to the front lets its animation draw over the sibling options instead
        // of under them.
        v.bringToFront();
        Animation contractAnim=   AnimationUtils.loadAnimation(mAct, R.anim.bt_notice2);
        contractAnim	.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The click is acted on only after the animation ends, so the dialog stays open
                // while it plays. It is then cancelled before the next screen starts.
                ChoseAddContractWayDialog.this.cancel();
                switch (v.getId()){
                    case R.id.dialog_add_contract_way1:
                        CreateContractActivity.start(mAct);
                        break;
                    case R.id.dialog_add_contract_way2:

                        // Options 2 and 3 differ only in the product code passed to
                        // SetMealActivity; both build the bean with 1.
                        ProductBuyBean bean = new ProductBuyBean("LAWYER_WRITE_1",1);
                        SetMealActivity.gotoSetMeal(getContext(),bean);
                        break;
                    case R.id.dialog_add_contract_way3:
                        ProductBuyBean bean2 = new ProductBuyBean("LAWYER_WRITE_2",1);
                        SetMealActivity.gotoSetMeal(getContext(),bean2);
                        break;
                    case R.id.dialog_add_contract_way4:

                        // Options 4 and 5 open the same upload screen, told apart only by the
                        // number passed.
                        MultiImageUploadActivity.start(mAct,1);
                        break;
                    case R.id.dialog_add_contract_way5:
                        MultiImageUploadActivity.start(mAct,2);
                        break;
                }
            }
        });

        v.startAnimation(contractAnim);
    }


}
