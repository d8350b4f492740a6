/*
 * Drives the login screen: it fills the form from stored credentials, schedules an automatic
 * login, sends the login request and routes the user on success. init chooses between the
 * stored-credential path and a change-account path that fills only the email. A Handler message
 * delayed by 500 ms presses the login button unless the view reports fromHttp, and login() cancels
 * that pending message before it validates and sends. onHttpOk stores the user and picks the next
 * screen; failures end in a toast from onHttpError.
 */
package com.dorrivik.yunhetong.activiy.presenter.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.FileViewActivity;
import com.dorrivik.yunhetong.activiy.LoginActivity;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.presenter.fileView.FileViewPresenter;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.msg.activity.MyMsgActivity;

import org.json.JSONObject;

public class UserLoginPresenter implements HttpCallBackInterface<JSONObject> {
    public IUserLoginView mIUserLoginView;
    public Handler mHandler;
    /**
     * MESSAGE_AUTOLOGIN is a Handler message id and REQUEST_LOGIN an HTTP request code; they share
     * the value 1 without clashing because each is used only in its own channel.
     */
    public static final int MESSAGE_AUTOLOGIN = 1;
    public static final int REQUEST_LOGIN = 1;
    private LoginActivity mContext;

    public UserLoginPresenter(LoginActivity context, IUserLoginView mIUserLoginView) {
        this.mContext = context;
        this.mIUserLoginView = mIUserLoginView;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the presenter must be created on a thread that has one, such as the main thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                handleMsg();
                super.handleMessage(msg);
            }
        };

    }


    /**
     * Runs when the delayed auto-login message fires and presses login only when fromHttp returns
     * false.
     */
    public void handleMsg() {
        if (!mIUserLoginView.fromHttp()) {
            mIUserLoginView.loginBtClick();
        }
    }

    public void init(UserBaseModel changeAccount) {
        if (changeAccount == null) {
            normal();
        } else {
            changeAccount(changeAccount);
        }
    }

    /**
     * Auto-login is queued only when both a stored email and a stored password exist; either one
     * alone just fills its field.
     */
    private void normal() {
        String email = UserManager.getStoredUserLoginEmail();
        if (!TextUtils.isEmpty(email))
            mIUserLoginView.setEmail(email);

        String password = UserManager.getStoredUsePassword();
        if (!TextUtils.isEmpty(password))
            mIUserLoginView.setStoredPwd(password);
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (mHandler != null)
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_AUTOLOGIN), 500);
        }
    }

    /**
     * Switching account fills only the email: no password is restored and no auto-login is queued.
     */
    private void changeAccount(UserBaseModel changeAccount) {
        String email = changeAccount.getLoginEmail();
        if (!TextUtils.isEmpty(email))
            mIUserLoginView.setEmail(email);
    }


    public void login() {
        // Removing the pending auto-login first keeps a manual press and the delayed message from
        // sending two requests.
        mHandler.removeMessages(MESSAGE_AUTOLOGIN);
        // Returns without a message when the form fails validation or HttpClientProxy.networkOff()
        // is true; the dialog is shown only once a request is actually sent.
        if (!mIUserLoginView.validateform() || HttpClientProxy.networkOff()) {
            return;
        }
        mContext.showDialog();
        UserManager.login(mContext, mIUserLoginView.getEmail(), mIUserLoginView.getPwd(), this, REQUEST_LOGIN);
    }

    public void markStorePwd() {
        mIUserLoginView.markStorePwd();
    }

    public void onStorePwdCheckChange(boolean isChecked) {
        UserManager.setShouldStorePassword(isChecked);
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        User u = null;
        // A user is built only when the result is a success that carries data. The stored password
        // is the one typed into the view, not one from the reply.
        if (MResultUtil.isSuccess(object) && MResultUtil.getDATA(object) != null) {
            u = User.getUserByJsonData(object);
            u.setPassword(mIUserLoginView.getPwd());
            UserManager.setUser(u);
        }
        // Any other reply goes to onHttpError with httpCode 200, which falls to the default branch
        // and its general toast.
        if (u == null) {
            String error = MResultUtil.getMSG(object);
            onHttpError(url, error, RequestCode, 200);
            return;
        }

        // Next screen: the message detail when MyMsgActivity.isFromUmeng is true. Otherwise it is
        // MainActivity, with the intent's parameters copied, when the intent has no file path, or
        // the file view when it has one.
        boolean isFromUmeng = MyMsgActivity.isFromUmeng(mContext);
        if (isFromUmeng) {
            MyMsgActivity.startDetail(mContext, MyMsgActivity.getMsg(mContext), false);
        } else {
            if (TextUtils.isEmpty(FileViewPresenter.getFilePath(mContext.getIntent())))
                ActivityJumpUtil.jump(mContext, MainActivity.class, UmengDataUtil.paramsCopy(mContext.getIntent(), new Intent()));
            else
                FileViewActivity.gotoFileViewAfterLogin(mContext);
        }
    }

    @Override
    public void onHttpError(String url, String error, int RequestCode, int httpCode) {
        // Only httpCode -102 gets the separate toast; every other code, including the 200 passed
        // from onHttpOk, shows the default one.
        switch (httpCode) {
            case -102:
                ToastUtil.showToast("用户名或密码错误");
                break;
            default:
                ToastUtil.showToast("网络异常");
                break;
        }
    }


    @Override
    public void onHttpComplete(String url, int RequestCode) {

    }
}
