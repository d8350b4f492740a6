/*
 * Shows a contract page in a web view with a signature overlay on the window, and submits that
 * signature together with its position on the page. gotoSign passes an UmSign and a
 * ContractParter. For the user's own contract, onCreate first asks the server for a general image
 * and loads the page once that succeeds; otherwise it loads the page at once. The Sign menu item
 * opens an SMS code dialog, and the entered code triggers doSign, which converts the overlay
 * position to page coordinates and posts it. On success, onHttpOk hides the overlay, stores the
 * returned status (which rebuilds the menu) and runs JavaScript that draws the signature into the
 * page.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.SignPositionUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.dialog.SmsVerificationCodeDialog;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.enums.SignListModel;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.sign.views.SignView;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlSignActivity extends MActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra keys that getContractParter and getUmSign read back.
     */
    public static final String CONTRACTPARTER = "ContractParter";
    private static final String TAG = "HtmlSignActivity";
    public static final String UM_SIGN = "umSign";
    public static final String IS_FROM_SIGN = "ISFROMSIGN";
    /**
     * Menu item ids; onOptionsItemSelected dispatches on them.
     */
    private static final int MENU_SIGN = 1;
    private static final int MENU_CHANGE_SIGN = 2;
    private static final int MENU_SEND = 3;
    /**
     * Request codes passed to HttpCallback and returned to onHttpOk, so the two requests can be
     * told apart; REQUEST_SIGN is 1002.
     */
    public static final int REQUEST_GENERAL_IMAGE = 1001;
    public static final int REQUEST_SIGN = REQUEST_GENERAL_IMAGE + 1;

    private WebViewExtraProWrap mWebViewExtra;
    SignView signView;
    /**
     * -2 is WRAP_CONTENT for both width and height, so the overlay takes the size of its content.
     */
    FrameLayout.LayoutParams signLayoutParams = new FrameLayout.LayoutParams(-2, -2);
    ContractParter mContractParter;

    /**
     * Holds the status returned by the last successful sign request. It is -1 before any request,
     * which selects the default menu with Change sign and Sign.
     */
    int signStatus = -1;

    /**
     * Does nothing when umSign is null. Otherwise it first finishes every HtmlSignActivity that
     * the activity manager's filter matches, so the new screen is not stacked on an older one,
     * then starts this screen from ac with both extras.
     */
    public static void gotoSign(Activity ac, UmSign umSign, ContractParter bean) {
        Lx.d(TAG, "gotoSign");
        if (umSign != null) {
            Intent intent = new Intent();
            intent.putExtra(UM_SIGN, umSign);
            intent.putExtra(CONTRACTPARTER, bean);
            MActivityManager.removeAndFinishActivityByType(new MActivityManager.TypeFilter() {
                @Override
                public boolean filter(Activity ac) {
                    return ac instanceof HtmlSignActivity;
                }
            });
            ActivityJumpUtil.jumpAndFinish(ac, HtmlSignActivity.class, intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Lx.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sign_activity);
        mContractParter = getContractParter();
        initView();
        // An own contract needs its general image created on the server first; when that request
        // succeeds, onHttpOk calls loadSignImage.
        if (this.mContractParter.isMyContract()) {
            loadGeneralImage();
        } else {
            loadSignImage();
        }
    }

    public void initActionBar() {
        initToolbar();
    }


    private void loadGeneralImage() {
        String url = UrlBuilder.build(this, R.string.url_contract_general_image, this.mContractParter.getId());
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_GENERAL_IMAGE, this);
        // AQuery shows the progress dialog while the request runs, and the result comes back to
        // onHttpOk or onHttpError under REQUEST_GENERAL_IMAGE.
        getAQuery().progress(ProgressHelper.createProgressDialog(this, R.string.genralimageing)).ajax(url, JSONObject.class, cb);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Lx.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    /** 界面初始化 */
    public void initView() {
        // The title is set only when a parter was passed in.
        if (this.mContractParter != null) {
            ActionBarUtil.setTitle(this, this.mContractParter.getTitle());
        }

        mWebViewExtra = (WebViewExtraProWrap) findViewById(R.id.ly_browser);
        // JavaScript must be on, because after signing the page is driven through loadJs calls to
        // showSignsAfterSignature and showContractSignInfo.
        mWebViewExtra.enableJs();

        // Signature overlay placed over the whole window
        this.signView = new SignView(this);
        // The overlay is added to the window's decor view rather than to the web view. Its x and y
        // are therefore window positions, which doSign and showSignsAfterSignature2 convert into
        // page positions.
        this.signView.setUmSign(getUmSign());
        ((FrameLayout) getWindow().getDecorView()).addView(this.signView, this.signLayoutParams);
        this.signView.setOnClickListener(this);
    }

    /**
     * Returns null when there is no intent or no extra under CONTRACTPARTER; if the extra is
     * present it is cast directly to ContractParter.
     */
    public ContractParter getContractParter() {
        Intent intent = getIntent();
        ContractParter mContractParter = null;
        if (intent == null) {
            mContractParter = null;
        } else {
            Serializable mbean = intent.getSerializableExtra(CONTRACTPARTER);

            if (mbean == null) {
                mContractParter = null;
            } else {
                mContractParter = (ContractParter) mbean;
            }
        }
        return mContractParter;
    }

    public UmSign getUmSign() {
        Intent intent = getIntent();
        UmSign sign = null;
        if (intent == null) {
            sign = null;
        } else {
            Serializable umsign = intent.getSerializableExtra(UM_SIGN);

            // An absent UM_SIGN extra, or one of another type, yields null.
            if (!(umsign instanceof UmSign))
                sign = null;
            else
                sign = (UmSign) umsign;
        }
        return sign;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built from signStatus: 1 offers only Send, 2 offers no items, and any other
        // value, including the initial -1, offers Change sign and Sign. applySignStatus calls
        // invalidateOptionsMenu, so this runs again after signing.
        switch (signStatus) {
            case 1:
                ActionBarUtil.add(menu, this, Menu.NONE, MENU_SEND, Menu.NONE, R.string.send).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
                break;
            case 2:

                break;

            default:
                ActionBarUtil.add(menu, this, Menu.NONE, MENU_CHANGE_SIGN, Menu.NONE, R.string.change_sign).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
                ActionBarUtil.add(menu, this, Menu.NONE, MENU_SIGN, Menu.NONE, R.string.sign).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case MENU_SIGN:
                // The dialog is created once and reused, and entering a code in it calls doSign.
                SmsVerificationCodeDialog dialog = getSmsDialog();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case MENU_CHANGE_SIGN:
                // Opens SignManagerActivity in ReChoose mode for this parter, so another signature
                // can be picked.
                SignManagerActivity.startWithModel(this, mContractParter, SignListModel.ReChoose);
                break;
            case MENU_SEND:
                // Unless the parter is still waiting for the user's own signature, it is marked
                // WaitSend and the multi-send screen is started. In both cases this screen then
                // finishes.
                if (mContractParter.getColsStatusEnmu() != ContractColsStatus.WaitMySign) {
                    this.mContractParter.setColsStatus((byte) ContractColsStatus.WaitSend.status);
                    ContractMultiSendActivity.start(this, getContractParter(), true);
                }
                ActivityJumpUtil.finish(this);
                break;
            default:
                // Unknown ids return false, leaving them to other handlers.
                result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen through the activity manager, so it also leaves the
        // manager's records.
        MActivityManager.removeAndfinishActivity(this);
    }

    private SmsVerificationCodeDialog smsDialog;

    private SmsVerificationCodeDialog getSmsDialog() {
        if (smsDialog == null)
            smsDialog = new SmsVerificationCodeDialog(this, new SmsVerificationCodeDialog.ObtainValueListener() {
                @Override
                public void ObtainValue(String code) {
                    doSign(code);
                }
            });

        // Touches outside the dialog do not dismiss it, so it stays until a code is entered or it
        // is cancelled.
        smsDialog.setCanceledOnTouchOutside(false);
        return smsDialog;
    }

    private void doSign(String smsCode) {
        // An empty code sends no request.
        if (!TextUtils.isEmpty(smsCode)) {
            String url = UrlBuilder.get(this, R.string.url_contract_do_sign);
            Map<String, Object> params = new HashMap<>();
            params.put("smsCode", smsCode);
            params.put("cid", this.mContractParter.getContractId());
            params.put("signId", getUmSign().getId());
            params.put("pid", this.mContractParter.getId());
            // The overlay's position and size, together with the web view's scroll offsets and
            // zoom scale, are converted to page coordinates by SignPositionUtil. The vertical
            // conversion also takes the action bar and status bar heights, because the overlay's y
            // is measured from the top of the window; a further 110 is then subtracted.
            float signX = this.signView.getX(), signY = this.signView.getY();
            float signW = this.signView.getWidth(), signH = this.signView.getBitMapH();
            float horizontalOffset = mWebViewExtra.getWebView().getScrollX();
            float verticalOffset = mWebViewExtra.getWebView().getScrollY();
            float scale = mWebViewExtra.getWebView().getScale();
            float locationx =
                SignPositionUtil.docX2Html(signX, horizontalOffset, signW, scale);
            float actionBarHeight = getSupportActionBar().getHeight();
            float statusBarHeight = MScreenUtils.getStatusHeight(this);
            float locationy =
                SignPositionUtil.docY2Html(signY, verticalOffset, signH, scale,
                                                                       actionBarHeight, statusBarHeight, 0) -
                110;
            // The position is sent as one "x;y" string, for example "120.0;340.5".
            params.put("signLocation", locationx + ";" + locationy);
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_SIGN, this);
            // The response comes back to onHttpOk under REQUEST_SIGN.
            getAQuery().progress(ProgressHelper.createProgressDialog(this, R.string.tip_signing)).ajax(url, params, JSONObject.class, cb);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        // Responses are ignored once the activity is finishing, or when JsonUtils does not report
        // success.
        if (!isFinishing() && JsonUtils.isSuccess(object)) {
            int data = 0;
            switch (RequestCode) {
                case REQUEST_GENERAL_IMAGE:
                    loadSignImage();
                    break;
                case REQUEST_SIGN:
                    if (object != null) {
                        data = object.optInt("data");
                        // A data value of 0 changes nothing. Any other value first updates the
                        // parter's rows status from the response, publishes a list refresh event,
                        // and closes MyContractActivity. It then stores the value as signStatus
                        // and draws the signature into the page, and also shows the sign info if
                        // the contract is now complete.
                        if (data != 0) {
                            this.mContractParter.setNewRowsStatus(object);
                            ContractListOutRefreshEvent.publishRefreshEvent(this.mContractParter.getRowsStatus(),
                                    ContractParter.getNewRowsStatus(object));
                            MyContractActivity.finishMyContractActivity();
                            applySignStatus(data);
                            showSignsAfterSignature2();
                            if (this.mContractParter.isSignComplete()) {
                                showContractSignInfo2();
                            }
                        }
                    }
                    break;
            }
        }
    }


    private void showContractSignInfo2() {
        String js = "javascript:showContractSignInfo()";
        Lx.d(TAG, "js " + js);
        mWebViewExtra.loadJs(js);
    }

    /**
     * Works out the overlay's page position as doSign does, subtracting 111 here. It then passes
     * that position, today's date as yyyy年MM月dd日, the sign's user id and sign string, and the
     * current user's name and type to the page's showSignsAfterSignature function as one JSON
     * object.
     */
    private void showSignsAfterSignature2() {
        float signX = this.signView.getX(), signY = this.signView.getY();
        float signW = this.signView.getWidth(), signH = this.signView.getBitMapH();
        float horizontalOffset = mWebViewExtra.getWebView().getScrollX();
        float verticalOffset = mWebViewExtra.getWebView().getScrollY();
        float scale = mWebViewExtra.getWebView().getScale();
        float locationx =
                SignPositionUtil.docX2Html(signX, horizontalOffset, signW, scale);
        float actionBarHeight = getSupportActionBar().getHeight();
        float statusBarHeight = MScreenUtils.getStatusHeight(this);
        float locationy =
                SignPositionUtil.docY2Html(signY, verticalOffset, signH, scale,
                        actionBarHeight, statusBarHeight, 0) -
                        111;
        String left = Float.toString(locationx);
        String top = Float.toString(locationy);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String signDate = sdf.format(new Date());
        String userId = "" + getUmSign().getUserId();
        String signStr = getUmSign().getSign();
        String userName = UserManager.getUserName();
        String userType = "" + UserManager.getUser().getUserBaseModel().getUserType();
        JSONObject json = new JSONObject();
        try {
            json.put("left", left);
            json.put("top", top);
            json.put("signDate", signDate);
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("userType", userType);
            json.put("signStr", signStr);
            Lx.e(TAG, "params" + " " + json);
        } catch (JSONException e) {
        }
        // The JSON text is placed directly into the call as its argument.
        String js = "javascript:showSignsAfterSignature(" + json.toString() + ")";
        Lx.e(TAG, "js" + " " + js);
        mWebViewExtra.loadJs(js);
    }


    private void applySignStatus(int data) {
        // smsDialog is not null here, because a sign request is only ever sent from the dialog's
        // callback.
        smsDialog.cancel();
        // Hiding the overlay leaves only the signature that showSignsAfterSignature2 draws into
        // the page.
        this.signView.setVisibility(View.GONE);
        this.signStatus = data;
        invalidateOptionsMenu();

    }


    private void loadSignImage() {
        if (this.mContractParter != null) {
            // Adding the current time in milliseconds makes each load request a different URL.
            String url = UrlBuilder
                    .build(this, R.string.url_contract_show_image, MDeviceUtil.getDeviceInfo(this), this.mContractParter.getId(),
                            String.valueOf(System.currentTimeMillis()));
            mWebViewExtra.loadUrl(this, url);
        }

    }


    @Override
    public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
        // A failure in either request shows its message as a toast and changes no state.
        ToastUtil.showToast(msg);
    }
}
