/*
 * A deprecated password-recovery screen with two pages in a ViewPager: a phone page with the
 * number, an SMS code button and a submit button, and an email page. Tab clicks move the pager,
 * and onPageSelected moves the tab highlight back, which keeps the two in step. Three requests
 * (send the SMS code, check the reset code, send the reset email) are each posted behind a
 * progress dialog and told apart by request code in onHttpOk. A successful code check hands the
 * reply to the ForgetPasswordActivity given through setActivity, and the email reply's message is
 * shown in a notice dialog.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.ForgetPasswordActivity;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.SendIdenCodeButton;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */
@Deprecated
public class ForgetPasswordFragment extends MFragment implements  ViewPager.OnPageChangeListener,View.OnClickListener,SendIdenCodeButton.SendIdenCodeButtonListener {


	private static final String TAG = "ForgetPasswordFragment";

	/**
	 * Request codes are passed to HttpCallback and switched on in onHttpOk.
	 */
	public static final int REQUEST_SEND_SMS_CODE = 1001;

	public static final int REQUEST_CHECK_RESET_CODE = 1002;

	public static final int REQUEST_SEND_EMAIL = 1003;

	private ViewPager viewPager;

	private TextView phoneTab;

	private TextView emailTab;

	public SendIdenCodeButton sendCodeButton;

	public View phonePart;

	public View emailPart;

	/**
	 * Set by setActivity. While it is null, a successful code check is not passed on.
	 */
	ForgetPasswordActivity activity;

	/**
	 * Validation annotations with their order. checkResetCode performs its own empty checks on the
	 * phone number and the code.
	 */
	@NotEmpty(messageId = R.string.vd_regist_phone,order = 1)
	public EditText phoneEdit;

	@NotEmpty(messageId = R.string.vd_regist_authcode,order = 2)
	public EditText authCodeEdit;

