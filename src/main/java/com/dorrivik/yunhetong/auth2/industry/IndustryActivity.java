/*
 * Shows a list of industries and hands the tapped one back to the caller as an activity result.
 * start launches the screen for a result from a fragment, with a request code. A tap puts the
 * adapter's item into the result Intent under the key TAG, sets RESULT_OK and finishes.
 * getResultData reads that same key back in the caller's onActivityResult.
 */
package com.dorrivik.yunhetong.auth2.industry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

/**
 *
 * apply activity to chose your industry!!!
 */
public class IndustryActivity extends MActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Also serves as the extra key, so onItemClick and getResultData must keep using this same
     * constant.
     */
    public static final String TAG = "IndustryActivity" ;

    IndustryAdapter mIndustryAdapter ;
    @BindView(R.id.rl)
    ListView mListView ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.industry_ac);
        // Binding has to follow setContentView so that the list view can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        mIndustryAdapter = new IndustryAdapter(this) ;
        mListView.setAdapter(mIndustryAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_industry);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent() ;
        intent.putExtra(TAG,mIndustryAdapter.getItem(position));
        setResult(Activity.RESULT_OK,intent);
        ActivityJumpUtil.finish(this);
    }

    public static void start(Fragment fg, int requestCode){
        Intent intent = new Intent() ;
        // The request code lets the calling fragment match this screen's result in its
        // onActivityResult, as Auth2PersonnalInfoFragment does with REQUESTCODE_INDUSTRY.
        ActivityJumpUtil.jumpActivityForResult(fg,intent,IndustryActivity.class,requestCode);
    }

    public static Industry getResultData(Intent data){
        Industry industry = null ;
        // Returns null when data is null, which happens when the screen is left without a tap, or
        // when the key is missing. A caller that doesn't check resultCode therefore gets null here
        // instead of a bad cast.
        if(data!=null&&data.hasExtra(TAG)){
            industry = (Industry) data.getSerializableExtra(TAG);
        }
        return industry ;
    }
}
