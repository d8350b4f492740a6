/*
 * Shows one order's details. start() stores the order, onCreateView binds the views, initView
 * picks the bottom action buttons by order kind, and setData fills the status, price, contract,
 * lawyer and requirement rows. Clicks on the action buttons and on the contract and requirement
 * rows all arrive in onClick, which opens screens itself or passes the rest to the base class.
 * HTTP replies come back to onHttpOk by request code: 1002 opens the contract, several codes
 * refresh the order list and leave, 4 opens payment and 5 shows a contact dialog.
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
import com.dorrivik.yunhetong.bean.order.NewOrderDetail;
import com.dorrivik.yunhetong.bean.order.OrderInfoBeforePay;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.fragment.base.BaseNewOrderOptFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;

import org.json.JSONObject;

/**
 * 订单详情fragment
 */
public class NewOrderDetailFragment extends BaseNewOrderOptFragment {
    @BindView(R.id.status)
    TextView orderStatus;
    @BindView(R.id.orderId)
    TextView orderId;
    @BindView(R.id.gmtCreate)
    TextView orderDate;
    @BindView(R.id.prodName)
    TextView prodName;

    @BindView(R.id.amount)
    TextView prodAmount;
    @BindView(R.id.promotionPrice)
    TextView prodPromotionPrice;
    @BindView(R.id.yunbi)
    TextView yunbi;
    @BindView(R.id.payFee)
    TextView payPrice;
    /**
     * The order being shown. It is set only through start() before the view exists, and onClick
     * and onHttpOk read it again after the view is filled.
     */
    NewOrderDetail orderDetail;

    private void setNewOrderDetail(NewOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @BindView(R.id.action_ly)
    LinearLayout bottomLayout;
    @BindView(R.id.order_opt1)
    TextView userOpt1;
    @BindView(R.id.order_opt2)
    TextView userOpt2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_neworder_detail_fragment2, container, false);
        // Binding must happen before initView, because initView and setData write into the bound
        // fields.
        ButterKnife.bind(this,ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // With no order set, the screen keeps the layout's default texts and neither the contract
        // row nor the requirement row gets a click listener.
        if(orderDetail==null){
            return;
        }
        // Law-service orders and other orders get their two action buttons from different
        // base-class helpers, and both branches pass View.GONE as the last argument.
        if(orderDetail.isLawServerOrder()){
            setDetailUserOrderOpt(userOpt1,userOpt2,orderDetail,bottomLayout,true,View.GONE);
        }else{
            setDetailUserIncrementOrderOpt(userOpt1,userOpt2,orderDetail,bottomLayout,true,View.GONE);
        }

        setData(orderDetail);
    }
    @BindView(R.id.ll_order_contarct_title)
    LinearLayout contractTitleOnclick;
    @BindView(R.id.ly_order_detail_contract_title)
    TextView contract_title;
    @BindView(R.id.ly_order_detail_service_lawyer)
    TextView service_lawyer;
    @BindView(R.id.ly_order_detail_user_phone)
    TextView service_lawyer_phone;

    @BindView(R.id.ly_require_detail)
    LinearLayout requireDetailOnclick;
    @BindView(R.id.ly_order_detail_user_require)
    TextView require_detail;
    private void setData(NewOrderDetail bean){
        if(bean==null){
            return;
        }

        // OrderStatus.getStatus maps the numeric status to an entry, and that entry's statusName
        // is shown.
        MTextViewUtil.setText(orderStatus,OrderStatus.getStatus(bean.getStatus()).statusName);
        MTextViewUtil.setText(orderId,bean.getOrderId());
        MTextViewUtil.setText(orderDate,bean.getGmtCreate());
        MTextViewUtil.setText(prodName,bean.getOrderName());
        // The count gets an "x" in front, so a count of 3 shows as "x3".
        MTextViewUtil.setText(prodAmount,"x"+bean.getOrderProduceCount());
        // Each money field is a penny amount that BigDecimalUtil turns into yuan, followed by the
        // 元 suffix. The promotion-price row shows the order's yunbi value and the yunbi row shows
        // the balance fee.
        MTextViewUtil.setText(prodPromotionPrice, BigDecimalUtil.getPennyToYuan(bean.getOrderProduceYunbi())+"元");
        MTextViewUtil.setText(yunbi, BigDecimalUtil.getPennyToYuan(bean.getBalanceFee())+"元");
        MTextViewUtil.setText(payPrice,BigDecimalUtil.getPennyToYuan(bean.getPayFee())+"元");


        MTextViewUtil.setText(contract_title,bean.getContractTitle());
        // A pid of 0 gets no arrow, highlight or listener, though the title is still shown. So
        // onClick's contract branch only runs for a non-zero pid.
        if(bean.getPid()!=0L){
            MTextViewUtil.setCompoundDrawablesRight(contract_title,R.drawable.ic_main_arr);
            contractTitleOnclick.setBackgroundResource(R.drawable.common_dialog_button_select);
            contractTitleOnclick.setOnClickListener(this);
        }
        // The phone is filled only when an email exists. Otherwise the lawyer row reads "无" and
        // the phone view keeps its layout text.
        if(!TextUtils.isEmpty(bean.getEmail())){
            MTextViewUtil.setText(service_lawyer,bean.getEmail());
            MTextViewUtil.setText(service_lawyer_phone,bean.getCellNum());
        }else{
            MTextViewUtil.setText(service_lawyer,"无");
        }

        // The requirement row becomes clickable only when a preview text exists, and that is the
        // only way onClick's requirement branch can run.
        if(!TextUtils.isEmpty(bean.getRequirePrew())){
            MTextViewUtil.setCompoundDrawablesRight(require_detail,R.drawable.ic_main_arr);
            MTextViewUtil.setText(require_detail,bean.getRequirePrew());
            requireDetailOnclick.setOnClickListener(this);
            requireDetailOnclick.setBackgroundResource(R.drawable.common_dialog_button_select);
        }else {
            MTextViewUtil.setText(require_detail,"无");
        }

    }

