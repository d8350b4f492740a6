/*
 * Shows every template type as a clickable label inside a FlowLayout. Clicking a label opens
 * TempListActivity for that type. The types come from getInstance, or from the saved instance
 * state when the fragment is restored. Labels are built once each time the view is created, right
 * after binding.
 */
package com.dorrivik.yunhetong.homePage.temp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.TempListActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SysTempFragment5 extends BaseNoActionBarFragment {

    @BindView(R.id.flowlayout)
    FlowLayout mFlowlayout;

    /**
     * 所有模板
     */
    private List<ContractTempType> mTempLists;

    public void setTempLists(List<ContractTempType> temps) {
        mTempLists = temps;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored tab shows again the template types saved below.
        if (savedInstanceState != null && savedInstanceState.containsKey("types")) {
            // The restored list replaces any list set through getInstance. The cast is unchecked.
            mTempLists = (List<ContractTempType>) savedInstanceState.getSerializable("types");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempLists != null) {
            // Copied into an ArrayList so the bundle holds a Serializable list whatever concrete
            // type was passed in.
            outState.putSerializable("types", new ArrayList<>(mTempLists));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.systemp_flowlayout_fragment, container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, so mFlowlayout is already set when labels are added.
        initView(inflater);
        return view;
    }

    public void initView(LayoutInflater inflater) {
        // With no types or no bound layout, the flow area is left empty.
        if (mTempLists == null || mTempLists.size() == 0 || mFlowlayout == null) {
            return;
        }

        for (int i = 0; i < mTempLists.size(); i++) {
            // Inflated against the flow layout to get its layout params but not attached, because
            // addView below adds it.
            TextView tv = (TextView) inflater.inflate(R.layout.systemp_flow_item, mFlowlayout, false);
            // A fresh final local for each iteration, so every label's listener opens its own
            // type.
            final ContractTempType localContractTempType = mTempLists.get(i);
            tv.setText(localContractTempType.getTypeName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TempListActivity.start(SysTempFragment5.this.getActivity(), localContractTempType);
                }
            });
            mFlowlayout.addView(tv);
        }

    }


    public static Fragment getInstance(List<ContractTempType> temps) {
        SysTempFragment5 fg = new SysTempFragment5();
        fg.setTempLists(temps);
        return fg;
    }
}
