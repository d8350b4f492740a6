package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.AuthorizeFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑一份合同的授权 (AuthorizeFragment)。
 */
public class AuthorizeActivity extends MActionBarFragmentActivity {

    public static final String AUTH_USERS = "AuthorizeActivityAUTHUSERS";

    /**
     * @param authUsers 已授权的用户，可为 null
     */
    public static void start(Activity ac, ContractParter bean, ArrayList<UserBaseModel> authUsers) {
        Intent intent = new Intent();
        ContractParter.putInIntent(intent, bean);
        intent.putExtra(AUTH_USERS, authUsers);
        ActivityJumpUtil.jump(ac, AuthorizeActivity.class, intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            AuthorizeFragment fragment = new AuthorizeFragment();
            fragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            Serializable users = getIntent().getSerializableExtra(AUTH_USERS);
            if (users instanceof ArrayList) {
                fragment.addItems((ArrayList<UserBaseModel>) users);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();
        }
    }
}
