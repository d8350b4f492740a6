/*
 * Collects a legal representative's name, phone, ID number, ID type and front and back ID images,
 * and submits them with a CompanyInfo to the company-authentication URL. Each image row opens the
 * ImageSourceDialog with id 2001 for the front or 2002 for the back. Camera picks use request
 * codes 1001 and 1002, album picks use 1003 and 1004, and both are started with
 * getParentFragment() as the result target. onActivityResult maps those codes back to 2001 or
 * 2002, writes a cache file and uploads it with code 3001 or 3002, and successful replies fill the
 * card front and back fields of getCompanyPersonInfo(). submit sends everything with code 3003,
 * and a successful reply refreshes user info and finishes the activity.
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
import com.dorrivik.yunhetong.auth.base.BaseAuthCompanyPerson;
import com.dorrivik.yunhetong.auth.callback.CompanyInfoSubmitter;
import com.dorrivik.yunhetong.auth.model.CompanyInfo;
import com.dorrivik.yunhetong.auth.type.CardType;
import com.dorrivik.yunhetong.dialog.ImageSourceDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.type.ImageSource;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.soundcloud.android.crop.Crop;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides handling its own views, this fragment implements CompanyInfoSubmitter. Submission
 * happens only when a caller invokes submit with the company data, since no button here triggers
 * it.
 */
public class AuthCompanyPersonInfoFragment extends BaseAuthCompanyPerson implements View.OnClickListener, CompanyInfoSubmitter, ImageSourceDialog.ImageSourceListener {
	public static final String TAG = "AuthCompanyPersonInfoFragment";

    /**
     * Builds the fragment with no arguments bundle. Its data comes from the base class and
     * restoreImages.
     */
    public static Fragment newInstance(){
        AuthCompanyPersonInfoFragment fragment = new AuthCompanyPersonInfoFragment();
        return fragment;
    }

    public ImageView cardImage1,codeImage1,cardImage2;
	public Spinner cardTypeSpinner;

