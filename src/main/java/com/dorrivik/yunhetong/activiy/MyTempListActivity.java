/*
 * Shows a template list and a title handed over by start through the intent, and lets the user
 * open a template's detail or edit view. TempListFragment2 is built from the list and title and
 * given this activity. The detail and edit methods replace the content frame and add a back-stack
 * entry, so back returns to the list. This activity keeps no reference to the fragment it shows.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.contract.ContractTemp;
import com.dorrivik.yunhetong.temp.fragment.TempDetailFragment;
import com.dorrivik.yunhetong.temp.fragment.TempEidteBeforeSaveToContractFragment;
import com.dorrivik.yunhetong.fragment.TempListFragment2;

import java.util.ArrayList;

public class MyTempListActivity extends MActionBarFragmentActivity {
    private static final String TAG = "MyContractActivity";
    private static final String TITLE = "title";

    private static final String LIST_DATA_EXTRA_KEY = "listData";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Read on every creation. The unchecked cast yields null when the key is absent and throws
        // ClassCastException if the extra holds another serializable type.
        ArrayList<ContractTemp> list = (ArrayList<ContractTemp>) getIntent().getSerializableExtra(LIST_DATA_EXTRA_KEY);
        String title=getIntent().getStringExtra(TITLE);
        // On recreation no new fragment is added; the restored one stays.
        if (savedInstanceState == null) {
            TempListFragment2 contractListFragment = new TempListFragment2(list, title);
            // Hands the list fragment a reference to this activity.
            contractListFragment.setActivity(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contractListFragment).commit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    public void showTempDetail(ContractTemp contractTemp) {

        TempDetailFragment contractDetailFragment = new TempDetailFragment();

        contractDetailFragment.setContractTemp(contractTemp);
        // Back pops this entry and shows the list again.
        getSupportFragmentManager().beginTransaction().addToBackStack("ContractDetailFragment").replace(R.id.content_frame, contractDetailFragment).commit();


    }



    public void showTempEdit(ContractTemp mContractTemp) {
        TempEidteBeforeSaveToContractFragment tempEidteBeforeSaveToContractFragment = new TempEidteBeforeSaveToContractFragment();
        tempEidteBeforeSaveToContractFragment.setContractTemp(mContractTemp);
        getSupportFragmentManager().beginTransaction().addToBackStack("TempEidteBeforeSaveToContractFragment").replace(R.id.content_frame, tempEidteBeforeSaveToContractFragment).commit();

    }


    /**
     * Stores the list and title under the keys onCreate reads back.
     */
    public static void start(Context ac, ArrayList<ContractTemp> contractTempList, String title) {
        Intent intent = new Intent();
        intent.putExtra(LIST_DATA_EXTRA_KEY, contractTempList);
        intent.putExtra(TITLE, title);
        ActivityJumpUtil.jump(ac, MyTempListActivity.class, intent);
    }
}
