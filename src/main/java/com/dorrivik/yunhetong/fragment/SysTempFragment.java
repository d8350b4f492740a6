/*
 * Shows contract templates in two lists: the left one lists template types and the right one lists
 * the templates of the selected type. The types come from newInstance through setTemps and must be
 * set before the view is created, since initView selects position 0 right away. Clicking a type
 * goes through selectType, which moves the highlight and swaps the right list's data to that
 * type's list; clicking a template opens it with TempDetailActivity.gotoTempDetail. Both adapters
 * keep the lists they read by reference.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;

import java.util.List;

public class SysTempFragment extends MFragment {
	ListView templateTypeListView;
	ListView contractListView;
	public class TypeListAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted row; -1 highlights none until selectType runs.
		 */
		private int selectedPosition = -1;
		LayoutInflater inflater;

		public TypeListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			// Reads the outer fragment's templateTypes, so the count follows whatever setTemps
			// last stored.
			return templateTypes != null ? templateTypes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only when no types were set or the list is empty, which lets selectType
			// skip filling the contract list.
			return templateTypes == null || templateTypes.isEmpty() ? null : templateTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEmpty() {
			return templateTypes == null || templateTypes.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeItemHolder holder;
			// Rows are reused: a new row gets a holder tagged onto it, and a recycled row takes
			// its holder back from the tag.
			if (convertView == null) {
				holder = new TypeItemHolder();
				convertView = inflater.inflate(R.layout.item_templatetype_list, null);
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView.findViewById(R.id.temp_type_title);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.temptype_list_item);
				holder.dividerView = convertView.findViewById(R.id.sqlit_line);
			} else {
				holder = (TypeItemHolder) convertView.getTag();
			}
			// Every bind restyles the row both ways, since a reused row may still carry another
			// position's highlight; the selected row also hides its divider.
			if (selectedPosition == position) {
				holder.titleView.setTextColor(getResources().getColor(R.color.app_main_style_color));
				holder.itemLayout.setBackgroundResource(R.drawable.ic_temp_list_bg);
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				holder.titleView.setTextColor(getResources().getColor(R.color.main_text_color));
				holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.main_layout_bg));
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			ContractTempType bean = templateTypes.get(position);
			holder.titleView.setText(bean.getTypeName());
			return convertView;
		}

		public final class TypeItemHolder {
			public TextView titleView;
			public LinearLayout itemLayout;
			public View dividerView;
		}

	}

	public class ContractListAdapter extends BaseAdapter {
		/**
		 * The current type's templates; replaced by setContracts and null until a type with a list
		 * is selected.
		 */
		List<ContractTemp> contracts;
		LayoutInflater inflater;

		public void setContracts(List<ContractTemp> mContrTemps) {
			this.contracts = mContrTemps;
		}

		public ContractListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A type whose list is null leaves the right list empty.
			return contracts != null ? contracts.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return contracts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEmpty() {
			return contracts == null || contracts.size() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContractItemHolder holder;
			// Same holder pattern as the type rows; only the title is bound.
			if (convertView == null) {
				holder = new ContractItemHolder();
				convertView = inflater.inflate(R.layout.item_template_list, null);
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView.findViewById(R.id.temp_type_title);
			} else {
				holder = (ContractItemHolder) convertView.getTag();
			}
			ContractTemp bean = contracts.get(position);
			holder.titleView.setText(bean.getName());
			return convertView;
		}

		public final class ContractItemHolder {
			public TextView titleView;
			public ImageView iconView;
		}

	}

	/**
	 * Set by newInstance before the view exists; both the type adapter and selectType read this
	 * field directly.
	 */
	private List<ContractTempType> templateTypes;

	public void setTemps(List<ContractTempType> temps) {
		this.templateTypes = temps;
	}

	TypeListAdapter typeAdapter;
	ContractListAdapter contractAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_home_systemplate, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		templateTypeListView = mAQuery.id(R.id.lv_template_list).getListView();
		contractListView = mAQuery.id(R.id.lv_contract_list).getListView();
		typeAdapter = new TypeListAdapter(getActivity());
		templateTypeListView.setAdapter(typeAdapter);
		contractAdapter = new ContractListAdapter(getActivity());
		contractListView.setAdapter(contractAdapter);
		// Selecting position 0 here fills the right list before the user taps anything, so it has
		// to come after both adapters are set.
		selectType(0);
		templateTypeListView.setVerticalScrollBarEnabled(false);
		templateTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectType(position);
			}
		});
		contractListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				ContractTemp bean = (ContractTemp) contractAdapter.getItem(position);
				TempDetailActivity.gotoTempDetail(getActivity(), bean);
			}
		});
	}

	private void selectType(int position) {
		typeAdapter.setSelectedPosition(position);
		// Invalidated so the list redraws its rows with the new highlight, not only the
		// data-changed notice used for the right list.
		typeAdapter.notifyDataSetInvalidated();
		ContractTempType contTemp = (ContractTempType) typeAdapter.getItem(position);
		// With no types, getItem gives null and the right list keeps its previous contents.
		if (contTemp != null) {
			List<ContractTemp> contrs = contTemp.getList();
			contractAdapter.setContracts(contrs);
			contractAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the type list on the new instance in a field, not in the fragment's arguments.
	 */
	public static Fragment newInstance(List<ContractTempType> temps) {
		SysTempFragment fg = new SysTempFragment();
		fg.setTemps(temps);
		return fg;
	}

}
