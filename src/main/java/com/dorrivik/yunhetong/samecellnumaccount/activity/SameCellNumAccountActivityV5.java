/*
 * Lists the accounts that share the current phone number, in one of two modes. If the intent
 * carries a parcelable UserBaseModel list, the screen runs in choose mode for password recovery:
 * it shows that list directly and returns the picked user as its result. Otherwise it fetches the
 * accounts over HTTP and lets the user switch to one of them. The adapter gets this activity as
 * its ISameCellAc, and the mode flag exposed through isChooseModel decides which callback applies.
 */
package com.dorrivik.yunhetong.samecellnumaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.RecyclerViewWithEmpty;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.samecellnumaccount.adapter.SameCellNumAccountAdapter;
import com.dorrivik.yunhetong.samecellnumaccount.presenter.ISameCellAc;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同手机号Activity  账号切换
 */
public class SameCellNumAccountActivityV5 extends MActionBarActivity implements ISameCellAc {

    public static final String TAG = "SameCellNumAccountActivityV5";
    /**
     * The HTTP request code and the activity request code are both 1, but one is matched in
     * onHttpOk and the other by the caller's activity result, so they are never compared with each
     * other.
     */
    public static final int HTTPREQUESTCODE_SAMEACCOUNT = 1;
    public static final int REQUESTCODE_CHOOSEACCOUNT = 1;
    public static final String RESULT_CHOOSEACCOUNT = "RESULT_CHOOSEACCOUNT";

    public static final String USERBASEMODELLIST_INTENT = "USERBASEMODELLIST_INTENT";

    RecyclerViewWithEmpty mRecyclerView;
    SameCellNumAccountAdapter mSameCellNumAccountAdapter;
    /**
     * True only when the intent supplied a list. It drives the toolbar title and isChooseModel.
     */
    private boolean isChooseModle = false;

    public static void gotoSameCellNumAccountActivity(Activity ac) {
        ActivityJumpUtil.jump(ac, SameCellNumAccountActivityV5.class);
    }

    /**
     * Starts this activity for a result with the list preloaded, which puts it in choose mode.
     * Read the pick back with getUserBaseModelFromResult.
     */
    public static void gotoSameCellNumAccountActivityForRestPwd(Activity ac, ArrayList<UserBaseModel> list) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(USERBASEMODELLIST_INTENT, list);
        ActivityJumpUtil.jumpActivityForResult(ac, intent, SameCellNumAccountActivityV5.class, REQUESTCODE_CHOOSEACCOUNT);
    }


    @Override
    public String getToobarCustomTitle() {
        return !isChooseModle ? "切换账号" : "找回密码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly5_samecellnumaccount_activity);
        mRecyclerView = ((RecyclerViewWithEmpty) findViewById(R.id.recycleview));

        CommonEmptyView.setCommonEmptyView(this, mRecyclerView, null).setMNoticeAndIcon(-1, R.drawable.ic_empty_account);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration());

        List<UserBaseModel> list = getList();
        if (list != null) {
            // Set before the adapter is built, so choose mode is already in effect when the
            // adapter works with this activity. Returning here skips the network fetch.
            isChooseModle = true;
            initAdatper(list);
            return;
        }

        UserBaseModel.requestSameCellUser(this, HTTPREQUESTCODE_SAMEACCOUNT, this);

    }

    private void initAdatper(List<UserBaseModel> list) {
        mSameCellNumAccountAdapter = new SameCellNumAccountAdapter(list, this);
        mRecyclerView.setAdapter(mSameCellNumAccountAdapter);
    }

    /**
     * Returns null when there is no intent or no list extra, which selects switch mode. An empty
     * list in the extra still selects choose mode.
     */
    private List<UserBaseModel> getList() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        if (!intent.hasExtra(USERBASEMODELLIST_INTENT)) {
            return null;
        }
        ArrayList<UserBaseModel> list = intent.getParcelableArrayListExtra(USERBASEMODELLIST_INTENT);
        return list;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // On a failed result no adapter is attached, so the list stays unpopulated.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        if (RequestCode == HTTPREQUESTCODE_SAMEACCOUNT) {
            List<UserBaseModel> result = UserBaseModel.jsonToList(MResultUtil.getArrayObjDATA(object));
            initAdatper(result);
        }
    }

    @Override
    public void changeAccount(UserBaseModel data) {
        //登出账号，替换用户信息
        UserManager.logout(this, data);
    }

    /**
     * Packs the chosen user into a Bundle under RESULT_CHOOSEACCOUNT, reports RESULT_OK and closes
     * the screen.
     */
    @Override
    public void setChooseResult(UserBaseModel user) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable(RESULT_CHOOSEACCOUNT, user);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        ActivityJumpUtil.finish(this);
    }

    @Override
    public boolean isChooseModel() {
        return isChooseModle;
    }

    /**
     * Returns null when the result intent is missing or lacks the chosen-user extra, for example
     * when the screen closed without a pick.
     */
    public static UserBaseModel getUserBaseModelFromResult(Intent data) {
        if (data == null) {
            return null;
        }
        if (!data.hasExtra(RESULT_CHOOSEACCOUNT)) {
            return null;
        }
        return data.getParcelableExtra(RESULT_CHOOSEACCOUNT);

    }
}
