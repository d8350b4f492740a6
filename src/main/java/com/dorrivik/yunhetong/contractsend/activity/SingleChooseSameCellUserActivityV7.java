/*
 * Hosts SingleChooseSameCellUserFragmentV7 in a content frame for a result. startForResult puts a
 * cell number under SAME_CELLNUMB and launches this activity from the given fragment with the
 * caller's request code. onCreate adds the fragment only on first creation.
 */
package com.dorrivik.yunhetong.contractsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contractsend.fragment.SingleChooseSameCellUserFragmentV7;

/**
 *选择同手机号联系人
 */
public class SingleChooseSameCellUserActivityV7 extends MActionBarFragmentActivity {

    /**
     * Intent extra key carrying the cell number passed to startForResult.
     */
    public static final String SAME_CELLNUMB="SAME_CELLNUMB";

    public static void startForResult(Fragment fg,String cellNumebr,int REQUEST_CODE){
        Intent intent = new Intent();
        intent.putExtra(SAME_CELLNUMB,cellNumebr);
        ActivityJumpUtil.jumpActivityForResult(fg,intent, SingleChooseSameCellUserActivityV7.class,REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would duplicate it.
        if (savedInstanceState == null) {
            SingleChooseSameCellUserFragmentV7 fg = new SingleChooseSameCellUserFragmentV7();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,fg).commitAllowingStateLoss();
        }
    }
}
