/*
 * Shows the message list, or a single message detail when started with a ContractMessages extra,
 * such as from a push. For a detail launch it first makes sure the user is logged in. A logged-in
 * user sees the detail at once. A user with stored email and password is logged in here, and the
 * response arrives in onHttpOk. Anyone else is sent to LoginActivity with the message.
 * openedFromMessage marks such launches so back opens MainActivity.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.nav.extra.MessageConverter;
import com.dorrivik.yunhetong.bean.ContractMessages;
import com.dorrivik.yunhetong.fragment.MsgDetailFragment;
import com.dorrivik.yunhetong.fragment.MsgDetailSubUserFragment;
import com.dorrivik.yunhetong.fragment.MsgListFragment;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.umeng.message.entity.UMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MyMsgActivity extends MActionBarFragmentActivity {
    public static final String TAG = "MyMsgActivity";
    /**
     * Request code given to UserManager.login for the automatic login started in onCreate.
     */
    public static final int LOGIN_REQUEST_CODE = 1001;


    /**
     * Key under which startDetail2 stores the message and getMessageExtra reads it.
     */
    public static final String MESSAGE_EXTRA_KEY = "INTENT_UM_KEY";
    /**
     * Not saved in the bundle; onCreate rebuilds it from the intent after recreation.
     */
    private boolean openedFromMessage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        if (savedInstanceState == null) {
            ContractMessages msg = getMessageExtra(this);

            if (msg != null) {
                // Read up front because the stored credentials decide between an automatic login
                // and the login screen.
                String email = UserManager.getLoginEmail();
                String password = UserManager.getPassword();
                openedFromMessage = true;

                if (UserManager.isLogin()) {
                    // false means the detail replaces the container without a back-stack entry, so
                    // back goes through onBackPressed.
                    showMessageDetail(msg, false);
                    Lx.d(TAG, "未登录");


                } else {
                    Lx.d(TAG, "需要登录");

                    if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {

                        LoginActivity.startForMessage(this, msg);


                    } else {
                        // This activity is the callback, so the response lands in onHttpOk, which
                        // shows the detail or falls back to the login screen.
                        UserManager.login(MyMsgActivity.this, email, password, MyMsgActivity.this, LOGIN_REQUEST_CODE);

                    }

                }
                // Skips the list fragment and the title call below; on this path the container is
                // only filled by showMessageDetail.
                return;
            }
            Lx.d(TAG, "msg ==null");
            MsgListFragment linkmanFragment = new MsgListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, linkmanFragment).commit();
        } else {

            Lx.d(TAG, "savedInstanceState !=null");
            // The intent survives recreation, so the flag is rebuilt from it while the fragment
            // manager restores the fragment.
            openedFromMessage = getMessageExtra(this) != null;

        }
        ActionBarUtil.setTitle(this, R.string.ac_t_linkman);
    }


    public static ContractMessages getMessageExtra(Activity ac) {
        Intent intent = ac.getIntent();
        if (intent == null) {
            return null;
        }
        Serializable ser = intent.getSerializableExtra(MESSAGE_EXTRA_KEY);

        // Returns null for a missing key or for a value of another type.
        return ser instanceof ContractMessages ? (ContractMessages) ser : null;
    }


    /**
     * Tests only that the key exists, so it can be true while getMessageExtra returns null.
     */
    public static boolean hasMessageExtra(Activity ac) {
        Intent intent = ac.getIntent();
        return intent == null ? false : intent.hasExtra(MESSAGE_EXTRA_KEY);
    }


    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, MyMsgActivity.class);
    }

    public static void startDetailFromPush(Context context, UMessage arg1, boolean newTask) {
        ContractMessages msgBean = MessageConverter.fromUMessage(arg1);

        // When the push cannot be converted, nothing is started.
        if (msgBean != null) {
            startDetail2(context, msgBean, newTask);
        }
    }

    public static void startDetail2(Context context, ContractMessages msgBean, boolean newTask) {
        if (msgBean != null) {
            Intent intent = new Intent();
            if (newTask) {
                // Starting an activity from a non-Activity context, such as a push callback,
                // requires this flag on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(MESSAGE_EXTRA_KEY, msgBean);
            Lx.d(TAG, "startDetail()");
            ActivityJumpUtil.jump(context, MyMsgActivity.class, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // For message launches, back opens MainActivity instead of the default handling.
        if (openedFromMessage) {
            ActivityJumpUtil.jump(MyMsgActivity.this, MainActivity.class);
        } else {

            super.onBackPressed();
        }
    }

    public void showMessageDetail(ContractMessages contractMsg, boolean canGoBack) {
        if (contractMsg != null) {

            // Sub-user binding messages use their own detail fragment; every other message uses
            // MsgDetailFragment.
            if (contractMsg.isSubUserBinding()) {//子用户绑定

                MsgDetailSubUserFragment mMsgDetailSubUserFragment = new MsgDetailSubUserFragment();
                mMsgDetailSubUserFragment.setMessage(contractMsg);
                // With canGoBack, both fragment types are pushed under the name
                // "MsgDetailFragment", so back returns to the previous content.
                if (canGoBack) {
                    getSupportFragmentManager().beginTransaction().addToBackStack("MsgDetailFragment").replace(R.id.content_frame, mMsgDetailSubUserFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mMsgDetailSubUserFragment).commit();
                }
            } else {
                MsgDetailFragment msgdetailfragment = new MsgDetailFragment();
                msgdetailfragment.setMessage(contractMsg);

                if (canGoBack) {
                    getSupportFragmentManager().beginTransaction().addToBackStack("MsgDetailFragment").replace(R.id.content_frame, msgdetailfragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, msgdetailfragment).commit();
                }
            }

        }


    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        super.onHttpOk(url, object, status, RequestCode);
        // A successful login shows the detail, reading the message from the intent again because
        // no field keeps it.
        if (JsonUtils.isSuccess(object)) {
            showMessageDetail(getMessageExtra(this), false);
        } else {
            // A failed login sends the user to the login screen with the same message.
            LoginActivity.startForMessage(this, getMessageExtra(this));
        }
    }

}
