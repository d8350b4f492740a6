/*
 * Shows the account's security settings: real-name authentication status with a red point, the
 * phone number text from UserManager.getOmitCellNum, and whether security questions are set, all
 * read from UserManager. onCreate binds the views first, then fills them through initAuthStatus
 * and initView. Tapping a row opens another screen, except the authentication row, which checks
 * the stored status and user type and may go through a ChooseUserType dialog into gotoAuth. Sticky
 * EventBus events and the user-detail HTTP reply refresh the same views, and onHttpOk stores the
 * fetched User and publishes ChangeAuthStatusEvent.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.company.activity.Auth2CompanyActivity;
import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.ChooseUserType;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;
import com.dorrivik.yunhetong.event.ChangeAuthStatusEvent;
import com.dorrivik.yunhetong.event.SetNewPhoneNumberEvent;
import com.dorrivik.yunhetong.event.UserDetailInfoRefreshEvent;
import com.dorrivik.yunhetong.http.MResultUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SafeSettingActivityV6 extends MActionBarActivity implements ChooseUserType.ChooseUserTypeLister {

	/**
	 * Request code for the user-detail fetches started by the UserDetailInfoRefreshEvent and
	 * AuthStatusChangedEvent handlers.
	 */
	public static final int REQUEST_REFRESH_USERINFO = 1002;

	/**
	 * These fields are written directly by SafeSettingActivityV6_ViewBinding, so they cannot be
	 * private, and they are null again after unbind.
	 */
	@BindView(R.id.safeset_btn_auth)
	LinearLayout bbtnAuth;
	@BindView(R.id.safeset_txt_auth)
	TextView txtAuth;
	@BindView(R.id.safeset_img_redpoint)
	AppCompatImageView imgRedpoint;
	@BindView(R.id.safeset_btn_phone)
	LinearLayout btnPhone;
	@BindView(R.id.safeset_txt_phonenumber)
	TextView txtPhonenumber;
	@BindView(R.id.safeset_btn_pass)
	LinearLayout btnPass;
	@BindView(R.id.safeset_txt_security)
	TextView txtSecurity;
	@BindView(R.id.safeset_btn_security)
	LinearLayout btnSecurity;


	public static void start(Activity ac) {
		ActivityJumpUtil.jump(ac, SafeSettingActivityV6.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly6_activity_safesetting);
		// Binding has to come after setContentView and before initAuthStatus and initView, because
		// both of those dereference the bound TextViews and the red point.
		ButterKnife.bind(this);

		initAuthStatus();
		initView();
	}

	@Override
	public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
		return new ToolBarConfig(true, true);
	}

	@Override
	public String getToobarCustomTitle() {
		return "\u5b89\u5168\u8bbe\u7f6e";
	}


	@OnClick({R.id.safeset_btn_auth, R.id.safeset_btn_phone, R.id.safeset_btn_pass, R.id.safeset_btn_security})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.safeset_btn_auth:
				// An account that is already Authed or Authing only gets one of two toasts, and no
				// screen is opened.
				if (UserManager.isAuthed(false) || UserManager.isAuthing(false)) {
					if (UserManager.isAuthed(false)) {
						ToastUtil.showToast("\u4f60\u7684\u5b9e\u540d\u8ba4\u8bc1\u5df2\u6210\u529f");
					} else {
						ToastUtil.showToast("\u4f60\u5df2\u63d0\u4ea4\u8d44\u6599\uff0c\u8bf7\u7a0d\u540e");
					}
				} else {
					// With an UnDefind user type, the dialog is built once and reused. The
					// isShowing check keeps repeated taps from showing it twice, and the user's
					// choice comes back through onChooseUser.
					if (UserManager.getUserType() == UserType.UnDefind) {
						if (mChooseUserType == null) {
							mChooseUserType = ChooseUserType.getChooseUserType(SafeSettingActivityV6.this).setmChooseUserTypeLister(SafeSettingActivityV6.this);
						}
						if (!mChooseUserType.isShowing()) {
							mChooseUserType.show();
						}
					} else {
						// Passing null makes gotoAuth decide only from the stored user type.
						gotoAuth(SafeSettingActivityV6.this, null);
					}
				}
				break;
			case R.id.safeset_btn_phone:
				ChangePhoneNumberActivity.start(SafeSettingActivityV6.this);
				break;
			case R.id.safeset_btn_pass:
				ActivityJumpUtil.jump(SafeSettingActivityV6.this, ChangePasswordActivity.class);
				break;
			case R.id.safeset_btn_security:
				SecurityActivity.start(this);
				break;
		}
	}

	private void initView() {
		MTextViewUtil.setText(txtPhonenumber, UserManager.getOmitCellNum());
		if (UserManager.isHasQueston()) {
			MTextViewUtil.setText(txtSecurity, "\u5df2\u8bbe\u7f6e");
		} else {
			MTextViewUtil.setText(txtSecurity, "\u672a\u8bbe\u7f6e");
		}
	}

	private void initAuthStatus() {
		// The status is cached in certStatus. When it is null, the red point and label keep
		// whatever state they already have. The red point is hidden only for Authed or Authing, so
		// for example any other status makes it VISIBLE.
		certStatus = UserManager.getUmUserBaseCertStatus();
		if (certStatus != null) {
			if(certStatus==UmUserBaseCertStatus.Authed || certStatus==UmUserBaseCertStatus.Authing){
				imgRedpoint.setVisibility(View.GONE);
			} else {
				imgRedpoint.setVisibility(View.VISIBLE);
			}


			MTextViewUtil.setText(txtAuth, certStatus.statusMsg);
		}
	}

	private UmUserBaseCertStatus certStatus;

	private ChooseUserType mChooseUserType;

	/**
	 * The stored type wins over the argument. If the stored type is Person, the personal screen
	 * opens even when userType is Company. If the stored type is UnDefind and userType is Company,
	 * the company screen opens. If neither is Person or Company, nothing starts. The early return
	 * repeats the status guard for calls that come from the dialog.
	 */
	public void gotoAuth(Context context, UserType userType) {
		if (UserManager.isAuthed(false) || UserManager.isAuthing(false)) {
			return;
		}
		if (UserManager.getUserType() == UserType.Person || userType == UserType.Person) {
			Auth2PersonalActivity.start(context);
		} else if(UserManager.getUserType() == UserType.Company || userType == UserType.Company){
			Auth2CompanyActivity.start(context);
		}
	}

	@Override
	public void onChooseUser(UserType userType, Dialog dialog) {
		// The dialog is closed before navigating, so it is not left on top when the user returns.
		dialog.cancel();
		gotoAuth(this, userType);
	}

	@Override
	public boolean getEventBusSetting() {
		return true;
	}

	/**
	 * Because the subscription is sticky, an event posted before this screen registered is still
	 * delivered. removeSelf clears it so the same request does not trigger another fetch.
	 */
	@Subscribe(sticky = true)
	public void onEvent(UserDetailInfoRefreshEvent event) {
		UserManager.getUserDetail(SafeSettingActivityV6.this, SafeSettingActivityV6.this, REQUEST_REFRESH_USERINFO, false);
		event.removeSelf();
	}
	@Subscribe(sticky = true)
	public void onEvent(ChangeAuthStatusEvent event) {
		initAuthStatus();
	}
	@Subscribe(sticky = true)
	public void onEvent(SetNewPhoneNumberEvent event) {
		MTextViewUtil.setText(txtPhonenumber, UserManager.getOmitCellNum());
		// The sticky phone event is cleared after the label is updated, so it is applied only
		// once.
		SetNewPhoneNumberEvent.removeEvent();
	}
	@Subscribe(sticky = true)
	public void onEvent(AuthStatusChangedEvent event) {
		// Unlike the refresh event above, this event is not removed here, so each delivery starts
		// another fetch.
		UserManager.getUserDetail(SafeSettingActivityV6.this, SafeSettingActivityV6.this, REQUEST_REFRESH_USERINFO, false);
	}

	@Override
	public void onHttpOk(String url, JSONObject object, int RequestCode) {
		super.onHttpOk(url, object, RequestCode);
		// A failed result or a result with no data leaves the stored user and the views unchanged.
		if (!MResultUtil.isSuccess(object) || MResultUtil.getDATA(object)==null) {
			return;
		}

		User u = User.getUserByJsonData(object);
		if (u != null) {
			// The stored password is copied onto the parsed User before that User replaces the
			// current one.
			u.setPassword(UserManager.getPassword());
			UserManager.setUser(u);
			//  刷新认证状态
			initAuthStatus();
			//  刷新手机号码和密保状态
			initView();
			// Other subscribers are told that the status may have changed. This screen's own
			// ChangeAuthStatusEvent handler only re-reads the status, so no new fetch follows.
			ChangeAuthStatusEvent.publishChangeAuthStatusEvent();
		}
	}

}
