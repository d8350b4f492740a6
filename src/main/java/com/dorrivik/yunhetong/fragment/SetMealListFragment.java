/*
 * Shows paid packages split by two section header rows and opens order preparation for a tapped
 * package. The fragment hands itself to SetMeal.sync to fetch the packages. A successful reply in
 * onHttpOk goes to showSetMeals, which keeps only packages of service type "2" or "3", inserts the
 * header entries and refreshes the adapter. The adapter and the click handler both treat positions
 * 0 and 3 as headers, so those positions must stay in step with the insertion in showSetMeals. The
 * processed list is kept in setMeals, so a recreated view shows it without a new request.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SetMealActivity;
import com.dorrivik.yunhetong.bean.SetMeal;
import com.dorrivik.yunhetong.http.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetMealListFragment extends MFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "SetMealListFragment";
	public ListView mListView;
	public RequiresAdapter adapter;
	/**
	 * Holds the list with the header entries already inserted. The adapter and onItemClick both
	 * index it by list position.
	 */
	public List<SetMeal> setMeals = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_setmeallist_fragment, container,
				false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		if (setMeals == null) {
			loadSetMeals();
		} else {
			// The cached list goes through the same filter and header insertion in showSetMeals
			// again.
			showSetMeals(setMeals);
		}
		return ui;
	}

	private void loadSetMeals() {
		Lx.d(TAG, "getData");
		SetMeal.sync(getActivity(), this, true, null, 1);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// The request code is not checked, so any successful reply is read as a package list.
		if (JsonUtils.isSuccess(object)) {
			JSONArray array = JsonUtils.getArray(object);
			showSetMeals(SetMeal.jsonToList(array));
		}
	}

	public void showSetMeals(List<SetMeal> list) {
		List<SetMeal> temp = new ArrayList<SetMeal>();

		// list must not be null, because it is iterated directly. Kept packages stay in their
		// incoming order, so the first two land under the first header whatever their type.
		for (SetMeal id : list)
			if ("3".equals(id.getSrvType()) || "2".equals(id.getSrvType())) {
				temp.add(id);
			}

		// section headers at positions 0 and 3
		temp.add(0, new SetMeal("合同审查"));
		// Index 3 is counted after the first header is in place, so two packages sit between the
		// headers. Kept packages A, B, C give [H1, A, B, H2, C]. With fewer than two kept packages
		// the second header is left out.
		if (temp.size() >= 3) {
			temp.add(3, new SetMeal("合同代写"));
		}

		this.setMeals = temp;

		if (adapter == null) {
			adapter = new RequiresAdapter(getActivity());
		}
		
		if (mListView.getAdapter() == null) {
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {
		mListView = mAQuery.id(R.id.setmeal_list).getListView();
		mListView.setOnItemClickListener(this);
		// A new adapter is created on each view creation and replaces the one from any earlier
		// view.
		adapter = new RequiresAdapter(getActivity());
		mListView.setAdapter(adapter);
		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_charge_manager);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are not selectable. Position 3 is always a header whenever the list is that
		// long, so this check never blocks a package.
		if(position==0||position==3)return;
		SetMeal setMeal = setMeals.get(position);
		onSetMealSelected(setMeal);
	}

	public void onSetMealSelected(SetMeal setMeal) {
		Activity ac = getActivity();
		// Acts only while attached to a SetMealActivity; in any other host, or after detach, the
		// tap does nothing.
		if (ac instanceof SetMealActivity && isAdded()) {
			((SetMealActivity) ac).openOrderPrepare(setMeal, true);
		}
	}

	public class RequiresAdapter extends BaseAdapter {
		public Context mContext;

		public RequiresAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Zero rows until showSetMeals has stored a list.
			return setMeals != null ? setMeals.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.ly_setmeal_list_item, null);
				vh.titleView = (TextView) convertView
						.findViewById(R.id.setmeal_title);
				vh.priceView = (TextView) convertView
						.findViewById(R.id.setmeal_price);
				vh.itemLayout  = (RelativeLayout) convertView.findViewById(R.id.rl_law_item);
				vh.descView = (TextView) convertView.findViewById(R.id.tv_lawser_desc);
				
				vh.iconView = (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			SetMeal setMeal = setMeals.get(position);
			// Both branches set both visibilities, because a recycled row may last have shown the
			// other kind of entry.
			if (position == 0 || position == 3) {
				vh.itemLayout.setVisibility(View.GONE);
				vh.descView.setVisibility(View.VISIBLE);
				// Header rows show only the entry's comboName, with the price and icon area
				// hidden.
				vh.descView.setText(setMeal.comboName);
			}else{
				vh.itemLayout.setVisibility(View.VISIBLE);
				vh.descView.setVisibility(View.GONE);
				String unit = setMeal.getUnit();
				
				vh.titleView.setText(setMeal.getComboName());
				vh.priceView.setText("￥ " + setMeal.getPrice() + unit);
				vh.iconView.setImageResource(setMeal.getIconResource());
			}
			return convertView;
		}

		public final class ViewHolder {
			public TextView priceView, titleView;
			public RelativeLayout itemLayout;
			public ImageView iconView;
			public TextView descView;
		}

	}
}
