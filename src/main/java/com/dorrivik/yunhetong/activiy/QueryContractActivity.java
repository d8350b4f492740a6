/*
 * Shows a template list (QueryContractFragment) fed with the ContractTempType list passed in the
 * intent under LISTDATA. gotoDeital and gotoTempEditeBeforSaveToContact replace it with the
 * template detail or edit screen and push a back-stack entry so Back returns to the list. Callers
 * start it through gotoQueryContractActivity, which puts that extra.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.QueryContractFragment;
import com.dorrivik.yunhetong.temp.fragment.TempDetailFragment;
import com.dorrivik.yunhetong.temp.fragment.TempEidteBeforeSaveToContractFragment;

import java.util.ArrayList;

public class QueryContractActivity extends MActionBarFragmentActivity {


    private static final String TAG = QueryContractActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Read on every creation, but only handed to a fragment on first creation; it is null if
        // the activity was started without the extra.
        ArrayList<ContractTempType> mListData = (ArrayList<ContractTempType>) getIntent().getSerializableExtra(LISTDATA);
        // On recreation the restored fragment is kept instead of adding a second one.
        if (savedInstanceState == null) {
            QueryContractFragment contractListFragment = new QueryContractFragment();
            contractListFragment.setContractTempTypeList(mListData);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractListFragment).commit();
        }
    }

    public void gotoDeital(ContractTemp mContractTemp) {
        TempDetailFragment contractDetailFragment = new TempDetailFragment();
        contractDetailFragment.setContractTemp(mContractTemp);
        // Calling addToBackStack before replace has the same effect, because the transaction
        // applies both together when committed.
        getSupportFragmentManager().beginTransaction().addToBackStack("ContractDetailFragment").replace(R.id.content_frame, contractDetailFragment).commit();
    }

    public void gotoTempEditeBeforSaveToContact(ContractTemp mContractTemp) {
        TempEidteBeforeSaveToContractFragment tempEidteBeforeSaveToContractFragment = new TempEidteBeforeSaveToContractFragment();
        tempEidteBeforeSaveToContractFragment.setContractTemp(mContractTemp);
        getSupportFragmentManager().beginTransaction().addToBackStack("TempEidteBeforeSaveToContractFragment").replace(R.id.content_frame, tempEidteBeforeSaveToContractFragment).commit();
    }




    private static final String LISTDATA = "listData";

    /**
     * The list goes into the intent as a Serializable, so its elements must be serializable as
     * well for the intent to be delivered.
     */
    public static void gotoQueryContractActivity(Context context, ArrayList<ContractTempType> contractTempListType) {
        Intent intent = new Intent();
        intent.putExtra(LISTDATA, contractTempListType);
        ActivityJumpUtil.jump(context, QueryContractActivity.class, intent);
    }
}
