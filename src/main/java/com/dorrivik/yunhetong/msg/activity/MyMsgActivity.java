/*
 * Hosts the message screens in one content frame: the message list when opened normally, or the
 * detail of a single message when the intent carries one under INTENT_UM_KEY, as built by
 * startDetail. A message that needs login is shown after a login with stored credentials succeeds
 * in onHttpOk, or is passed on to LoginActivity. fromUMPush records that a message came in the
 * intent, and makes back navigation go to MainActivity instead of returning a result.
 */
package com.dorrivik.yunhetong.msg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.LoginActivity;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.broadcastReceiver.LxUmengMsgReceiver;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.msg.fragment.MessageListFragment;
import com.dorrivik.yunhetong.msg.fragment.MsgDetailFragment;
import com.dorrivik.yunhetong.msg.fragment.MsgDetailSubUserFragment;
import com.umeng.message.entity.UMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MyMsgActivity extends MActionBarFragmentActivity {
    public static final String TAG = "MyMsgActivity";
    public static final int RESULT_FROM_MAIN_CODE = 1;
    public static final String INTENT_UM_KEY = "INTENT_UM_KEY";
    public static final int REQUEST_LOGIN = 1001;
    /**
     * Set whenever the starting intent holds a message, including after recreation, and read only
     * by onBackPressed.
     */
    private boolean fromUMPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the frame, so only fromUMPush is recomputed.
        if (savedInstanceState == null) {
            ContractMessages msg = getMsg(this);
            if (msg != null) {
                //第一次进入
                String email = UserManager.getStoredUserLoginEmail();
                String password = UserManager.getStoredUsePassword();
                fromUMPush = true;
                // Logged in: the detail replaces the frame with no back stack entry, so back goes
                // straight to onBackPressed.
                if (UserManager.isLogin()) {
                    gotoMsgDetail(msg, false);
                    Lx.d(TAG, "未登录");
                } else {
                    Lx.d(TAG, "需要登录");
                    // With both a stored email and password a login request is sent and its
                    // outcome handled in onHttpOk; otherwise the message travels along to
                    // LoginActivity.
                    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

                        UserManager.login(this, email, password, this, REQUEST_LOGIN);
                    } else {
                        //如果之前没有保存数据,就跳转到登陆页面
                        LoginActivity.start(this, msg);
                    }
                }
            } else {
                Lx.d(TAG, "msg ==null");
                MessageListFragment linkmanFragment = new MessageListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, linkmanFragment).commit();
            }
        } else {
            Lx.d(TAG, "savedInstanceState !=null");
            fromUMPush = getMsg(this) != null;
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_linkman);
    }

    /**
     * Returns the message only when the extra is a ContractMessages; a missing intent, a missing
     * extra or another type gives null.
     */
    public static ContractMessages getMsg(Activity ac) {
        Intent intent = ac.getIntent();
        if (intent == null) {
            return null;
        }
        Serializable ser = intent.getSerializableExtra(INTENT_UM_KEY);
        if (ser instanceof ContractMessages) {
            return (ContractMessages) ser;

        } else {
            return null;
        }

    }

    /**
     * Unlike getMsg this checks only that the key is present, whatever the type of its value.
     */
    public static boolean isFromUmeng(Activity ac) {
        Intent intent = ac.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(INTENT_UM_KEY);
    }

    /**
     * The result comes back to the fragment; onBackPressed sets RESULT_FROM_MAIN_CODE when this
     * screen was not opened with a message.
     */
    public static void gotoMsgListActivity(Fragment fg) {
        ActivityJumpUtil.jumpActivityForResult(fg, new Intent(), MyMsgActivity.class, 0);
    }

    /**
     * Converts the push message and stops silently when no ContractMessages can be extracted from
     * it.
     */
    public static void startDetail(Context context, UMessage arg1, boolean newTask) {
        ContractMessages msgBean = LxUmengMsgReceiver.extracContractMessagesFromUMessage(arg1);
        if (msgBean == null) {
            return;
        }
        startDetail(context, msgBean, newTask);

    }


    public static void startDetail(Context context, ContractMessages msgBean, boolean newTask) {
        if (msgBean == null) {
            return;
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as a receiver, start
        // this screen.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        intent.putExtra(INTENT_UM_KEY, msgBean);
        Lx.d(TAG, "startDetail()");
        ActivityJumpUtil.jump(context, MyMsgActivity.class, intent);
    }


    @Override
    public void onBackPressed() {
        if (fromUMPush) {
            ActivityJumpUtil.jump(this, MainActivity.class);
        } else {
            setResult(RESULT_FROM_MAIN_CODE);
            super.onBackPressed();
        }

    }

    /**
     * Sub-user binding messages get MsgDetailSubUserFragment, all others MsgDetailFragment;
     * canGoBack adds the transaction to the back stack under MsgDetailFragment.TAG in both cases.
     * A null message changes nothing.
     */
    public void gotoMsgDetail(ContractMessages contractMsg, boolean canGoBack) {
        if (contractMsg == null) {
            return;
        }
        if (contractMsg.isSubUserBinding()) {
            MsgDetailSubUserFragment mMsgDetailSubUserFragment = new MsgDetailSubUserFragment();
            mMsgDetailSubUserFragment.setContractMessage(contractMsg);
            if (canGoBack) {
                getSupportFragmentManager().beginTransaction().addToBackStack(MsgDetailFragment.TAG).replace(R.id.content_frame, mMsgDetailSubUserFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mMsgDetailSubUserFragment).commit();
            }

        } else {
            MsgDetailFragment msgdetailfragment = new MsgDetailFragment();
            msgdetailfragment.setContractMessage(contractMsg);
            if (canGoBack) {
                getSupportFragmentManager().beginTransaction().addToBackStack(MsgDetailFragment.TAG).replace(R.id.content_frame, msgdetailfragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, msgdetailfragment).commit();
            }
        }


    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        if (MResultUtil.isSuccess(object)) {
            gotoMsgDetail(getMsg(this), false);
        } else {
            LoginActivity.start(this, getMsg(this));
        }
    }
}
