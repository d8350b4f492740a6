/*
 * Shows one set meal's name, price with unit and description, and adds a buy action that opens
 * order preparation for that meal. setSetMeal must be called before the view is created, because
 * initView fills the text views only once, from onCreateView. With no meal set, the views keep
 * their layout text. The action id REQUEST_BUY ties onCreateOptionsMenu to onOptionsItemSelected.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.order.activity.OrderPrepareBeforeSubmitActivity;
import com.dorrivik.yunhetong.bean.SetMeal;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;

public class SetMealDetailFragment extends MFragment {
	public static final String TAG = "SetMealDetailFragment";
	public SetMeal setMeal;
	public static final int REQUEST_BUY = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_setmeail_detail_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		if (setMeal != null) {
			mAQuery.id(R.id.setmeal_detail_title).getTextView()
					.setText(setMeal.getComboName());
			// The price and unit follow the currency sign directly: price 50 with unit "/month"
			// gives "￥ 50/month".
			mAQuery.id(R.id.setmeal_detail_price).getTextView()
					.setText("￥ " + setMeal.getPrice() + setMeal.getUnit());
			
			mAQuery.id(R.id.setmeal_detail_content).getTextView().setText(setMeal.getDesc());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBarUtil.add(menu, getActivity(), Menu.NONE, REQUEST_BUY,
				Menu.NONE, R.string.buy);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHan = true;
		switch (item.getItemId()) {
		case REQUEST_BUY:
			// The single product is copied into a mutable ArrayList instead of being passed as the
			// fixed-size singleton list.
			OrderPrepareBeforeSubmitActivity.gotoOrderLink(getActivity(),
					new java.util.ArrayList<>(java.util.Collections.singletonList(new ProductBuyBean(setMeal.getComboId(), 1))), null, null, true);
			break;

		default:
			// Any other item goes to the default handling, and its result is returned.
			isHan = super.onOptionsItemSelected(item);
			break;
		}
		return isHan;
	}

	public void setSetMeal(SetMeal setMeal) {
		this.setMeal = setMeal;
	}
}
