/*
 * Drives the user's order action buttons and the requests behind them. The set...OrderOpt methods
 * pick which of two TextViews show, and with what labels, from an order's status and feedback
 * value, and tag both with the order bean. onClick reads that tag back, and processNewOrder maps
 * the clicked id and status to a request or a dialog. Dialogs are created on first use, kept in
 * fields and reused, with the order id set again on each show. Their callbacks (complain,
 * orderFeedBack, userOrderUnAgree, ComfireAlertDialog2Sure) build a URL and send it through
 * HttpClientProxy with this fragment as callback and a REQUEST_ code, so the response handlers can
 * tell which call came back.
 */
package com.dorrivik.yunhetong.fragment.base;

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
import com.dorrivik.yunhetong.order.fragment.base.BaseOrderOptFragment;

import java.util.Map;

public abstract class BaseNewOrderOptFragment<T> extends BaseOrderOptFragment<T> implements View.OnClickListener,
        ComfireAlertDialog2.ComfireAlertDialog2Listner, UserOrderComplainDialog.UserOrderComplain,
        UserOrderFeedBackDialog.UserOrderFeedBack, UserOrderUnAgreeDialog.UserOrderUnAgree {
    /**
     * For a status 5 order this value shows the complaint button. A null feedback shows the
     * evaluation button instead, and any other value shows neither.
     */
    public final static String FEEDBACK_VALUE_HASFEED = "1";
    /**
     * Created on the first show and then reused, so each fragment has one instance; the order id
     * is set again before every show.
     */
    UserOrderFeedBackDialog mUserOrderFeedBackDialog;
    protected OrderContactDialog mOrderContactDialog;
    protected ShowOrderRequireDialog mShowOrderRequireDialog;
    UserOrderComplainDialog mUserOrderComplainDialog;
    UserOrderUnAgreeDialog mUserOrderUnAgreeDialog;

    /**
     * Request codes passed to HttpClientProxy and handed back with the response: 10 tags the
     * feedback GET and 9 the complaint GET.
     */
    public final static int REQUEST_USER_ORDER_FEEDBACL = 10;
    public final static int REQUEST_USER_ORDER_COMPLIAN = 9;

    /**
     * The confirm dialog for agreeing to an order; unlike the other dialogs it is rebuilt whenever
     * it is not showing.
     */
    ComfireAlertDialog2 sureOrderComfirDialog;
    /**
     * A dialog target id, not a request code: ComfireAlertDialog2Sure calls agreeOrder only when
     * the answer carries this id.
     */
    public final static int AGREEN_ORDER_TARGETID = 1;
    /**
     * Codes for the agree GET (8), the contact GET (5) and the POST sent before paying (4).
     */
    public final static int REQUEST_USER_ORDER_AGREE = 8;
    public final static int REQUEST_GET_ORDER_CONTACT = 5;
    public final static int REQUEST_GET_ORDERINFO_BEFORE_PAY = 4;
    public final static int REQUEST_CODE_GETPARTER = 1002;

    /**
     * Codes for the cancel GET (3) and the disagree POST (12).
     */
    public final static int REQUEST_CANCEL = 3;
    public final static int REQUEST_USER_ORDER_UNAGREE = 12;

    protected void showAgreeOrderComfirDialog(String orderId) {
        // The dialog is rebuilt for each order unless one is open. The isShowing check stops a
        // second show while it is open.
        if (null == sureOrderComfirDialog || !sureOrderComfirDialog.isShowing()) {
            // The order id goes in as the dialog's params object and comes back in
            // ComfireAlertDialog2Sure, which acts on it only if it is a String.
            sureOrderComfirDialog = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(),
                    this,
                    AGREEN_ORDER_TARGETID,
                    orderId,
                    "请仔细查阅律师提交成果，确认订单后你将无法要求律师重新修改！是否确认订单?");
        }
        if (!sureOrderComfirDialog.isShowing()) {
            sureOrderComfirDialog.show();
        }
    }


    /**
     * Sends a GET built from the contact url resource and the order id; the reply comes back
     * tagged REQUEST_GET_ORDER_CONTACT.
     */
    protected void showLawerLink(String ordrId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_contact, ordrId);

        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_GET_ORDER_CONTACT);
    }

    /**
     * Unlike cancel and agree, the order id goes in the POST body as "orderId" rather than into
     * the URL builder; the reply is tagged REQUEST_GET_ORDERINFO_BEFORE_PAY.
     */
    protected void getOrderinfoBeforePay(String ordrId) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_gopay);
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("orderId", ordrId);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_GET_ORDERINFO_BEFORE_PAY, params);
    }

    /**
     * This fragment is passed as the dialog's listener, so the dialog reports back through
     * complain.
     */
    protected void showUserComplainDialog(String orderId) {
        if (null == mUserOrderComplainDialog) {
            mUserOrderComplainDialog = UserOrderComplainDialog.getUserOrderComplainDialog(getActivity(), this);
        }
        // Set on every call, so a reused dialog always carries the id of the latest order clicked.
        mUserOrderComplainDialog.setOrderId(orderId);
        if (!mUserOrderComplainDialog.isShowing()) {
            mUserOrderComplainDialog.show();
        }
    }

    /**
     * 显示反馈对话框
     */
    protected void showUserOrderFeedBackDialog(String orderId) {
        // Same lazy pattern as the complaint dialog; its answers come back through orderFeedBack.
        if (null == mUserOrderFeedBackDialog) {
            mUserOrderFeedBackDialog = UserOrderFeedBackDialog.getUserOrderFeedBackDialog(getActivity(), this);
        }
        mUserOrderFeedBackDialog.setOrderId(orderId);
        if (!mUserOrderFeedBackDialog.isShowing()) {
            mUserOrderFeedBackDialog.show();
        }
    }

    protected void showUserUnAgreeOrderDialog(String orderId) {
        if (null == mUserOrderUnAgreeDialog) {
            // The listener is attached only when the dialog is first built; later calls just
            // update the order id.
            mUserOrderUnAgreeDialog = UserOrderUnAgreeDialog.getUserOrderUnAgreeDialog(getActivity());
            mUserOrderUnAgreeDialog.setmUserOrderUnAgree(this);
        }
        mUserOrderUnAgreeDialog.setOrderId(orderId);
        if (!mUserOrderUnAgreeDialog.isShowing()) {
            mUserOrderUnAgreeDialog.show();
        }
    }

    /**
     * The second button calls this directly for status 1 orders, with no confirm dialog; the reply
     * is tagged REQUEST_CANCEL.
     */
    protected void cancel(String orderId) {
        //取消操作的请求
        String url = LxUrlUtil.getUrl(getActivity(),
                R.string.url_user_orders_cancel,
                orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_CANCEL);
    }

    /**
     * Called back by the disagree dialog; the order id and demand text go as POST body fields
     * "orderId" and "demand", tagged REQUEST_USER_ORDER_UNAGREE.
     */
    @Override
    public void userOrderUnAgree(String orderId, String demand) {
        //不同意订单的接口
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_unagree);
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("orderId", orderId);
        params.put("demand", demand);
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_USER_ORDER_UNAGREE, params);
    }

    /**
     * Sends the complaint as query parameters of a GET: orderId, complainReason, and the int
     * option as wish. Each setParam result is assigned back to url, so every parameter builds on
     * the previous URL.
     */
    @Override
    public void complain(String complainWhy, String orderid, int opt) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_complaint);
        url = LxUrlUtil.setParam(url, "orderId", orderid);
        url = LxUrlUtil.setParam(url, "complainReason", complainWhy);
        url = LxUrlUtil.setParam(url, "wish", opt);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_COMPLIAN);
    }

    /**
     * Same shape as complain, with comment and appraisal as the parameters and
     * REQUEST_USER_ORDER_FEEDBACL as the code.
     */
    @Override
    public void orderFeedBack(String why, String orderId, int opt) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_feedback);
        url = LxUrlUtil.setParam(url, "orderId", orderId);
        url = LxUrlUtil.setParam(url, "comment", why);
        url = LxUrlUtil.setParam(url, "appraisal", opt);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_FEEDBACL);
    }

    //对话框接口2
    @Override
    public void ComfireAlertDialog2Sure(int targetId,AlertDialog dialog,Object params) {
        // The dialog closes first for any target id. Only an answer with AGREEN_ORDER_TARGETID and
        // String params goes on to agreeOrder; anything else is dropped.
        dialog.cancel();
        if(targetId == AGREEN_ORDER_TARGETID && params instanceof String){
            String orderId = (String)params;
            //请求接口
            agreeOrder(orderId);
        }

    }

    @Override
    public void ComfireAlertDialog2Cancel(int targetId,AlertDialog dialog) {
        // Cancel only closes the dialog; no request is sent.
        dialog.cancel();

    }

    protected void agreeOrder(String orderId) {
        // Here this is reached from ComfireAlertDialog2Sure after the confirm dialog's positive
        // answer; the reply is tagged REQUEST_USER_ORDER_AGREE.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_useragree, orderId);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USER_ORDER_AGREE);
    }
    /**
     *    获取订单联系方式的对话框
     */
    protected OrderContactDialog getOrderContactDailog(String email, String cellNum){
        // One dialog is reused and its contact overwritten on each call; the caller must show the
        // returned dialog itself.
        if(null == mOrderContactDialog){
            mOrderContactDialog = OrderContactDialog.getOrderContactDialog(getActivity());
        }
        mOrderContactDialog.setContact(email, cellNum);
        return mOrderContactDialog;
    }

    /**
     * 处理用户传统订单的业务
     *
     * @param fromdetail   来自详情页面，不同于列表页面  传统合同的状态3 和状态5 列表页面不显示任何按钮
     */
    public void setAdapterUserOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {

        // Both buttons carry the bean as their tag so onClick can find the order. Status 1 shows
        // cancel and pay whatever fromdetail is. Example: status 5 with null feedback and
        // fromdetail false falls to the else branch, which hides both buttons and sets the layout
        // to vis; with fromdetail true only the evaluation button shows and the layout is visible.
        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");

            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            // The list variant gives the pay button the order_item_opt_select2 background and blue
            // text.
            opt1.setBackgroundResource(R.drawable.order_item_opt_select2);
            opt1.setTextColor(getResources().getColor(R.color.color5_4081ff));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_3.status == bean.getStatus() && fromdetail) {
            opt1.setVisibility(View.GONE);
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_4.status == bean.getStatus() && fromdetail) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "继续服务");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "确认");
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                null == bean.getFeedback() && fromdetail) {
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "评价");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                FEEDBACK_VALUE_HASFEED.equals(bean.getFeedback()) && fromdetail) {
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
     * Same status rules as setAdapterUserOrderOpt. Only the status 1 pay button's style differs,
     * using btn_selector_main_creatcontract and white text.
     */
    public void setDetailUserOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {

        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");

            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            opt1.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            opt1.setTextColor(getResources().getColor(R.color.white));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_3.status == bean.getStatus() && fromdetail) {
            opt1.setVisibility(View.GONE);
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_4.status == bean.getStatus() && fromdetail) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "继续服务");
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "确认");
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                null == bean.getFeedback() && fromdetail) {
            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "评价");
            opt2.setVisibility(View.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (OrderStatus.USER_ORDER_STATUS_5.status == bean.getStatus() &&
                FEEDBACK_VALUE_HASFEED.equals(bean.getFeedback()) && fromdetail) {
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
     * For increment orders only status 1 shows buttons, cancel and the 去付款 label; every other
     * status hides both and sets the layout to vis.
     */
    public void setAdapetUserIncrementOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {

        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");

            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "去付款");
            opt1.setBackgroundResource(R.drawable.order_item_opt_select2);
            opt1.setTextColor(getActivity().getResources().getColor(R.color.color5_4081ff));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);

        }
    }

    /**
     * Detail form of the increment rule: status 1 shows cancel and pay with the detail pay style,
     * and anything else hides both buttons.
     */
    public void setDetailUserIncrementOrderOpt(TextView opt1, TextView opt2, NewOrderBase bean, View order_opt_ly, boolean fromdetail, int vis) {

        opt1.setTag(bean);
        opt2.setTag(bean);
        if (OrderStatus.USER_ORDER_STATUS_1.status == bean.getStatus()) {
            opt2.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt2, "取消");

            opt1.setVisibility(View.VISIBLE);
            MTextViewUtil.setText(opt1, "支付");
            opt1.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            opt1.setTextColor(getActivity().getResources().getColor(R.color.white));
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            opt2.setVisibility(View.GONE);
            opt1.setVisibility(View.GONE);
            order_opt_ly.setVisibility(vis);

        }
    }

    /**
     * 处理用户新订单的所有业务
     *
     * @param order 目标订单对象
     * @param id    被点击的控件 id
     */
    private void processNewOrder(NewOrderBase order, int id) {
        switch (id) {
            // The first button maps status 1 to the pre-pay request, 3 to the contact request, 4
            // to the agree confirm, and 5 to feedback or complaint depending on the feedback
            // value. A status 5 order whose feedback is neither null nor "1" does nothing.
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
                if (OrderStatus.USER_ORDER_STATUS_5.status == order.getStatus() && null == order.getFeedback()) {
                    showUserOrderFeedBackDialog(order.getOrderId());
                }
                if (OrderStatus.USER_ORDER_STATUS_5.status == order.getStatus() &&
                        FEEDBACK_VALUE_HASFEED.equals(order.getFeedback())) {
                    showUserComplainDialog(order.getOrderId());
                }

                break;
            // The second button acts only for status 1, which cancels at once, and status 4, which
            // opens the disagree dialog; other statuses and other view ids do nothing.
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
        // Clicks on views whose tag is not a NewOrderBase, untagged ones included, are ignored;
        // the set...OrderOpt methods set this tag.
        if (beanObj instanceof NewOrderBase) {
            NewOrderBase order = (NewOrderBase) beanObj;
            processNewOrder(order, id);
        }
    }
}
