/*
 * Confirms a product purchase and runs the Alipay payment for it. start puts a ProductDetail into
 * the Intent, and onCreate reads it back and fills the name and price views. The pay button posts
 * the product code, order params and invoice flag to the server, and a successful reply's
 * paymentId is turned into charge info and handed to PayUtil.pay together with mHandler. The
 * handler routes message 1 to alipayResult, which opens the success or failed screen depending on
 * the status. Result codes 9996 and 9997 coming back from child screens are passed on to this
 * screen's caller before it finishes.
 */
package com.dorrivik.yunhetong.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.AvoidOverlappingUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.pay.PayResult;
import com.dorrivik.yunhetong.pay.PayUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmPayInfoActivity extends MActionBarActivity {

    /**
     * Request code used when start opens this screen for a result.
     */
    public static final int CONFIM_REQUESTCODE = 9998;

    public static final String CONFIRM_PRODUCT_DETAIL = "confirm_product_detail";
    public static final int HTTP_REQUEST_PAY = 10001;
    /**
     * Result codes passed back up the chain: onActivityResult forwards either one to the caller
     * and finishes. PayFailedActivity returns 9996 on cancel and on back.
     */
    public static final int CONFIM_CANCLE_RESULT = 9996;
    public static final int CONFIM_CANCLE_AND_SUCCESS = 9997;
    @BindView(R.id.confirminfo_text_name)
    TextView textName;
    @BindView(R.id.confirminfo_text_price)
    TextView textPrice;
    @BindView(R.id.confirminfo_text_realprice)
    TextView textRealprice;
    @BindView(R.id.confirminfo_btn_pay)
    TextView btnPay;
    @BindView(R.id.switch_invoice)
    Switch switchInvoice;
    @BindView(R.id.confirminfo_ly_invoice)
    LinearLayout lyInvoice;
    /**
     * Kept in step with the invoice switch through its change listener and sent as the invoice
     * flag. It stays false if the switch is never touched, including when the invoice row is
     * hidden.
     */
    private boolean isInvoice = false;   //是否发票;


    private ProductDetail productDetail;

    /**
     * Does nothing if either argument is null, so the screen is never opened without a product.
     */
    public static void start(Activity ac, ProductDetail productDetail) {
        if (ac == null || productDetail == null) return;
        Intent intent = new Intent();
        intent.putExtra(CONFIRM_PRODUCT_DETAIL, productDetail);
        ActivityJumpUtil.jumpActivityForResult(ac, intent, ConfirmPayInfoActivity.class, CONFIM_REQUESTCODE);
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_confirmpayinfo);
        ButterKnife.bind(this);
        //获取到值
        productDetail = getProductDetail();
        initView();
    }

    /**
     * The instanceof check also covers a missing extra, because null is not an instance of
     * ProductDetail.
     */
    private ProductDetail getProductDetail() {
        Intent intent = getIntent();
        if (intent == null) return null;
        Serializable o = intent.getSerializableExtra(CONFIRM_PRODUCT_DETAIL);
        if (o instanceof ProductDetail) {
            return (ProductDetail) o;
        }
        return null;
    }

    private void initView() {

        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isInvoice = b;
            }
        });

        if (productDetail != null) {
            MTextViewUtil.setText(textName, productDetail.getName());
            MTextViewUtil.setText(textPrice, productDetail.getPrice());
            MTextViewUtil.setText(textName, productDetail.getName());
            MTextViewUtil.setText(textRealprice, productDetail.getPrice());

            //金额大于200的显示发票行

            if (productDetail.getPrice() != null && Float.parseFloat(productDetail.getPrice()) >= 200f) {
                lyInvoice.setVisibility(View.VISIBLE);
            } else
                lyInvoice.setVisibility(View.GONE);

        }

    }


    @OnClick(R.id.confirminfo_btn_pay)
    public void onViewClicked() {
        // The request is sent only when isFastClick returns true and name, description and price
        // are all non-null; otherwise a toast asks the user to check the details.
        if (AvoidOverlappingUtil.isFastClick()) {
            if (productDetail.getName() != null && productDetail.getDescrip() != null && productDetail.getPrice() != null) {
                httpSubmitPayInfo();
            } else {
                ToastUtil.showToast("请确认信息");
            }
        }

    }

    private void httpSubmitPayInfo() {
        String url = LxUrlUtil.getUrl(this, R.string.user_recharge_gopay_product);
        //支付宝
        String params = PayUtil.getOrderInfo(productDetail.getName(), productDetail.getDescrip(), productDetail.getPrice(), "");

        Map<String, Object> map = new ArrayMap<>();
        map.put("prodCode", productDetail.getCode());
        map.put("defaultBank", "0"); //0是支付宝
        map.put("params", params);
        // Sent as a Boolean value, not as a string like the other entries.
        map.put("invoice", isInvoice);

        // HTTP_REQUEST_PAY tags the request, and this activity is passed in as the callback, so
        // the reply comes back in onHttpOk.
        HttpClientProxy.getInstance().post(this, url, this, HTTP_REQUEST_PAY, map);
    }

    @Override
    public void onHttpOk(String url, JSONObject response, int requestType) {
        super.onHttpOk(url, response, requestType);
        if (MResultUtil.isSuccess(response)) {
            JSONObject data = response.optJSONObject("data");
            String paymentId = data.optString("paymentId");
            gotoAlipay(paymentId);

        }

    }

    private void gotoAlipay(String paymentId) {
        // Stops without paying if the server returned no paymentId or the product has no price.
        if (TextUtils.isEmpty(paymentId)) return;
        if (TextUtils.isEmpty(productDetail.getPrice())) return;


        String price = productDetail.getPrice();


        //支付宝
        final String payInfo = PayUtil.getChargeInfo(productDetail.getName(), productDetail.getDescrip(), price, paymentId);
        // PayUtil.pay receives mHandler. handleMessage dispatches what == 1 to alipayResult, which
        // reads the result string from msg.obj.
        PayUtil.pay(payInfo, this, mHandler);


    }

    /**
     * Created in the field initializer, so it already exists before onCreate runs.
     */
    public MyHandler mHandler = new MyHandler(this);

    /**
     * Status "9000" opens PaySuccessActivity and "8000" leaves the screen as it is. Any other
     * status, including null, opens PayFailedActivity. Both screens receive the product name.
     */
    public void alipayResult(Message msg) {

        PayResult payResult = new PayResult((String) msg.obj);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            PaySuccessActivity.start(this, productDetail.getName());
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 8000 时不跳转
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            PayFailedActivity.start(this, productDetail.getName());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted; only these two result codes matter. For example,
        // cancelling on PayFailedActivity returns 9996, which is passed on to this screen's caller
        // before this screen closes too.
        if (resultCode == CONFIM_CANCLE_AND_SUCCESS || resultCode == CONFIM_CANCLE_RESULT) {
            setResult(resultCode);
            ActivityJumpUtil.finish(this);

        }
    }

    /**
     * Holds the activity weakly and drops any message that arrives after the activity has been
     * collected.
     */
    public class MyHandler extends Handler {
        public final WeakReference<ConfirmPayInfoActivity> mActivityReference;

        public MyHandler(ConfirmPayInfoActivity activity) {
            mActivityReference = new WeakReference<ConfirmPayInfoActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ConfirmPayInfoActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    alipayResult(msg);
                    break;

            }
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return "确认信息";
    }
}
