/*
 * Runs personal verification by name, ID card number, bank card number and phone number, confirmed
 * with an SMS code. requestCode checks the phone and asks the server for a code; on success the
 * view starts a countdown on its code button. submit checks every field in order, stops at the
 * first failure with a toast, and then posts the fields. Its response publishes a status event
 * and, on success, stores the Authed status and closes the activity after one second. switchAuth2
 * sends the host activity back to the base-info step.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth4PersonnalInfoFragment;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MActivityUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.regexp.RegExpHelper;
import com.dorrivik.yunhetong.regexp.RegexItem;

import eu.inmite.android.lib.validations.form.FormValidator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Auth4PersonInfoPresenter implements IAuth4PersonInfoPresenter,
        HttpCallBackInterface<JSONObject>
{

    IAuth4PersonnalInfoFragment mIAuth4PersonInfFragment;

    public Auth4PersonInfoPresenter(IAuth4PersonnalInfoFragment iAuth4InfoFragment)
    {
        mIAuth4PersonInfFragment = iAuth4InfoFragment;
    }

    /**
     * Private codes let onHttpOk tell the SMS request apart from the submit.
     */
    private static final int REQUEST_SUBMIT = 1, REQUEST_CODE = 2;

    @Override
    public void submit(Activity pActivity)
    {
        String name = mIAuth4PersonInfFragment.getRealName();
        String icCrad = mIAuth4PersonInfFragment.getIdCard();
        String cardNumb = mIAuth4PersonInfFragment.getCardNo();
        String phone = mIAuth4PersonInfFragment.getPrePhoneNumb();
        String code = mIAuth4PersonInfFragment.getCode();
        // The && chain short-circuits, so only the first failing check shows a message, in the
        // order name, ID number, bank number, phone.
        boolean b = regExpName(name) && regExpIDCardNumb(icCrad) && regExpBankNumb(cardNumb) && regExpTelNumb(
                phone);
        if (!b)
        {
            return;
        }
        // The SMS code is checked only after all four fields pass, and only for emptiness.
        if (TextUtils.isEmpty(code))
        {
            ToastUtil.showToast("验证码不能为空");
            return;
        }
        String url = LxUrlUtil.getUrl(R.string.user_auth4_person_auth);
        Map<String, String> parm = new HashMap<>();
        parm.put("personName", name);
        parm.put("identityCardNo", icCrad);
        parm.put("bankCardNo", cardNumb);
        parm.put("personPhone", phone);
        parm.put("smsCode", code);
        HttpClientProxy.getInstance().post(pActivity, url, this, REQUEST_SUBMIT, parm);
    }

    @Override
    public void requestCode(Activity pActivity)
    {
        String phone = mIAuth4PersonInfFragment.getPrePhoneNumb();
        // An invalid phone shows its toast inside regExpTelNumb, and no code is requested.
        if (!regExpTelNumb(phone))
        {
            return;
        }
        String url = LxUrlUtil.getUrl(R.string.user_auth4_person_send_smscode);
        Map<String, String> parm = new HashMap<>();
        parm.put("phone", phone);
        HttpClientProxy.getInstance().post(pActivity, url, this, REQUEST_CODE, parm);
    }

    private boolean regExpIDCardNumb(String vlaue)
    {
        // Rules are looked up by key; if none is found, the format check is skipped and the value
        // passes this step.
        RegexItem r2 = RegexItem.getLastRegexItemRex("ID_CARD_FORMAT");
        // An empty ID number skips the regex here, so the result then depends only on
        // FormValidator.
        if (!TextUtils.isEmpty(vlaue) && r2 != null)
        {
            if (!RegExpHelper.compile(vlaue, r2.regex))
            {
                ToastUtil.showToast(r2.tip);
                return false;
            }
        }
        // Even a matching ID number returns what FormValidator reports for the annotated fields of
        // the view's context, with failures shown in a snackbar.
        return FormValidator.validate(mIAuth4PersonInfFragment.getmContext(),
                new SimpleSnackbarCallBack(mIAuth4PersonInfFragment.getmContext(), true));

    }

    private boolean regExpName(String vlaue)
    {
        if (TextUtils.isEmpty(vlaue))
        {
            ToastUtil.showToast("姓名不能为空");
            return false;
        }
        RegexItem r2 = RegexItem.getLastRegexItemRex("REL_NAME_FORMAT");
        // The value is already known to be non-empty here, so only a missing rule skips the format
        // check.
        if (!TextUtils.isEmpty(vlaue) && r2 != null)
        {
            if (!RegExpHelper.compile(vlaue, r2.regex))
            {
                ToastUtil.showToast(r2.tip);
                return false;
            }
        }
        return true;
    }

    private boolean regExpTelNumb(String vaule)
    {
        if (TextUtils.isEmpty(vaule))
        {
            ToastUtil.showToast("手机号码不能为空");
            return false;
        }
        RegexItem r = RegexItem.getLastRegexItemRex("CELL_NUM_FORMAT");
        if (!TextUtils.isEmpty(vaule) && r != null)
        {
            if (!RegExpHelper.compile(vaule, r.regex))
            {
                ToastUtil.showToast(r.tip);
                return false;
            }

        }
        return true;
    }

    /**
     * An empty bank card number is rejected with a toast; the format is checked only when the rule
     * lookup returns an item.
     */
    private boolean regExpBankNumb(String vaule)
    {
        if (TextUtils.isEmpty(vaule))
        {
            ToastUtil.showToast("银行卡号不能为空");
            return false;
        }
        RegexItem r = RegexItem.getLastRegexItemRex("BANK_FORMAT ");
        if (!TextUtils.isEmpty(vaule) && r != null)
        {
            if (!RegExpHelper.compile(vaule, r.regex))
            {
                ToastUtil.showToast(r.tip);
                return false;
            }
        }
        return true;
    }

    @Override
    public void switchAuth2(Activity pActivity)
    {
        // Does nothing when the activity is not the personal-auth activity.
        if (pActivity instanceof Auth2PersonalActivity)
        {
            Auth2PersonalActivity auth2PersonalActivity = (Auth2PersonalActivity) pActivity;
            auth2PersonalActivity.gotoAuthPersonalInfo();
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject pResult, int requestCode)
    {
        // A failed SMS request is ignored, and the countdown starts only on success.
        if (requestCode == REQUEST_CODE)
        {
            if (MResultUtil.isSuccess(pResult))
            {
                mIAuth4PersonInfFragment
                        .startCountdown(mIAuth4PersonInfFragment.getBtnCode());
            }
        }
        else if (requestCode == REQUEST_SUBMIT)
        {
            if (MResultUtil.isSuccess(pResult))
            {
                afterCompleteAuth(mIAuth4PersonInfFragment.getmContext(),
                        UmUserBaseCertStatus.Authed.status, true);
            }
            else
            {
                // On failure the AuthFail status string is passed, but with sucessAble false only
                // the event is published and the stored status is left unchanged.
                afterCompleteAuth(mIAuth4PersonInfFragment.getmContext(),
                        UmUserBaseCertStatus.AuthFail.status, false);
            }
        }

    }

    public void afterCompleteAuth(final Activity activity, String cerAuthStatus,
            boolean sucessAble)
    {
        // The event is published on both success and failure, before the branch.
        AuthStatusChangedEvent.publishAuthStatusChangedEvent();
        if (sucessAble)
        {

            UserManager.updateCertStatus(cerAuthStatus);
            ToastUtil.showToast("认证成功");
            // The toast is shown first; the activity is finished 1000 ms later by a runnable on
            // the application's global handler.
            MAppManager.getApplication().getGolbalHander().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MActivityUtil.finish(activity);
                }
            }, 1000L);
        }
    }

    @Override
    public void onHttpError(String url, String pErrorInfo, int RequestCode, int code)
    {

    }

    @Override
    public void onHttpComplete(String url, int requestCode)
    {

    }
}
