/*
 * Shows the signed-in user's account details from UserManager and is the entry point for changing
 * the avatar, phone binding, verification, password and security question. While verification is
 * in progress, the screen first logs in again through UserManager.login with the stored email and
 * password, then fills its fields from the reply whether it succeeds or fails; otherwise it fills
 * them at once. Changing the avatar runs as a chain: pick an image, crop it to a square, upload
 * it, then store the returned URL and reload the picture. Request codes 1001 and 1002 keep the
 * avatar upload replies apart from the re-login replies in the shared HTTP callbacks.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.BindPhoneActivity;
import com.dorrivik.yunhetong.activiy.BrowserImageActivity;
import com.dorrivik.yunhetong.activiy.ChangePasswordActivity;
import com.dorrivik.yunhetong.activiy.SecurityActivity;
import com.dorrivik.yunhetong.activiy.UserOrCompayAuthActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.dialog.ChooseUserType;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.event.RefreshEvent;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.soundcloud.android.crop.Crop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *用户基本信息，修改头像，用于代表用户的区域展示
 *	
 */
public class UserInfoFragment extends MFragment implements View.OnClickListener,ChooseUserType.ChooseUserTypeLister {
	public final static String TAG = "UserInfoFragment";
	public static final int REQUEST_MODIFY_AVATAR = 1001;

	public ImageView logoView;


