/*
 * Shows the detail page of one contract, either a regular ContractParter or an SDK contract, in a
 * single content frame. Each static goto method puts one bean into the intent; onCreate reads both
 * and shows ContractDetailInfoFragment when the parter is present, otherwise
 * SdkContractDetailFragment. A flag in the intent makes back navigation open MainActivity for a
 * logged-in user instead of just closing. A successful result from ContractAttachActivity triggers
 * a refresh of the detail fragment.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MBundleUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractAttachment;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractDetailInfoFragment;
import com.dorrivik.yunhetong.sdk.bean.SdkContract;
import com.dorrivik.yunhetong.sdk.fragment.SdkContractDetailFragment;

import java.io.Serializable;

public class MyContractActivity extends MActionBarFragmentActivity {


    private static final String TAG = "MyContractActivity";

    /**
     * Boolean extra read by getshouldGoBackToList; gotoContactDetailFromTemp and
     * gotoContactDetailForFileView set it to true.
     */
    public static final String ShouldGOTOContractList = "ShouldGOTOContractList";

    public static final String LISTCONTRACTDETAILPART = "list_contract_detail_part";

    public static final String SDK_CONTRACT_LIST = "sdk_contract_detail";


    /**
     * Filled from the intent only on first creation; after a restore both fields stay null.
     */
    ContractParter bean;
    SdkContract sdkBean;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MBundleUtil.putSerializable(outState, bean);
        MBundleUtil.putSerializable(outState, sdkBean);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lx.d(TAG, "onCreate" + savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // On a restore the fields stay null, so neither branch below runs and the fragment brought
        // back by the fragment manager is kept rather than replaced.
        if(savedInstanceState==null){
            bean = getContractParter();
            sdkBean = getSdkContractParter();
        }

        // The parter takes priority; when both beans are present the SDK bean is ignored.
        if (bean != null) {
            gotoDetail(bean);
        } else if (sdkBean != null) {
            gotoSdkDetail(sdkBean);
        }
    }

    @Override
    public void onBackPressed() {
        // Both conditions are needed: with the flag but no logged-in user, back falls through to
        // the default handling.
        if (getshouldGoBackToList() && UserManager.isLogin()) {
            // MainActivity is opened with whatever UmengDataUtil.paramsCopy copies from this
            // activity's intent into a new one, and this activity then finishes.
            ActivityJumpUtil.jump(this, MainActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
            ActivityJumpUtil.finish(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        Lx.d(TAG, "onResume");
        super.onResume();
    }

    private void gotoDetail(ContractParter contractParter) {
        ContractDetailInfoFragment contractDetailInfoFragment = new ContractDetailInfoFragment();
        contractDetailInfoFragment.setDate(contractParter);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractDetailInfoFragment).commit();
    }

    private void gotoSdkDetail(SdkContract contractParter) {
        SdkContractDetailFragment sdkContractDetailInfoFragment = SdkContractDetailFragment.getInstance(contractParter);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sdkContractDetailInfoFragment).commit();
    }

    /**
     * Does not use this activity itself; ac is passed straight through to
     * ContractAttachActivity.startForResult.
     */
    public void gotoAttachActForResult(Activity ac, String contractId, ContractAttachment attachment, ContractParter mContractParter) {
        ContractAttachActivity.startForResult(ac, contractId, attachment, mContractParter);
    }

    private ContractParter getContractParter() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // Returns null when the extra is absent or is not a ContractParter.
        Serializable bean = intent.getSerializableExtra(LISTCONTRACTDETAILPART);
        if (bean instanceof ContractParter) {
            return (ContractParter) bean;
        }
        return null;
    }

    private boolean getshouldGoBackToList() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // Defaults to false, so an intent without the flag keeps the normal back behaviour.
        return intent.getBooleanExtra(ShouldGOTOContractList, false);
    }

    private SdkContract getSdkContractParter() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Serializable bean = intent.getSerializableExtra(SDK_CONTRACT_LIST);
        if (bean instanceof SdkContract) {
            return (SdkContract) bean;
        }
        return null;
    }

    public static void gotoContactDetail(Activity ac, ContractParter parterBean) {
        // A null activity or bean makes this a silent no-op.
        if (ac == null || parterBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(LISTCONTRACTDETAILPART, parterBean);
        ActivityJumpUtil.jump(ac, MyContractActivity.class, intent);

    }

    /**
     * Sets the same extras as gotoContactDetailForFileView: the parter plus the go-back-to-list
     * flag.
     */
    public static void gotoContactDetailFromTemp(Activity ac, ContractParter parterBean) {
        if (ac == null || parterBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(LISTCONTRACTDETAILPART, parterBean);
        intent.putExtra(ShouldGOTOContractList, true);
        ActivityJumpUtil.jump(ac, MyContractActivity.class, intent)

        ;
    }


    public static void gotoContactDetailForFileView(Activity ac, ContractParter parterBean) {
        if (ac == null || parterBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(LISTCONTRACTDETAILPART, parterBean);
        intent.putExtra(ShouldGOTOContractList, true);
        ActivityJumpUtil.jump(ac, MyContractActivity.class, intent);
    }

    public static void gotoSdkContactDetail(Activity ac, SdkContract contractInfo) {
        if (ac == null || contractInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SDK_CONTRACT_LIST, contractInfo);
        ActivityJumpUtil.jump(ac, MyContractActivity.class, intent);

    }

    public static void finishMyContractActivity() {
        // The filter matches any activity that is a MyContractActivity, so every such instance the
        // manager holds is targeted, not just one.
        MActivityManager.removeAndFinishActivityByType(new MActivityManager.TypeFilter() {
            @Override
            public boolean filter(Activity ac) {
                return ac instanceof MyContractActivity;
            }
        });
    }

    @Override
    public void finish() {
        // Before the normal finish, the content_frame view is detached from the decor view, so the
        // fragment's layout is out of the window while the activity closes.
        ViewGroup view =  (ViewGroup) getWindow().getDecorView();
        if(view!=null){
           View content = view.findViewById(R.id.content_frame);
            if(content!=null){
                view.removeView(content);
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is ContractAttachActivity.RESUKT_2; only RESULT_OK from that screen
        // refreshes, and any other request or result code does nothing here.
        if(requestCode == ContractAttachActivity.RESUKT_2 && resultCode == RESULT_OK){
            Fragment  fg =  getSupportFragmentManager().findFragmentById(R.id.content_frame);
             // The refresh happens only when the regular detail fragment is in the frame; an SDK
             // detail page is left as is.
             if(fg instanceof  ContractDetailInfoFragment){
                 ((ContractDetailInfoFragment)fg).contracDetailReflesh();
             }
        }
    }

}
