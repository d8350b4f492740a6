/*
 * Displays the user requirements attached to an order, one row per requirement with its demand
 * text and creation time, newest first. setRequires keeps the passed list and sorts it in place.
 * The adapter created in initView reads that field on every count and row request, so the list
 * shows whatever the field holds when the ListView next queries it. setRequires itself does not
 * ask the list to redraw.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.OrderUserRequire;
import com.dorrivik.yunhetong.util.TextBinder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderRequiresFragment extends MFragment {
	public static final String TAG = "OrderRequiresFragment";
	private ListView mListView;
	/**
	 * The caller's list object itself is stored, so the sort reorders the caller's list too. It
	 * stays null until a non-null list is passed.
	 */
	private List<OrderUserRequire> requires;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container supplies layout parameters for the layout's
		// root.
		View ui = inflater.inflate(R.layout.ly_order_requires_fragment, null);
		// mAQuery must be set before initView, which looks up the list view through it.
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	public void setRequires(List<OrderUserRequire> requires) {

		// A null argument is ignored and leaves any earlier list in place.
		if (requires != null) {
			this.requires = requires;
			// newest first
			Collections.sort(this.requires, new Comparator<Object>() {

				@Override
				public int compare(Object object, Object object2) {
					// The casts hold because the sort only hands this comparator elements of the
					// OrderUserRequire list.
					OrderUserRequire order1 = (OrderUserRequire) object;
					OrderUserRequire order2 = (OrderUserRequire) object2;

					return compareRequires(order1, order2);
				}

				// Later creation sorts first: -1 when order1 is after order2, 0 when both times
				// are equal, otherwise 1. Both items need a non-null creation date, or the call throws.
				public int compareRequires(OrderUserRequire order1,
						OrderUserRequire order2) {
					int resultInt;
					boolean result = order1.getGmtCreate().after(
							order2.getGmtCreate());
					if (result) {
						resultInt = -1;
					} else if (order1.getGmtCreate().equals(
							order2.getGmtCreate())) {
						resultInt = 0;
					} else {
						resultInt = 1;
					}
					// Logs every comparison the sort makes.
					Lx.d(TAG, "resultInt " + resultInt);
					return resultInt;
				}
			});
		}
	}

	@Override
	public void initView() {
		mListView = mAQuery.id(R.id.order_requires_fg_list).getListView();
		// The adapter keeps no data of its own and reads the fragment's requires field.
		mListView.setAdapter(new RequiresAdapter(getActivity()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OptionMenuUtil.enable(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		OptionMenuUtil.clear(menu);
	}

	public class RequiresAdapter extends BaseAdapter {
		Context mContext;

		public RequiresAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Zero rows until setRequires has stored a list.
			return requires != null ? requires.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Item lookups through the ListView return null and id 0; getView reads rows straight
			// from requires.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A fresh row is inflated and its two text views are cached in a holder on the view's
			// tag. A recycled row reuses that holder, so both texts are rewritten every time.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_order_requires, null);
				vh.demandView = (TextView) convertView
						.findViewById(R.id.require);
				vh.timeView = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// position is bounded by getCount, so it is within the current list size.
			OrderUserRequire require = requires.get(position);
			String deamd = require.getDemand();
			String gmCreate = require.getGmtCreateStr();

			TextBinder.setText(vh.demandView, deamd);
			TextBinder.setText(vh.timeView, gmCreate);
			return convertView;
		}

		public final class ViewHolder {
			TextView demandView;
			TextView timeView;
		}

	}
}
