/*
 * Filters contract templates locally by name. The caller passes in the template-type list first;
 * startForSeachTempListFragment does this and then swaps the fragment into content_frame. Both
 * typing in the search box and SearchActivity's search() go through setSerchAfterData. That method
 * gathers every template whose name contains the key into mListTemp, hands the same list to the
 * adapter and refreshes it. It toasts a hint when nothing matches. A row click opens
 * TempDetailActivity for the entry at that position in mListTemp.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.custom.SerchBoxView;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索
 */

public class QueryContractFragment extends CommonFragment implements TextWatcher, AdapterView.OnItemClickListener, SearchActivity.SearchInvoke {

    @BindView(R.id.serchboxview)
    SerchBoxView mSerchBoxView;
    @BindView(R.id.pull_refresh_list)
    ListView mPullToRefreshListView;

    private ContractTempListAdapter mContractListAdapter;

    /**
     * The list is held by reference as given to setContractTempTypeList and is only read here.
     */
    private List<ContractTempType> mListData;
    /**
     * The adapter is given this same list, so a ListView position indexes straight into it in
     * onItemClick.
     */
    private List<ContractTemp> mListTemp;

    public void setContractTempTypeList(List<ContractTempType> listData) {
        this.mListData = listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_querycontractlist_fragment, container, false);
        ButterKnife.bind(this, ui);
        initHead();
        initView(ui);
        return ui;
    }

    private void initHead() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.contract_query);
    }

    @Override
    public void initView(View ui) {
        mSerchBoxView.addTextChangedListener(this);
        mContractListAdapter = new ContractTempListAdapter(getActivity());
        mPullToRefreshListView.setAdapter(mContractListAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        // The empty view appears whenever the adapter's isEmpty returns true.
        CommonEmptyView.setCommonEmptyView(getActivity(), mPullToRefreshListView, null).setMNoticeAndIcon(-1, R.drawable.ic_empty_temp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        String currentTitle = s.toString().trim();
        // Blank or whitespace-only text returns early, so clearing the box keeps the previous
        // results on screen.
        if (TextUtils.isEmpty(currentTitle)) {
            return;
        }
        setSerchAfterData(currentTitle);

    }

    /**
     * Callers pass either the trimmed box text or the key from search().
     */
    public void setSerchAfterData(String mCurrentTitle){
        mListTemp = getData(mCurrentTitle);
        mContractListAdapter.setmTempLists(mListTemp);
        mContractListAdapter.notifyDataSetChanged();
        // getData returns an empty list rather than null when nothing matches, which triggers this
        // toast.
        if (mListTemp == null||mListTemp.size()<=0){
            ToastUtil.showToast(R.string.query_result_hint);
        }
    }

    /**
     * Matching is a case-sensitive substring test through indexOf. For example, key "lease"
     * matches "Car lease" but not "Lease form". Templates are kept in type order and then list
     * order. A null or empty mListData yields an empty list.
     */
    private List<ContractTemp> getData(String mCurrentTitle){
        List<ContractTemp> currData = new ArrayList<>();
       if (mListData==null||mListData.size()<=0){
           return currData;
       }
        Iterator<ContractTempType> iter = mListData.iterator();
        while (iter.hasNext()) {
            ContractTempType tempType =   iter.next();
            List<ContractTemp> listtemp = tempType.getList();
            Iterator<ContractTemp>iter2 = listtemp.iterator();
            while (iter2.hasNext()){
                ContractTemp temp = iter2.next();
                if (temp.name.indexOf(mCurrentTitle)>=0){
                    currData.add(temp);
                }
            }
        }

        return currData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps to mListTemp because the adapter shows exactly that list.
        ContractTemp bean = mListTemp.get(position);
        TempDetailActivity.gotoTempDetail(getActivity(), bean);
    }

    @Override
    public void search(String key) {
        setSerchAfterData(key);
    }


    /**
     * Shows one title row per template in mTempLists, reusing row views through ViewHolder.
     */
    public class ContractTempListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public ContractTempListAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        private List<ContractTemp> mTempLists;

        public List<ContractTemp> getmTempLists() {
            return mTempLists;
        }

        public void setmTempLists(List<ContractTemp> mTempLists) {
            this.mTempLists = mTempLists;
        }

        @Override
        public int getCount() {
            // A list that was never set counts as zero rows instead of throwing.
            return mTempLists != null ? mTempLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTempLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEmpty() {
            // Overridden so that both a missing list and an empty list report empty and show the
            // empty view.
            return mTempLists == null || mTempLists.size() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and tagged with their holder; recycled rows reuse the holder
            // from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mLayoutInflater.inflate(R.layout.item_templist, null);
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.title);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContractTemp bean = mTempLists.get(position);
            holder.title.setText(bean.getName());

            return convertView;
        }

        public final class ViewHolder {
            public TextView title;
        }

    }


    /**
     * commitAllowingStateLoss lets the replace run even after the activity saved its state. The
     * cost is that this transaction may not survive a restore.
     */
    public static void startForSeachTempListFragment(MActionBarFragmentActivity ac, List<ContractTempType> listData) {
        QueryContractFragment tempTypeFragment = new QueryContractFragment();
        tempTypeFragment.setContractTempTypeList(listData);
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tempTypeFragment).commitAllowingStateLoss();
    }
}
