/*
 * Menu screen with two rows: the message list row opens MyMsgActivity and the reminder list row
 * opens NoticeListActivity. ButterKnife binds both rows and sends their clicks to onClick, which
 * picks the target by view id.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.msg.activity.MyMsgActivity;

public class FunctionManagementActivity extends MActionBarActivity {
    private static final String TAG = "FunctionManagementActivity";
    @BindView(R.id.function_msg_list)
    FontTextView functionMsgList;
    @BindView(R.id.function_remind_list)
    FontTextView functionRemindList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_functionmanger_ac);
        ButterKnife.bind(this);
    }

    @Override
    public String getToobarCustomTitle() {
        // The toolbar title comes from a string resource, so it follows the device locale.
        return this.getString(R.string.ac_t_function_manager);
    }

    @OnClick({R.id.function_msg_list, R.id.function_remind_list})
    public void onClick(View v) {
        // Only the two listed ids reach this method; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.function_msg_list:
                ActivityJumpUtil.jump(this, MyMsgActivity.class);
                break;
            case R.id.function_remind_list:
                ActivityJumpUtil.jump(this,NoticeListActivity.class);
                break;
        }
    }
}
