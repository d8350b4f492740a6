/*
 * Shows one message's HTML content with optional buttons leading to its contract or its order.
 * setContractMessage must be called before the view is created, because initView reads the message
 * once; a button is wired only when the message allows that target and is hidden otherwise. The
 * contract button requests the contract's partner with REQUEST_CODE_GETPARTER and onHttpOk opens
 * the contract detail from the reply, while the order button opens the order screen directly.
 */
package com.dorrivik.yunhetong.msg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.MViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.LawOrderDetailActivity;
import com.dorrivik.yunhetong.order.activity.NewOrderDetailActivity;

import org.json.JSONObject;

public class MsgDetailFragment extends CommonFragment implements View.OnClickListener {

    public ContractMessages mContractMessages;
    public static final String TAG = "MsgDetailFragment";
    public static final int REQUEST_CODE_GETPARTER = 1001;
    @BindView(R.id.contract_msg_detail)
    TextView mMsgDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contractmsgdetail_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        if (mContractMessages != null) {
            MTextViewUtil.setHtml(mMsgDetail, mContractMessages.getMessageContent());
        }
        // Listeners are set only when the message is non-null, so onClick can read
        // mContractMessages without a check.
        if (mContractMessages != null && mContractMessages.canGotoContract()) {
            ButterKnife.findById(ui, R.id.go_contract_view).setOnClickListener(this);
        } else {
            MViewUtil.invisible(ButterKnife.findById(ui, R.id.go_contract_view));
        }
        if (mContractMessages != null && mContractMessages.canGotoOrder()) {
            ButterKnife.findById(ui, R.id.go_order_view).setOnClickListener(this);
        } else {

            MViewUtil.invisible(ButterKnife.findById(ui, R.id.go_order_view));

        }
    }

    public void setContractMessage(ContractMessages contract) {
        mContractMessages = contract;
    }


    @Override
    public void onClick(View v) {
        // Only the two ids that received this listener in initView are handled.
        switch (v.getId()) {
            case R.id.go_contract_view:
                getContractParter(mContractMessages.getContractId());
                break;
            case R.id.go_order_view:
                getOrderInfo(mContractMessages.getOrderId(),mContractMessages.isLawOrderMsg());
                break;
        }

    }


    /**
     * Same routing as in MessageListFragment: law orders to LawOrderDetailActivity, others to
     * NewOrderDetailActivity.
     */
    private void getOrderInfo(String orderId, boolean isLaw) {
        if (isLaw) {
            LawOrderDetailActivity.gotoOrderDetail(getActivity(), orderId);
        } else {
            NewOrderDetailActivity.gotoOrderDetail(getActivity(), orderId);
        }
    }

    private void getContractParter(Long contractId) {
        // The fragment passes itself as the callback, so the reply reaches onHttpOk with
        // REQUEST_CODE_GETPARTER.
        ContractParter.getContractParterCid(getActivity(), contractId, REQUEST_CODE_GETPARTER, this);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Failed replies are dropped without feedback; replies with other request codes are
        // ignored as well.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }

        if (REQUEST_CODE_GETPARTER == RequestCode) {
            // A reply that cannot be parsed into a partner opens nothing.
            ContractParter parter = ContractParter.jsonToObjt(object);
            if (parter != null) {
                MyContractActivity.gotoContactDetail(getActivity(), parter);
            }
        }
    }


}
