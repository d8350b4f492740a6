/*
 * Hosts a ContractRichEditeFragment for the ContractParter carried in the launch intent, and
 * reports the edited parter back to the caller. gotoEdit packs the parter with
 * ContractParter.putInIntent and starts this screen for a result with request code 4001. onCreate
 * unpacks it with the matching getContractParterFromIntent. On back, the fragment's new parter, if
 * it has one, becomes the OK result before the activity is finished.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractRichEditeFragment;

public class ContractRichEditeActivity extends MActionBarFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // The fragment is added only on a first start, because after recreation the fragment
        // manager restores it with its state, and replacing it here would throw that state away.
        if (savedInstanceState == null) {
            ContractRichEditeFragment mContractRichEditeFragment = new ContractRichEditeFragment();
            mContractRichEditeFragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_frame, mContractRichEditeFragment).commit();
        }
    }


    public static void gotoEdit(Fragment fg, ContractParter contractParter) {
        Intent itent = new Intent();
        ContractParter.putInIntent(itent, contractParter);
        ActivityJumpUtil.jumpActivityForResult(fg, itent, ContractRichEditeActivity.class, 4001);
    }

    @Override
    public void onBackPressed() {
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof ContractRichEditeFragment) {
            ContractParter p = ((ContractRichEditeFragment) fg).getNewParter();
            // With no new parter no result is set, so the caller receives Android's default
            // cancelled result.
            if (p != null) {
                Intent itent = new Intent();
                itent.putExtra("ACTIVITY_REQUESTCODE_RESULT_NEW_CONTRACTPARTER", p);
                setResult(RESULT_OK, itent);
            }
        }
        MActivityManager.removeAndfinishActivity(this);
    }

}
