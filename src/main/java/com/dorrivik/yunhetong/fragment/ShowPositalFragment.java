/*
 * Shows the entries stored for one contract, each row with a user name, creation time and content.
 * setContractParter must be called before the view is created. initView sets up the non-refreshing
 * list and its empty notice, then loadPositals runs. With no contract set, it shows an empty list;
 * otherwise it requests the contract's entries with code REQUEST_POSITALS under a progress dialog.
 * onHttpOk reads the reply's "list" array and passes it to showPositals, which stores it and
 * refreshes the adapter.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.Posital;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ShowPositalFragment extends MFragment {
	public static final int REQUEST_POSITALS = 7001;
	public XListView listView;
	public List<Posital> positals;
	public PositalAdapter adapter;
	/**
	 * Set by setContractParter. Its contract id is the only parameter of the request URL.
	 */
	ContractParter mContractParter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_showposital_fragment, null);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();

		return ui;
	}

	@Override
	public void initView() {
		listView = (XListView) mAQuery.id(R.id.pull_refresh_list).getView();
		// Pull-to-load and pull-to-refresh are both off, so entries are loaded only when the view
		// is created.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// The empty view with its notice and icon shows while the adapter has no rows, including
		// when no contract is set.
		CommonEmptyView.setCommonEmptyView(getActivity(), listView, null).setMNoticeAndIcon(
				R.string.tip_em_no_posital, R.drawable.ic_empty_contract);
		// Runs on every view creation, so each recreated view fetches the entries again.
		loadPositals();
	}

	private void loadPositals() {
		if (mContractParter == null) {
			// A null list makes the adapter report zero rows.
			showPositals(null);
		} else {
			String url = UrlBuilder.build(getActivity(),
					R.string.url_contract_getposital,
					new Object[]{mContractParter.getContractId()});
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
					REQUEST_POSITALS, getActivity());
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(
					url, JSONObject.class, cb);
		}
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		// Unsuccessful replies leave the current list unchanged, and the request code is not
		// checked.
		if (JsonUtils.isSuccess(object, false)) {
			List<Posital> list = Posital.jsonToList(JsonUtils.getArray(object,
					"list"));
			showPositals(list);
		}
	}

	private void showPositals(List<Posital> list) {
		this.positals = list;
		// The adapter outlives the view. The second check attaches the kept adapter to a newly
		// inflated list that has none yet.
		if (adapter == null) {
			adapter = new PositalAdapter(getActivity());
			listView.setAdapter(adapter);
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	public void setContractParter(ContractParter contractParter) {
		mContractParter = contractParter;
	}

	public class PositalAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * The inflater is taken once from the context given here and reused for every row.
		 */
		public PositalAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return positals != null ? positals.size() : 0;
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
				convertView = inflater.inflate(R.layout.ly_posotal_listitem,
						null);
				vh.userView = (TextView) convertView
						.findViewById(R.id.postital_item_show_posital_user);
				vh.timeView = (TextView) convertView
						.findViewById(R.id.postital_item_show_posital_time);
				vh.contentView = (TextView) convertView
						.findViewById(R.id.postital_item_show_posital_content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A recycled row keeps its cached holder, and all three fields are set again for each
			// row.
			Posital bean = positals.get(position);
			TextBinder.setText(vh.userView, bean.getUserName());
			TextBinder.setText(vh.timeView, bean.getGmtCreateStr());
			TextBinder.setText(vh.contentView, bean.getContent());

			return convertView;
		}

		public final class ViewHolder {
			public TextView userView, timeView, contentView;
		}
	}
}