	@NotEmpty(messageId = R.string.vd_login_email,order = 3)
	public EditText emailEdit;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_forgetpassword_fragment, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
		initView();
		return ui;
	}

	@Override
	public void initView() {
		phoneTab = (TextView) mAQuery.id(R.id.tab_phone).getView();
		// Matches the pager's initial page 0.
		phoneTab.setSelected(true);
		phoneTab.setOnClickListener(this);

		emailTab = (TextView) mAQuery.id(R.id.tab_email).getView();
		emailTab.setOnClickListener(this);

		ActionBarUtil.setTitle(getActivity(), R.string.ac_t_password_getback);

		Lx.d(TAG, "initView");
		viewPager = (ViewPager)mAQuery.id(R.id.viewpager).getView();
		viewPager.setOnPageChangeListener(this);

		List<View> listViews = new ArrayList<View>();
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Insertion order fixes the page indices: 0 is phone and 1 is email. The tab clicks and
		// onPageSelected rely on these indices.
		listViews.add(createPhonePage(mInflater));
		listViews.add(createEmailPage(mInflater));
		viewPager.setAdapter(new MyPager(listViews));
		viewPager.setCurrentItem(0);

	}

	public View createPhonePage(LayoutInflater mInflater) {
		// Inflated without a parent. The pager attaches it in instantiateItem.
		View ui = mInflater.inflate(R.layout.ly_forgetpassword_part1_phone,null);
		phonePart = ui;
		phoneEdit = (EditText)ui.findViewById(R.id.phonenumber);
		authCodeEdit = (EditText)ui.findViewById(R.id.authcode_et);
		sendCodeButton = (SendIdenCodeButton)ui.findViewById(R.id.authcode);
		// The button reads the number from phoneEdit and calls send on this fragment when it
		// fires.
		sendCodeButton.setPhoneEdit(phoneEdit);
		sendCodeButton.setmSendIdenCodeButtonListener(this);

		View submit = ui.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		return ui;
	}

	public View createEmailPage(LayoutInflater mInflater) {
		View ui = mInflater.inflate(R.layout.ly_forgetpassword_part2_email, null);
		emailPart = ui;
		emailEdit = (EditText)ui.findViewById(R.id.pwd_rest_email);
		ui.findViewById(R.id.send_email).setOnClickListener(this);
		return ui;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			checkResetCode();
			break;

		case R.id.tab_phone:
			// Only scrolls when the other page is showing.
			if (viewPager.getCurrentItem()!=0) {
				viewPager.setCurrentItem(0,true);
			}

			break;

		case R.id.tab_email:
			if (viewPager.getCurrentItem()!=1) {
				viewPager.setCurrentItem(1,true);
			}

			break;

		case R.id.send_email:
			sendResetEmail();
			break;

		default:
			break;
		}
	}



	private void sendResetEmail() {
		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_sendresetpwdemail);
		Map<String, Object> params = new HashMap<String, Object>();
		// The email address is sent under the same "cellNum" key that the phone requests use.
		params.put("cellNum", emailEdit.getText().toString());
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,REQUEST_SEND_EMAIL,getActivity());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
		.ajax(url, params, JSONObject.class, cb);
	}

	public void sendResetSms(String phone) {
		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_sendresetpwdmessage);
		Map<String, Object> params = new HashMap<String, Object>();
		// The number sent is read from phoneEdit's current text.
		params.put("cellNum", phoneEdit.getText().toString());
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,REQUEST_SEND_SMS_CODE,getActivity());
		mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
		.ajax(url, params, JSONObject.class, cb);
	}

	public void checkResetCode() {
		String url = LxUrlUtil.getUrl(getActivity(),
				R.string.url_user_checkResetpwdmessage);
		Map<String, Object> params = new HashMap<String, Object>();
		String cellNum = phoneEdit.getText().toString();
		String resetCode = authCodeEdit.getText().toString();
		// The phone number is checked before the code, so only one toast appears. No request is
		// sent while either field is empty.
		if (TextUtils.isEmpty(cellNum)) {
			ToastUtil.showToast("手机号不能为空");
		} else if(TextUtils.isEmpty(resetCode)) {
			ToastUtil.showToast("验证码不能为空");
		} else {
			params.put("cellNum",cellNum);
			params.put("resetCode", resetCode);
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,REQUEST_CHECK_RESET_CODE,getActivity());
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
			.ajax(url, params, JSONObject.class, cb);
		}
	}

	public class MyPager extends PagerAdapter {
		private List<View> pageViews;
		public MyPager(List<View> views) {
			// Holds the list that is passed in, so the set of pages is fixed when the adapter is
			// built.
			this.pageViews = views;
		}
		@Override
		public int getCount() {
			int count = 0;
			if (pageViews!=null) {
				count = pageViews.size();
			}
			Lx.d(TAG,"count"+count);
			return count;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, as instantiateItem returns.
			return arg0 == arg1;
		}
		public void destroyItem(ViewGroup container, int position, Object object)   { 
			((ViewPager) container).removeView(this.pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(this.pageViews.get(position), 0);
			return this.pageViews.get(position);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Selecting page 1, for example, highlights the email tab and clears the phone tab.
		phoneTab.setSelected(arg0==0);
		emailTab.setSelected(arg0==1);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status,int RequestCode) {
		super.onHttpOk(url, object, status, RequestCode);
		// Replies that arrive after the fragment is detached are ignored.
		if (isAdded()) {
			switch(RequestCode) {
			case REQUEST_CHECK_RESET_CODE:
				// Forwards the reply only on success and only when an activity has been set.
				if (JsonUtils.isSuccess(object)&&activity!=null) {
					activity.onResetCodeChecked(object);
				}
				break;
			case REQUEST_SEND_EMAIL:
				// The reply's message is passed for both text arguments, whether or not the
				// request succeeded. The sure button only cancels the dialog.
				NoticeAlertDialog.getNoticeAlertDialog(getActivity(), new NoticeAlertDialog.NoticeAlertDialogListner() {

					@Override
					public void sure(int id, AlertDialog dialog) {
						dialog.cancel();
					}
				}, 1, JsonUtils.getMessage(object),JsonUtils.getMessage(object)).show();


			default:
				break;
			}
		}
	}

	@Override
	public void send(String phone) {
		// Triggered by sendCodeButton.
		sendResetSms(phone);
	}


	public void setActivity(ForgetPasswordActivity forgetPasswordActivity) {
		this.activity = forgetPasswordActivity;
	}

}
