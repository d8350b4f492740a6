/*
 * Shows ContractTempFragment5 for one ContractTempType. start puts the type in the "data" extra,
 * and onCreate reads it back to build the fragment.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractTempType;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.homePage.temp.ContractTempFragment5;

public class TempListActivity extends MActionBarFragmentActivity {
    private static final String TAG = "TempListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the one already there.
        if (null == savedInstanceState){
            ContractTempType data = getIntentData();
            // Missing or unreadable data leaves the content frame empty.
            if (null != data){
                Fragment fg =  ContractTempFragment5.getInstance(data);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,fg).commit();
            }
        }
    }

    /**
     * Any exception while reading or casting the "data" extra is swallowed, and null is returned.
     */
    ContractTempType getIntentData(){
        Intent intent = getIntent();
        if (null != intent){
            try {
                return (ContractTempType) intent.getSerializableExtra("data");
            }catch (Exception e){}
        }
        return null;
    }

    /**
     * @param ac
     * @param contractTemps jump params
     */
    public static void start(Activity ac,ContractTempType contractTemps) {
        Intent intent=new Intent();
        intent.putExtra("data", contractTemps);
        ActivityJumpUtil.jump(ac, TempListActivity.class,intent);
    }


}
