/*
 * Shows the details of one lawyer order, fetched by its id, and lets the user open the order's
 * requirement history and its linked contract. start creates the fragment with an order id and
 * puts it in the activity's content frame. onCreateView binds the views and, if the id is set,
 * requests the detail with code 1001. onHttpOk parses the reply into orderDetail, and
 * setOrderDetail fills the views, makes the requirement and contract rows clickable only when the
 * data allows it, and hands the option buttons to setLawOrderOpt. A tap on the contract row
 * fetches the contract party with code 1002 and opens the contract detail; other taps go to the
 * base class.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.LawOrder;
import com.dorrivik.yunhetong.bean.order.OrderUserRequire;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.fragment.base.BaseLawOrderOptFragment;

import java.util.List;

import org.json.JSONObject;

public class LawOrderDetailFragment extends BaseLawOrderOptFragment {

    /**
     * Null until the 1001 response has been parsed; setOrderDetail and the requirement-row click
     * both return early while it is null.
     */
    private LawOrder orderDetail;

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @BindView(R.id.ly_myorder_detail_ordername)
    TextView ordername;

    @BindView(R.id.ly_myorder_detail_contract_title)
    TextView contractTitle;

    @BindView(R.id.ly_myorder_detail_user_require)
    TextView userRequire;

    @BindView(R.id.ly_myorder_detail_user_require_ly)
    LinearLayout ll_user_require_onClick;

    @BindView(R.id.ly_myorder_detail_user_email)
    TextView useremail;

    @BindView(R.id.ly_myorder_detail_user_phone)
    TextView userPhone;

    @BindView(R.id.law_order_opt1)
    TextView lawOpt1;
    @BindView(R.id.law_order_opt2)
    TextView lawOpt2;
    @BindView(R.id.ly_myorder_detail_laworder_opt_ly)
    View lawOptRL;

    @BindView(R.id.ll_order_user)
    View userll;
    @BindView(R.id.ll_order_contarct_title)
    View contarctll;

    /**
     * Set only through start(), before the fragment is attached, and read once in onCreateView to
     * build the detail URL.
     */
    String orderId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View ui = inflater.inflate(R.layout.ly_laworder_detail_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);

        // Runs after binding because the response path writes into the bound views.
        getUserDetail();
        return ui;
    }


    @Override
    public void initView(View view) {

    }

    @Override
    public void getData(int requestCode, String from) {

    }

    @Override
    public void notifyDataSetChange() {

    }

    private void getUserDetail() {

        // With no id there is no request, so the bound views keep their layout defaults.
        if (TextUtils.isEmpty(orderId))
            return;

        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_lawyer_detail, orderId);
        // Request code 1001 is what onHttpOk matches to parse the order detail.
        HttpClientProxy.getInstance().get(getActivity(), url, this, 1001);
    }

    private void setOrderDetail() {

        if (orderDetail == null)
            return;

        MTextViewUtil.setText(ordername, orderDetail.getOrderName());
        // A null contract title hides both the user rows and the contract row, so email and phone
        // are only shown when the order has a contract title.
        if (orderDetail.getContractTitle() == null) {
            userll.setVisibility(View.GONE);
            contarctll.setVisibility(View.GONE);
        } else {
            MTextViewUtil.setText(useremail, orderDetail.getEmail());
            MTextViewUtil.setText(userPhone, orderDetail.getCellNum());
            MTextViewUtil.setText(contractTitle, orderDetail.getContractTitle());
        }

        // Only the last entry of the demand list is shown; the full list is passed on when the row
        // is tapped. A null or empty list leaves the row unchanged and not clickable.
        List<OrderUserRequire> requires = orderDetail.getDemands();
        if (requires != null && requires.size() > 0) {
            int lastIndex = requires.size() - 1;
            OrderUserRequire require = requires.get(lastIndex);
            // A non-empty demand gets an arrow, a pressed background and this fragment as its
            // click listener; otherwise the row shows "无" (none) and cannot be clicked.
            if (require != null && !TextUtils.isEmpty(require.getDemand())) {
                MTextViewUtil.setText(userRequire, require.getDemand());
                MTextViewUtil.setCompoundDrawablesRight(userRequire, R.drawable.ic_main_arr);
                ll_user_require_onClick.setBackgroundResource(R.drawable.common_dialog_button_select);
                ll_user_require_onClick.setOnClickListener(this);
            } else {
                MTextViewUtil.setText(userRequire, "无");
            }
        }
        setLawOrderOpt(lawOpt1, lawOpt2, orderDetail, lawOptRL, true);

        // A pid of 0 means there is no linked contract to open, so the contract row stays without
        // an arrow or a listener.
        if (orderDetail.getPid() != 0) {
            MTextViewUtil.setCompoundDrawablesRight(contractTitle, R.drawable.ic_main_arr);
            contarctll.setOnClickListener(this);
        }
    }


    @Override
    @OnClick({R.id.law_order_opt1, R.id.law_order_opt2})
    public void onClick(View v) {
        Lx.e("BaseOrderOptFragment", "onclick");

        switch (v.getId()) {
            case R.id.ll_order_contarct_title:
                // Looks up the contract party by pid; the reply comes back to onHttpOk with code
                // 1002.
                ContractParter.getContractParterPid(getActivity(), orderDetail.getPid(), 1002, this);
                break;
            case R.id.ly_myorder_detail_user_require_ly:
                if (orderDetail == null)
                    return;
                OrderRequiresFragment.start((AppCompatActivity) getActivity(), orderDetail.getDemands());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // The base class sees every response first, including failures, before this class filters
        // for success.
        super.onHttpOk(url, object, RequestCode);
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        switch (RequestCode) {

            case 1002:
                ContractParter contract = ContractParter.jsonToObjt(object);
                if (contract != null) {
                    // The order's own contract title replaces the one in the fetched contract
                    // before the contract detail screen opens.
                    if (orderDetail != null && orderDetail.getContractTitle() != null) {
                        contract.setTitle(orderDetail.getContractTitle());
                    }
                    MyContractActivity.gotoContactDetail(getActivity(), contract);
                }
                break;
            // Codes 7 and 11 get the same handling: publish a refresh for the order list and leave
            // this screen.
            case 7:
                LawOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
            case 1001:
                orderDetail = LawOrder.jsonToObjt(MResultUtil.getObjDATA(object));
                setOrderDetail();
                break;
            case 11:
                LawOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
        }

    }

    public static void start(MActionBarFragmentActivity ac, String orderId) {
        LawOrderDetailFragment fg = new LawOrderDetailFragment();
        // The id goes into a plain field, so it must be set here before the transaction commits
        // and onCreateView runs.
        fg.setOrderId(orderId);
        ac.getSupportFragmentManager().beginTransaction().
                replace(R.id.content_frame, fg).commit();
    }

    @Override
    public String getToobarCustomTitle() {
        // Toolbar title, "Lawyer order detail".
        return "律师订单详情";
    }
}
