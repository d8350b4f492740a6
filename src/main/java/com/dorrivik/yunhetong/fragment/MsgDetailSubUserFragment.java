/*
 * Displays a message asking the user to accept becoming a sub-account of the sender, with agree
 * and ignore buttons. Each button posts the sender's id as parentUserId, together with a status
 * flag, to the confirm URL while a progress dialog shows. A successful response closes the screen
 * through a back press. setMessage must be called before onCreateView for the text to show, and
 * before any button is tapped, because the request reads the sender id.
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
import com.dorrivik.yunhetong.bean.ContractMessages;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.dialog.ProgressHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情(需要响应)
 *
 */
public class MsgDetailSubUserFragment extends MFragment implements View.OnClickListener{
	
	public static final String TAG = "MsgDetailSubUserFragment";
	
	public ContractMessages message;
	
	public TextView messageView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View ui = inflater.inflate(R.layout.ly_contractmsgdetail_subuser_fragment, container, false);
		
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
		
		// Both buttons are wired whether or not a message was set.
		mAQuery.id(R.id.egnore).clicked(this);
		mAQuery.id(R.id.agree).clicked(this);
		
	}
	
	
	public void setMessage(ContractMessages message) {
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.egnore:
			//忽略
			confirmSubUser("5");
			break;
		case R.id.agree:
			//同意
			confirmSubUser("2");
			break;
		 default:
			break;
		 
		 }
	}
	
	private void confirmSubUser(String flag){
		/**
		 * 接受/拒绝子账户
		            parentUserId:父用户ID 
		            status:2,接受 5,拒绝
		 */
		
			String url = UrlBuilder.buildUrl(getActivity(), R.string.url_user_subuser_confirmbesub);
			// Passing this as the listener routes the server's reply to onHttpOk.
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,getActivity());
			
			Map<String, Object> params = new HashMap<String, Object>();
			// The sender of the message is treated as the parent account being accepted or
			// refused.
			params.put("parentUserId", message.getSendId());
			params.put("status", flag);

			// The progress dialog is attached to this request only.
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);
	
	}

	
	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,
			int RequestCode) {
		
		// On success the screen leaves through a back press; a failure keeps it open.
		if(JsonUtils.isSuccess(object)){
			
		   getActivity().onBackPressed();
			
		}
	}

}
