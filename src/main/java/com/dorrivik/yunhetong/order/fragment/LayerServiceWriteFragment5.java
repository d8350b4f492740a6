/*
 * Confirms a product order before payment: the caller hands in the products and an optional
 * contract through setInfo, and onCreateView binds the views, wires the listeners and posts a
 * confirm request. In onHttpOk the confirm response becomes mOrderBeforeInfo, the caller's
 * contract values are applied to it, and fillData shows the product and the payable amount. That
 * amount is the total minus the whole balance while aSwitch is on, with zero as its floor. Commit
 * checks the contract name and the description, posts the order, and on success opens the pay
 * screen and finishes the host activity. The description comes back through an EventBus event, and
 * a chosen contract comes back through onActivityResult.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.bean.order.ProductOrder;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.contract.activity.ContractListForOrderActivity;
import com.dorrivik.yunhetong.event.RequestDescEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LayerServiceWriteFragment5 extends CommonFragment implements View.OnClickListener {
    @BindView(R.id.tv_order_layer_type)
    TextView mTvLayerServerType;
    @BindView(R.id.tv_service_desc)
    TextView mTvLayerServerDesc;
    @BindView(R.id.tv_server_money)
    TextView mTvLayerServerMoney;
    @BindView(R.id.et_contract_name)
    EditText mEvContractName;
    @BindView(R.id.ll_request_desc)
    LinearLayout mClickRequestDesc;
    @BindView(R.id.tv_request_desc)
    TextView mTvRequestDesc;
    @BindView(R.id.tv_yunbi_value)
    TextView mTvYunbi;
    @BindView(R.id.iv_icon)
    ImageView mIvicon;
    @BindView(R.id.switch1)
    Switch aSwitch;

    @BindView(R.id.tv_actually_total_money)
    TextView mOrderPrice;
    @BindView(R.id.btn_commit)
    Button mClickCommit;
    @BindView(R.id.switch_invoice)
    Switch switchInvoice;
    @BindView(R.id.ll_request_invoice)
    LinearLayout llRequestInvoice;

    /**
     * Null until the confirm response arrives; the balance switch listener and submitOrder do
     * nothing while it is null.
     */
    private ProductOrder mOrderBeforeInfo;
    private List<ProductBuyBean> mOrderSubmitParams;
    public static final String TAG = "OrderLinkContractFragment2";
    public static final int AC_REQUEST_CODE_CONTRACT = 0x1;
    /**
     * Request codes passed to post and matched in onHttpOk to tell the commit response from the
     * confirm response.
     */
    public static final int HTTP_REQUEST_SUBMIT = 0x3e9;
    public static final int HTTP_REQUEST_QUERY_ORDER_RES = 0x3ea;
    /**
     * Amount taken off the total: the full balance while aSwitch is checked, otherwise zero.
     * fillData sets it first, and the switch listener updates it.
     */
    private BigDecimal mYunbi;
    private String pid;
    private String contractTitle;
    private boolean isInvoice = false;

    /**
     * Must be called before onCreateView, because requestData returns without sending anything
     * while the product list is still null.
     */
    public void setInfo(List<ProductBuyBean> listData, String pid, String contractTitle) {
        this.pid = pid;
        this.contractTitle = contractTitle;
        mOrderSubmitParams = listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_order_prepare_beforesubmit_fragment_write5, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        requestData();
        return ui;
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_sure_order);
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    @Override
    public void initView(View ui) {
        // Starting checked means fillData deducts the balance by default.
        aSwitch.setChecked(true);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles before the order has loaded are ignored; fillData reads the switch state
                // itself when the data arrives.
                if (mOrderBeforeInfo != null) {
                    mYunbi = isChecked && mOrderBeforeInfo.balance != null ? mOrderBeforeInfo.balance : BigDecimal.ZERO;
                    updateTotalMoney();
                }
            }
        });
        switchInvoice.setChecked(false);
        // Only records the flag; submitOrder sends it as isInvoice.
        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isInvoice = isChecked;
            }
        });

        mClickCommit.setOnClickListener(this);
        mClickRequestDesc.setOnClickListener(this);
    }

    /**
     * Example: totalPrice 25000 and balance 8000 with the switch on give 17000, below 20000, so
     * the invoice row is hidden. Switching off gives 25000, which shows the row. The threshold is
     * compared against the same value that getPennyToYuan formats.
     */
    public void updateTotalMoney() {
        BigDecimal actualPayment = scalculateTotalPrice(mOrderBeforeInfo.totalPrice, mYunbi);
        mOrderPrice.setText(BigDecimalUtil.getPennyToYuan(actualPayment));
        if (actualPayment.floatValue() < 20000) {
            llRequestInvoice.setVisibility(View.GONE);
        } else {
            llRequestInvoice.setVisibility(View.VISIBLE);
        }
    }


    private void requestData() {
        if (mOrderSubmitParams == null) {
            return;
        }
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_confirm);
        Map<String, Object> params = new ArrayMap<>();
        // Products go out as indexed keys from 0, e.g. prodList[0].code and prodList[0].count; an
        // empty list posts no product keys.
        for (int i = 0; i < mOrderSubmitParams.size(); i++) {
            params.put("prodList[" + i + "].code", mOrderSubmitParams.get(i).code);
            params.put("prodList[" + i + "].count", mOrderSubmitParams.get(i).count);
        }
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_QUERY_ORDER_RES, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contract_title:  //点击进入合同列表
                ContractListForOrderActivity.start(this, AC_REQUEST_CODE_CONTRACT, 0);
                break;

            case R.id.ll_request_desc:  //输入需求描述
                // Opens the description editor with the current text, a hint, a limit of 500 and a
                // title; the result comes back through onEventMainThread.
                SingleValueFragment.start(this, mTvRequestDesc.getText().toString(), "请输入需求", 500, "需求描述");
                break;
            case R.id.btn_commit: //提交订单
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        if (mOrderBeforeInfo == null) {
            return;
        }

        if (mOrderSubmitParams == null) {
            return;
        }
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_commit);
        Map<String, Object> params = new ArrayMap<>();
        for (int i = 0; i < mOrderSubmitParams.size(); i++) {
            params.put("prodList[" + i + "].code", mOrderSubmitParams.get(i).code);
            params.put("prodList[" + i + "].count", mOrderSubmitParams.get(i).count);
        }
        // compareTo returns 1 only for a positive deduction, so useBalance is sent only then and
        // is left out when the switch is off or the balance is zero.
        if (mYunbi.compareTo(BigDecimal.ZERO) == 1) {
            params.put("useBalance", true);
        }
        params.put("isInvoice", isInvoice);

        // Uses the contract id held on the loaded order, which setContractInfo may have replaced
        // with the caller's or the chosen contract's id.
        String pidLocal = mOrderBeforeInfo.contractId;
        MParamUtil.put(params, "pid", pidLocal, "0");
        String contractName = mEvContractName.getText().toString().trim();
        // The checks run after the params are built but before the post, so any failure shows a
        // toast and sends nothing.
        if (TextUtils.isEmpty(contractName)) {
            ToastUtil.showToast("名称不能为空");
            return;
        } else if (contractName.length() > 64) {
            ToastUtil.showToast("合同名称不超过64个字");
            return;
        }
        String descStr = mTvRequestDesc.getText().toString().trim();
        if (descStr.length() > 512) {
            ToastUtil.showToast("需求描述不超过512个字");
            return;
        }
        MParamUtil.put(params, "contractTitle", contractName);
        MParamUtil.put(params, "demand", descStr);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_SUBMIT, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Failed results are dropped, and so are results that arrive after the fragment is
        // detached, so the views and getActivity are not used without a host.
        if (!MResultUtil.isSuccess(object) || !isAdded()) {
            return;
        }
        switch (RequestCode) {
            case HTTP_REQUEST_QUERY_ORDER_RES:
                mOrderBeforeInfo = ProductOrder.jsonToObject(MResultUtil.getObjDATA(object));
                // Runs before fillData so that a title or pid from setInfo replaces the server's
                // values on mOrderBeforeInfo.
                setContractInfo(contractTitle, pid);
                fillData(mOrderBeforeInfo);
                break;
            case HTTP_REQUEST_SUBMIT:
                gotoPayAct(object);
                break;

        }
    }


    /**
     * Empty arguments leave the current name and the order's values unchanged. This is used both
     * for the values from setInfo and for a contract picked from the list.
     */
    private void setContractInfo(String contractTitle, String pid) {
        if (!TextUtils.isEmpty(contractTitle)) {
            MTextViewUtil.setText(mEvContractName, contractTitle);
        }

        if (mOrderBeforeInfo != null && !TextUtils.isEmpty(contractTitle)) {
            mOrderBeforeInfo.contractTitle = contractTitle;
        }
        if (!TextUtils.isEmpty(pid) && mOrderBeforeInfo != null) {
            mOrderBeforeInfo.contractId = pid;
        }
    }

    /**
     * Subtracts only when the total is strictly greater, so the result is never negative: 10000
     * against a deduction of 10000 or 12000 gives zero.
     */
    public BigDecimal scalculateTotalPrice(BigDecimal totalPrice, BigDecimal yunbi) {
        if (totalPrice.compareTo(yunbi) == 1) {
            return totalPrice.subtract(yunbi);
        } else {
            return BigDecimal.ZERO;
        }
    }

    public void gotoPayAct(JSONObject object) {
        // The order name shown on the pay screen is taken from the product name on screen, not
        // from the response.
        OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(MResultUtil.getObjDATA(object));
        mOrderInfoBeforePay.setOrderName(mTvLayerServerType.getText().toString());
        OrdrePayActivity.gotoPay(getActivity(), mOrderInfoBeforePay);
        MyOrderOutFragment.publishRefreshEvent();
        // Finishing the host activity after starting payment means Back does not return to this
        // filled-in form.
        getActivity().finish();

    }


    public void fillData(ProductOrder orderBeforeInfo) {
        if (orderBeforeInfo != null) {
            // Only the first product is shown, and its icon is chosen by the first submitted code,
            // so both lists must be non-empty.
            ProductDetail prodDetail = orderBeforeInfo.prodList.get(0);
            MTextViewUtil.setText(mTvLayerServerType, prodDetail.name);
            prodDetail.setIconResource(mIvicon, mOrderSubmitParams.get(0).code);
            // Each "|" in the description becomes a line break.
            String currStr = prodDetail.descript.replace("|", "\n");
            MTextViewUtil.setText(mTvLayerServerDesc, currStr);
            MTextViewUtil.setText(mTvLayerServerMoney, "服务金额：￥" + prodDetail.getPromotionPriceStr());
            // The deduction is the full balance only while the switch is on.
            BigDecimal balance = orderBeforeInfo.balance != null ? orderBeforeInfo.balance : BigDecimal.ZERO;
            mYunbi = aSwitch.isChecked() ? balance : BigDecimal.ZERO;
            // The label always shows the whole balance, while the payable amount below depends on
            // the switch.
            MTextViewUtil.setText(mTvYunbi, BigDecimalUtil.getPennyToYuan(balance) + "元");
            BigDecimal actualPayment = scalculateTotalPrice(orderBeforeInfo.totalPrice, mYunbi);
            if (actualPayment.floatValue() < 20000) {
                llRequestInvoice.setVisibility(View.GONE);
            } else {
                llRequestInvoice.setVisibility(View.VISIBLE);
            }
            mOrderPrice.setText(BigDecimalUtil.getPennyToYuan(actualPayment));
        }
    }

    /**
     * Any screen can call this to hand a description back to this fragment without a reference to
     * it.
     */
    public static void sendRequestDesc(String desc) {
        EventBus.getDefault().post(new RequestDescEvent(desc));
    }

    @Subscribe
    public void onEventMainThread(RequestDescEvent event) {
        mTvRequestDesc.setText(event.getDesc());
        ToolBarUtil.setCustomTitle(getToobarBindAc(), R.string.ac_t_sure_order);
        // Removing the sticky copy keeps the same description from being delivered again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(RequestDescEvent.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data returns early and skips the super call.
        if (data == null) {
            return;
        }

        if (requestCode == AC_REQUEST_CODE_CONTRACT) {
            Serializable ser = data.getSerializableExtra("INTENT_RESULT_KEY");
            Lx.d(TAG, "");
            if (ser instanceof ContractParter) {
                ContractParter parter = (ContractParter) ser;
                // The numeric contract id is turned into text so it can be stored as contractId
                // and sent as pid.
                setContractInfo(parter.getTitle(), String.valueOf(parter.getId()));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
