/*
 * Binds ContractDetailFragment's web view and attachment image to views looked up by id in the
 * given root view, and sets those fields back to null on unbind.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

public class ContractDetailFragment_ViewBinding implements Unbinder
{
    private ContractDetailFragment target;

    @UiThread
    public ContractDetailFragment_ViewBinding(ContractDetailFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mWebViewExtra = Utils.findRequiredViewAsType(source, R.id.ly_browser, "field 'mWebViewExtra'", WebViewExtraProWrap.class);
        target.mContractAttac = Utils.findRequiredViewAsType(source, R.id.ib_contract_attachment, "field 'mContractAttac'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContractDetailFragment target = this.target;
        // A second unbind throws, because the target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebViewExtra = null;
        target.mContractAttac = null;
    }
}
