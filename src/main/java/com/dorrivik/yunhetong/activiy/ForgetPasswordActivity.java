package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.fragment.FindPasswordFragment;

/**
 * 找回密码：在 content_frame 中打开 FindPasswordFragment（手机号找回 / 密保问题找回）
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
}
