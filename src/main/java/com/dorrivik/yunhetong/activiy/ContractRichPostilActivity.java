/*
 * Shows a ContractRichPostilFragment for a ContractParter passed in the launch intent. gotoPostil
 * stores the parter under INTENT_DATA_KEY and starts the screen from an Activity without asking
 * for a result. onCreate reads the parter back through getContractParter and gives it to a new
 * fragment, but only on first creation, since a recreated activity gets its fragment back from the
 * fragment manager. Every key event is logged with its key code before normal dispatch.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractRichPostilFragment;

import java.io.Serializable;

public class ContractRichPostilActivity extends MActionBarFragmentActivity {


    public static final String TAG = "ContractRichPostilActivity";
    public static final String INTENT_DATA_KEY = "ContractRichEditeActivity_Intent_Data";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            ContractRichPostilFragment mContractRichEditeFragment = new ContractRichPostilFragment();
            mContractRichEditeFragment.setContractParter(getContractParter());
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_frame, mContractRichEditeFragment).commit();
        }
    }


    public static void gotoPostil(Activity ac, ContractParter contractParter) {
        Intent itent = new Intent();
        itent.putExtra(INTENT_DATA_KEY, contractParter);
        ActivityJumpUtil.jump(ac, ContractRichPostilActivity.class, itent);
    }

    /**
     * Returns null when there is no intent, when the extra is missing, or when it is not a
     * ContractParter, so the fragment can be handed null.
     */
    public ContractParter getContractParter() {
        Intent intent = getIntent();
        ContractParter mContractParter = null;
        if (intent == null) {
            mContractParter = null;
        } else {
            Serializable bean = intent.getSerializableExtra(INTENT_DATA_KEY);

            if (!(bean instanceof ContractParter)) {
                mContractParter = null;
            } else {
                mContractParter = (ContractParter) bean;
            }
        }
        return mContractParter;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Lx.d(TAG, "key" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

}