    /**
     * The annotation wires only the two action buttons. The contract and requirement rows reach
     * this method through setOnClickListener(this) in setData.
     */
    @Override
    @OnClick({R.id.order_opt1, R.id.order_opt2})
    public void onClick(View v) {
        Lx.e("BaseOrderOptFragment","onclick");
        switch (v.getId()) {
            case R.id.ll_order_contarct_title:
                // Asks for the contract parties by pid with request code 1002, with this fragment
                // as callback, so the reply comes back to onHttpOk's case 1002.
                ContractParter.getContractParterPid(getActivity(),orderDetail.getPid(),1002,this);
                break;
            case R.id.ly_require_detail:
                OrderRequiresFragment.start((AppCompatActivity)getActivity(),orderDetail.getDemands());
                break;
            default:
                // Action-button clicks fall through to the base class.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void notifyDataSetChange() {

    }

    /**
     * The base class sees every reply first, including failed ones. The switch below runs only
     * when MResultUtil reports success.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        if(!MResultUtil.isSuccess(object)){
            return;
        }
        switch (RequestCode){
            case 1002:
                // Before the contract detail screen opens, the parsed contract takes the order's
                // contract title if there is one. A null parse opens nothing.
                ContractParter parter = ContractParter.jsonToObjt(object);
                if(parter!=null){
                    if(orderDetail!=null&&orderDetail.getContractTitle()!=null){
                        parter.setTitle(orderDetail.getContractTitle());
                    }
                    MyContractActivity.gotoContactDetail(getActivity(),parter);
                }
                break;
            // Codes 12, 3, 8, 9 and 10 all post a refresh to the order list and then leave this
            // screen through the back action.
            case 12:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
            case 3:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
            case 8:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
            case 9:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;
            case 10:
                MyOrderOutFragment.publishRefreshEvent();
                getActivity().onBackPressed();
                break;

            case 4:
                // The reply's data object becomes the pre-payment info handed to the pay screen.
                OrderInfoBeforePay mOrderInfoBeforePay = OrderInfoBeforePay.jsonToObj(MResultUtil.getObjDATA(object));
                OrdrePayActivity.gotoPay(getActivity(),mOrderInfoBeforePay);
                break;
            case 5:
                JSONObject data = MResultUtil.getObjDATA(object);
                // A reply without a data object ends here and no dialog is shown.
                if(data==null){
                    return;
                }
                String email = data.optString("email");
                String cellNum = data.optString("cellNum");
                OrderContactDialog dialog = getOrderContactDailog(email,cellNum);
                // show() is skipped when the dialog is already visible.
                if(!dialog.isShowing()){
                    dialog.show();
                }

                break;
        }
    }


    /**
     * setNewOrderDetail is private, so start is the way the order gets in. It must be set before
     * the fragment replaces whatever is in content_frame.
     */
    public static void start(MActionBarFragmentActivity ac, NewOrderDetail orderDetail){
        NewOrderDetailFragment fg = new NewOrderDetailFragment();
        fg.setNewOrderDetail(orderDetail);
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,fg).commit();
    }

    @Override
    public void getData(int requestCode, String from) {

    }

}
