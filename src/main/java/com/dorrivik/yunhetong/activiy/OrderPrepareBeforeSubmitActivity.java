/*
 * Order placement screen. start packs a combo id, plus an optional pid and contract title, into
 * the intent. On a fresh start, onCreate hands these three strings to
 * OrderPrepareBeforeSubmitFragment2. canback decides whether the calling activity stays below this
 * one or is finished.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.OrderPrepareBeforeSubmitFragment2;

/**
 * 下单
 */
public class OrderPrepareBeforeSubmitActivity extends MActionBarFragmentActivity {
  /**
   * Intent keys written by start and read back in onCreate.
   */
  public static  final String COMBO_ID_KEY="Key_ComboId";
    public static final String PID_KEY="Key_Pid";
    public static  final  String CONTRACT_TITLE_KEY="Key_ContractTitle";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            OrderPrepareBeforeSubmitFragment2 mOrderLinkContractFragment = new OrderPrepareBeforeSubmitFragment2();
            // Extras start left out arrive here as null, so the fragment gets null for pid or
            // title in that case.
            mOrderLinkContractFragment.setOrderParams(getStringExtra(COMBO_ID_KEY),getStringExtra(PID_KEY),getStringExtra(CONTRACT_TITLE_KEY));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mOrderLinkContractFragment).commit();

        }
    }

    public String getStringExtra(String key) {
        Intent intent = this.getIntent();
        // Returns null when there is no intent or no string under the key.
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static  void start(Activity ac, String comboid, String pid, String title, boolean canback) {
        Intent intent = new Intent();
        intent.putExtra(COMBO_ID_KEY, comboid);
        // A null or empty pid or title is left out of the intent entirely, while comboid is always
        // put, even when null.
        if(!TextUtils.isEmpty(pid)){
            intent.putExtra(PID_KEY, pid);
        }
        if(!TextUtils.isEmpty(title)){
            intent.putExtra(CONTRACT_TITLE_KEY, title);
        }

        if (canback) {
            ActivityJumpUtil.jump(ac, OrderPrepareBeforeSubmitActivity.class, intent);
        } else {
            // With canback false the caller is finished, so back from this screen does not return
            // to it.
            ActivityJumpUtil.jumpAndFinish(ac, OrderPrepareBeforeSubmitActivity.class, intent);

        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

}