	/**
	 * Created on first use and kept, so repeated taps reuse one dialog.
	 */
	ChooseUserType authDialog;
	public static final int REQUEST_RELOGIN = 1002;

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the phone number on every resume, so a number changed on another screen shows
		// when this one returns.
		if(mAQuery!=null) {
			mAQuery.id(R.id.userinfo_phone).text(UserManager.getCellNum());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_userinfo_fragment,container, false);
		mAQuery = new AjaxQuery(this.getActivity(), ui);
		UmUserBaseCertStatus certStatus = UserManager.getUmUserBaseCertStatus();
		// While verification is pending, the fields are filled only once the re-login reply
		// arrives, through initView in the HTTP callbacks.
		if(certStatus!=null&&certStatus == UmUserBaseCertStatus.Authing)//验证中
			refresh();
		else
		initView();
		return ui;
	}

	@Override
	public void initView() {
		mAQuery.id(R.id.userinfo_email).text(UserManager.getLoginEmail());
		mAQuery.id(R.id.userinfo_phone).text(UserManager.getCellNum());
		mAQuery.id(R.id.userinfo_bind_useage).text(UserManager.getContractUsageAmount());

		TextBinder.setText(mAQuery.id(R.id.userinfo_username).getTextView(),UserManager.getUserName(),UserManager.getLoginEmail());

		UmUserBaseCertStatus certStatus = UserManager.getUmUserBaseCertStatus();
		if(certStatus!=null)
			mAQuery.id(R.id.yht_userinfo_cerstatus_tv).text(certStatus.statusMsg);

		logoView = mAQuery.id(R.id.user_logo).getImageView();
		updateAvatar();
		mAQuery.id(R.id.user_logo).clicked(this);
		mAQuery.id(R.id.change_userlogo).clicked(this);
		mAQuery.id(R.id.bind_phone).clicked(this);
		mAQuery.id(R.id.yht_userinfo_auth).clicked(this);
		mAQuery.id(R.id.yht_userinfo_resetpwd).clicked(this);
		mAQuery.id(R.id.yht_userinfo_security).clicked(this);
		// The security row's label says reset when a security question exists and set otherwise.
		if(UserManager.isHasQueston())
			TextBinder.setText(mAQuery.id(R.id.yht_userinfo_security_tv_tip).getTextView(),"重置");
		else
			TextBinder.setText(mAQuery.id(R.id.yht_userinfo_security_tv_tip).getTextView(),"设置");
		ActionBarUtil.setTitle(getActivity(),R.string.ac_t_userinfo);
	}

	
	public void updateAvatar() {
		// logoView is assigned only in initView, so before that this does nothing.
		if (this.logoView != null){
			ImageLoader.loadImage(logoView, UserManager.getAvatar(getActivity()), true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone:
			ActivityJumpUtil.jump(getActivity(), BindPhoneActivity.class);
			break;
		case R.id.user_logo:
			String logoUrl=UserManager.getAvatar(getActivity());
			BrowserImageActivity.start(getActivity(),new String[]{logoUrl});
			break;
		case R.id.change_userlogo:// 选择图片修改用户头像
			Crop.pickImage(getActivity(), this);
			break;
		case R.id.yht_userinfo_auth:// 认证跳转
			
			// A user with no type yet must first choose one in the dialog, and the choice arrives
			// in onChooseUser; other users go straight to the verification screen for their type.
			if(UserManager.getUserType()==UserType.UnDefind)
		{
			if(authDialog==null)
				authDialog=ChooseUserType.getChooseUserType(getActivity()).setmChooseUserTypeLister(this);
			if(!authDialog.isShowing())
				authDialog.show();
		}else
		UserOrCompayAuthActivity.start(getActivity(),UserManager.getUserType());
			break;


		case R.id.yht_userinfo_resetpwd://修改密码
			ActivityJumpUtil.jump(getActivity(),ChangePasswordActivity.class);

			break;
		case R.id.yht_userinfo_security:// 安全设置
			SecurityActivity.start(getActivity());
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A successfully picked image goes on to cropping, and a cancelled pick does nothing; crop
		// results are handled whatever their result code.
		if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
			startCrop(result.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCropResult(resultCode, result);
		}
	}

	private void startCrop(Uri source) {
		// Each crop writes to the same cache file, replacing the previous one.
		Uri outputUri = Uri.fromFile(new File(getActivity().getCacheDir(),"cropped.jpg"));


		Crop.of(source, outputUri).asSquare().start(getActivity(), this);

	}

	private void handleCropResult(int resultCode, Intent result) {
		// Success uploads the image and an error shows the crop library's message; a cancel does
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			uploadAvatar(result);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(getActivity(), Crop.getError(result).getMessage(),Toast.LENGTH_SHORT).show();
		}
	}


	public void uploadAvatar(Intent result) {
		// The output URI is read from the crop result; if there is none, nothing is sent.
		File outFile = Crop.getOutput(result) == null ? null : new File(Crop.getOutput(result).getPath());
		if (outFile != null) {
			String url = UrlBuilder.getFragmentUrl(this, R.string.url_user_modifyuseravatar);

			Lx.d(TAG, "filesize" + outFile.length());
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
					REQUEST_MODIFY_AVATAR, getActivity());

			Map<String, Object> params = new HashMap<>();
			// The cropped file goes under the "file" key, and the reply comes back tagged
			// REQUEST_MODIFY_AVATAR.
			params.put("file", outFile);
			
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
					.ajax(url, params, JSONObject.class, cb);

		}
	}

	@Override
	public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
		// Both codes first need a successful reply; on failure only the re-login path still calls
		// initView, so the screen is filled either way.
		if (JsonUtils.isSuccess(object)) {
			switch (RequestCode) {
			case REQUEST_MODIFY_AVATAR:

			JSONObject obj = JsonUtils.getData(object);
			if (obj != null) {
				// The new image address is read from the reply's data object as fileUrl; an empty
				// value leaves the stored avatar unchanged.
				String imaageUrl = obj.optString("fileUrl");
				if (!TextUtils.isEmpty(imaageUrl)) {
					UserManager.setAvatar(imaageUrl);
					updateAvatar();
				}
			}
				break;

			case REQUEST_RELOGIN:
				if (JsonUtils.isSuccess(object)) {
					if (JsonUtils.getResult(object) != null) {
						User u = User.getUserByJsonData(object);
						// The stored password is copied into the rebuilt user before saving, so
						// the next refresh can log in with it again.
						u.setPassword(UserManager.getPassword());
						UserManager.setUser(u);
					}
				}
				initView();
				break;
				
                default:
                	break;
			}

		} else if (RequestCode == REQUEST_RELOGIN) {
			initView();
		}
	}

	/**
	 * UserManager.login answers here; the reply goes on to the handler above.
	 */
	@Override
	public void onHttpOk(String url, JSONObject object, int RequestCode) {
		// This path has no AjaxStatus, so null is passed; the handler above never reads it.
		onHttpOk(url, object, null, RequestCode);
	}

	@Override
	public void onHttpError(String url, String msg, AjaxStatus status,
			int RequestCode) {
		// Only avatar upload errors are shown here; re-login errors arrive at the overload below.
		if (RequestCode == REQUEST_MODIFY_AVATAR) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * UserManager.login reports its errors here.
	 */
	@Override
	public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
		if (RequestCode == REQUEST_RELOGIN) {
			initView();
		}
	}

	@Override
	public void onChooseUser(UserType userType, Dialog dialog) {
		// The dialog is cancelled before the verification screen starts, so it does not stay open
		// behind it.
		dialog.cancel();
		UserOrCompayAuthActivity.start(getActivity(),userType);

	}
	public void refresh(){
		// The reply comes back, tagged REQUEST_RELOGIN, through the three-argument onHttpOk or the
		// four-argument error overload.
		UserManager.login(getActivity(),UserManager.getLoginEmail(),UserManager.getPassword(),this,REQUEST_RELOGIN);
	}

	@Override
	public void onStart() {
		// Registered only while started; each registration here is paired with the unregister in
		// onStop.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	@Subscribe
	public void onEvent(RefreshEvent event){
		// Logs in again, then clears the stored sticky copy so it is not kept after being handled.
		refresh();
		EventBus.getDefault().removeStickyEvent(RefreshEvent.class);
	}
	public static void postRefreshEvent(){
		// Posted as sticky, so EventBus also keeps the last event stored until onEvent removes it.
		EventBus.getDefault().postSticky(new RefreshEvent());
	}
}
