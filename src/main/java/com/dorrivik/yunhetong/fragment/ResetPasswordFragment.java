/*
 * Sets a new password for a named account. start() stores the name both through the setter and in
 * the arguments, so initView can recover it after the system re-creates the fragment. The submit
 * button, wired by the generated binding, calls onClick. onClick checks the account name and both
 * password fields in sequence, then calls resetPassword to post "password" and "loginEmail". If
 * the reply has code 200, a dialog is shown whose confirm logs the user out; otherwise the
 * server's msg is toasted.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.StringUtil;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.regexp.ResetPwdREgexpCheck;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordFragment extends CommonFragment implements View.OnClickListener{

    public static final String TAG= "ResetPasswordFragment";
    private static final String ARG_USER_NAME = "userName";

    /**
     * Not bound by ButterKnife; initView copies it from the wrapper's getEditText. FormValidator
     * reads these annotated fields, so initView must run before any submit.
     */
    @NotEmpty(messageId = R.string.vd_login_password, order = 1)
    EditText resetPassword1;
    @BindView(R.id.yht_resetpassword)
    PwdShowEditeTextView resetPassword1Wrap;

    @NotEmpty(messageId = R.string.vd_login_password, order = 2)
    EditText resetPassword2;
    @BindView(R.id.yht_resetpassword2)
    PwdShowEditeTextView resetPassword1Wrap2;

    @BindView(R.id.reset_submit)
    Button mSubmit;

    public static final int HTTPREQUEST_RESESTPASSWORD = 1001;

    @BindView(R.id.yht_username)
    TextView yht_username;
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        View ui = inflater.inflate(R.layout.ly_reset_password_fragment,  null);
        ButterKnife.bind(this,ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {

            resetPassword1 = resetPassword1Wrap.getEditText();
            resetPassword2 = resetPassword1Wrap2.getEditText();

        // A name from setUserName takes precedence; the arguments are read only when the field is
        // still null.
        if (userName == null && getArguments() != null) {
            userName = getArguments().getString(ARG_USER_NAME);
        }
        MTextViewUtil.setText(yht_username,userName);
    }



    @OnClick(R.id.reset_submit)
    @Override
    public void onClick(View v) {

        MKeyBoardUtils.closeKeybord(resetPassword1,getActivity());

        if(TextUtils.isEmpty(userName)){
            ToastUtil.showToast("未指定账号");
            return;
        }

        // Every space is removed, so "ab c d" is checked as "abcd". resetPassword strips spaces
        // the same way, so the value sent matches the value checked.
        String password1 = resetPassword1.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(password1)) {
            ToastUtil.showToast("密码输入不能为空");
            return;
        }

        if (StringUtil.isContainChinese(password1)){
            ToastUtil.showToast("密码请勿输入中文字符");
            return;
        }
        if(TextUtils.isEmpty(password1)){
            ToastUtil.showToast("密码由8-15位数字、字母或特殊字符组成");
            return;
        }
        // When the pattern check fails, nothing further runs and no message is shown.
        if (ResetPwdREgexpCheck.validate(password1)){
            // Validation runs before the confirmation-field checks, so its snackbar can appear
            // even when a later toast returns early. Its result gates only the final request.
            boolean reuslt = FormValidator.validate(this, new SimpleSnackbarCallBack(
                    getActivity(), true));
            String password2 = resetPassword2.getText().toString().replaceAll(" ", "");


            if(TextUtils.isEmpty(password2)){
                ToastUtil.showToast("请再次输入新密码");
                return;
            }
            if (!password1.equals(password2)){

                ToastUtil.showToast("密码输入不一致");
                return;
            }



            if(reuslt){
                resetPassword();
            }
        }

    }

    private void resetPassword() {

        String url = LxUrlUtil.getUrl(getActivity(),R.string.url_user_resetpassword);
        Map<String, String> params = new ArrayMap<>();
        params.put("password", resetPassword1.getText().toString().replaceAll(" ", ""));
        // The account name is sent under the key loginEmail.
        params.put("loginEmail", userName);

            HttpClientProxy.getInstance().post(getActivity(), url,this, HTTPREQUEST_RESESTPASSWORD,params);

    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {


        if(RequestCode == HTTPREQUEST_RESESTPASSWORD){
            // Success is read directly as code 200 from the reply; anything else falls through to
            // the msg toast.
            if(object.optInt("code")==200){
                NoticeAlertDialog.getNoticeAlertDialog(getActivity(), new NoticeAlertDialog.NoticeAlertDialogListner() {
                    @Override
                    public void sure(int id, AlertDialog dialog) {
                        // Confirming the success dialog logs the user out.
                        UserManager.logout(getActivity(),null);
                    }
                },1,R.string.tip_reset_success_title,R.string.tip_reset_success_title).show();
            }else{
                String msg = object.optString("msg");
                if(!TextUtils.isEmpty(msg)){
                    ToastUtil.showToast(msg);
                }
            }
        }

    }

    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        super.onHttpError(url, msg, RequestCode, httpCode);
    }

    public void setUserName(String userName){
        this.userName = userName;
    }


    public static void start(AppCompatActivity ac,String userName) {
        ResetPasswordFragment fg = new ResetPasswordFragment();
        fg.setUserName(userName);
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        fg.setArguments(args);
        // Plain commit throws if the activity has already saved its state.
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }
    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        Lx.d(TAG, "密码重置");
        // Returns a single space as the custom toolbar title.
        return " ";
    }
}
