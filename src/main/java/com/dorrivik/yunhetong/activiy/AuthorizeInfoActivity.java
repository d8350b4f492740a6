package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.AuthorizeDetailFragment;
import com.dorrivik.yunhetong.fragment.AuthorizeListFragment;

/**
 * 授权：授权过的合同列表 (AuthorizeListFragment)，点一项看该合同的授权详情 (AuthorizeDetailFragment)。
 */
public class AuthorizeInfoActivity extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new AuthorizeListFragment()).commit();
        }
    }

    /**
     * 返回键回到列表
     */
    public void showAuthorizeDetail(ContractParter contractParter) {
        AuthorizeDetailFragment fragment = new AuthorizeDetailFragment();
        fragment.setContractParter(contractParter);
        getSupportFragmentManager().beginTransaction().addToBackStack("AuthorizeDetailFragment")
                .replace(R.id.content_frame, fragment).commit();
    }
}
