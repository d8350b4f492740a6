package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.fragment.FindPasswordFragment;
import com.dorrivik.yunhetong.fragment.ResetPasswordFragment;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.samecellnumaccount.activity.SameCellNumAccountActivityV5;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 找回密码：在 content_frame 中打开 FindPasswordFragment（手机号找回 / 密保问题找回）；
 * 手机号验证后在 SameCellNumAccountActivityV5 选中的账号在此重置密码
 */
public class ForgetPasswordActivity extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FindPasswordFragment()).commit();
        }
    }

    /**
     * 验证码通过: 在同一手机号的账号中选择要重置密码的账号
     */
    public void onResetCodeChecked(JSONObject object) {
        ArrayList<UserBaseModel> accounts = UserBaseModel.jsonToList(MResultUtil.getArrayObjDATA(object));
        if (accounts != null) {
            SameCellNumAccountActivityV5.gotoSameCellNumAccountActivityForRestPwd(this, accounts);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SameCellNumAccountActivityV5.REQUESTCODE_CHOOSEACCOUNT && resultCode == RESULT_OK) {
            UserBaseModel user = SameCellNumAccountActivityV5.getUserBaseModelFromResult(data);
            if (user != null) {
                ResetPasswordFragment.start(this, user.getLoginEmail());
            }
        }
    }
}
