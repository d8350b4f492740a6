/*
 * Shows a price list split into three product groups, with three header tabs that scroll to a
 * group and are highlighted while that group is in view. onCreateView binds the views, installs an
 * empty adapter and then requests the product list. onHttpOk parses the reply into mProducts.
 * initData then counts each group and fills offset with the group start positions before handing
 * the list to the adapter. Each row's AddSubView gets its product and calls back into setAmount,
 * which recomputes the selected count and the total. The buy button collects the products with a
 * positive amount and opens the shopping cart with them.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.ShoppingCartActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.bean.order.ProductDetail;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.AddSubView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收费标准Fragment
 */
@Deprecated
public class ChargingStandardPagerFragment5 extends CommonFragment {

	@BindView(R.id.tv_service_count)
	TextView serviceCount;
	@BindView(R.id.tv_total_money)
	TextView pay_money;
	@BindView(R.id.lv_product_list)
	ListView productList;
	@BindView(R.id.tv_opt1)
	TextView opt1;
	@BindView(R.id.tv_opt2)
	TextView opt2;
	@BindView(R.id.tv_opt3)
	TextView opt3;


	public static final int REQUEST_DATA_CODE = 10010;
	private static final String TAG = ChargingStandardPagerFragment5.class.getSimpleName();

	/**
	 * Group sizes in order: products of type 2, then type 1 with category 1, then type 1 with
	 * category 0.
	 */
	int[] typeLength;
	/**
	 * Start position of each group plus the end position; e.g. group sizes 2, 3 and 4 give offsets
	 * 0, 2, 5 and 9. The values stay zero until data arrives, so none of the three ranges in
	 * onScroll matches before then.
	 */
	int[] offset = new int[4];
	/**
	 * Null until the first successful product response sets it.
	 */
	private List<ProductDetail> mProducts;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_home_charging_standard_pager_frgment5, container, false);
		ButterKnife.bind(this, ui);
		initView(ui);
		requestData();
		return ui;
	}

	@Override
	public void initView(View ui) {
		MyAdapter adapter = new MyAdapter(getActivity());
		productList.setAdapter(adapter);
		productList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Lx.d("onScrollStateChanged",scrollState+"");

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				Lx.d("onScroll-firstVisibleItem",firstVisibleItem+"");
				Lx.d("onScroll-visibleItemCount",visibleItemCount+"");
				Lx.d("onScroll-totalItemCount",totalItemCount+"");
				// Highlights the tab of the group that holds the first visible row; e.g. with
				// offsets 0, 2, 5 and 9, a first visible row of 3 selects the second tab.
				if(offset[0]<=firstVisibleItem&&firstVisibleItem<offset[1]){
					setOp1();
				}else if(offset[1]<=firstVisibleItem&&firstVisibleItem<offset[2]){
					setOp2();
				}else if(offset[2]<=firstVisibleItem&&firstVisibleItem<offset[3]){
					setOp3();
				}
				// Once the last row is visible, the third tab is chosen even if the last group is
				// too short for its first row to reach the top.
				if(firstVisibleItem+visibleItemCount >= totalItemCount){
					setOp3();
				}
			}
		});

		opt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// offset[0] is always 0, so this tab scrolls to the top of the list.
				smoothScroll(offset[0]);
			}
		});
		opt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothScroll(offset[1]);
			}
		});
		opt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothScroll(offset[2]);
			}
		});
	}

	void smoothScroll(final int position){
		// Runs on the list's message queue so it comes after any pending layout pass.
		// setSelection, called right after the smooth scroll, places the row directly at the
		// position.
		productList.post(new Runnable() {
			@Override
			public void run() {
				productList.smoothScrollToPosition(position);
				productList.setSelection(position);
			}
		});
	}
	/**
	 * Each setOp method gives its own tab the highlight color and the other two tabs the normal
	 * text color.
	 */
	private void setOp1(){

		opt2.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));
		opt3.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));
		opt1.setTextColor(getActivity().getResources().getColor(R.color.color5_4081ff));
	}
	private void setOp2(){
		opt2.setTextColor(getActivity().getResources().getColor(R.color.color5_4081ff));
		opt1.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));
		opt3.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));
	}
	private void setOp3(){
		opt3.setTextColor(getActivity().getResources().getColor(R.color.color5_4081ff));
		opt1.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));
		opt2.setTextColor(getActivity().getResources().getColor(R.color.color5_content_text));

	}

	@Override
	public String getToobarCustomTitle() {
		return "收费标准页";
	}

	private void requestData(){
		// The response comes back through onHttpOk with REQUEST_DATA_CODE as its request code.
		String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_product_list);
		HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_DATA_CODE);
	}

	/**
	 * Sums promotionPrice times amount over the products with a positive amount and counts those
	 * products; e.g. prices 1000 and 500 with amounts 2 and 1 give 2 services and 2500. The sum
	 * goes through BigDecimalUtil.getPennyToYuanInt before it is shown as the total.
	 */
	public void setAmount(){
		BigDecimal amount = BigDecimal.ZERO;
		int hintCount = 0;
		for (int i = 0; i < mProducts.size(); i++) {
			ProductDetail prd = mProducts.get(i);
			BigDecimal currPrice = prd.promotionPrice;
			if (prd.amount > 0){
				hintCount += 1;

				BigDecimal count = new BigDecimal(prd.amount);

				amount = amount.add(currPrice.multiply(count));
			}
		}
		if(hintCount<=0)
			serviceCount.setText("共0项服务"+" 合计：");
		else
			serviceCount.setText("共"+hintCount+"项服务"+" 合计：");

		pay_money.setText("￥"+BigDecimalUtil.getPennyToYuanInt(amount));

	}

	@OnClick(R.id.btn_shopping)
	public void onClick(View v){
		List<ProductBuyBean> buys = new ArrayList<>();
		// 数据未加载时按未选择产品处理
		if (mProducts != null) {
			for (int i = 0; i < mProducts.size(); i++) {
				ProductDetail prd = mProducts.get(i);
				if(prd.amount>0) {
					// Each selected product becomes a pair of its code and amount for the cart.
					ProductBuyBean bean = new ProductBuyBean(prd.code, prd.amount);
					buys.add(bean);
				}
			}
		}
		// Stops here with a toast when nothing is selected or no data has loaded, so an empty cart
		// is never opened.
		if(buys.size()==0){
			ToastUtil.showToast("请选择产品");
			return;
		}
		ShoppingCartActivity.jumpShoppingCartAct(getActivity(),buys);
	}
	@Override
	public void onHttpOk(String url,JSONObject object,int RequestCode){
		switch (RequestCode){
			case REQUEST_DATA_CODE:
				// Ignores failed replies and replies that arrive after the fragment is detached,
				// so views of a detached fragment are not updated.
				if (!MResultUtil.isSuccess(object) || !isAdded() || getActivity() == null) {
					return;
				}
				mProducts = ProductDetail.jsonToList(object);
				initData(mProducts);

				break;
			default:;
		}
	}

	/**
	 * 按类型分组计数，并计算每组在列表中的起始位置
	 */
	void initData(List<ProductDetail> bases){
		int setMeal=0,capacity=0,function=0;
		// Counts over mProducts while the adapter receives bases; the only caller passes the same
		// list.
		for (int i = 0; i < mProducts.size(); i++) {

			ProductDetail pd = mProducts.get(i);
			// Sets each product's id to its group index 0, 1 or 2. A product that matches none of
			// the three rules keeps its id and is not counted in any group.
			if(pd.type==2) {
				pd.id = 0;
				setMeal++;
			}
			if(pd.type==1&&pd.category==1) {
				pd.id = 1;
				capacity++;
			}
			if(pd.type==1&&pd.category==0) {
				pd.id = 2;
				function++;
			}
		}
		typeLength = new int[]{setMeal,capacity,function};
		int total=0;
		offset[0] = 0;
		// Running total: offset[i+1] is the sum of the first i+1 group sizes. The offsets are
		// correct only if the server returns the products already ordered by group, because the
		// rows are shown in list order.
		for (int i = 0;i<typeLength.length;i++){
			total+=typeLength[i];
			offset[i+1]=total;

		}
		// Reuses the adapter set in initView instead of creating a new one.
		MyAdapter  adapter = (MyAdapter)productList.getAdapter();
		if(adapter!=null)
			adapter.setmBaseBeans(bases);
	}




	/**
	 * Builds rows with a ViewHolder stored in the view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	public class MyAdapter extends BaseBeanAdatper<ProductDetail> {
		public MyAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getInflaterView(R.layout.product_detail_list_item5);
				holder.tittle = (TextView) convertView.findViewById(R.id.tv_product_type);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_product_detail_desc);
				holder.price = (TextView) convertView.findViewById(R.id.tv_service_price);
				holder.count = (AddSubView) convertView.findViewById(R.id.asv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductDetail productDetail = (ProductDetail) getItem(position);

			holder.tittle.setText(productDetail.name);
			holder.desc.setText(productDetail.descrip);
			holder.price.setText(productDetail.getPromotionPriceStr5());
			// The tag and the listener are set again on every bind, so a recycled row works on the
			// product it currently shows.
			holder.count.setItemDataTag(productDetail);
			holder.count.setOnCalculateListener(new AddSubView.OnCalculateListener() {
				@Override
				public void onCalculate() {
					setAmount();
				}
			});

			// With an amount of zero, the minus button and the count are hidden and the count is
			// reset to 0 for the recycled view.
			if(productDetail.amount==0){
				holder.count.sub.setVisibility(View.INVISIBLE);
				holder.count.count.setVisibility(View.INVISIBLE);
				holder.count.count.setText("0");
			}else {
				holder.count.sub.setVisibility(View.VISIBLE);
				holder.count.count.setVisibility(View.VISIBLE);
				holder.count.count.setText(productDetail.amount+"");
			}
			return convertView;
		}

		public final class ViewHolder {
			public TextView tittle,desc,price;
			public AddSubView count;
		}
	}

	public static ChargingStandardPagerFragment5 getInstance() {
		ChargingStandardPagerFragment5 fg = new ChargingStandardPagerFragment5();
		return fg;
	}
}
