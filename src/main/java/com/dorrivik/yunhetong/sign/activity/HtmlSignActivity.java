/*
 * Shows a contract's signing page in a WebView, places the chosen seal over the window as a
 * SignView, and signs after an SMS code is entered. gotoSignAndFinish passes the ContractParter
 * and UmSign extras that onCreate reads. onCreate first asks the server to generate the contract
 * image for the user's own drafts, and otherwise loads the page directly. The sign menu item opens
 * the SMS dialog. ObtainValue converts the seal's screen position into page coordinates and posts
 * the sign request. onHttpOk handles both request codes; after signing it hides the seal, switches
 * the menu and reloads the page. An SMS observer fills the code into the dialog while it is open.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.SignPositionUtil;
import com.dorrivik.yunhetong.contractsend.activity.ContractMultiSendActivityV5;
import com.dorrivik.yunhetong.dialog.SmsVerificationCodeDialog;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sign.SignMsgObserver;
import com.dorrivik.yunhetong.sign.SignNotFindListener;
import com.dorrivik.yunhetong.sign.location.MLocationManager;
import com.dorrivik.yunhetong.sign.views.SignView;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签署合同：显示合同的签署页，把选中的签章（可拖动的 SignView）放在页面上，短信验证后按签章位置签署。
 */
public class HtmlSignActivity extends SignPermission implements SignNotFindListener,
        SmsVerificationCodeDialog.ObtainValueListener, SignMsgObserver.Callback {

    public static final String TAG = "HtmlSignActivity";
    public static final String CONTRACTPARTER = "ContractParter";
    public static final String UM_SIGN = "umSign";

    /**
     * Menu item ids; onCreateOptionsMenu picks which ones appear based on signStatus.
     */
    private static final int MENU_SIGN = 1;
    private static final int MENU_CHANGE_SIGN = 2;
    private static final int MENU_SEND = 3;

    /**
     * Request codes sent with each HttpClientProxy call; onHttpOk switches on them to tell the two
     * responses apart.
     */
    private static final int REQUEST_GENERAL_IMAGE = 1001;
    private static final int REQUEST_SIGN = 1002;

    private WebViewExtraProWrap mWebViewExtra;
    private SignView mSignView;
    private ContractParter mContractParter;
    private SmsVerificationCodeDialog mSmsDialog;
    private SignMsgObserver mSignMsgObserver;

    /**
     * 签署前为 -1；签署成功后是服务器返回的 data，1 表示还需要发送给其他签署人。
     */
    private int signStatus = -1;

    /**
     * 用选中的签章去签 contractParter，并关闭选签章的页面 ac。sign 可以是自己的或被授权的签章。
     */
    public static void gotoSignAndFinish(Activity ac, ContractParter contractParter, UmSign sign) {
        // onCreate reads both extras back under the same keys.
        Intent intent = new Intent();
        intent.putExtra(CONTRACTPARTER, contractParter);
        intent.putExtra(UM_SIGN, sign);
        ActivityJumpUtil.jumpAndFinish(ac, HtmlSignActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sign_activity);
        // Null if the intent lacks the extra; onCreate then stops before loading anything, after
        // the SMS observer has been registered.
        mContractParter = (ContractParter) getIntent().getSerializableExtra(CONTRACTPARTER);
        mWebViewExtra = (WebViewExtraProWrap) findViewById(R.id.ly_browser);

        // The SignView is added to the window's decor view rather than to the layout, so it floats
        // above the WebView and the action bar. ObtainValue converts its position, measured in the
        // decor view, into page coordinates.
        mSignView = new SignView(this);
        mSignView.setSignNotFindListener(this);
        mSignView.setUmSign((UmSign) getIntent().getSerializableExtra(UM_SIGN));
        ((FrameLayout) getWindow().getDecorView()).addView(mSignView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mSignView.resize();

        // 收到签署短信时自动填入验证码
        mSignMsgObserver = new SignMsgObserver(this, this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSignMsgObserver);

        if (mContractParter == null) return;
        ActionBarUtil.setTitle(this, mContractParter.getTitle());
        // 自己起草中的合同要先生成签署用的合同图片
        if (mContractParter.isMyContract() && mContractParter.isRowEditing()) {
            String url = LxUrlUtil.getUrl(this, R.string.url_contract_general_image, mContractParter.getId());
            // The page is loaded only from onHttpOk once this request succeeds; if the response is
            // a failure, nothing is loaded.
            HttpClientProxy.getInstance().get(this, url, this, REQUEST_GENERAL_IMAGE);
        } else {
            loadSignImage();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the observer stops receiving SMS changes
        // once the activity is destroyed.
        getContentResolver().unregisterContentObserver(mSignMsgObserver);
        super.onDestroy();
    }

    private void loadSignImage() {
        // The current time as the last argument makes the URL differ on each call, so the reload
        // after signing requests the page again. The session token travels inside the URL.
        String url = LxUrlUtil.getUrl(this, R.string.url_contract_show_image, SessionManager.getToken(),
                mContractParter.getId(), String.valueOf(System.currentTimeMillis()));
        mWebViewExtra.loadUrl(this, url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before signing (-1), the user can sign or change the seal. A sign result of 1 offers
        // only sending to the other signers, and any other returned value shows no items. onHttpOk
        // calls invalidateOptionsMenu so this method runs again.
        if (signStatus == 1) {
            ActionBarUtil.add(menu, this, Menu.NONE, MENU_SEND, Menu.NONE, R.string.send)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else if (signStatus == -1) {
            ActionBarUtil.add(menu, this, Menu.NONE, MENU_CHANGE_SIGN, Menu.NONE, R.string.change_sign)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            ActionBarUtil.add(menu, this, Menu.NONE, MENU_SIGN, Menu.NONE, R.string.sign)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SIGN:
                // The dialog is created once and reused, and it is shown only when hidden, so
                // repeated taps do not call show again.
                SmsVerificationCodeDialog dialog = getSmsDialog();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return true;
            case MENU_CHANGE_SIGN:
                // Changing the seal leaves this page: the sign list opens in CHOOSE mode and this
                // activity finishes.
                SignListActivity.start(this, mContractParter, SignListActivity.SignOption.CHOOSE);
                ActivityJumpUtil.finish(this);
                return true;
            case MENU_SEND:
                // Sending likewise finishes this page after opening the send screen.
                ContractMultiSendActivityV5.start(this, mContractParter);
                ActivityJumpUtil.finish(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private SmsVerificationCodeDialog getSmsDialog() {
        if (mSmsDialog == null) {
            mSmsDialog = new SmsVerificationCodeDialog(this, this);
            mSmsDialog.setCanceledOnTouchOutside(false);
        }
        // contractId is set on every call, including when the dialog is reused.
        mSmsDialog.contractId = mContractParter.getContractId();
        return mSmsDialog;
    }

    /**
     * 短信验证码已填好：按签章当前的位置签署
     */
    @Override
    public void ObtainValue(String smsCode) {
        WebView webView = mWebViewExtra.getWebView();
        float scale = webView.getScale();
        // Converts the seal's decor-view position into page coordinates, using the WebView's
        // scroll offsets and zoom scale. For y, the action bar and status bar heights are passed
        // as well, because the decor view includes both above the page.
        float x = SignPositionUtil.docX2Html(mSignView.getX(), webView.getScrollX(), mSignView.getWidth(), scale);
        float y = SignPositionUtil.docY2Html(mSignView.getY(), webView.getScrollY(), mSignView.getBitMapH(), scale,
                getSupportActionBar().getHeight(), MScreenUtils.getStatusHeight(this), 0);
        Map<String, Object> params = new HashMap<>();
        params.put("smsCode", smsCode);
        params.put("cid", mContractParter.getContractId());
        params.put("pid", mContractParter.getId());
        params.put("signId", mSignView.getUmSign().getId());
        // Sent as "x;y", for example 120.5;340.0.
        params.put("signLocation", x + ";" + y);
        // Location is optional: with no last known location, the request is sent without longitude
        // and latitude.
        Location location = MLocationManager.getLastKnownLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }
        String url = LxUrlUtil.getUrl(this, R.string.url_contract_do_sign);
        HttpClientProxy.getInstance().post(this, url, this, REQUEST_SIGN, params);
    }

    @Override
    public void callback(String verificationCode) {
        // A code from an SMS that arrives while the dialog is closed is dropped; it is filled only
        // into a dialog that is showing.
        if (mSmsDialog != null && mSmsDialog.isShowing()) {
            mSmsDialog.setMsgCode(verificationCode);
        }
    }

    /**
     * 没有可用的签章：去选签章
     */
    @Override
    public void notfind() {
        // Only shows a toast; the user chooses a seal through the change-seal menu item.
        ToastUtil.showToast("请先选择签章");
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // isSuccess shows the server's msg as a toast on failure. A response that reaches a
        // finishing activity is ignored.
        if (isFinishing() || !MResultUtil.isSuccess(object)) return;
        switch (RequestCode) {
            case REQUEST_GENERAL_IMAGE:
                loadSignImage();
                break;
            case REQUEST_SIGN:
                // A data value of 0 changes nothing: the dialog stays open and signStatus stays
                // -1, so the user can retry. Any other value counts as signed.
                int data = object.optInt("data");
                if (data == 0) return;
                // The local contract status is updated from the response first, and then the list
                // refresh event is published with the contract and the response.
                mContractParter.setNewRowsStatus(object);
                ContractListOutRefreshEvent.publishRefreshEvent(mContractParter, object);
                mSmsDialog.dismiss();
                mSignView.setVisibility(View.GONE);
                // data is stored before invalidateOptionsMenu so that onCreateOptionsMenu builds
                // the menu for the new state; for example, 1 shows only Send.
                signStatus = data;
                invalidateOptionsMenu();
                // 重新加载，显示签好的合同
                loadSignImage();
                break;
        }
    }
}
