/*
 * Collects a proxy's identity details and three photos (the front and back of an ID card and an
 * authorization image) and submits them with company details that another page supplies. Each
 * photo passes through a fixed chain of codes. A tap shows the image-source dialog with an image
 * id of 2001, 2002 or 2003. The chosen source starts a camera request (1001/1002/1010) or a
 * gallery request (1003/1004/1011) through the parent fragment, and the result is mapped back to
 * the image id, saved or compressed to a cache file, and uploaded with code 3001, 3002 or 3004. A
 * successful upload records the server's file name and URL in the shared proxy info, which
 * checkForm requires and submit sends under code 3003.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MCameraUtil;
import com.dorrivik.yunhetong.basiclib.utils.MFileUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageUploadUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth.model.CompanyInfo;
import com.dorrivik.yunhetong.auth.model.ImageRequest;
import com.dorrivik.yunhetong.auth.type.CardType;
import com.dorrivik.yunhetong.auth.base.BaseAuthCompanyProxy;
import com.dorrivik.yunhetong.auth.callback.CompanyInfoSubmitter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.ImageSourceDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.type.ImageSource;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.soundcloud.android.crop.Crop;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthCompanyProxyInfoFragment extends BaseAuthCompanyProxy implements View.OnClickListener, CompanyInfoSubmitter, ImageSourceDialog.ImageSourceListener {

    public ImageView cardFrontImage, cardBackImage, proxyProveImage;
    ImageSourceDialog imageSourceDialog;
    public Spinner cardTypeSpinner;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalname, order = 5)
    public EditText legalNameEdit;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalphone, order = 6)
    public EditText legalPhoneEdit;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalCardnumber, order = 7)
    public EditText legalCardNumberEdit;


    public static final String TAG = "AuthCompanyPersonInfoFragment";

    public static Fragment newInstance() {
        AuthCompanyProxyInfoFragment fg = new AuthCompanyProxyInfoFragment();
        return fg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_auth_company_proxy_info_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);

        // initView must run before restoreState, because restoreState loads saved image URLs into
        // the image views that initView looks up.
        initView();
        restoreState(savedInstanceState);

        return ui;
    }


    private void setupCardTypeSpinner() {

        // The spinner lists card type names in array order, and submit turns the chosen position
        // into a CardType, so this array and CardType's indices have to stay aligned.
        String[] datas = getResources().getStringArray(R.array.auth_info_card_type);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, datas);
        cardTypeSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);

    }


    @Override
    public void initView() {

        ActionBarUtil.setTitle(getActivity(), "");

        cardFrontImage = mAQuery.id(R.id.yht_auth_company_cardimage1).getImageView();
        cardBackImage = mAQuery.id(R.id.yht_auth_company_cardimage2).getImageView();
        proxyProveImage = mAQuery.id(R.id.yht_auth_company_proxy_prove_im).getImageView();
        cardTypeSpinner = mAQuery.id(R.id.auth_company_cardtype_change).getSpinner();

        legalNameEdit = mAQuery.id(R.id.yht_auth_company_legalname).getEditText();
        legalPhoneEdit = mAQuery.id(R.id.yht_auth_company_legalphone).getEditText();
        legalCardNumberEdit = mAQuery.id(R.id.yht_auth_company_legalcardnumber).getEditText();


        mAQuery.id(R.id.yht_auth_company_cardimage1_l).clicked(this);
        mAQuery.id(R.id.yht_auth_company_cardimage2_l).clicked(this);
        mAQuery.id(R.id.yht_auth_company_proxy_prove_ly).clicked(this);


        setupCardTypeSpinner();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }


    private boolean checkForm() {

        // The text fields are validated first, and only then the uploaded file names: front, back
        // and authorization, in that order. The first missing one shows a toast and ends the check
        // with false. File names are set only by handleUploadResponse, so a photo that was picked
        // but never uploaded successfully still fails here.
        boolean hasForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        if (hasForm) {
            if (TextUtils.isEmpty(getCompanyProxyInfo().cardFrontFileName)) {
                ToastUtil.showToast("代理人证件正面未上传");
                return false;
            }
            if (TextUtils.isEmpty(getCompanyProxyInfo().cardBackFileName)) {
                ToastUtil.showToast("代理人证件反面未上传");
                return false;
            }
            if (TextUtils.isEmpty(getCompanyProxyInfo().agentImageFileName)) {
                ToastUtil.showToast("授权委托书未上传");
                return false;
            }

            return true;

        }


        return false;
    }


    public ImageSourceDialog getImageDialog() {
        // Created on first use and reused afterwards, so every tap goes to the same dialog
        // instance.
        if (imageSourceDialog == null)
            imageSourceDialog = ImageSourceDialog.create(getActivity(), this);
        return imageSourceDialog;

    }

    @Override
    public void onClick(View v) {

        ImageSourceDialog dialog = getImageDialog();

        // A tap while the dialog is open is ignored, so a second show cannot replace the image id
        // of the first.
        if (dialog.isShowing())
            return;
        switch (v.getId()) {
            case R.id.yht_auth_company_cardimage1_l:
                // The number given to show is the image id that onImageSourceSelected compares
                // against to choose the request code.
                dialog.show(2001);
                break;
            case R.id.yht_auth_company_cardimage2_l:
                dialog.show(2002);
                break;
            case R.id.yht_auth_company_proxy_prove_ly:
                dialog.show(2003);
                break;
        }


    }


    @Override
    public void onImageSourceSelected(ImageSource imageSrc, Dialog dialog, int image) {
        dialog.cancel();

        // Type 1 is handled as the camera path and type 2 as the gallery path through Crop; any
        // other type does nothing.
        switch (imageSrc.type) {
            case 1: {


                // The value stays -1 when image is not one of the three known ids, and then no
                // request starts; for example, image 2002 on the camera path gives 1002.
                int requestCode = -1;
                if (image == 2001)
                    requestCode = 1001;
                if (image == 2002)
                    requestCode = 1002;
                if (image == 2003)
                    requestCode = 1010;


                if (requestCode != -1) {

                    // Camera output goes to this shared temp file, and handleCameraResult reads
                    // the same name back when the result carries no bitmap.
                    File file = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), "auth_com_per_cameratemp.jpg");
                    // Started from the parent fragment, so the result arrives in the parent's
                    // onActivityResult; AuthCompanyPersonOrProxyFragment forwards it to its
                    // current page.
                    MCameraUtil.pickImage(getParentFragment(), requestCode, file);
                }
            }
            break;
            case 2: {
                int requestCode = -1;
                if (image == 2001)
                    requestCode = 1003;
                if (image == 2002)
                    requestCode = 1004;
                if (image == 2003)
                    requestCode = 1011;

                if (requestCode != -1) {
                    Crop.pickImage(getActivity(), getParentFragment(), requestCode);
                }


            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Lx.d(TAG, "onActivityResult");

        // Each request code maps back to the image id it was started for: camera codes 1001, 1002,
        // 1010 and gallery codes 1003, 1004, 1011 give 2001, 2002, 2003 in that order. Results
        // that are not RESULT_OK skip this and only reach super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: {

                    // A "data" parcelable in the camera result is passed on as a bitmap; a missing
                    // intent or extra passes null, which makes handleCameraResult use the temp
                    // file.
                    Object prams = data == null ? null : data.getParcelableExtra("data");
                    handleCameraResult(prams, 2001);
                }
                break;
                case 1002: {
                    Object prams = data == null ? null : data.getParcelableExtra("data");
                    handleCameraResult(prams, 2002);
                }
                break;
                case 1010: {
                    Object prams = data == null ? null : data.getParcelableExtra("data");
                    handleCameraResult(prams, 2003);
                }
                break;
                case 1003: {

                    Object prams = data.getData();
                    handleCropResult((Uri) prams, 2001);
                }
                break;
                case 1004: {

                    Object prams = data.getData();
                    handleCropResult((Uri) prams, 2002);
                }
                break;
                case 1011: {

                    Object prams = data.getData();
                    handleCropResult((Uri) prams, 2003);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void handleCameraResult(Object obj, int whichImageView) {

        // An unknown image id yields no request, so nothing is saved or uploaded.
        ImageRequest request = buildImageRequest(whichImageView);
        if (request != null) {


            File file = null;
            if (obj != null) {
                // A returned bitmap is written straight to the request's file; otherwise
                // saveCameraImage builds that file from the camera temp file.
                Bitmap bm = (Bitmap) obj;
                file = saveBitmapToFile(bm, request.fileName);
            } else {
                file = saveCameraImage(request.fileName, "auth_com_per_cameratemp.jpg");
            }


            uploadImage(file, request.requestCode);

        }

    }

    public void handleCropResult(Uri uri, int whichImageView) {

        if (uri != null) {
            ImageRequest request = buildImageRequest(whichImageView);
            if (request != null) {

                // The picked image is compressed into the cache file named by the request, and
                // that file is then uploaded under the request's code.
                File file = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), request.fileName);
                ImageUploadUtil.compressToFile(uri, file, 500, 100, getActivity());
                uploadImage(file, request.requestCode);

            }

        }


    }


    /**
     * Pairs each image id with its cache file name and upload code; for example, 2003 gives
     * auth_com_proxy_agentimage.jpg and 3004, and any other id returns null. onHttpOk and
     * handleUploadResponse switch on these same upload codes.
     */
    public ImageRequest buildImageRequest(int whichImageView) {

        ImageRequest request = null;

        switch (whichImageView) {

            case 2001:
                request = new ImageRequest("auth_com_per_cardimage1.jpg", 3001);
                break;
            case 2002:
                request = new ImageRequest("auth_com_per_cardimage2.jpg", 3002);
                break;
            case 2003:
                request = new ImageRequest("auth_com_proxy_agentimage.jpg", 3004);
                break;
        }


        return request;


    }

    @Override
    public void onHttpOk(String url, JSONObject jo, AjaxStatus status, int RequestCode) {

        Lx.d(TAG, "" + this + " getActivity  " + getActivity());

        if (JsonUtils.isSuccess(jo)) {
            // Views and getActivity are used only while the fragment is attached; otherwise the
            // successful response goes to dispatchHttpOk and no view is touched.
            if (isAdded() && getActivity() != null) {

                super.onHttpOk(url, jo, status, RequestCode);

                switch (RequestCode) {
                    case 3001:
                        handleUploadResponse(url, jo, status, RequestCode, cardFrontImage);
                        break;
                    case 3002:
                        handleUploadResponse(url, jo, status, RequestCode, cardBackImage);
                        break;
                    case 3003:
                        // 3003 is the final submit, so on success a refresh event is posted for
                        // the user info screen and the activity is closed.
                        UserInfoFragment.postRefreshEvent();
                        ActivityJumpUtil.finish(getActivity());
                        break;
                    case 3004:
                        handleUploadResponse(url, jo, status, RequestCode, proxyProveImage);
                        break;
                }


            } else {
                Lx.d(TAG, "not add ?" + isAdded());

                dispatchHttpOk(url, jo, status, RequestCode);

            }


        }
    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        super.onHttpComplete(url, status, RequestCode);

        // After a request completes, the ID front and back cache files are removed.
        MFileUtil.deleteCacheFile(getActivity(), "auth_com_per_cardimage1.jpg");
        MFileUtil.deleteCacheFile(getActivity(), "auth_com_per_cardimage2.jpg");

    }

    private void handleUploadResponse(String url, JSONObject jo, AjaxStatus status, int RequestCode, ImageView iv) {
        if (JsonUtils.isSuccess(jo)) {
            JSONObject data = JsonUtils.getData(jo);
            String fileName = data.optString("fileName");
            String fileUrl = data.optString("fileUrl");

            Lx.d(TAG, "fileName " + fileName);

            // The code picks which pair of proxy info fields receives the server's fileName and
            // fileUrl; checkForm tests the fileName fields and submit sends them.
            switch (RequestCode) {
                case 3001:
                    getCompanyProxyInfo().cardFrontUrl = fileUrl;
                    getCompanyProxyInfo().cardFrontFileName = fileName;
                    break;
                case 3002:
                    getCompanyProxyInfo().cardBackUrl = fileUrl;
                    getCompanyProxyInfo().cardBackFileName = fileName;
                    break;
                case 3004:
                    getCompanyProxyInfo().agentImageUrl = fileUrl;
                    getCompanyProxyInfo().agentImageFileName = fileName;
                    break;
            }

            Lx.d(TAG, "" + getCompanyProxyInfo().cardFrontFileName + "" + getCompanyProxyInfo().cardBackFileName);

            // All three images are reloaded from the stored URLs, so earlier uploads stay visible
            // next to the new one.
            loadImage(cardFrontImage, getCompanyProxyInfo().cardFrontUrl);
            loadImage(cardBackImage, getCompanyProxyInfo().cardBackUrl);
            loadImage(proxyProveImage, getCompanyProxyInfo().agentImageUrl);

        }


    }

    private void restoreState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            // Restores the saved proxy info, so uploaded file names survive recreation and still
            // pass checkForm.
            restoreCompanyProxyInfo(savedInstanceState);

            loadImage(cardFrontImage, getCompanyProxyInfo().cardFrontUrl);
            loadImage(cardBackImage, getCompanyProxyInfo().cardBackUrl);
        }


    }

    @Override
    public void submit(CompanyInfo companyInfo) {

        if (checkForm()) {

            String url = UrlBuilder.build(getActivity(), R.string.url_user_companyauthenticate);
            Map<String, Object> map = new HashMap<String, Object>();
            // Spinner positions start at 0 and CardType indices are taken from 1, so the first
            // entry sends CardType.fromIndex(1).code.
            map.put("idType", CardType.fromIndex(cardTypeSpinner.getSelectedItemPosition() + 1).code);
            map.put("idCard", legalCardNumberEdit.getText().toString());
            map.put("idCardImgA", getCompanyProxyInfo().cardFrontFileName);
            map.put("idCardImgB", getCompanyProxyInfo().cardBackFileName);

            map.put("cellNum", legalPhoneEdit.getText().toString());
            // The text fields and uploaded file names come from this page, and the corporate
            // fields come from the companyInfo that the host passes in.
            MParamUtil.put(map, "licenseNumImg", companyInfo.licenseNumImg);
            MParamUtil.put(map, "licenseNum", companyInfo.licenseNum);
            MParamUtil.put(map, "orgCodeImg", companyInfo.orgCodeImg);
            MParamUtil.put(map, "corpCode", companyInfo.corpCode);
            map.put("corpName", companyInfo.corpName);
            map.put("repsName", legalNameEdit.getText().toString());
            map.put("telNo", companyInfo.telNo);
            map.put("corpAddr", companyInfo.corpAddr);
            // isAgent is always "1" from this page, and agentImg carries the uploaded
            // authorization file name.
            map.put("isAgent", "1");
            map.put("agentImg", getCompanyProxyInfo().agentImageFileName);

            // Code 3003 tags this request so that onHttpOk closes the activity when it succeeds.
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, 3003, getActivity());
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, map, JSONObject.class, cb);
        }


    }
}
