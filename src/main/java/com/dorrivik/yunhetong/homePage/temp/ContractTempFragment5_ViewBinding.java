/*
 * Generated ButterKnife binder for ContractTempFragment5. The constructor looks up three required
 * views in the inflated layout by id and assigns them to the fragment's package-visible fields.
 * unbind sets those fields back to null and drops the target.
 */
package com.dorrivik.yunhetong.homePage.temp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;

public class ContractTempFragment5_ViewBinding implements Unbinder {
    private ContractTempFragment5 target;

    @UiThread
    public ContractTempFragment5_ViewBinding(ContractTempFragment5 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change breaks binding at once.
        target.lv5 = Utils.findRequiredViewAsType(source, R.id.lv_contract_list, "field 'lv5'", ListView.class);
        target.mTv_contract = Utils.findRequiredViewAsType(source, R.id.cetv_contract_title, "field 'mTv_contract'", CleanableEditeTextView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mSearch'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractTempFragment5 target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv5 = null;
        target.mTv_contract = null;
        target.mSearch = null;
    }
}
