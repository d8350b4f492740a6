/*
 * Collects the company certification form from a view and posts it to the server. It can also
 * fetch earlier submitted info to prefill the form. The presenter passes itself as the HTTP
 * callback for both requests, so one onHttpOk receives every response and tells them apart by the
 * request code given when the request was sent. A successful submit moves the view to its next
 * step. A successful fetch is parsed into a CompanyAuth and handed back to the view.
 */
package com.dorrivik.yunhetong.auth2.company.presenter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.bean.auth.CompanyAuth;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.Map;

import org.json.JSONObject;

public class Auth2CompanyInfoPresenter implements IAuth2CompanyInfoPresenter, HttpCallBackInterface<JSONObject>{

    private IAuth2CompanyInfoView mIAuth2CompanyInfoView;

    public Auth2CompanyInfoPresenter(IAuth2CompanyInfoView view){
        this.mIAuth2CompanyInfoView = view;
    }

    /**
     * Request codes passed to HttpClientProxy and returned in onHttpOk; they must stay distinct
     * because both requests share one callback.
     */
    public static final int REQUEST_SUBMIT=1;
    public static final int REQUEST_PRE=2;

    @Override
    public void submit(Activity ac) {
        String corpName =  mIAuth2CompanyInfoView.getcorpName();//公司名称

        String corpCode =  mIAuth2CompanyInfoView.getcorpCode();//注册号 or 组织机构代码

        String industry =  mIAuth2CompanyInfoView.getindustry();//行业类别

        String corpAddr =  mIAuth2CompanyInfoView.getcorpAddr();//公司注册地址

        String telNo  =    mIAuth2CompanyInfoView.gettelNo();//联系电话

        int isAgent = mIAuth2CompanyInfoView.getisAgent();//是否为法定代表人... 值为0或1

        String repsName =  mIAuth2CompanyInfoView.getrepsName();//意愿代理人名字

        String idCard =  mIAuth2CompanyInfoView.getidCard();//身份证号码

        String cellNum =  mIAuth2CompanyInfoView.getcellNum();//电话

        String area =  mIAuth2CompanyInfoView.getarea();//地区

        int cardType= mIAuth2CompanyInfoView.getCardType();

        int idType=mIAuth2CompanyInfoView.getidType();

        // The code field goes under a key chosen by cardType: 0 sends licenseNum, 1 sends
        // corpCode, and any other value sends neither key while the rest of the map still goes
        // out.
        Map<String,Object> params = new ArrayMap<>();
        params.put("corpName",corpName);

        if(cardType==0)
            params.put("licenseNum",corpCode);

        if(cardType==1)
            params.put("corpCode",corpCode);

        params.put("companyType",mIAuth2CompanyInfoView.getlegalType());

        params.put("industry",industry);
        params.put("corpAddr",corpAddr);
        params.put("telNo",telNo);
        params.put("isAgent",isAgent);
        params.put("repsName",repsName);

        params.put("idType",idType);

        params.put("idCard",idCard);
        params.put("cellNum",cellNum);
        // The view's area value is sent under the key provinceCity.
        params.put("provinceCity",area);


        String url = LxUrlUtil.getUrl(R.string.user_companyAuth_addCompanyBaseInfo);
        HttpClientProxy.getInstance().post(ac,url,this,REQUEST_SUBMIT,params);
    }


    @Override
    public void requestPre(Activity ac) {
        // Prefill is fetched only when the stored certification status is AuthFail; for any other
        // status, including null, no request is made and the form stays as the view built it.
        UmUserBaseCertStatus auth = UserManager.getUmUserBaseCertStatus();
        if(auth!=null&&auth == UmUserBaseCertStatus.AuthFail){
            String url = LxUrlUtil.getUrl(R.string.user_companyAuth_getCompanyBaseInfo);
            HttpClientProxy.getInstance().get(ac,url,this,REQUEST_PRE);
        }
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Only responses that MResultUtil judges successful reach the view; for any other response
        // nothing is called on it.
        if(MResultUtil.isSuccess(object)){
            switch(RequestCode){
                case REQUEST_SUBMIT:
                    mIAuth2CompanyInfoView.gotoNext();
                    break;
                case REQUEST_PRE:
                    CompanyAuth autoPre = CompanyAuth.jsonToObj(object);
                    mIAuth2CompanyInfoView.initPreInfo(autoPre);
                    break;
            }
        }
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {

    }
    @Override
    public void onHttpComplete(String url, int RequestCode) {

    }
}
