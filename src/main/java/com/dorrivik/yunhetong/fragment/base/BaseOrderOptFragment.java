/*
 * Shared order-action logic for fragments that list user orders and lawyer orders.
 * updateOrderOptions and updateLawOrderOptions decide, from an order's status and feedback, which
 * action buttons to show and tag them with the order; onClick reads the tag back and, using the
 * same status checks, opens a dialog or sends an ajax request. Dialogs are created lazily, kept in
 * fields and reused with a fresh order id, and their callbacks send further requests whose replies
 * return through HttpCallback carrying one of the REQUEST_* flags. A reload through loadData is
 * triggered by an OrderRefreshEvent received between onStart and onStop, by any mHandler message,
 * and by setSearchKey.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.OrderBase;
import com.dorrivik.yunhetong.dialog.UserOrderFeedBackDialog;
import com.dorrivik.yunhetong.dialog.UserOrderComplainDialog;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.UserOrderUnAgreeDialog;
import com.dorrivik.yunhetong.dialog.LawyerDialog;
import com.dorrivik.yunhetong.dialog.PendingDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.LawOrderStatus;
import com.dorrivik.yunhetong.enums.OrderStatus;
import com.dorrivik.yunhetong.event.OrderRefreshEvent;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.UrlBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseOrderOptFragment extends BaseRefreshLoadFragment implements
        View.OnClickListener, ComfireAlertDialog2.ComfireAlertDialog2Listner,
        LawyerDialog.LawyerDialogListener, UserOrderComplainDialog.UserOrderComplain,
        UserOrderFeedBackDialog.UserOrderFeedBack, UserOrderUnAgreeDialog.UserOrderUnAgree {
    public static final String TAG = "BaseOrderOptFragment";
    /**
     * Action flags handed to HttpCallback so that the reply handler can tell which request
     * finished; REQUEST_DEFAULT also serves as the confirm dialog's target id.
     */
    public static final int REQUEST_CONTACT = 5;
    public static final int REQUEST_ALT_1002 = 1002;
    public static final int REQUEST_LAWYER_PARTER = 500;
    public static final int REQUEST_CANCEL_ORDER = 3;
    public static final int REQUEST_BEFORE_PAY_INFO = 4;
    public static final int REQUEST_LAW_SUBMIT_RESULT = 7;
    public static final int REQUEST_USER_AGREE = 8;
    public static final int REQUEST_COMPLAINT = 9;
    public static final int REQUEST_FEEDBACK = 10;
    public static final int REQUEST_LAW_ACCEPT = 11;
    public static final int REQUEST_UNAGREE = 12;
    public static final int REQUEST_ALT_1001 = 1001;
    /**
     * Feedback value that marks an order as open to a complaint instead of a first comment.
     */
    public static final String FEEDBACK_COMPLAINT_FLAG = "1";
    public static final int REQUEST_DEFAULT = 1;
    /**
     * The dialog fields stay null until first use and are then reused for later orders.
     */
    UserOrderUnAgreeDialog continueServiceDialog;
    protected OrderContactDialog contactDialog;
    protected PendingDialog pendingDialog;
    UserOrderFeedBackDialog commentDialog;
    UserOrderComplainDialog complaintDialog;
    ComfireAlertDialog2 confirmResultDialog;
    LawyerDialog lawyerDialog;
    protected String searchKey;
    /**
     * Message code that removeRefreshMessages clears from mHandler.
     */
    protected int what = REQUEST_DEFAULT;
    /**
     * Bound to the thread that creates the fragment; every message, whatever its code, triggers a
     * REQUEST_DEFAULT reload.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Lx.d(TAG, "handleMessage" + msg.what);
            Lx.d(TAG, "handleMessage getData");
            loadData(REQUEST_DEFAULT, "handleMessage");
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView() {

    }

    /**
     * The listener is set only when the dialog is created; the order id is replaced on every call,
     * and show is skipped if the dialog is already visible, so repeated taps do not stack dialogs.
     */
    protected void showContinueServiceDialog(String orderId) {
        if (continueServiceDialog == null) {
            continueServiceDialog = UserOrderUnAgreeDialog.getUserOrderUnAgreeDialog(getActivity());
            continueServiceDialog.setmUserOrderUnAgree(this);
        }
        continueServiceDialog.setOrderId(orderId);
        if (!continueServiceDialog.isShowing()) {
            continueServiceDialog.show();
        }
    }

    @Override
    public void userOrderUnAgree(String orderId, String demand) {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_order_unagree);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("demand", demand);

        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_UNAGREE, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, params, JSONObject.class, cb);

    }

    @Override
    public void complain(String complainReason, String orderId, int wish) {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_order_complaint);
        url = UrlBuilder.appendParam(url, "orderId", orderId);
        url = UrlBuilder.appendParam(url, "complainReason", complainReason);
        url = UrlBuilder.appendParam(url, "wish", wish);

        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_COMPLAINT, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    @Override
    public void orderFeedBack(String why, String orderId, int opt) {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_order_feedback);
        url = UrlBuilder.appendParam(url, "orderId", orderId);
        url = UrlBuilder.appendParam(url, "comment", why);
        url = UrlBuilder.appendParam(url, "appraisal", opt);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_FEEDBACK, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    @Override
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog diaog,
                                        Object params) {
        // The dialog is closed first. The order is agreed only for the REQUEST_DEFAULT target and
        // only when params is the String order id that showConfirmResultDialog passed in.
        diaog.cancel();
        switch (targetId) {
            case REQUEST_DEFAULT:
                if (params instanceof String) {
                    agreeOrder((String) params);
                }
                break;
        }
    }

    @Override
    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog diaog) {
        diaog.cancel();
    }

    /**
     * formatUrl places the order id into the URL template; the reply arrives with
     * REQUEST_USER_AGREE.
     */
    protected void agreeOrder(String orderId) {
        String url = UrlBuilder.formatUrl(getActivity(),
                R.string.url_user_order_useragree, orderId);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_USER_AGREE, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    /**
     * Only prepares the dialog and returns it; the caller is responsible for showing it.
     */
    protected OrderContactDialog showContactDialog(String email,
                                              String cellNum) {
        if (contactDialog == null) {
            contactDialog = OrderContactDialog.getOrderContactDialog(getActivity());
        }
        contactDialog.setContact(email, cellNum);
        return contactDialog;
    }

    /**
     * The order id goes into the URL template; the reply arrives with REQUEST_CANCEL_ORDER.
     */
    protected void cancelOrder(String orderId) {
        String url = UrlBuilder.formatUrl(getActivity(),
                R.string.url_user_myorder_cancel, orderId);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_CANCEL_ORDER, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    /**
     * The reply arrives with REQUEST_LAW_ACCEPT.
     */
    protected void acceptLawOrder(String orderId) {
        String url = UrlBuilder.formatUrl(getActivity(),
                R.string.url_user_law_order_accept, orderId);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_LAW_ACCEPT, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    protected void showCommentDialog(String orderId) {
        if (commentDialog == null) {
            commentDialog = UserOrderFeedBackDialog.getUserOrderFeedBackDialog(getActivity(), this);
        }
        commentDialog.setOrderId(orderId);
        if (!commentDialog.isShowing()) {
            commentDialog.show();
        }
    }

    @Override
    public void onConfirmResult(final OrderBase orderBase, boolean retain,
                                ContractParter parter) {
        submitLawResult(orderBase, retain, parter);
    }

    protected void showComplaintDialog(String orderId) {
        if (complaintDialog == null) {
            complaintDialog = UserOrderComplainDialog.getUserOrderComplainDialog(getActivity(), this);
        }
        complaintDialog.setOrderId(orderId);
        if (!complaintDialog.isShowing()) {
            complaintDialog.show();
        }
    }

    protected void showConfirmResultDialog(final String orderId) {
        // A new dialog is built whenever none is showing, so it always carries the current order
        // id; if one is already showing, it is kept unchanged.
        if (confirmResultDialog == null || !confirmResultDialog.isShowing()) {
            confirmResultDialog = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(),
                    this, REQUEST_DEFAULT, orderId,
                    "\u8bf7\u4ed4\u7ec6\u67e5\u9605\u5f8b\u5e08\u63d0\u4ea4\u6210\u679c\uff0c\u786e\u8ba4\u8ba2\u5355\u540e\u60a8\u5c06\u65e0\u6cd5\u8981\u6c42\u5f8b\u5e08\u91cd\u65b0\u4fee\u6539\uff01\u662f\u5426\u786e\u8ba4\u8ba2\u5355?");
        }
        if (!confirmResultDialog.isShowing()) {
            confirmResultDialog.show();
        }
    }

    /**
     * Unlike the other requests, this one passes an extra long value to ajax, which is AQuery's
     * expire argument; the reply arrives with REQUEST_CONTACT.
     */
    protected void contactLawyer(final String orderId) {
        String url = UrlBuilder.formatUrl(getActivity(),
                R.string.url_user_order_contact, orderId);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_CONTACT, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, 216000L, cb);
    }

    protected void getOrderInfoBeforePay(String orderId) {
        String url = UrlBuilder.formatUrl(getActivity(),
                R.string.url_user_getorderinfo_beforepay, orderId);
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_BEFORE_PAY_INFO, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    /**
     * For a lawyer-written order with a chosen parter, the pid and title come from that parter;
     * otherwise they come from the order itself. retain is sent as the string "true" or "false".
     */
    protected void submitLawResult(OrderBase orderBase, boolean retain, ContractParter parter) {
        String url = UrlBuilder.getUrl(getActivity(),
                R.string.url_user_order_law_submit_result);
        url = UrlBuilder.appendParam(url, "orderId", orderBase.getOrderId());
        url = UrlBuilder.appendLongParam(url, "pid", orderBase.isLawWrite() && parter != null ? parter.getId().longValue() : orderBase.getPid());
        url = UrlBuilder.appendParam(url, "contractTitle", orderBase.isLawWrite() && parter != null ? parter.getTitle() : orderBase.getContractTitle());
        url = UrlBuilder.appendParam(url, "retain",
                String.valueOf(retain));
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_LAW_SUBMIT_RESULT, getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                .ajax(url, JSONObject.class, cb);
    }

    /**
     * Like the other dialogs it is created once, but here it is also given the current order on
     * every call.
     */
    protected void showLawyerDialog(OrderBase lawOrder) {
        if (lawyerDialog == null) {
            lawyerDialog = LawyerDialog.create(getActivity(), this);
            lawyerDialog.setListener(this);
        }
        lawyerDialog.setLawOrder(lawOrder);
        if (!lawyerDialog.isShowing()) {
            lawyerDialog.show();
        }
    }

    /**
     * Both buttons are tagged with the order so that onClick can recover it. Status 1 always shows
     * both buttons and the row. Statuses 3, 4 and 5 are handled only when backOrderDetail is true;
     * with status 3 the row is shown but both buttons are hidden. Status 5 with null feedback
     * offers a comment, and status 5 with feedback "1" offers a complaint. Every other combination
     * hides the buttons and the row.
     */
    protected void updateOrderOptions(
            TextView order_opt1, TextView order_opt2, OrderBase bean,
            View order_opt_ly, boolean backOrderDetail) {

        order_opt1.setTag(bean);
        order_opt2.setTag(bean);
        // Statuses are compared as strings, so the enum's status value is converted with
        // String.valueOf before the check.
        if (String.valueOf(OrderStatus.USER_ORDER_STATUS_1.status)
                .equals(bean.getStatus())) {
            order_opt2.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt2, "取消");

            order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt1, "去付款");
            order_opt1.setBackgroundResource(R.drawable.order_item_opt_select2);
            order_opt1.setTextColor(Color.WHITE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_3.status)
                .equals(bean.getStatus()) && backOrderDetail) {
            order_opt1.setVisibility(TextView.GONE);
            order_opt2.setVisibility(TextView.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_4.status)
                .equals(bean.getStatus()) && backOrderDetail) {
            order_opt2.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt2, "继续服务");

            order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt1, "确认");
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_5.status)
                .equals(bean.getStatus()) && bean.getFeedback() == null && backOrderDetail) {
            order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt1, "评价");

            order_opt2.setVisibility(TextView.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_5.status)
                .equals(bean.getStatus()) && FEEDBACK_COMPLAINT_FLAG.equals(bean.getFeedback())
                && backOrderDetail) {
            order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(order_opt1, "投诉");
            order_opt2.setVisibility(TextView.GONE);
            order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            order_opt2.setVisibility(TextView.GONE);
            order_opt1.setVisibility(TextView.GONE);
            order_opt_ly.setVisibility(View.GONE);
        }
    }

    /**
     * Lawyer status values are compared directly with equals. Status 2 offers result submission,
     * status 1 offers accepting the order, and anything else, or backOrderDetail being false,
     * hides the whole row.
     */
    protected void updateLawOrderOptions(
            TextView law_order_opt1, TextView law_order_opt2,
            OrderBase bean, View law_order_opt_ly, boolean backOrderDetail) {

        law_order_opt1.setTag(bean);
        law_order_opt1.setTag(bean);

        if (LawOrderStatus.LAWYER_ORDER_STATUS_2.status.equals(bean
                .getStatus()) && backOrderDetail) {
            law_order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(law_order_opt1, "提交成果");
            law_order_opt2.setVisibility(TextView.GONE);
            law_order_opt_ly.setVisibility(View.VISIBLE);
        } else if (LawOrderStatus.LAWYER_ORDER_STATUS_1.status
                .equals(bean.getStatus()) && backOrderDetail) {
            law_order_opt1.setVisibility(TextView.VISIBLE);
            TextBinder.setText(law_order_opt1, "确认接单");
            law_order_opt2.setVisibility(TextView.GONE);
            law_order_opt_ly.setVisibility(View.VISIBLE);
        } else {
            law_order_opt2.setVisibility(TextView.GONE);
            law_order_opt1.setVisibility(TextView.GONE);
            law_order_opt_ly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both switch blocks below run on every click; because the button ids differ, at most one
        // case matches. Views that carry no OrderBase tag do nothing.
        int tid = v.getId();
        Object beanObj = v.getTag();
        OrderBase order = null;
        if (beanObj instanceof OrderBase) {
            order = (OrderBase) beanObj;
        }
        if (order != null) {
            switch (tid) {
                case R.id.order_opt1:
                    // Each status check mirrors a branch in updateOrderOptions, so the label shown
                    // on the button matches the action taken here.
                    if (String.valueOf(OrderStatus.USER_ORDER_STATUS_1.status)
                            .equals(order.getStatus())) {
                        String contract_name = order.getContractTitle();
                        getOrderInfoBeforePay(order.getOrderId());
                    } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_3.status)
                            .equals(order.getStatus())) {
                        contactLawyer(order.getOrderId());
                    } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_4.status)
                            .equals(order.getStatus())) {
                        showConfirmResultDialog(order.getOrderId());
                    } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_5.status)
                            .equals(order.getStatus()) && order.getFeedback() == null) {
                        showCommentDialog(order.getOrderId());
                    } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_5.status)
                            .equals(order.getStatus()) && FEEDBACK_COMPLAINT_FLAG.equals(order.getFeedback())) {
                        // 投诉
                        showComplaintDialog(order.getOrderId());
                    }
                    break;
                case R.id.order_opt2:
                    // The second button cancels an unpaid order, or for status 4 asks to continue
                    // the service.
                    if (String.valueOf(OrderStatus.USER_ORDER_STATUS_1.status)
                            .equals(order.getStatus())) {
                        cancelOrder(order.getOrderId());
                    } else if (String.valueOf(OrderStatus.USER_ORDER_STATUS_4.status)
                            .equals(order.getStatus())) {
                        showContinueServiceDialog(order.getOrderId());
                    }
                    break;

            }
        }

        int lawtId = v.getId();
        OrderBase lawOrder = null;
        if (beanObj instanceof OrderBase) {
            lawOrder = (OrderBase) beanObj;
        }
        if (lawOrder != null) {
            switch (lawtId) {
                // The two status checks are separate ifs, but a single status can match only one
                // of them.
                case R.id.law_order_opt1:
                    if (LawOrderStatus.LAWYER_ORDER_STATUS_2.status
                            .equals(lawOrder.getStatus())) {// 提交成果
                        showLawyerDialog(lawOrder);
                    }

                    if (LawOrderStatus.LAWYER_ORDER_STATUS_1.status
                            .equals(lawOrder.getStatus())) {// 确认接单
                        acceptLawOrder(lawOrder.getOrderId());
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent returns before super.onActivityResult is reached.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LAWYER_PARTER: {
                Serializable ser = intent
                        .getSerializableExtra("INTENT_RESULT_KEY");
                Lx.d(TAG, "");
                // The parter chosen on the other screen goes into the open lawyer dialog; it is
                // dropped if that dialog was never created.
                if (ser instanceof ContractParter) {
                    ContractParter resultParter = (ContractParter) ser;
                    if (lawyerDialog != null) {
                        lawyerDialog.setContractParter(resultParter);
                    }
                }
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart() {
        // Registration lasts only from onStart to onStop, so refresh events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(OrderRefreshEvent event) {
        Lx.d(TAG, "onEvent");
        loadData(REQUEST_DEFAULT, "onEvent");
        // Clears any sticky OrderRefreshEvent so that it is not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(OrderRefreshEvent.class);
    }

    /**
     * Static, so any code can ask every started subclass to reload.
     */
    public static void postOrderEvent() {
        EventBus.getDefault().post(new OrderRefreshEvent());
    }

    protected void removeRefreshMessages() {
        if (mHandler != null) {
            // Removes only the queued messages whose code equals what.
            mHandler.removeMessages(what);
        }
    }

    public void setSearchKey(String key) {
        // The key is stored before the reload so that loadData can read it.
        searchKey = key;
        loadData(REQUEST_DEFAULT, "searchKey");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

}
