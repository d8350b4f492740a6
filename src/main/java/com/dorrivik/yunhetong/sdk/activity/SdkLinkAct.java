/*
 * Screen that links the current user to a third-party platform account. A caller starts it for a
 * result with an SdkAccountInfo extra, which fills the header text. The logged-in user's phone
 * number is also shown. Tapping the link button checks that the name and ID number are filled in,
 * then sends a GET request that carries them with the SDK user id. A successful response returns
 * RESULT_OK and closes the screen; otherwise the server message or a fallback is shown as a toast.
 */
package com.dorrivik.yunhetong.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;

import eu.inmite.android.lib.validations.form.FormValidator;

import org.json.JSONObject;

/**
 * Description:关联第三方用户
 */

public class SdkLinkAct extends MActionBarFragmentActivity implements View.OnClickListener {
    @BindView(R.id.tv_sdk_third_party_board)
    FontTextView tvSdkThirdPartyBoard;
    @BindView(R.id.tv_sdk_tel)
    TextView tvSdkTel;
    @BindView(R.id.et_sdk_name)
    CleanableEditeTextView etSdkName;
    @BindView(R.id.et_sdk_id)
    CleanableEditeTextView etSdkId;
    @BindView(R.id.btn_sdk_linking)
    Button btnSdkLinking;

    /**
     * Account being linked, read from the intent in onCreate; it is null if the extra is missing.
     */
    private SdkAccountInfo mInfo;

    private static final String INTENT_DATA = "sdkAccountInfo";

    /**
     * Starts the screen from a fragment with request code 1, so the fragment receives the
     * RESULT_OK sent on success.
     */
    public static void jumpSdkLinkActActFroResult(Fragment fg, SdkAccountInfo info) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA, info);
        ActivityJumpUtil.jumpActivityForResult(fg, intent, SdkLinkAct.class, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_linking_activity);
        // Views must be bound before initView writes to them.
        ButterKnife.bind(this);

        mInfo = getIntentData();
        initView();
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        ToolBarConfig mToolBarConfig = new ToolBarConfig(true, true);
        return mToolBarConfig;
    }

    private SdkAccountInfo getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        SdkAccountInfo sdkAccountInfo = (SdkAccountInfo) intent.getSerializableExtra(INTENT_DATA);
        return sdkAccountInfo;
    }

    @Override
    public String getToobarCustomTitle() {
        return "关联用户";
    }

    private void initView() {
        // Without account info the header and phone fields keep their layout defaults.
        if (mInfo == null) {
            return;
        }

        // The header text includes the platform name from getAppName2.
        tvSdkThirdPartyBoard.setText("关联 " + mInfo.getAppName2() + " 第三方用户");

        UserBaseModel userInf = UserManager.getUser().getUserBaseModel();
        if (userInf != null) {
            tvSdkTel.setText(userInf.getCellNum());
        }
    }


    /**
     * Wired through the generated binding's debounced listener on the link button.
     */
    @Override
    @OnClick(R.id.btn_sdk_linking)
    public void onClick(View v) {

        String name = String.valueOf(etSdkName.getEditText().getText()).trim();
        String idC = etSdkId.getEditText().getText().toString().trim();
        long sdkId = mInfo.getSdkUserId();

        // Name is checked before the ID number, so only the first missing field is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(idC)) {
            ToastUtil.showToast("证件号码不能为空");
            return;
        }

        // The nested setParam calls append sdkUserId, then name, then cardNumber to the link
        // endpoint URL.
        String url = LxUrlUtil.setParam(LxUrlUtil.setParam(LxUrlUtil.setParam(LxUrlUtil.getUrl(this, R.string.url_sdk_third_link),
                "sdkUserId", sdkId), "name", name), "cardNumber", idC);

        // This activity gets the response through onHttpOk or onHttpError, tagged with request
        // code 205.
        HttpClientProxy.getInstance().get(this, url, this, 205);
    }

    public boolean validateform() {
        // Runs the annotation-based form validator and reports failures in a snackbar.
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(this, true));
        return isValid;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        super.onHttpOk(url, object, requestCode);
        // The false argument is passed on to MResultUtil.isSuccess; success ends the screen with
        // RESULT_OK and an empty intent.
        if (MResultUtil.isSuccess(object, false)) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Uses the server's message, or the fixed failure text when there is none.
            String str = MResultUtil.getMSG(object, "关联用户失败");
            ToastUtil.showToast(str);
        }
    }

    @Override
    public void onHttpError(String url, String msg, int requestCode, int httpCode) {
        super.onHttpError(url, msg, requestCode, httpCode);
        // Network or HTTP failures show the message the HTTP layer supplies.
        ToastUtil.showToast(msg);
    }

}
