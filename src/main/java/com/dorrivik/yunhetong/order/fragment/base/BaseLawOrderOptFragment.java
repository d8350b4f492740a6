/*
 * Handles the lawyer-side order buttons in a refreshable list fragment. setLawOrderOpt shows and
 * labels the first button from the order's status. onClick reads the LawOrder stored as the
 * button's tag and routes it by button id, either sending an accept request or opening the
 * result-submit dialog. That dialog is built once and reused; its confirm callback builds the
 * submit-result URL. A contract picked in another screen comes back through onActivityResult into
 * the same dialog. Each HTTP call passes this fragment as the callback, with a request constant to
 * tell the replies apart.
 */
package com.dorrivik.yunhetong.order.fragment.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.LawOrder;
import com.dorrivik.yunhetong.dialog.LawSubmitSCResultComfirDialog;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.io.Serializable;

public abstract class BaseLawOrderOptFragment<T> extends BaseOrderOptFragment<T> implements LawSubmitSCResultComfirDialog.LawSubmitSCResultComfirDialogListen, View.OnClickListener {

    /**
     * Request codes handed to HttpClientProxy with each call; REQUEST_CODE_GETPARTER has the same
     * value, 1002, as the same-named constant in BaseMyOrderOptFragment.
     */
    public static final int REQUEST_LAW_ORDER_SUBMIT_RESULT = 7;
    public static final int REQUEST_LAW_ORDER_ACCEPT = 11;
    public static final int REQUEST_ORDER_DETAIL = 1001;
    public static final int REQUEST_CODE_GETPARTER = 1002;

    /**
     * Activity request code checked in onActivityResult to recognise the contract picker's result.
     */
    public static final int AC_REQUEST_CODE_CONTRACT = 500;

    /**
     * Empty body, so calling it on this class loads nothing for any request code.
     */
    @Override
    public void getData(int requestCode, String from) {

    }

    /**
     * 律师提交成果确认框
     */
    LawSubmitSCResultComfirDialog mLawSubmitSCResultComfirDialog;

    /**
     * The dialog is built once with this fragment as its listener. Each call swaps in the given
     * order and shows the dialog only if it is not already on screen, so a repeat tap updates the
     * order rather than stacking a second dialog.
     */
    protected void showLawSubmitResultDialog(LawOrder lawOrder) {
        if (mLawSubmitSCResultComfirDialog == null) {
            mLawSubmitSCResultComfirDialog = LawSubmitSCResultComfirDialog.getLawSubmitSCResultComfirDialog(getActivity(), this);
            mLawSubmitSCResultComfirDialog.setmLawSubmitSCResultComfirDialogListen(this);
        }
        mLawSubmitSCResultComfirDialog.setOrder(lawOrder);
        if (!mLawSubmitSCResultComfirDialog.isShowing()) {
            mLawSubmitSCResultComfirDialog.show();
        }
    }

    /**
     * Confirm callback from the submit dialog; passes the order, the retain flag and any picked
     * contract party straight to lawSubmitResult.
     */
    @Override
    public void onLawSubmitSCResultSure(LawOrder orderBase, boolean retain, ContractParter parter) {
        lawSubmitResult(orderBase, retain, parter);
    }

    /**
     * 律师确认订单成果提交
     *
     * @param orderBase
     * @param retain
     * @param parter
     */
    protected void lawSubmitResult(LawOrder orderBase, boolean retain, ContractParter parter) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_law_submit_result);
        url = LxUrlUtil.setParam(url, "orderId", orderBase.getOrderId());
        // pid and contractTitle come from the picked party only when the order is lawyer-written
        // and a party exists; otherwise they come from the order. For example, isLawWrite true
        // with parter null still sends the order's own pid and title.
        url = LxUrlUtil.setParam(url, "pid", orderBase.isLawWrite() && parter != null ? parter.getId() : orderBase.getPid());
        url = LxUrlUtil.setParam(url, "contractTitle", orderBase.isLawWrite() && parter != null ? parter.getTitle() : orderBase.getContractTitle());
        // retain goes out as the text "true" or "false".
        url = LxUrlUtil.setParam(url, "retain", String.valueOf(retain));
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_LAW_ORDER_SUBMIT_RESULT);
    }

    /**
     * Sends the accept request with the order id filled into the URL resource; the reply arrives
     * under REQUEST_LAW_ORDER_ACCEPT.
     */
    protected void lawOrderAccept(String orderId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_law_orders_accept, orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_LAW_ORDER_ACCEPT);
    }

    /**
     * Only law_order_opt1 acts: status 2 opens the submit dialog and status 1 sends accept. Any
     * other button id or status does nothing.
     */
    private void processLawOrder(LawOrder order, int id) {
        switch (id) {
            case R.id.law_order_opt1:
                if (LawOrderStatus.LAWYER_ORDER_STATUS_2.status.equals(order.getStatus())) {
                    //律师订单待提交
                    showLawSubmitResultDialog(order);
                }
                if (LawOrderStatus.LAWYER_ORDER_STATUS_1.status.equals(order.getStatus())) {
                    //订单待确认
                    lawOrderAccept(order.getOrderId());

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object beanObj = v.getTag();
        // Views whose tag is not a LawOrder, including a null tag, are ignored.
        if (beanObj instanceof LawOrder) {
            LawOrder law = (LawOrder) beanObj;
            processLawOrder(law, id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent returns here, before super.onActivityResult is reached.
        if (data == null) {
            return;
        }
        // Only a ContractParter under INTENT_RESULT_KEY is used, and only when the submit dialog
        // already exists. The pick then rides along with that dialog's next confirm.
        if (requestCode == AC_REQUEST_CODE_CONTRACT) {
            //合同选择返回
            Serializable ser = data.getSerializableExtra("INTENT_RESULT_KEY");
            if (ser instanceof ContractParter) {
                ContractParter parter = (ContractParter) ser;
                if (mLawSubmitSCResultComfirDialog != null) {
                    mLawSubmitSCResultComfirDialog.setContractParter(parter);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 律师订单按钮的设置
     *
     * @param lawOpt1
     * @param lawOpt2
     * @param bean
     * @param order_opt_ly
     * @param fromdetail   是否是从详情界面 过来的， 在详情界面按钮显示逻辑不同
     */
    public void setLawOrderOpt(TextView lawOpt1, TextView lawOpt2, LawOrder bean, View order_opt_ly, boolean fromdetail) {
        lawOpt1.setTag(bean);
        lawOpt1.setTag(bean);
        // Buttons appear only when fromdetail is true; with fromdetail false both are hidden
        // whatever the status. Status 2 gets the submit label and status 1 the accept label,
        // matching what processLawOrder does for each.
        if (LawOrderStatus.LAWYER_ORDER_STATUS_2.status.equals(bean.getStatus()) && fromdetail) {
            lawOpt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(lawOpt1, "提交成果");
            lawOpt2.setVisibility(View.GONE);
        } else if (LawOrderStatus.LAWYER_ORDER_STATUS_1.status.equals(bean.getStatus()) && fromdetail) {
            lawOpt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(lawOpt1, "确认接单");
            lawOpt2.setVisibility(View.GONE);
        } else {
            lawOpt2.setVisibility(View.GONE);
            lawOpt1.setVisibility(View.GONE);
        }
    }


}
