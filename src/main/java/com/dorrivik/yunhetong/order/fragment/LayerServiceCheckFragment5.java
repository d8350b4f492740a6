/*
 * Confirms an order before payment and then submits it. setInfo must run before onCreateView,
 * because requestData returns without a request while the product list is null. The confirm
 * response is parsed into mOrderBeforeInfo, the contract from setInfo is applied to it, and
 * fillData shows the product, the balance and the amount to pay. The balance switch changes mYunbi
 * and recomputes that amount. Commit posts the products, balance and invoice flags, and for
 * law-service check meals also the contract, subject and description. A successful commit opens
 * the payment activity, posts an order-list refresh and finishes the activity.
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
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.bean.order.ProductOrder;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.contract.activity.ContractListForOrderActivity;
import com.dorrivik.yunhetong.enums.SetMealEnum;
import com.dorrivik.yunhetong.event.RequestContentEvent;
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

/**
 * 订单预提交显示页
 */

public class LayerServiceCheckFragment5 extends CommonFragment implements View.OnClickListener {

    public static final String TAG = "OrderLinkContractFragment2";
    @BindView(R.id.iv_icon)
    ImageView mIvicon;
    @BindView(R.id.tv_order_layer_type)
    TextView mTvLayerServerType;
    @BindView(R.id.tv_service_desc)
    TextView mTvLayerServerDesc;
    @BindView(R.id.tv_server_money)
    TextView mTvLayerServerMoney;
    @BindView(R.id.tv_actually_total_money)
    TextView mOrderPrice;
    @BindView(R.id.btn_commit)
    Button mClickCommit;
    @BindView(R.id.switch1)
    Switch aSwitch;
    @BindView(R.id.tv_yunbi_value)
    TextView mTvYunbi;
    /**
     * Balance deducted from the total: the full response balance while the switch is on, zero
     * while it is off. It stays null until fillData runs or the switch is toggled after data has
     * arrived.
     */
    private BigDecimal mYunbi;

    @BindView(R.id.tv_contract_name)
    TextView mTvContractName;
    @BindView(R.id.tv_request_content)
    TextView mTvRequestContent;
    @BindView(R.id.tv_request_desc)
    TextView mTvRequestDesc;
    @BindView(R.id.ll_contract_title)
    LinearLayout mClickContractName;
    @BindView(R.id.ll_request_content)
    LinearLayout mClickRequestContent;
    @BindView(R.id.ll_request_desc)
    LinearLayout mClickRequestDesc;


    /**
     * pid and contractTitle come from setInfo and are copied onto mOrderBeforeInfo only once the
     * confirm response arrives.
     */
    private String pid;
    private String contractTitle;

    @BindView(R.id.switch_invoice)
    Switch switchInvoice;
    @BindView(R.id.ll_request_invoice)
    LinearLayout llRequestInvoice;
    @BindView(R.id.tv2)
    FontTextView tv2;
    /**
     * Sent with both requests; the confirm request always goes out with the initial false because
     * it is issued in onCreateView.
     */
    private boolean isInvoice = false;


    public static final int HTTP_REQUEST_SUBMIT = 1001;
    public static final int HTTP_REQUEST_QUERY_ORDER_RES = 1002;
    public static final int AC_REQUEST_CODE_CONTRACT = 0x01;
    private List<ProductBuyBean> mOrderSubmitParams;
    /**
     * Null until the confirm request succeeds; updateTotalMoney, submitOrder and the balance
     * switch all check it first.
     */
    private ProductOrder mOrderBeforeInfo;

