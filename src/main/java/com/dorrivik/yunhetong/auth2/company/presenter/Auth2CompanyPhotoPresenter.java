/*
 * Tracks the images a user picks for company certification, checks that the required ones are
 * present, and posts their names to the server. Four ImageBean fields hold the business license or
 * organization code image, the front and back of the ID document, and an authorization letter.
 * onActivityResult fills them by request code, and onSaveInstanceState and reStoreInstanceState
 * carry them across recreation. cardType, isAgent and idType come from the constructor and decide
 * which images are required, which server keys are used, and which placeholder assets the preview
 * getters return. completeAuth checks each image's name, while the preview getters use each
 * image's local path.
 */
package com.dorrivik.yunhetong.auth2.company.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MBundleUtil;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.common.ImageDownloaderUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.Map;

import org.json.JSONObject;

public class Auth2CompanyPhotoPresenter implements IAuth2CompanyPhotoPresenter ,HttpCallBackInterface<JSONObject>{

    IAuth2CompanyPhotoFragment mIAuth2PersonPhotoFragment;
    /**
     * A is the front of the ID document, B the back, Company the license or organization code
     * image, and WT the authorization letter; each stays null until a pick returns.
     */
    ImageBean imageBeanA,imageBeanB,imageBeanCompany,imageBeanWT;
    private int cardType,isAgent,idType;

    public Auth2CompanyPhotoPresenter(IAuth2CompanyPhotoFragment mIAuth2PersonPhotoFragment,int cardType,int isAgent,int idType){
        this.mIAuth2PersonPhotoFragment = mIAuth2PersonPhotoFragment;
        this.cardType=cardType;
        this.isAgent=isAgent;
        this.idType=idType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MBundleUtil.putSerializable(outState, imageBeanA,"IMAGEBEANA");
        MBundleUtil.putSerializable(outState, imageBeanB,"IMAGEBEANB");
        MBundleUtil.putSerializable(outState, imageBeanCompany,"IMAGEBEANC");

        MBundleUtil.putSerializable(outState, imageBeanWT,"IMAGEBEANWT");

        MBundleUtil.putInt(outState,cardType,"CARDTYPE");
        MBundleUtil.putInt(outState,isAgent,"ISAGENT");
    }

    @Override
    public void reStoreInstanceState(Bundle outState) {
        imageBeanA  = (ImageBean) MBundleUtil.getSerializable(outState,"IMAGEBEANA");
        imageBeanB  = (ImageBean) MBundleUtil.getSerializable(outState,"IMAGEBEANB");
        imageBeanCompany  = (ImageBean) MBundleUtil.getSerializable(outState,"IMAGEBEANC");

        imageBeanWT=(ImageBean)MBundleUtil.getSerializable(outState,"IMAGEBEANWT");

        // cardType and isAgent fall back to the constructor values when the bundle lacks their
        // keys; idType is not stored in the bundle and keeps its constructor value.
        cardType=MBundleUtil.getInt(outState,"CARDTYPE",cardType);
        isAgent=MBundleUtil.getInt(outState,"ISAGENT",isAgent);

        // All four beans are pushed to the fragment, null ones included, so the screen matches the
        // restored state.
        mIAuth2PersonPhotoFragment.showUploadedImageA(imageBeanA);
        mIAuth2PersonPhotoFragment.showUploadedImageB(imageBeanB);
        mIAuth2PersonPhotoFragment.showUploadedImageC(imageBeanCompany);
        mIAuth2PersonPhotoFragment.showUploadedImageWt(imageBeanWT);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Request codes map to slots: 1 company image, 2 front, 3 back, 4 authorization letter; a
        // null result or any other code leaves every slot unchanged.
        ImageBean result = ImageBean.getImageBean(data);
        if(result!=null){
            switch(requestCode){
                case 1: {
                    imageBeanCompany=result;
                    mIAuth2PersonPhotoFragment.showUploadedImageC(result);
                    break;
                }
                case 2: {
                    imageBeanA=result;
                    mIAuth2PersonPhotoFragment.showUploadedImageA(result);
                    break;
                }
                case 3: {
                    imageBeanB=result;
                    mIAuth2PersonPhotoFragment.showUploadedImageB(result);
                    break;
                }
                case 4:
                {
                    imageBeanWT=result;
                    mIAuth2PersonPhotoFragment.showUploadedImageWt(result);
                    break;
                }
            }
        }
    }

