/*
 * Hosts an order's screens in the content frame of one layout. start puts the order id into an
 * intent extra, getOrderId reads it back, and on first creation onCreate adds an order detail
 * fragment for that id. showRequires then stacks a requirements fragment over the detail on the
 * back stack, so back returns to the detail.
 */
package com.dorrivik.yunhetong.activiy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.OrderUserRequire;
import com.dorrivik.yunhetong.fragment.OrderDetailFragment;
import com.dorrivik.yunhetong.fragment.OrderRequiresFragment;

import java.util.List;

public abstract class BaseOrderActivity extends MActionBarFragmentActivity {
	public static final String TAG = "BaseOrderActivity";
	public static final String ORDER_ID_KEY = "INTENT_DATA_ORDERID";

	/**
	 * Returns null when there is no intent or the extra is absent; that null is passed on
	 * unchanged to the detail fragment.
	 */
	public String getOrderId() {
		Intent data = getIntent();
		return data == null ? null : data.getStringExtra(ORDER_ID_KEY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		String orderid;
		// Only on a fresh start: after recreation the fragment manager restores the detail
		// fragment it already holds, and adding another here would put a second one in the frame.
		if (savedInstanceState == null) {
			orderid = getOrderId();
			showOrderDetail(orderid);
		}
	}

	public static void start(Activity ac, String orderid, Class<?> classs) {
		Intent intent = new Intent();
		intent.putExtra(ORDER_ID_KEY, orderid);
		ActivityJumpUtil.jump(ac, classs, intent);
	}

	public void showOrderDetail(String orderid) {
		OrderDetailFragment fg = new OrderDetailFragment();
		fg.setOrderId(orderid);
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fg).commit();
	}

	/**
	 * The caller must pass a BaseOrderActivity, or the cast below throws ClassCastException.
	 * Nothing happens while the activity is finishing. The back stack entry lets back remove the
	 * requirements fragment.
	 */
	public static void showRequires(Activity ac, List<OrderUserRequire> requires) {
		if (!ac.isFinishing()) {
			OrderRequiresFragment fg = new OrderRequiresFragment();
			fg.setRequires(requires);
			((BaseOrderActivity) ac).getSupportFragmentManager().beginTransaction()
					.addToBackStack("OrderRequiresFragment").add(R.id.content_frame, fg).commit();
		}
	}
}
