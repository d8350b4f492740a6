package com.dorrivik.yunhetong.MutiImageContract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

/**
 * 图片合同：from 为 MultiImageUploadFragment.FROM_CARAME 时先拍照，FROM_PHOTO 时先从相册选图
 */
public class MultiImageUploadActivity extends MActionBarFragmentActivity {

    public static void start(Activity ac, int from) {
        Intent intent = new Intent();
        intent.putExtra(MultiImageUploadFragment.FROM_KEY, from);
        ActivityJumpUtil.jump(ac, MultiImageUploadActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            MultiImageUploadFragment fg = new MultiImageUploadFragment();
            fg.from = getIntent().getIntExtra(MultiImageUploadFragment.FROM_KEY, MultiImageUploadFragment.FROM_CARAME);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
        }
    }
}