    @Override
    public void completeAuth(Activity context) {

        // Checks run in a fixed order and stop at the first missing image, so the user sees one
        // prompt at a time: license or organization code, then front, then back, then the letter
        // for agents.
        if(imageBeanCompany==null||TextUtils.isEmpty(imageBeanCompany.name)){
            if(getCardType()==0)
                ToastUtil.showToast("请上传营业执照");
            else
                ToastUtil.showToast("请上传组织机构代码");
            return;
        }

        // idType picks the document word in the prompt: 2 passport, 3 military officer card, and 1
        // or any other value the ID card. For example, isAgent 1 and idType 2 give a prompt asking
        // for the agent's passport, followed by front or back.
        String idName="身份证";
        switch (idType){
            case 1:
                idName="身份证";
                break;
            case 2:
                idName="护照";
                break;
            case 3:
                idName="军官证";
                break;
        }

        String content="请上传"+(isAgent()?"代理人":"法人")+idName;

        if(imageBeanA==null||TextUtils.isEmpty(imageBeanA.name)){
            ToastUtil.showToast(content+"正面");
            return;
        }
        if(imageBeanB==null||TextUtils.isEmpty(imageBeanB.name)){
            ToastUtil.showToast(content+"反面");
            return;
        }

        // The authorization letter is required, and later sent as agentImg, only when isAgent is
        // 1.
        if(isAgent()){
            if(imageBeanWT==null||TextUtils.isEmpty(imageBeanWT.name)) {
                ToastUtil.showToast("请上传委托书");
                return;
            }
        }

        Map<String,Object> params = new ArrayMap<>();
        params.put("idCardImgA", imageBeanA.name);
        params.put("idCardImgB", imageBeanB.name);

        if(isAgent())
            params.put("agentImg", imageBeanWT.name);

        // cardType 0 sends the image as licenseNumImg and every other value sends orgCodeImg,
        // unlike the info form, where only 1 maps to the code key.
        if(getCardType()==0)
            params.put("licenseNumImg", imageBeanCompany.name);
        else
            params.put("orgCodeImg",imageBeanCompany.name);

        String url = LxUrlUtil.getUrl(context, R.string.user_companyAuth_addMoreInfo);
        HttpClientProxy.getInstance().post(context,url,this,1,params);

        // Stores false under the logged-in email as key right after the post is issued, without
        // waiting for its result.
        MSPUtils.put(UserManager.getLoginEmail(),false);
    }

    @Override
    public int getCardType() {
        return cardType;
    }

    @Override
    public int getIdType() {
        return idType;
    }

    @Override
    public boolean isAgent() {
        // Only the value 1 counts as agent; 0 and any other value mean the legal representative.
        return isAgent==1?true:false;
    }

    @Override
    public String getCompanyCardYyyzOrZzjgPre() {
        // Each preview getter returns a file URI for a picked image's local path, or a bundled
        // asset placeholder when no picked image has a path.
        if(imageBeanCompany!=null&&!TextUtils.isEmpty(imageBeanCompany.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanCompany.path);
        }else {
            if(getCardType()==0)
                return ImageDownloaderUtil.Scheme.getAssetsSource("jpg/yyzz.jpg");
            else
                return ImageDownloaderUtil.Scheme.getAssetsSource("jpg/zzjg.png");
        }
    }

    @Override
    public String getTransactorCardAPre() {
        // This placeholder is always the ID card sample, whatever idType is; getCardAPre chooses
        // by idType instead.
        if(imageBeanA!=null&&!TextUtils.isEmpty(imageBeanA.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanA.path);
        }else
            return ImageDownloaderUtil.Scheme.getAssetsSource("jpg/idcard_a.jpg");
    }

    @Override
    public String getTransactorCardBPre() {
        if(imageBeanB!=null&&!TextUtils.isEmpty(imageBeanB.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanB.path);
        }else
            return ImageDownloaderUtil.Scheme.getAssetsSource("jpg/idcard_b.jpg");
    }

    @Override
    public String getCompanyCardWtPre() {
        if(imageBeanWT!=null&&!TextUtils.isEmpty(imageBeanWT.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanWT.path);
        }else
            return ImageDownloaderUtil.Scheme.getAssetsSource("jpg/weituo.jpg");
    }

    @Override
    public String getCardAPre() {
        if(imageBeanA!=null&&!TextUtils.isEmpty(imageBeanA.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanA.path);
        }else {
            // With no picked image, idType 1, 2 or 3 selects the ID card, passport or military
            // officer sample; any other idType returns null.
            String result=null;
            switch (getIdType()){
                case 1:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/idcard_a.jpg");
                    break;
                case 2:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/hz_a.jpg");
                    break;
                case 3:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/jun_guan_a.jpg");
                    break;
            }
            return result;
        }
    }

    @Override
    public String getCardBPre() {
        if(imageBeanB!=null&&!TextUtils.isEmpty(imageBeanB.path)){
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanB.path);
        }else {
            // Uses the same idType mapping as getCardAPre, with the back-side samples.
            String result=null;
            switch (getIdType()){
                case 1:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/idcard_b.jpg");
                    break;
                case 2:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/hz_b.jpg");
                    break;
                case 3:
                    result=ImageDownloaderUtil.Scheme.getAssetsSource("jpg/jun_guan_b.jpg");
                    break;
            }
            return result;
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Request code 1 is the completeAuth post; on success the fragment is told that
        // certification finished.
        if(MResultUtil.isSuccess(object)){
            switch (RequestCode){
                case 1:
                    mIAuth2PersonPhotoFragment.afterCompleteAuth();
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