    /**
     * checkForm's FormValidator.validate checks these three fields in the order 5, 6, 7.
     */
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalname, order = 5)
    public EditText legalName;

    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalphone, order = 6)
    public EditText legalPhone;

    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyLegalCardnumber, order = 7)
    public EditText legalCardNumber;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_auth_company_person_info_fragment, container, false);
		mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        // Images are reloaded only when there is saved state. A fresh instance starts with blank
        // image views.
        restoreImages(savedInstanceState);
        return ui;
	}

    private void initCardTypeSpinner(){
        String[] mItems = getResources().getStringArray(R.array.auth_info_card_type);

        ArrayAdapter<String> _Adapter = new ArrayAdapter<>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItems);
        cardTypeSpinner.setAdapter(_Adapter);
        _Adapter.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

	@Override
	public void initView() {
        ActionBarUtil.setTitle(getActivity(), "");
        cardImage1 = mAQuery.id(R.id.yht_auth_company_cardimage1).getImageView();
        cardImage2 = mAQuery.id(R.id.yht_auth_company_cardimage2).getImageView();
        codeImage1 = mAQuery.id(R.id.yht_auth_company_code1image).getImageView();

        cardTypeSpinner = mAQuery.id(R.id.auth_company_cardtype_change).getSpinner();


        legalName = mAQuery.id(R.id.yht_auth_company_legalname).getEditText();
        legalPhone = mAQuery.id(R.id.yht_auth_company_legalphone).getEditText();
        legalCardNumber = mAQuery.id(R.id.yht_auth_company_legalcardnumber).getEditText();
        // Only the two ID image rows are clickable here, and both lead to onClick.
        mAQuery.id(R.id.yht_auth_company_cardimage1_l).clicked(this);
        mAQuery.id(R.id.yht_auth_company_cardimage2_l).clicked(this);
		initCardTypeSpinner();
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    /**
     * The text fields are validated first, then the front image name, then the back. Only the
     * first missing item is reported.
     */
    private boolean checkForm(){
        boolean bCheckForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        if(bCheckForm){
            if(TextUtils.isEmpty(getCompanyPersonInfo().cardFrontName)){
                ToastUtil.showToast("法人证件正面未上传");
            }else if(TextUtils.isEmpty(getCompanyPersonInfo().cardBackName)){
                ToastUtil.showToast("法人证件反面未上传");
            }else{
                return true;
            }
        }
        return false;
    }

	ImageSourceDialog imageDialog;
	public ImageSourceDialog getImageDialog(){
		if(imageDialog == null){
			imageDialog = ImageSourceDialog.create(getActivity(), this);
		}
		return imageDialog;
	}

	@Override
	public void onClick(View v) {
		ImageSourceDialog imageDialog = getImageDialog();
		// Clicks are ignored while the dialog is open, so a second tap cannot reopen it.
		if (!imageDialog.isShowing()) {
			int id = v.getId();
			switch (id) {
			case R.id.yht_auth_company_cardimage1_l:
                imageDialog.show(2001);
				break;
			case R.id.yht_auth_company_cardimage2_l:
                imageDialog.show(2002);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onImageSourceSelected(ImageSource imageSrc, Dialog dialog, int image) {
		dialog.cancel();
		switch(imageSrc.type){
		case 1:{ // camera
			int requestCode = -1;
			// Every image id other than 2001 is treated as the back image. For example, 2002 leads
			// to 1002 here and to 1004 for the album.
			if(image == 2001){
				requestCode = 1001;
			}else{
				requestCode = 1002;
			}

			if(requestCode != -1){
				// Both sides share one temp file. It is deleted before each capture, so the copy
				// step never picks up the other side's photo.
				File fUri = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), "auth_com_per_cameratemp.jpg");

				// The parent fragment receives the result. This fragment's onActivityResult
				// handles codes 1001 to 1004 when it is called with them.
				MCameraUtil.pickImage(getParentFragment(), requestCode, fUri);
			}

			break;
		}
		case 2:{ // photo album
			int requestCode = -1;
			if(image == 2001){
				requestCode = 1003;
			}else{
				requestCode = 1004;
			}

			if(requestCode != -1){
				Crop.pickImage(getActivity(), getParentFragment(),requestCode);
			}
			break;
		}
		default:
			break;
		}
	}

	// 返回时，调用该方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Lx.d(TAG, "onActivityResult");

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:{
				// 即相机
				Object tempObj = null;
				if (data != null) {
					tempObj = data.getParcelableExtra("data");
				}
				// Camera code 1001 maps back to image id 2001 and 1002 to 2002. The album codes
				// 1003 and 1004 do the same below.
				handleCameraResult(tempObj, 2001);

				break;
			}
			case 1002:{
				// 即相机
				Object tempObj = null;
				if (data != null) {
					tempObj = data.getParcelableExtra("data");
				}
				handleCameraResult(tempObj,2002);

				break;
			}
			case 1003:{
				handleCropResult(data.getData(),2001);
				break;
			}
			case 1004:{
				handleCropResult(data.getData(),2002);
				break;
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Maps the image id to a target file and an upload code: 2001 gives
     * auth_com_per_cardimage1.jpg and 3001, 2002 gives auth_com_per_cardimage2.jpg and 3002. Any
     * other id leaves a null name and -1.
     */
    public void handleCameraResult(Object o , int whichImageView) {
        String targetFileName = null;
        int ajaxRequestCode = -1;
        switch (whichImageView){
            case 2001:
                targetFileName = "auth_com_per_cardimage1.jpg";
                ajaxRequestCode = 3001;
                break;
            case 2002:
                targetFileName = "auth_com_per_cardimage2.jpg";
                ajaxRequestCode = 3002;
                break;
            default:
                break;
        }

        File file = null;
        if (o != null) {
            Bitmap bitmap = (Bitmap) o;
            file = saveBitmapToFile(bitmap, targetFileName);
        } else {
            // With no bitmap in the intent, the photo is copied from the shared temp file into the
            // side's own file.
            String fromPath = "auth_com_per_cameratemp.jpg";
            String toPath = targetFileName;

            file = saveCameraImage(toPath, fromPath);
        }
        uploadImage(file, ajaxRequestCode);
    }

    /**
     * A null Uri does nothing. Otherwise it uses the same 2001 and 2002 mapping as
     * handleCameraResult and compresses the picked image into the recreated target file before
     * uploading.
     */
    public void handleCropResult(Uri uri, int whichImageView) {
        if (uri != null) {
            String targetFileName = null;
            int ajaxRequestCode = -1;
            switch (whichImageView){
                case 2001:
                    targetFileName = "auth_com_per_cardimage1.jpg";
                    ajaxRequestCode = 3001;
                    break;
                case 2002:
                    targetFileName = "auth_com_per_cardimage2.jpg";
                    ajaxRequestCode = 3002;
                    break;
                default:
                    break;
            }
            File file = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), targetFileName);
            ImageUploadUtil.compressToFile(uri, file, 500, 100, getActivity());
            uploadImage(file, ajaxRequestCode);
        }
    }

    /**
     * Unsuccessful replies return before super is called. If the fragment is detached, the reply
     * goes to dispatchHttpOk and skips the view updates and the finish.
     */
    @Override
    public void onHttpOk(String url, JSONObject json, AjaxStatus status, int RequestCode) {
        Lx.d(TAG, "" + this + " getActivity  " + getActivity());

        if (!JsonUtils.isSuccess(json)){
            return;
        }
        if (!isAdded() || getActivity() == null) {
            Lx.d(TAG, "not add ?" + isAdded());
            dispatchHttpOk(url, json, status, RequestCode);
            return;
        }

        super.onHttpOk(url, json, status, RequestCode);

        switch (RequestCode) {
            case 3001:{
                handleUploadResult(url, json, status,RequestCode, cardImage1);
                break;
            }
            case 3002:{
                handleUploadResult(url, json, status,RequestCode, cardImage2);
                break;
            }
            // 3003 is the code submit uses. On success it posts the user-info refresh event before
            // finishing the activity.
            case 3003: {
                UserInfoFragment.postRefreshEvent();
                ActivityJumpUtil.finish(getActivity());

                break;
            }
        }
    }

    /**
     * Only the two card files are deleted after each request. The shared camera temp file stays
     * until the next capture recreates it.
     */
    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        super.onHttpComplete(url, status, RequestCode);
        MFileUtil.deleteCacheFile(getActivity(), "auth_com_per_cardimage1.jpg");
        MFileUtil.deleteCacheFile(getActivity(), "auth_com_per_cardimage2.jpg");
    }

    /**
     * Stores the returned name and URL on the side matching the upload code, then reloads both
     * images, so the side not uploaded just reloads its current URL.
     */
    private void handleUploadResult(String url, JSONObject json, AjaxStatus status, int RequestCode, ImageView imageView){
        if (!JsonUtils.isSuccess(json)){
            return;
        }
        // optString yields an empty string for a missing key, so a reply without fileName leaves
        // that side empty and checkForm keeps blocking submit.
        json = JsonUtils.getData(json);
        String fileName = json.optString("fileName");
        String filePath = json.optString("fileUrl");
        Lx.d(TAG, "fileName " + fileName);
        switch (RequestCode) {
            case 3001:
                getCompanyPersonInfo().cardFrontUrl = filePath;
                getCompanyPersonInfo().cardFrontName = fileName;
                break;
            case 3002:
                getCompanyPersonInfo().cardBackUrl = filePath;
                getCompanyPersonInfo().cardBackName = fileName;
                break;
        }
        Lx.d(TAG, "" + getCompanyPersonInfo().cardFrontName +"" +getCompanyPersonInfo().cardBackName);
        loadImage(cardImage1, getCompanyPersonInfo().cardFrontUrl);
        loadImage(cardImage2, getCompanyPersonInfo().cardBackUrl);
    }

	/**
	 * 从保存的状态中恢复
	 */
	private void restoreImages(Bundle savedInstanceState) {
        // Without saved state nothing is restored or loaded.
        if (savedInstanceState != null) {
        	// has old state
        	restoreCompanyPersonInfo(savedInstanceState);

            loadImage(cardImage1, getCompanyPersonInfo().cardFrontUrl);
            loadImage(cardImage2, getCompanyPersonInfo().cardBackUrl);
		}
	}

    @Override
    public void submit(CompanyInfo companyInfo){
        // Nothing is sent unless checkForm passes, and a failed check reports itself through the
        // popup or a toast.
        if(checkForm()){
            String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_companyauthenticate);
            Map<String, Object> params = new HashMap<String, Object>();

            // Spinner position 0 becomes CardType.fromIndex(1), and that type's code is what gets
            // sent.
            params.put("idType", CardType.fromIndex(cardTypeSpinner.getSelectedItemPosition() + 1).code);
            params.put("idCard", legalCardNumber.getText().toString());
            params.put("idCardImgA", getCompanyPersonInfo().cardFrontName);
            params.put("idCardImgB", getCompanyPersonInfo().cardBackName);
            params.put("cellNum", legalPhone.getText().toString());

            // These four company values go through MParamUtil.put rather than params.put directly.
            MParamUtil.put(params, "licenseNumImg", companyInfo.licenseNumImg);
            MParamUtil.put(params, "licenseNum", companyInfo.licenseNum);
            MParamUtil.put(params, "orgCodeImg", companyInfo.orgCodeImg);
            MParamUtil.put(params, "corpCode", companyInfo.corpCode);

            params.put("corpName", companyInfo.corpName);
            // repsName comes from this form's legal name, while the other company fields come from
            // the companyInfo argument.
            params.put("repsName", legalName.getText().toString());
            params.put("telNo", companyInfo.telNo);
            params.put("corpAddr", companyInfo.corpAddr);

            // Request code 3003 routes the reply to onHttpOk's submission case. The progress
            // dialog is set just before ajax so that this request shows it.
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, 3003, getActivity());
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()));
            mAQuery.ajax(url, params, JSONObject.class, cb);
        }
    }
}
