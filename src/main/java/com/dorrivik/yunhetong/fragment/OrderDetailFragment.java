/*
 * Shows one order's detail, fetched by the order id set before the view is created, and wires the
 * buttons that act on it. onCreateView binds the views in initView and then calls loadOrderDetail.
 * The JSON reply returns to onHttpOk under request code 1001, is parsed into orderDetail and drawn
 * by showOrderDetail. Lawyer orders and ordinary orders each get their own pair of option buttons.
 * Replies under other request codes either open another screen or post an order event and close
 * this one.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LawOrderActivity;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.activiy.MyOrderActivity;
import com.dorrivik.yunhetong.activiy.OrdrePayActivity;
import com.dorrivik.yunhetong.activiy.SearchLawOrderActivity;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.OrderDetail;
import com.dorrivik.yunhetong.bean.OrderInfoBeforePay;
import com.dorrivik.yunhetong.bean.OrderUserRequire;
import com.dorrivik.yunhetong.dialog.OrderContactDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.fragment.base.BaseOrderOptFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情-我的订单，律师接单的详情
 */
public class OrderDetailFragment extends BaseOrderOptFragment {

	public static final String TAG = "OrderDetailFragment";

	private TextView orderNameView;
	private TextView contractTitleView;
	private TextView userRequireView;
	private TextView userEmailView;
	private TextView userPhoneView;

	private TextView orderOpt1;
	private TextView orderOpt2;

	private View orderOptLayout;
	
	private TextView lawOrderOpt1;
	private TextView lawOrderOpt2;

	private View lawOrderOptLayout;

	private View orderUserLayout;
	private View contractTitleLayout;

	/**
	 * Null until the 1001 reply is parsed; showOrderDetail and the click handlers read it.
	 */
	private OrderDetail orderDetail;

