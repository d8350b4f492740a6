/*
 * Opens one of two contract list fragments, depending on whether a ContractParter was supplied.
 * start launches with no extras, so getContractParter returns null and ContractViewListFragment is
 * started. startForParter stores the parter under "parter", which leads to
 * ContractViewingParterListFragment for that parter.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractViewListFragment;
import com.dorrivik.yunhetong.fragment.ContractViewingParterListFragment;

import java.io.Serializable;

public class ContractViewListActivity extends MActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // A recreated activity skips this step, because its fragment manager already holds the
        // fragment that was shown before.
        if (savedInstanceState == null) {
            ContractParter id = getContractParter();
            if (id == null) {
                ContractViewListFragment.start(this);
            } else {
                ContractViewingParterListFragment.start(this, id, false);
            }
        }
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, ContractViewListActivity.class);
    }

    public static void startForParter(Activity ac, ContractParter parter) {
        Intent intent = new Intent();
        intent.putExtra("parter", parter);
        ActivityJumpUtil.jump(ac, ContractViewListActivity.class, intent);
    }

    /**
     * A missing value under "parter", or one that is not a ContractParter, yields null and
     * therefore the plain list.
     */
    public ContractParter getContractParter() {
        Intent intent = getIntent();
        ContractParter mContractParter = null;
        if (intent == null) {
            mContractParter = null;
        } else {
            Serializable bean = intent.getSerializableExtra("parter");
            if (!(bean instanceof ContractParter)) {
                mContractParter = null;
            } else {
                mContractParter = (ContractParter) bean;
            }
        }
        return mContractParter;
    }
}
