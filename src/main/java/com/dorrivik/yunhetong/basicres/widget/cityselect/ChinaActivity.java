/*
 * Drill-down picker for province, city and district. It opens with a ChinaFragment listing the
 * provinces. Each click on an item either stacks a new fragment with that item's children, or,
 * when there are none or the depth limit is reached, returns the item under TAG with RESULT_OK.
 * Callers start it with start() and read the choice with getResultData, or with China.getResult to
 * get the full chain.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorrivik.yunhetong.basicres.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;

import java.util.List;

/**
 * 列出省  市   区   的activity
 */
public class ChinaActivity extends MActionBarFragmentActivity {
    /**
     * Extra key under which the chosen China item is returned.
     */
    public static final String TAG = "ChinaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.china_ac);
        if (savedInstanceState != null) {
            // After recreation, the restored fragments are popped and removed so that the province
            // list added below does not sit on top of stale ones.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.rl);
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commit();
            }
        }
        // The root list is kept off the back stack, so pressing Back on it finishes the activity.
        startFragment(China.getAllProvice(this), false);
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        return "所在地区";
    }

    public static void start(Fragment fg, int requstCode) {
        Intent intent = new Intent();
        intent.setClass(fg.getContext(), ChinaActivity.class);
        // The result is delivered to the fragment's onActivityResult with the given request code.
        fg.startActivityForResult(intent, requstCode);
    }

    protected void startFragment(List<China> items, boolean addToBack) {
        ChinaFragment fg = new ChinaFragment();
        fg.setDate(items);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        if (addToBack) {
            // Only drill-down levels are recorded, so the back-stack count equals the depth below
            // the province list.
            tran.addToBackStack(fg.toString());
        }
        // The fragment is added rather than replaced, so earlier lists stay in the container
        // underneath, and popping the back stack reveals the previous one.
        tran.add(R.id.rl, fg).commit();
    }

    //点击了某个item
    public void goNext(China item) {
        //分析点击是否有下级
        List<China> nextItems = China.getCitysOrAreaByPid(this, item.Id);

        // Example: province, then city, then district clicks see counts 0, 1 and 2, so each of
        // them can drill down. A click made with count 3 always chooses, which gives at most four
        // stacked lists.
        if (nextItems != null && nextItems.size() > 0 && getSupportFragmentManager().getBackStackEntryCount() < 3) {
            //钻取下级
            processNext(nextItems);
        } else {
            //选择完成
            processChoose(item);
        }
    }



    private void processChoose(China item) {
        Intent intent = new Intent();
        intent.putExtra(TAG, item);
        // The result is only the clicked item; callers rebuild its ancestors from Pid.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void processNext(List<China> nextItems) {
        startFragment(nextItems, true);
    }


    /**
     * 获取选择结果
     *
     * @param data
     * @return
     */
    public static China getResultData(final Intent data) {
        China result = null;
        // Null when data is null or lacks the TAG extra.
        if (data != null && data.hasExtra(TAG)) {
            result = (China) data.getSerializableExtra(TAG);
        }
        return result;
    }


}
