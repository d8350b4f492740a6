/*
 * Holds the front (A) and back (B) images of an identity document for the photo step. It shows
 * them in the view, saves and restores them with the instance state, and submits their server
 * names once both exist. onActivityResult stores a picked image under request code 1 or 2.
 * getCardAPre and getCardBPre return a preview URI: the local file if one was picked, otherwise a
 * bundled sample chosen by idType. completeAuth checks both names and posts with request code 1,
 * and onHttpOk calls afterCompleteAuth only on success.
 */
package com.dorrivik.yunhetong.auth2.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth2PersonPhotoFragment;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MBundleUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.common.ImageDownloaderUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class Auth2PersonPhotoPresenter implements IAuth2PersonPhotoPresenter, HttpCallBackInterface<JSONObject>
{

    IAuth2PersonPhotoFragment mIAuth2PersonPhotoFragment;

    /**
     * A is the front side and B the back, matching the toasts in completeAuth; both stay null
     * until an image is picked or restored.
     */
    ImageBean imageBeanA, imageBeanB;

    /**
     * Values 1 to 3 choose a bundled sample preview; any other value leaves the preview null.
     */
    int idType;

    public Auth2PersonPhotoPresenter(IAuth2PersonPhotoFragment mIAuth2PersonPhotoFragment,
            int idType)
    {
        this.mIAuth2PersonPhotoFragment = mIAuth2PersonPhotoFragment;
        this.idType = idType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // These keys must match those read in reStoreInstanceState, or the restored images come
        // back null.
        MBundleUtil.putSerializable(outState, imageBeanA, "IMAGEBEANA");
        MBundleUtil.putSerializable(outState, imageBeanB, "IMAGEBEANB");
        MBundleUtil.putInt(outState, idType, "IDTYPE");
    }

    @Override
    public void reStoreInstanceState(Bundle outState)
    {
        imageBeanA = (ImageBean) MBundleUtil.getSerializable(outState, "IMAGEBEANA");
        imageBeanB = (ImageBean) MBundleUtil.getSerializable(outState, "IMAGEBEANB");

        // The current idType is the default, so the constructor's value survives a bundle that
        // lacks the key.
        idType = MBundleUtil.getInt(outState, "IDTYPE", idType);
        // The view is refreshed with whatever was restored, which may be null for a side that was
        // never picked.
        mIAuth2PersonPhotoFragment.showUploadedImageA(imageBeanA);
        mIAuth2PersonPhotoFragment.showUploadedImageB(imageBeanB);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data)
    {
        // When getImageBean yields null, both stored images are kept unchanged.
        ImageBean result = ImageBean.getImageBean(data);
        if (result != null)
        {
            // Request code 1 stores the front and code 2 the back; any other code is ignored.
            if (requestCode == 1)
            {
                imageBeanA = result;
                mIAuth2PersonPhotoFragment.showUploadedImageA(result);
            }
            if (requestCode == 2)
            {
                imageBeanB = result;
                mIAuth2PersonPhotoFragment.showUploadedImageB(result);
            }
        }

    }

    @Override
    public void completeAuth(Activity pActivity)
    {

        // The server name is required because it is the value sent; the local path is used only
        // for previews. Each toast names the missing side, front first.
        if (imageBeanA == null || TextUtils.isEmpty(imageBeanA.name))
        {
            ToastUtil.showToast("请上传证件正面");
            return;
        }

        if (imageBeanB == null || TextUtils.isEmpty(imageBeanB.name))
        {
            ToastUtil.showToast("请上传证件反面");
            return;
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("idCardImgA", imageBeanA.name);
        params.put("idCardImgB", imageBeanB.name);

        String url = LxUrlUtil.getUrl(pActivity, R.string.user_userAuthNew_addMoreInfo);
        // The literal 1 here must match case 1 in onHttpOk, or a successful submit will not call
        // afterCompleteAuth.
        HttpClientProxy.getInstance().post(pActivity, url, this, 1, params);

    }

    @Override
    public int getIdType()
    {
        return idType;
    }

    @Override
    public String getCardAPre()
    {
        // A picked image with a local path is wrapped as a file-scheme URI; otherwise the preview
        // falls back to a sample asset.
        if (imageBeanA != null && !TextUtils.isEmpty(imageBeanA.path))
        {
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanA.path);
        }
        String result = null;
        // For example, idType 2 with no front picked returns the asset source for jpg/hz_a.jpg.
        switch (getIdType())
        {
            case 1:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/idcard_a.jpg");
                break;
            case 2:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/hz_a.jpg");
                break;

            case 3:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/jun_guan_a.jpg");
                break;
        }

        return result;
    }

    @Override
    public String getCardBPre()
    {
        // Same fallback as getCardAPre, using the back image and the _b sample assets.
        if (imageBeanB != null && !TextUtils.isEmpty(imageBeanB.path))
        {
            return ImageDownloaderUtil.Scheme.FILE.wrap(imageBeanB.path);
        }
        String result = null;
        switch (getIdType())
        {
            case 1:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/idcard_b.jpg");
                break;
            case 2:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/hz_b.jpg");
                break;

            case 3:
                result = ImageDownloaderUtil.Scheme
                        .getAssetsSource("jpg/jun_guan_b.jpg");
                break;
        }

        return result;
    }

    @Override
    public void onHttpOk(String url, JSONObject pResult, int RequestCode)
    {
        // A failed result is ignored without a message, and the view stays on the photo step.
        boolean sucess = MResultUtil.isSuccess(pResult);
        if (sucess)
        {
            switch (RequestCode)
            {
                case 1:
                    mIAuth2PersonPhotoFragment.afterCompleteAuth();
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
