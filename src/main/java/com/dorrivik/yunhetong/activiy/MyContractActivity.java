/*
 * Hosts the detail view of one contract party passed in through the intent. onCreate registers the
 * activity as a back-stack listener. On a fresh start it reads the ContractParter extra and shows
 * it; on recreation it looks up the fragment the container already holds. currentFragment records
 * the shown fragment so activity results can be forwarded to it. Each back-stack change calls
 * refreshAttach2 when the info fragment is on top.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.fragment.ContractDetailFragment;
import com.dorrivik.yunhetong.fragment.ContractDetailInfoFragment;

import java.io.Serializable;

public class MyContractActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "MyContractActivity";

    public static final String CONTRACT_PART_EXTRA_KEY = "LISTCONTRACTDETAILPART";
    private Fragment currentFragment;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lx.d(TAG, "onCreate" + savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Registered before any transaction, so back-stack changes caused by fragments added later
        // reach onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);


        if (savedInstanceState == null) {


            ContractParter bean = getContractParter();

            // With no valid extra, nothing is added and the container stays empty.
            if (bean != null) {
                showDetailInfo(bean);

            }


        } else {
            // The field does not survive recreation, so it is refilled from the fragment the
            // fragment manager restored into the container.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }


    @Override
    protected void onResume() {
        Lx.d(TAG, "onResume");
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void showDetailInfo(ContractParter contractParter) {

        ContractDetailInfoFragment contractDetailInfoFragment = new ContractDetailInfoFragment();
        contractDetailInfoFragment.setDate(contractParter);

        currentFragment = contractDetailInfoFragment;
        // replace without a back-stack entry, so back leaves the activity rather than returning to
        // an empty frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractDetailInfoFragment).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the tracked fragment only when it is a ContractDetailFragment, and it sees
        // them before the base class does.
        if (currentFragment instanceof ContractDetailFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public ContractParter getContractParter() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Serializable ser = intent.getSerializableExtra(CONTRACT_PART_EXTRA_KEY);

        // The instanceof test yields null for a missing key or an extra of another type, instead
        // of throwing on the cast.
        return ser instanceof ContractParter ? (ContractParter) ser : null;
    }

    public static void start(Activity ac, ContractParter parterBean) {
        Intent intent = new Intent();
        // Stored under the same key getContractParter reads back.
        intent.putExtra(CONTRACT_PART_EXTRA_KEY, parterBean);
        ActivityJumpUtil.jump(ac, MyContractActivity.class, intent);
    }

    /**
     * Closes every MyContractActivity that MActivityManager tracks.
     */
    public static void registerActivityMatcher() {
        // The filter matches every instance of this class, so all tracked copies are removed and
        // finished in one call.
        MActivityManager.removeAndFinishActivityByType(new MActivityManager.TypeFilter() {
            @Override
            public boolean filter(Activity ac) {
                return ac instanceof MyContractActivity;
            }
        });
    }


    @Override
    public void onBackStackChanged() {
        // Checks whichever fragment sits in the container after the change, so the refresh runs
        // whenever back navigation leaves the info fragment showing again.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof ContractDetailInfoFragment) {
            ((ContractDetailInfoFragment) fg).refreshAttach2();

        }
    }
}
