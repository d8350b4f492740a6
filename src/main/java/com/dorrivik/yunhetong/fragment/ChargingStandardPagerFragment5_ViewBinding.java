/*
 * Binds ChargingStandardPagerFragment5's views by id and connects its buy button to onClick
 * through a debouncing listener; unbind undoes all of it.
 */
package com.dorrivik.yunhetong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class ChargingStandardPagerFragment5_ViewBinding implements Unbinder {
    private ChargingStandardPagerFragment5 target;

    /**
     * Kept so that unbind can remove the click listener from the buy button.
     */
    private View view2131296368;

    @UiThread
    public ChargingStandardPagerFragment5_ViewBinding(final ChargingStandardPagerFragment5 target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws if the id is missing or the view has a different
        // type; the string names the field in that error.
        target.opt1 = Utils.findRequiredViewAsType(source, R.id.tv_opt1, "field 'opt1'", TextView.class);
        target.opt2 = Utils.findRequiredViewAsType(source, R.id.tv_opt2, "field 'opt2'", TextView.class);
        target.opt3 = Utils.findRequiredViewAsType(source, R.id.tv_opt3, "field 'opt3'", TextView.class);
        target.productList = Utils.findRequiredViewAsType(source, R.id.lv_product_list, "field 'productList'", ListView.class);
        target.serviceCount = Utils.findRequiredViewAsType(source, R.id.tv_service_count, "field 'serviceCount'", TextView.class);
        target.pay_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'pay_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_shopping, "method 'onClick'");
        view2131296368 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargingStandardPagerFragment5 target = this.target;
        // A second unbind fails here. The target is cleared first so the binding no longer refers
        // to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.opt1 = null;
        target.opt2 = null;
        target.opt3 = null;
        target.productList = null;
        target.serviceCount = null;
        target.pay_money = null;

        view2131296368.setOnClickListener(null);
        view2131296368 = null;
    }
}