    public void setInfo(List<ProductBuyBean> listData, String pid, String contractTitle) {
        this.pid = pid;
        this.contractTitle = contractTitle;
        mOrderSubmitParams = listData;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_order_prepare_beforesubmit_fragment_check5, container, false);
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
    public void initView(final View ui) {
        // Balance is applied by default; fillData sets mYunbi to the full balance only while this is on.
        aSwitch.setChecked(true);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Toggling before data arrives leaves mYunbi unchanged, and updateTotalMoney then
                // returns early.
                if (mOrderBeforeInfo != null) {
                    mYunbi = isChecked ? mOrderBeforeInfo.balance : BigDecimal.ZERO;
                }
                updateTotalMoney();
            }
        });

        switchInvoice.setChecked(false);
        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                isInvoice = isChecked;
            }
        });

        mClickCommit.setOnClickListener(this);
        mClickContractName.setOnClickListener(this);
        mClickRequestContent.setOnClickListener(this);
        mClickRequestDesc.setOnClickListener(this);
    }

    public void updateTotalMoney() {
        // 订单数据尚未返回
        if (mOrderBeforeInfo == null) return;
        // Example: totalPrice 30000 with balance 5000 applied shows 25000, which is not below
        // 20000, so the invoice row is shown; with the switch off it shows 30000.
        BigDecimal actualPayment = scalculateTotalPrice(mOrderBeforeInfo.totalPrice, mYunbi);
        mOrderPrice.setText(BigDecimalUtil.getPennyToYuan(actualPayment));
        if (actualPayment.floatValue() < 20000) {
            llRequestInvoice.setVisibility(View.GONE);
        } else {
            llRequestInvoice.setVisibility(View.VISIBLE);
        }

    }

    private void requestData() {
        if (mOrderSubmitParams == null) return;

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_confirm);
        Map<String, Object> params = new ArrayMap<String, Object>();

        // Products are sent as indexed form fields, e.g. prodList[0].code and prodList[0].count
        // for the first item.
        for (int i = 0; i < mOrderSubmitParams.size(); i++) {
            params.put("prodList[" + i + "].code", mOrderSubmitParams.get(i).code);
            params.put("prodList[" + i + "].count", mOrderSubmitParams.get(i).count);
        }
        params.put("isInvoice", isInvoice);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_QUERY_ORDER_RES, params);

    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_commit:// 提交订单
                submitOrder();
                break;
            case R.id.ll_contract_title:// 选择合同
                ContractListForOrderActivity.start(this, 1, 0);
                break;
            case R.id.ll_request_content://输入需求主体
                // The current text is passed in as the initial value; the 64-character limit
                // matches the subject check in submitOrder.
                SingleValueFragment.start(this, mTvRequestContent.getText().toString(), "如:我是甲方", 64, "需求主体");
                break;
            case R.id.ll_request_desc://输入需求描述
                SingleValueFragment.start(this, mTvRequestDesc.getText().toString(), "请输入描述", 500, "需求描述");
                break;
        }
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Nothing is submitted until the confirm response has been parsed and setInfo has supplied
        // products.
        if (mOrderBeforeInfo == null || mOrderSubmitParams == null) return;

        Map<String, Object> params = new ArrayMap<String, Object>();
        for (int i = 0; i < mOrderSubmitParams.size(); i++) {
            params.put("prodList[" + i + "].code", mOrderSubmitParams.get(i).code);
            params.put("prodList[" + i + "].count", mOrderSubmitParams.get(i).count);
        }

        // 使用云币了
        if (mYunbi.compareTo(BigDecimal.ZERO) == 1) {
            params.put("useBalance", true);
        }
        params.put("isInvoice", isInvoice);

        // Only the two law-service check set meals, matched by the first product's code, need a
        // contract, subject and description.
        if (SetMealEnum.LawSerCheckNormal.setMealCode.equals(mOrderSubmitParams.get(0).code)
                || SetMealEnum.LawSerCheckQuick.setMealCode.equals(mOrderSubmitParams.get(0).code)
                ) {
            String contractTitle = mTvContractName.getText().toString();
            if (TextUtils.isEmpty(contractTitle)) {
                ToastUtil.showToast("请选取合同");
                return;
            }
            // Trimmed first, so a subject made only of spaces is rejected as empty.
            String targetStr = mTvRequestContent.getText().toString().trim();
            if (TextUtils.isEmpty(targetStr)) {
                ToastUtil.showToast("请填写需求主体");
                return;
            }
            if (targetStr.length() > 64) {
                ToastUtil.showToast("需求主体字数不超过64个");
                return;
            }
            String descStr = mTvRequestDesc.getText().toString().trim();
            if (descStr.length() > 512) {
                ToastUtil.showToast("需求描述字数不超过512个");
                return;
            }
            MParamUtil.put(params, "contractTitle", contractTitle);
            MParamUtil.put(params, "demand", descStr);
            MParamUtil.put(params, "subject", targetStr);
        }
        // Comes from the confirm response, unless setContractInfo has replaced it with the pid
        // from setInfo or with a contract picked in the list activity.
        String pidLocal = mOrderBeforeInfo.contractId;
        // 绑定合同
        MParamUtil.put(params, "pid", pidLocal, "0");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_prod_order_commit);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_REQUEST_SUBMIT, params);
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Failed responses are ignored, and responses that arrive after the fragment is detached
        // are dropped before any view is touched.
        if (!MResultUtil.isSuccess(object)) return;
        if (!isAdded()) return;

        switch (RequestCode) {
            case HTTP_REQUEST_QUERY_ORDER_RES:// 请求数据
                mOrderBeforeInfo = ProductOrder.jsonToObject(MResultUtil.getObjDATA(object));
                // Runs after parsing, so a non-empty title and pid from setInfo override the
                // contract fields in the response.
                setContractInfo(contractTitle, pid);
                fillData(mOrderBeforeInfo);
                break;
            case HTTP_REQUEST_SUBMIT:// 提交
                gotoPayAct(object);
                break;
            default:
                break;
        }
    }


    private void setContractInfo(String contractTitle, String pid) {
        // Title and id are applied independently; an empty value leaves the current one in place,
        // and before data arrives only the text view is updated.
        if (!TextUtils.isEmpty(contractTitle)) {
            MTextViewUtil.setText(mTvContractName, contractTitle);
        }
        if (mOrderBeforeInfo != null && !TextUtils.isEmpty(contractTitle)) {
            mOrderBeforeInfo.contractTitle = contractTitle;
        }
        if (!TextUtils.isEmpty(pid) && mOrderBeforeInfo != null) {
            mOrderBeforeInfo.contractId = pid;
        }

    }


    /**
     * Never returns a negative amount: 100 minus a balance of 150 gives 0, and equal values also
     * give 0.
     */
    public BigDecimal scalculateTotalPrice(BigDecimal totalPrice, BigDecimal yunbi) {
        if (totalPrice.compareTo(yunbi) == 1) {
            return totalPrice.subtract(yunbi);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 跳转到支付页面
     *
     * @param object
     */
    public void gotoPayAct(JSONObject object) {
        // The payment screen is named after the product title shown on this page.
        OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(MResultUtil.getObjDATA(object));
        mOrderInfoBeforePay.setOrderName(mTvLayerServerType.getText().toString());
        OrdrePayActivity.gotoPay(getActivity(), mOrderInfoBeforePay);

        // The order lists are asked to refresh before this activity closes, so they show the new
        // order.
        MyOrderOutFragment.publishRefreshEvent();
        getActivity().finish();
    }

    public void fillData(ProductOrder orderBeforeInfo) {
        // 赋值
        if (orderBeforeInfo != null) {
            // Only the first product is displayed, and its icon is chosen by the first submitted
            // product code.
            ProductDetail prodDetail = orderBeforeInfo.prodList.get(0);

            // 赋值标题
            MTextViewUtil.setText(mTvLayerServerType, prodDetail.name);
            prodDetail.setIconResource(mIvicon, mOrderSubmitParams.get(0).code);

            // 赋值描述
            String currStr = prodDetail.descript.replace("|", "\n");
            MTextViewUtil.setText(mTvLayerServerDesc, currStr);

            //服务金额
            MTextViewUtil.setText(mTvLayerServerMoney, "服务金额：￥" + prodDetail.getPromotionPriceStr());

            // 赋值云币
            mYunbi = aSwitch.isChecked() ? orderBeforeInfo.balance : BigDecimal.ZERO;
            MTextViewUtil.setText(mTvYunbi, BigDecimalUtil.getPennyToYuan(orderBeforeInfo.balance) + "元");

            BigDecimal actualPayment = scalculateTotalPrice(orderBeforeInfo.totalPrice, mYunbi);
            if (actualPayment.floatValue() < 20000) {
                llRequestInvoice.setVisibility(View.GONE);
            } else {
                llRequestInvoice.setVisibility(View.VISIBLE);
            }
            mOrderPrice.setText(BigDecimalUtil.getPennyToYuan(actualPayment));

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A result with no data, such as a cancelled pick, returns before reaching super.
        if (data == null) return;
        switch (requestCode) {

            case AC_REQUEST_CODE_CONTRACT://合同数据返回
                // 拿到合同信息
                Serializable ser = data.getSerializableExtra("INTENT_RESULT_KEY");
                Lx.d(TAG, "");
                // Extras of any other type are ignored, and the current contract stays unchanged.
                if (ser instanceof ContractParter) {
                    ContractParter parter = (ContractParter) ser;
                    // The contract id is turned into a string so it can be stored as the order's
                    // contractId and sent as pid.
                    setContractInfo(parter.getTitle(), String.valueOf(parter.getId()));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * Static so the text-entry screen can post the subject without holding a reference to this
     * fragment.
     */
    public static void sendRequestContent(String content) {
        EventBus.getDefault().post(new RequestContentEvent(content));
    }

    @Subscribe
    public void onEventMainThread(RequestContentEvent event) {
        // Also puts the toolbar title back to the confirm-order title after returning from the
        // entry screen.
        mTvRequestContent.setText(event.getContent());
        ToolBarUtil.setCustomTitle(getToobarBindAc(), R.string.ac_t_sure_order);
        EventBus.getDefault().removeStickyEvent(RequestContentEvent.class);
    }

    public static void sendRequestDesc(String desc) {
        EventBus.getDefault().post(new RequestDescEvent(desc));
    }

    @Subscribe
    public void onEventMainThread(RequestDescEvent event) {
        mTvRequestDesc.setText(event.getDesc());
        ToolBarUtil.setCustomTitle(getToobarBindAc(), R.string.ac_t_sure_order);
        EventBus.getDefault().removeStickyEvent(RequestDescEvent.class);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