	/**
	 * Must be set through setOrderId before onCreateView, because an empty id makes
	 * loadOrderDetail send nothing and the screen stays unfilled.
	 */
	String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_myorder_detail, null);
		// mAQuery is bound to the inflated view so the id lookups in initView search it, so it has
		// to exist before initView runs.
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		loadOrderDetail();
		return ui;
	}

	private void loadOrderDetail() {
		if (!TextUtils.isEmpty(orderId)) {
			// 1 when the host is one of the two lawyer-order activities and 0 for any other host,
			// for example MyOrderActivity gives 0. It becomes the second URL argument after the
			// order id.
			int lawyerOrder = getActivity() instanceof LawOrderActivity || getActivity() instanceof SearchLawOrderActivity ? 1 : 0;

			String url =
					UrlBuilder.format(getActivity(),
							R.string.url_user_order_detail,
							new Object[] { orderId, lawyerOrder != 0 ? 1 : 0 });
			// Request code 1001 routes the reply to the first case of onHttpOk, which stores and
			// draws the detail.
			HttpCallback<JSONObject> cb =
					new HttpCallback<>(this, 1001, getActivity());

			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url,
					JSONObject.class, cb);
		}
	}

	/**
	 * Switches the action bar to standard navigation with its title shown and caches the views
	 * that showOrderDetail fills. The casts need an AppCompatActivity host. The four option
	 * buttons and the requirement row send their clicks to this fragment.
	 */
	@Override
	public void initView() {
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(true);

		orderNameView =
				mAQuery.id(R.id.ly_myorder_detail_ordername).getTextView();
		contractTitleView =
				mAQuery.id(R.id.ly_myorder_detail_contract_title)
						.getTextView();
		userRequireView =
				mAQuery.id(R.id.ly_myorder_detail_user_require).getTextView();
		userEmailView =
				mAQuery.id(R.id.ly_myorder_detail_user_email).getTextView();
		userPhoneView =
				mAQuery.id(R.id.ly_myorder_detail_user_phone).getTextView();

		orderOptLayout =
				mAQuery.id(R.id.ly_myorder_detail_order_opt_ly).getView();
		lawOrderOptLayout =
				mAQuery.id(R.id.ly_myorder_detail_laworder_opt_ly)
						.getView();
		orderUserLayout = mAQuery.id(R.id.ll_order_user).getView();
		contractTitleLayout = mAQuery.id(R.id.ll_order_contarct_title).getView();

		// 律师订单
		lawOrderOpt1 =
				mAQuery.id(R.id.law_order_opt1).clicked(this).getTextView();
		lawOrderOpt2 =
				mAQuery.id(R.id.law_order_opt2).clicked(this).getTextView();
		// 普通订单
		orderOpt1 = mAQuery.id(R.id.order_opt1).clicked(this).getTextView();
		orderOpt2 = mAQuery.id(R.id.order_opt2).clicked(this).getTextView();

		mAQuery.id(R.id.ly_myorder_detail_user_require_ly).clicked(this);
	}

	/**
	 * Does nothing while orderDetail is null, so it is safe to call only after the 1001 reply.
	 */
	private void showOrderDetail() {
		if (orderDetail != null) {
			// 是否是律师接单
			boolean isLawer = orderDetail.isLawyer();

			// 订单名称（出现在顶部）
			TextBinder.setText(orderNameView, orderDetail.getOrderName());

			// 用户邮箱，手机号，合作方
			if (orderDetail.getContractTitle() == null) {
				// A null contract title hides both the contact block and the title row, so email
				// and phone are shown only for orders that carry a contract title.
				orderUserLayout.setVisibility(View.GONE);
				contractTitleLayout.setVisibility(View.GONE);
			} else {

				TextBinder.setText(userEmailView, orderDetail.getEmail());
				TextBinder.setText(userPhoneView, orderDetail.getCellNum());
				TextBinder.setText(contractTitleView, orderDetail.getContractTitle());
			}

			// 客户的需求描述
			List<OrderUserRequire> requires = orderDetail.getDemands();

			// Only the first demand is shown inline; the full list opens from the requirement
			// row's click.
			if (requires != null && requires.size() > 0) {
				OrderUserRequire require = requires.get(0);

				if (require != null) {
					TextBinder.setText(userRequireView, require.getDemand());
				}
			}

			// 按钮根据律师订单和我的订单，有不同的显示状态
			if (isLawer) {
				// Only the pair of buttons that matches the order kind is passed on, together with
				// its layout; the other pair is left as inflated.
				updateLawOrderOptions(lawOrderOpt1, lawOrderOpt2, orderDetail,
						lawOrderOptLayout, true);
			} else {
				updateOrderOptions(orderOpt1, orderOpt2, orderDetail,
						orderOptLayout, true);
			}
			// A nonzero pid adds an arrow to the title and makes its row clickable; with pid 0 the
			// row never gets a listener, so that click case cannot fire.
			if (orderDetail.getPid() != 0) {
				TextBinder.setDrawable(contractTitleView, R.drawable.ic_main_arr);
				contractTitleLayout.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this switch adds only the contract-title
		// and requirement rows.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_order_contarct_title:
			// The lookup is given request code 1002 and this fragment as the callback, and
			// onHttpOk opens the party's detail under that code.
			ContractParter.getContractParterPid(mAQuery, getActivity(), orderDetail.getPid(),
					1002, this);
			break;
		case R.id.ly_myorder_detail_user_require_ly:
			// 点击显示更多，显示客户的需求描述
			if (orderDetail == null) {
				break;
			}
			// Each host that can list all demands gets its own call; for any other host, such as
			// the lawyer search screen, this click does nothing.
			if (getActivity() instanceof MyOrderActivity) {
				MyOrderActivity.showRequires(getActivity(),
						orderDetail.getDemands());
			}

			if (getActivity() instanceof LawOrderActivity) {
				LawOrderActivity.showRequires(getActivity(),
						orderDetail.getDemands());
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is passed to OptionMenuUtil.clear instead of being filled with items.
		OptionMenuUtil.clear(menu);
	}

	@Override
	public void loadData(int requestCode, String from) {
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// For every request code, a reply that JsonUtils does not mark as successful is dropped
		// with no message.
		if (!JsonUtils.isSuccess(object)) {
			return;
		}

		switch (RequestCode) {
		case 1001:

			orderDetail = OrderDetail.jsonToObjt(JsonUtils.getData(object));
			showOrderDetail();

			break;
		// These codes all end the same way: the base class posts an order event and the screen
		// closes through onBackPressed.
		case 3:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			BaseOrderOptFragment.postOrderEvent();
			getActivity().onBackPressed();
			break;
		case 4:
			// 根据订单，查询出订单
			JSONObject data = JsonUtils.getData(object);
			// The order node plus the balance and useBal fields build the pre-pay info. A missing
			// balance becomes -1 and a missing useBal becomes false before OrdrePayActivity opens.
			JSONObject jobject = JsonUtils.getJSONObject(data, "order");
			OrderInfoBeforePay mOrderInfoBeforePay =
					OrderInfoBeforePay.jsonToObj(
							jobject,
							data.optLong("balance", -1),
							data.optBoolean("useBal", false));

			OrdrePayActivity.start(getActivity(), mOrderInfoBeforePay);
			break;
		case 5:
			JSONObject cdata = JsonUtils.getData(object);

			// optString turns a missing email or cellNum into an empty string, and the dialog is
			// shown only if it is not already visible.
			if (cdata != null) {
				String email = cdata.optString("email");
				String cellnum = cdata.optString("cellNum");

				OrderContactDialog dialog = showContactDialog(email, cellnum);

				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		case 1002:
            // This case reads the parter node from the top-level object, not from the data node
            // used by the other cases. A null parse result opens nothing.
            JSONObject pJson = JsonUtils.getJSONObject(object, "parter");
            // Fully qualified because the imported ContractParter is a different class from this
            // bean.
            com.dorrivik.yunhetong.bean.contract.ContractParter contractParter = com.dorrivik.yunhetong.bean.contract.ContractParter.jsonToObjt(pJson);
            if (contractParter != null) {
                MyContractActivity.gotoContactDetail(getActivity(), contractParter);
            }
            break;
		default:
			break;
		}
	}

}
