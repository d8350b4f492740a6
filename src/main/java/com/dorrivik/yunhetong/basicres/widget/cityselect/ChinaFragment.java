/*
 * One level of the region picker. It shows the list handed in through setDate in a ListView and
 * forwards each clicked item to the host ChinaActivity's goNext, which decides whether to drill
 * deeper or finish.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrivik.yunhetong.basicres.R;

import java.util.List;

public class ChinaFragment extends Fragment implements AdapterView.OnItemClickListener {
    public List<China> mDatas;
    ChinaAdapter mChinaAdapter;
    ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.china_fg, null);
        mListView = (ListView) ui.findViewById(R.id.rl);
        mChinaAdapter = new ChinaAdapter(getActivity());
        mListView.setAdapter(mChinaAdapter);
        // The list lives only in mDatas, not in fragment arguments. ChinaActivity removes restored
        // fragments on recreation and builds a fresh province list.
        mChinaAdapter.setDate(mDatas);
        mListView.setOnItemClickListener(this);
        return ui;
    }

    /**
     * The host must be a ChinaActivity, or the cast fails.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((ChinaActivity) getActivity()).goNext(mChinaAdapter.getItem(position));
    }

    public void setDate(List<China> date) {
        mDatas = date;
    }
}
