/*
 * What a list adapter needs from the presenter: the recipient list, the item count and view types,
 * the listeners to bind to rows, and the contract party. ContractMutilSendPresenter implements it;
 * there, getViewCount and getItemViewType fix the header, empty-placeholder and footer positions.
 */
package com.dorrivik.yunhetong.contractsend.presenter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contractsend.adapter.ContractMutilSendRecycleAdapter;

import java.util.List;

public interface IContractMutilSendPresenter {

    boolean showDel();

    List<UmUserContacts> getSenders();

    void setContractAdapter(ContractMutilSendRecycleAdapter recycleAdapter);

    ContractParter getContractParter();

    UmUserContacts getDataItem(int index);

    int getItemViewType(int position);

    View.OnClickListener getOnClickListener();

    TextView.OnEditorActionListener getOnEditorActionListener();

    CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener();

    int getViewCount();
}
