/*
 * Drives the customer-side order buttons. The set*OrderOpt methods choose labels, visibility and
 * styling from the order status and store the NewOrderBase as each button's tag; onClick reads
 * that tag back and routes by button id and status. Routed actions either send a request at once
 * (pay info, contact, cancel) or open a dialog whose callback, implemented here, sends the request
 * (confirm, complain, feedback, disagree). The complain, feedback, disagree and contact dialogs
 * are kept in fields and reused. Every request passes this fragment as the callback along with a
 * REQUEST_ constant that identifies the reply.
 */
package com.dorrivik.yunhetong.order.fragment.base;

import android.app.AlertDialog;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.order.NewOrderBase;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.ShowOrderRequireDialog;
import com.dorrivik.yunhetong.dialog.UserOrderComplainDialog;
import com.dorrivik.yunhetong.dialog.UserOrderFeedBackDialog;
import com.dorrivik.yunhetong.dialog.UserOrderUnAgreeDialog;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.util.Map;

public abstract class BaseMyOrderOptFragment<T> extends BaseOrderOptFragment<T> implements View.OnClickListener,
        ComfireAlertDialog2.ComfireAlertDialog2Listner,
        UserOrderComplainDialog.UserOrderComplain,
        UserOrderFeedBackDialog.UserOrderFeedBack,
        UserOrderUnAgreeDialog.UserOrderUnAgree {

    /**
     * Codes that tag each HTTP reply; REQUEST_CODE_GETPARTER has the same value as in
     * BaseLawOrderOptFragment.
     */
    public static final int REQUEST_CANCEL = 3;
    public static final int REQUEST_GET_ORDERINFO_BEFORE_PAY = 4;
    public static final int REQUEST_GET_ORDER_CONTACT = 5;
    public static final int REQUEST_USER_ORDER_AGREE = 8;
    public static final int REQUEST_USER_ORDER_COMPLIAN = 9;
    public static final int REQUEST_USER_ORDER_FEEDBACL = 10;
    public static final int REQUEST_USER_ORDER_UNAGREE = 12;
    public static final int REQUEST_CODE_GETPARTER = 1002;
    /**
     * targetId given to the confirm dialog; ComfireAlertDialog2Sure checks it to tell this
     * confirmation apart from any other.
     */
    public static final int AGREEN_ORDER_TARGETID = 1;

    protected ShowOrderRequireDialog mShowOrderRequireDialog;

    /**
     * Confirm dialog for agreeing to an order; it carries the order id as the params handed back
     * on confirm.
     */
    ComfireAlertDialog2 sureOrderComfirDialog;

    /**
     * The dialog is created again with the given orderId whenever it is not visible, and then
     * shown.
     */
    protected void showAgreeOrderComfirDialog(String orderId) {
        if (sureOrderComfirDialog == null || !sureOrderComfirDialog.isShowing()) {
            sureOrderComfirDialog = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, AGREEN_ORDER_TARGETID, orderId,
                    "\u8bf7\u4ed4\u7ec6\u67e5\u9605\u5f8b\u5e08\u63d0\u4ea4\u6210\u679c\uff0c\u786e\u8ba4\u8ba2\u5355\u540e\u4f60\u5c06\u65e0\u6cd5\u8981\u6c42\u5f8b\u5e08\u91cd\u65b0\u4fee\u6539\uff01\u662f\u5426\u786e\u8ba4\u8ba2\u5355?");
        }
        // If the dialog was already showing, it keeps its earlier order id and is not shown again.
        if (!sureOrderComfirDialog.isShowing()) {
            sureOrderComfirDialog.show();
        }
    }

    /**
     * Only sends the contact request; no dialog is opened here.
     */
    protected void showLawerLink(String orderId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_contact, orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_GET_ORDER_CONTACT);
    }

    /**
     * Sends the order id as a POST form value rather than in the URL; the reply carries
     * REQUEST_GET_ORDERINFO_BEFORE_PAY.
     */
    protected void getOrderinfoBeforePay(String orderId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_gopay);
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("orderId", orderId);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_GET_ORDERINFO_BEFORE_PAY, params);
    }

    UserOrderComplainDialog mUserOrderComplainDialog;

    /**
     * Created once with this fragment as the complaint callback. Each call resets the order id, so
     * a reused dialog acts on the latest order.
     */
    protected void showUserComplainDialog(String orderId) {
        if (mUserOrderComplainDialog == null) {
            mUserOrderComplainDialog = UserOrderComplainDialog.getUserOrderComplainDialog(getActivity(),
                    this);
        }
        mUserOrderComplainDialog.setOrderId(orderId);
        if (!mUserOrderComplainDialog.isShowing()) {
            mUserOrderComplainDialog.show();
        }
    }

    UserOrderFeedBackDialog mUserOrderFeedBackDialog;

    /**
     * Same reuse pattern as the complaint dialog; the order id is overwritten on every call.
     */
    protected void showUserOrderFeedBackDialog(String orderId) {
        if (mUserOrderFeedBackDialog == null) {
            mUserOrderFeedBackDialog = UserOrderFeedBackDialog.getUserOrderFeedBackDialog(getActivity(),
                    this);
        }
        mUserOrderFeedBackDialog.setOrderId(orderId);
        if (!mUserOrderFeedBackDialog.isShowing()) {
            mUserOrderFeedBackDialog.show();
        }
    }

    UserOrderUnAgreeDialog mUserOrderUnAgreeDialog;

    /**
     * Unlike the other two dialogs, this one gets its callback through a setter after it is
     * created.
     */
    protected void showUserUnAgreeOrderDialog(String orderId) {
        if (mUserOrderUnAgreeDialog == null) {
            mUserOrderUnAgreeDialog = UserOrderUnAgreeDialog.getUserOrderUnAgreeDialog(getActivity());
            mUserOrderUnAgreeDialog.setmUserOrderUnAgree(this);
        }
        mUserOrderUnAgreeDialog.setOrderId(orderId);
        if (!mUserOrderUnAgreeDialog.isShowing()) {
            mUserOrderUnAgreeDialog.show();
        }
    }

    /**
     * Cancels with the order id in the URL resource; no confirmation is asked first.
     */
    protected void cancel(String orderId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_cancel, orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_CANCEL);
    }

    /**
     * Callback from the disagree dialog; posts the order id and the user's demand text as form
     * values.
     */
    @Override
    public void userOrderUnAgree(String orderId, String demand) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_unagree);
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("orderId", orderId);
        params.put("demand", demand);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_USER_ORDER_UNAGREE, params);
    }

    /**
     * Sent as a GET request, with the reason and the wish number appended as URL parameters via
     * setParam.
     */
    @Override
    public void complain(String complainReason, String orderId, int wish) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_complaint);
        url = LxUrlUtil.setParam(url, "orderId", orderId);
        url = LxUrlUtil.setParam(url, "complainReason", complainReason);
        url = LxUrlUtil.setParam(url, "wish", wish);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_COMPLIAN);
    }

    /**
     * Same value as the literal "1" that the status checks below test to mean an order has already
     * been rated.
     */
    public static final String FEEDBACK_VALUE_HASFEED = "1";

    /**
     * why is sent as comment and opt as appraisal, both as URL parameters.
     */
    @Override
    public void orderFeedBack(String why, String orderId, int opt) {
        //评价
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_feedback);
        url = LxUrlUtil.setParam(url, "orderId", orderId);
        url = LxUrlUtil.setParam(url, "comment", why);
        url = LxUrlUtil.setParam(url, "appraisal", opt);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_FEEDBACL);
    }

    /**
     * Closes the dialog first. It then agrees only when the target is the order confirmation and
     * params is the String order id the dialog was built with; any other target just closes.
     */
    @Override
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object params) {
        dialog.cancel();
        if (targetId == AGREEN_ORDER_TARGETID && params instanceof String) {
            agreeOrder((String) params);
        }
    }

    @Override
    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
        dialog.cancel();
    }

    /**
     * Agree request with the order id in the URL resource; the reply comes back under
     * REQUEST_USER_ORDER_AGREE.
     */
    protected void agreeOrder(String orderId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_useragree, orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_AGREE);
    }

    protected OrderContactDialog mOrderContactDialog;

    /**
     * Reuses one contact dialog and overwrites its email and phone on every call; the caller
     * decides when to show it.
     */
    protected OrderContactDialog getOrderContactDailog(String email, String cellNum) {
        if (mOrderContactDialog == null) {
            mOrderContactDialog = OrderContactDialog.getOrderContactDialog(getActivity());
        }
        mOrderContactDialog.setContact(email, cellNum);
        return mOrderContactDialog;
    }

    /**
     * 来自适配器的订单按钮设置
     *
     * @param opt1
     * @param opt2
     * @param bean
     * @param order_opt_ly
     */
    public void setAdapterUserOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {
        opt1.setTag(bean);
        opt2.setTag(bean);
        // List variant. Status 1 shows cancel and pay in any context; statuses 3, 4 and 5 show
        // buttons only when fromdetail is true, and status 3 shows the bar with no buttons.
        // Everything else hides both buttons and gives the bar the caller's vis. Example: status
        // 5, feedback "1", fromdetail true shows only the complaint button; status 5 with any
        // other non-null feedback falls to the last branch.
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            //待付款
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            // List styling for the pay button: the order_item_opt_select2 background and the blue
            // color resource.
            opt1.setBackgroundResource(R.drawable.order_item_opt_select2);
            opt1.setTextColor(getResources().getColor(R.color.color5_4081ff));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_3.status == bean.getStatus() && fromdetail) {
            //进行中
            opt1.setVisibility(View.GONE);
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_4.status == bean.getStatus() && fromdetail) {
            //审核中
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "继续服务");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "确认");
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                bean.getFeedback() == null && fromdetail) {
            //服务完成 可评价 feed back 为空
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "评价");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                "1".equals(bean.getFeedback()) && fromdetail) {
            //已评价
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "投诉");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);
        }
    }

    /**
     * Same branches as setAdapterUserOrderOpt; only the status 1 pay button differs, using the
     * main button background and white text.
     */
    public void setDetailUserOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {
        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            //待付款
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            opt1.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            opt1.setTextColor(getResources().getColor(R.color.white));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_3.status == bean.getStatus() && fromdetail) {
            //进行中
            opt1.setVisibility(View.GONE);
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_4.status == bean.getStatus() && fromdetail) {
            //审核中
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "继续服务");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "确认");
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                bean.getFeedback() == null && fromdetail) {
            //服务完成 可评价
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "评价");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                "1".equals(bean.getFeedback()) && fromdetail) {
            //已评价
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "投诉");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);
        }
    }

    /*
    适配器的 追加合同 按钮设置
    * */
    public void setAdapetUserIncrementOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {
        // For increment orders, only status 1 gets buttons, with a go-pay label in list styling.
        // Any other status hides both buttons and applies vis to the bar.
        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            //待付款
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "去付款");
            opt1.setBackgroundResource(R.drawable.order_item_opt_select2);
            opt1.setTextColor(this.getActivity().getResources().getColor(R.color.color5_4081ff));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);
        }
    }

    /**
     * Detail counterpart of the increment setup: same single branch, with a pay label on the main
     * background and white text.
     */
    public void setDetailUserIncrementOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {
        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            //待付款
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            opt1.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            opt1.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);
        }
    }

    /**
     * Each if tests a different status, so at most one fires per click. On opt1: status 1 fetches
     * pay info, 3 fetches contact, 4 asks for confirmation, 5 with null feedback opens rating, and
     * 5 with "1" opens complaint. On opt2: status 1 cancels and status 4 opens disagree.
     */
    private void processNewOrder(NewOrderBase order, int id) {
        switch (id) {
            case R.id.order_opt1:
                if (OrderStatus.USER_ORDER_STATUS_1.status == order.getStatus()) {
                    getOrderinfoBeforePay(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_3.status == order.getStatus()) {
                    showLawerLink(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_4.status == order.getStatus()) {
                    showAgreeOrderComfirDialog(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_5.status == order.getStatus() &&
                        order.getFeedback() == null) {

                    showUserOrderFeedBackDialog(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_5.status == order.getStatus() &&
                        "1".equals(order.getFeedback())) {
                    showUserComplainDialog(order.getOrderId());
                }
                break;
            case R.id.order_opt2:
                if (OrderStatus.USER_ORDER_STATUS_1.status == order.getStatus()) {
                    cancel(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_4.status == order.getStatus()) {
                    showUserUnAgreeOrderDialog(order.getOrderId());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object beanObj = v.getTag();
        // The tag is the bean set by the set*OrderOpt methods; views without a NewOrderBase tag
        // are ignored.
        if (beanObj instanceof NewOrderBase) {
            NewOrderBase order = (NewOrderBase) beanObj;
            processNewOrder(order, id);
        }
    }
}
