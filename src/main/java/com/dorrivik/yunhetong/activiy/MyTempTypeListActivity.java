/*
 * Shows the list of template types in the content frame; start opens it with no extras.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.TempTypeListFragment;

public class MyTempTypeListActivity extends MActionBarFragmentActivity {
    private static final String TAG = "MyTempTypeListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // Added only on a fresh start; after recreation the fragment manager's restored fragment
        // is kept as it is.
        if (savedInstanceState == null) {
            Lx.e(TAG, "savedInstanceState is null");
            TempTypeListFragment contractListFragment = new TempTypeListFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractListFragment).commit();
        }
    }

    public static void start(Context ac) {

        ActivityJumpUtil.jump(ac, MyTempTypeListActivity.class);
    }
}
