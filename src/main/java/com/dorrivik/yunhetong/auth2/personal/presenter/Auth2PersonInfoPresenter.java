/*
 * Reads the personal base-info form from the view, posts it to the server, and preloads earlier
 * values when the last certification failed. Both requests use this object as the callback.
 * onHttpOk tells them apart by request code and acts only on successful results: after a submit it
 * moves the view to the next step, and after a preload it fills the form. Errors and completion
 * callbacks do nothing.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth2PersonnalInfoFragment;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.bean.auth.UserAuth;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class Auth2PersonInfoPresenter implements IAuth2PersonInfoPresenter, HttpCallBackInterface<JSONObject>
{

    IAuth2PersonnalInfoFragment mIAuthPersonnalInfoFragment;

    public Auth2PersonInfoPresenter(IAuth2PersonnalInfoFragment pIAuthPersonnalInfoFragment)
    {
        this.mIAuthPersonnalInfoFragment = pIAuthPersonnalInfoFragment;
    }

    /**
     * HttpClientProxy passes these codes back into onHttpOk, which switches on them to decide
     * whether to advance the view or fill it.
     */
    public static final int REQUEST_SUBMIT = 1, REQUEST_PRE = 2;

    @Override
    public void submit(Activity pActivity)
    {
        String name = mIAuthPersonnalInfoFragment.getRealName();
        String numb = mIAuthPersonnalInfoFragment.getCardNo();
        String mIndusty = mIAuthPersonnalInfoFragment.getIndusty();
        String mArea = mIAuthPersonnalInfoFragment.getArea();
        String mAddress = mIAuthPersonnalInfoFragment.getAddress();
        int idType = mIAuthPersonnalInfoFragment.getIdType();
        // The keys are the server's field names; idType is boxed to an Integer, and the other
        // values are sent as the view returned them.
        Map<String, Object> params = new ArrayMap<>();
        params.put("relName", name);
        params.put("idCard", numb);
        params.put("idType", idType);
        params.put("industry", mIndusty);
        params.put("provinceCity", mArea);
        params.put("userAddr", mAddress);
        String url = LxUrlUtil.getUrl(pActivity, R.string.user_userAuthNew_addBaseInfo);
        HttpClientProxy.getInstance().post(pActivity, url, this, REQUEST_SUBMIT, params);
        // The flag stored under the login email is set to false as soon as post returns, so it
        // does not depend on the server's response.
        MSPUtils.put(UserManager.getLoginEmail(), false);
    }

    @Override
    public void requestPre(Activity ac)
    {
        UmUserBaseCertStatus auth = UserManager.getUmUserBaseCertStatus();
        // Only the AuthFail status triggers a preload; for any other status, including null,
        // nothing is requested and the form stays as it is.
        if(auth != null&&auth==UmUserBaseCertStatus.AuthFail)
        {
            String url = LxUrlUtil.getUrl(R.string.user_userAuthNew_baseInfoInit);
            HttpClientProxy.getInstance().get(ac, url, this, REQUEST_PRE);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject pResult, int RequestCode)
    {
        // Unsuccessful results are dropped for both request codes without any message.
        boolean sucess = MResultUtil.isSuccess(pResult);
        if (sucess)
        {
            switch (RequestCode)
            {
                case REQUEST_SUBMIT:
                    mIAuthPersonnalInfoFragment.gotoNext();
                    break;
                case REQUEST_PRE:
                    UserAuth autoPre = UserAuth.jsonToObj(pResult);
                    mIAuthPersonnalInfoFragment.initPreInfo(autoPre);
                    break;
            }
        }
    }

    @Override
    public void onHttpError(String url, String pErrorInfo, int RequestCode, int pHttpCode)
    {

    }

    @Override
    public void onHttpComplete(String url, int requestCode)
    {

    }
}
