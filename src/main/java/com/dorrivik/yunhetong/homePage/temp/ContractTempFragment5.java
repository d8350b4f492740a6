/*
 * Lists the contract templates of one template type and filters them by name. getInstance stores
 * the type's template list and name before any view exists. initView gives that list to a lazily
 * created inner adapter and wires the item clicks and the search button. A click opens the detail
 * screen for the item at that position in the adapter's current list. A search builds a
 * substring-filtered copy of the full list and swaps it into the same adapter. The full list
 * itself is never replaced, so every search starts from all templates of the type.
 */
package com.dorrivik.yunhetong.homePage.temp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContractTempFragment5 extends CommonFragment {
    /**
     * These view fields are filled by the generated ContractTempFragment5_ViewBinding when
     * ButterKnife.bind runs.
     */
    @BindView(R.id.lv_contract_list)
    ListView lv5;

    @BindView(R.id.cetv_contract_title)
    CleanableEditeTextView mTv_contract;
    @BindView(R.id.btn_search)
    Button mSearch;
    /**
     * 所有合同
     */
    private List<ContractTemp> mTempLists;
    ContractDetailListAdapter mConAdapter;

    /**
     * The argument must not be null. Both the list and the toolbar title come from it.
     */
    public void setContractTempType(ContractTempType temps) {
        mTempLists = temps.getList();
        typeName = temps.getTypeName();
    }

    private String typeName;

    @Override
    public String getToobarCustomTitle() {
        return typeName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_home_systemplate, container, false);
        ButterKnife.bind(this, ui);

        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        //根据合同模板类型  显示列表
        getAdapter().setmContrTemps(mTempLists);
        // getAdapter creates the adapter on first use, so this call and the search path share one
        // instance.
        lv5.setAdapter(getAdapter());
        lv5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so after a search the position refers to
                // the filtered results.
                ContractTemp bean = (ContractTemp) getAdapter().getItem(position);
                TempDetailActivity.gotoTempDetail(getActivity(), bean);
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchKey = mTv_contract.getEditText().getText().toString();
                searchAndRefresh(search(searchKey));
            }
        });

    }

    private ContractDetailListAdapter getAdapter() {
        if (mConAdapter == null) {
            mConAdapter = new ContractDetailListAdapter(getActivity());
        }
        return mConAdapter;

    }

    /**
     * Returns null for an empty key or when there are no templates. Otherwise it returns, in
     * original order, the templates whose name contains the key as a case-sensitive substring. For
     * example, key "lease" over names "House lease" and "Sale" yields only "House lease", and a
     * key with no match yields an empty list.
     */
    private List<ContractTemp> search(String key) {
        if (TextUtils.isEmpty(key) || mTempLists == null || mTempLists.size() == 0) {
            return null;
        }

        List<ContractTemp> currData = new ArrayList<>();
        Iterator<ContractTemp> iter = mTempLists.iterator();
        while (iter.hasNext()) {
            ContractTemp temp = iter.next();
            if (temp.getName().indexOf(key) >= 0) {
                currData.add(temp);
            }
        }
        return currData;
    }

    void searchAndRefresh(List<ContractTemp> data) {
        // Null and empty results both only show a toast and leave the displayed list unchanged. So
        // clearing the key does not bring back the full list.
        if (data == null || data.size() == 0) {
            ToastUtil.showToast("没有该合同");
        } else {
            getAdapter().setmContrTemps(data);
            getAdapter().notifyDataSetChanged();
        }
    }

    public static Fragment getInstance(ContractTempType contractTemps) {
        ContractTempFragment5 ct = new ContractTempFragment5();
        ct.setContractTempType(contractTemps);
        return ct;
    }

    /**
     * Adapter over whatever list was last set. It shows one title row per template and recycles
     * rows through a ViewHolder stored in the row's tag.
     */
    public class ContractDetailListAdapter extends BaseAdapter {

        /**
         * 所有合同
         */
        List<ContractTemp> mContrTemps;

        public void setmContrTemps(List<ContractTemp> mContrTemps) {
            this.mContrTemps = mContrTemps;
        }


        /**
         * LayoutInflater
         */
        LayoutInflater mLayoutInflater;

        public ContractDetailListAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mContrTemps != null ? mContrTemps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mContrTemps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEmpty() {
            // Treats a null or empty list as empty.
            return mContrTemps == null || mContrTemps.size() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when nothing is recycled. A reused row gets its holder
            // back from the tag and skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_template_list, parent, false);
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.temp_type_title);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContractTemp bean = mContrTemps.get(position);
            //合同名称
            holder.title.setText(bean.getName());
            return convertView;
        }

        public final class ViewHolder {
            //名字
            public TextView title;
        }
    }
}
