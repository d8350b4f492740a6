/*
 * Hosts ContractRichPostilFragment for annotating a contract. gotoContractPostil stores the
 * ContractParter as a Serializable extra under ContractRichEditeActivity_Intent_Data, and
 * getContractParter reads it back from the same key on first creation. Every key event is logged
 * before normal dispatch.
 */
package com.dorrivik.yunhetong.contract.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.fragment.ContractRichPostilFragment;

import java.io.Serializable;

public class ContractRichPostilActivity extends MActionBarFragmentActivity {


    public static final String TAG = "ContractRichPostilActivity"; 
    /**
     * Despite its name this key belongs to this activity's intent; both the writer and the reader
     * here use it.
     */
    public static  final String ContractRichEditeActivity_Intent_Data ="ContractRichEditeActivity_Intent_Data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Only on first creation; a restored fragment is left in place.
        if (savedInstanceState == null) {
            ContractRichPostilFragment mContractRichEditeFragment = new ContractRichPostilFragment();
            mContractRichEditeFragment. setContractParter(getContractParter());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContractRichEditeFragment).commit();
        }
    }


    public static void gotoContractPostil(Activity ac, ContractParter data) {
        Intent  i =new Intent();
        i.putExtra(ContractRichEditeActivity_Intent_Data,data);
        ActivityJumpUtil.jump(ac, ContractRichPostilActivity.class, i);
    }
    
    public ContractParter  getContractParter(){

        Intent intent  = getIntent();
        if(intent==null){
            return  null;
        }
        Serializable object = intent.getSerializableExtra(ContractRichEditeActivity_Intent_Data);
        // A missing extra or one of another type yields null rather than a ClassCastException, and
        // the fragment then receives null.
        if(!(object instanceof ContractParter)){
            return  null;
        }
        return (ContractParter) object;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs each key code, then hands the event to the normal chain so its handling is
        // unchanged.
        Lx.d(TAG,"key"+ event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }
}
