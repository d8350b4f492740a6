/*
 * Displays one contract message as HTML and, depending on the message, offers buttons that open
 * its contract or its order. setMessage must be called before onCreateView, because initView reads
 * the message only once; with no message the text stays blank and both buttons are hidden. An
 * order opens straight away in either the law-order or the normal order screen. A contract first
 * needs a party lookup over HTTP tagged with PARTER_REQUEST_CODE, and onHttpOk then starts the
 * contract screen with the parsed party.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LawOrderActivity;
import com.dorrivik.yunhetong.activiy.MyContractActivity;
import com.dorrivik.yunhetong.activiy.MyOrderActivity;
import com.dorrivik.yunhetong.bean.ContractMessages;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.util.TextBinder;

import org.json.JSONObject;

/**
 * 消息详情
 *
 */
public class MsgDetailFragment extends MFragment implements View.OnClickListener{
	
	public static final String TAG = "MsgDetailFragment";
	
	public ContractMessages message;
	
	public TextView messageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View ui = inflater.inflate(R.layout.ly_contractmsgdetail_fragment, container, false);
		
		mAQuery = new AjaxQuery(getActivity(), ui);
		
		initView();
		
		return ui;
	}
	
	@Override
	public void initView() {
		
		messageView = mAQuery.id(R.id.contract_msg_detail).getTextView();
		
		if(message != null){
			TextBinder.setHtmlText(messageView,message.getMessageContent());
		}
		
		// A button gets a click listener only when the message allows that target, so onClick can
		// only fire with a non-null message.
		if(message != null && message.canGotoContract()){
			mAQuery.id(R.id.go_contract_view).clicked(this);
		}else{
			// invisible() hides the button but keeps its space in the layout.
			mAQuery.id(R.id.go_contract_view).invisible();
		}
		
		if(message != null && message.canGotoOrder()){
			mAQuery.id(R.id.go_order_view).clicked(this);
		}else{
			mAQuery.id(R.id.go_order_view).invisible();
		}
		
		
	}
	
	
	public void setMessage(ContractMessages message) {
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//查看合同
		case R.id.go_contract_view:
			openContract(message.getContractId());
			break;
		//查看订单
		case R.id.go_order_view:
			openOrder(message.getOrderId(),message.isLawOrderMsg());
			break;
		 default:
			break;
		 
		 }
	}
	
	private void openOrder(String oid,boolean isLawOrder){
		
		// Law-order messages open LawOrderActivity; all others open MyOrderActivity.
		if(isLawOrder){
			LawOrderActivity.open(getActivity(), oid, LawOrderActivity.class);
		}else{
			MyOrderActivity.open(getActivity(), oid, MyOrderActivity.class);
		}
		
	}
	
	/**
	 * Tags the party lookup so onHttpOk can tell its response apart from others.
	 */
	public static final int PARTER_REQUEST_CODE = 1001;
	
	/**
	 * 打开合同详情
	 * @param cid
	 */
	private void openContract(Long cid){
		
		// Passes this fragment as the receiver, so the reply arrives in onHttpOk.
		ContractParter.getContractParterCid(mAQuery,getActivity(), cid, PARTER_REQUEST_CODE, this);
	}
	
	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		
		// Unsuccessful responses are dropped without feedback.
		if(JsonUtils.isSuccess(object)){
			switch (RequestCode) {
			case PARTER_REQUEST_CODE:
				 ContractParter parter =ContractParter.jsonToObjt(JsonUtils.getValue(object, "parter"));
				 
				 // If the party cannot be parsed, nothing opens.
				 if(parter != null){
					 MyContractActivity.start(getActivity(), parter);
				 }
				break;
			default:
				break;
			}
		}
	}

}
