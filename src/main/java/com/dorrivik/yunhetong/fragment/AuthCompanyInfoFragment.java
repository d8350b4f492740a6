/*
 * Collects a company's name, code, phone and address plus one uploaded company-document image,
 * then passes them to UserOrCompayAuthActivity.startCompanyAuth. Tapping the image row opens an
 * ImageSourceDialog with image id 2003. Picking from the camera or the album starts a request with
 * code 1005 or 1006. onActivityResult turns the result into a cache file, and that file goes to
 * uploadImage with code 3004. A successful 3004 response stores the returned file name and URL in
 * getCompanyInfo() and shows the image, and checkForm will not let the user go on until that name
 * is set.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.dorrivik.yunhetong.activiy.UserOrCompayAuthActivity;
import com.dorrivik.yunhetong.auth.base.BaseAuthCompany;
import com.dorrivik.yunhetong.auth.type.AuthType;
import com.dorrivik.yunhetong.dialog.ImageSourceDialog;
import com.dorrivik.yunhetong.type.ImageSource;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.soundcloud.android.crop.Crop;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.io.File;

import org.json.JSONObject;

public class AuthCompanyInfoFragment extends BaseAuthCompany implements View.OnClickListener, ImageSourceDialog.ImageSourceListener{
	public static final String TAG = "AuthCompanyInfoFragment";

    public ImageView cardImage1,codeImage1,cardImage2;
    public Spinner companyCardTypeSpinner;

    /**
     * checkForm's FormValidator.validate reads these NotEmpty annotations, and order 1 to 4 sets
     * the sequence in which the empty fields are checked and reported.
     */
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyName, order = 1)
    public EditText companyName;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyCode, order = 2)
    public EditText companyCode;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyPhone, order = 3)
    public EditText companyPhone;
    @NotEmpty(messageId = R.string.vd_authcompanyinfo_companyAddress, order = 4)
    public EditText companyAddress;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ui = inflater.inflate(R.layout.ly_auth_companyinfo_fragment, container, false);
		// mAQuery must exist before initView, because every view lookup goes through it.
		// initImages runs after initView because it needs codeImage1.
		mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        initImages(savedInstanceState);
        return ui;
    }

    private void initCardTypeSpinner(){
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_companycard_type);

        // Each row uses the custom spinner layout and its changecardtype text view. The drop-down
        // rows get their own layout through setDropDownViewResource.
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        companyCardTypeSpinner.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);

    }

	@Override
	public void initView() {
        ActionBarUtil.setTitle(getActivity(), "");
        cardImage1 = mAQuery.id(R.id.yht_auth_company_cardimage1).getImageView();
        cardImage2 = mAQuery.id(R.id.yht_auth_company_cardimage2).getImageView();
        codeImage1 = mAQuery.id(R.id.yht_auth_company_code1image).getImageView();

        companyCardTypeSpinner = mAQuery.id(R.id.auth_company_companycardtype_change).getSpinner();

        companyName = mAQuery.id(R.id.yht_auth_company_name).getEditText();
        companyCode = mAQuery.id(R.id.yht_auth_company_code).getEditText();
        companyPhone = mAQuery.id(R.id.yht_auth_companyinfo_phone).getEditText();
        companyAddress = mAQuery.id(R.id.yht_auth_companyinfo_address).getEditText();

        // Only the next button and the company image row get this fragment as their click
        // listener, and both land in onClick.
        mAQuery.id(R.id.next).clicked(this);

        mAQuery.id(R.id.yht_auth_company_code1image_l).clicked(this);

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
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

    /**
     * The popup validation of the four text fields runs first. The uploaded image name is checked
     * only when all four pass, so the result is true only when both checks succeed.
     */
    private boolean checkForm(){
        boolean bCheckForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        if(bCheckForm){
            if(TextUtils.isEmpty(getCompanyInfo().codeImageName)){
                ToastUtil.showToast("企业证件未上传");
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is created on first use and then reused, so isShowing in onClick always refers to
     * the same instance.
     */
    ImageSourceDialog imageDialog;
    public ImageSourceDialog getImageDialog(){
        if(imageDialog == null){
            imageDialog = ImageSourceDialog.create(getActivity(), this);
        }
        return imageDialog;
    }

    @Override
    public void onClick(View v) {
        // While the dialog is open, every click is ignored, including next, so a second tap cannot
        // reopen it or submit behind it.
        ImageSourceDialog imageDialog = getImageDialog();
        if (!imageDialog.isShowing()) {
            int id = v.getId();
            switch (id) {
                case R.id.yht_auth_company_code1image_l:
                    // 2003 is the image id that onImageSourceSelected checks before starting a
                    // pick.
                    imageDialog.show(2003);
                    break;
                case R.id.next:
                    next();
                    break;
                default:
                    break;
            }
        }
    }

    private void next(){
        if(checkForm()){
            // Spinner positions start at 0, so the first item (position 0) becomes
            // AuthType.fromIndex(1).
            AuthType authType = AuthType.fromIndex(companyCardTypeSpinner.getSelectedItemPosition() + 1);

            String corpCode = companyCode.getText().toString();
            String telNo = companyPhone.getText().toString();
            String corpName = companyName.getText().toString();
            String corpAddr = companyAddress.getText().toString();

            // getCompanyInfo() goes along with the four field texts, so the uploaded image name
            // and URL travel with them.
            UserOrCompayAuthActivity.startCompanyAuth(getActivity(), getCompanyInfo(), authType, corpCode, telNo, corpName, corpAddr);
        }
    }

    @Override
    public void onImageSourceSelected(ImageSource imageSrc, Dialog dialog, int image) {
        // The dialog is cancelled before the picker starts. For any image id other than 2003, both
        // branches below start nothing.
        dialog.cancel();
        switch(imageSrc.type){
            case 1:{ // camera
                int requestCode = -1;
                if(image == 2003){
                     requestCode = 1005;
                    // The fixed temp file is deleted first, so a stale earlier photo cannot be
                    // read back if this capture writes nothing.
                    File fUri = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), "authcompanycameratempforauth.jpg");
                    MCameraUtil.pickImage(this, requestCode, fUri);
                }
                break;
            }
            case 2:{ // photo album
                int requestCode = -1;
                if(image == 2003){
                    requestCode = 1006;
                    // The fragment itself is passed as the target, so the album result returns to
                    // this onActivityResult with code 1006.
                    Crop.pickImage(getActivity(), this, requestCode);
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Lx.d(TAG, "onActivityResult");

        // Results other than RESULT_OK are dropped, but super.onActivityResult still runs for
        // every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:{
                    // 即相机
                    Object tempObj = null;
                    // If the intent carries a bitmap in the "data" extra, it is used. Otherwise
                    // null is passed, and handleCameraResult copies the temp file instead.
                    if (data != null) {
                        tempObj = data.getParcelableExtra("data");
                    }
                    handleCameraResult(tempObj);
                    break;
                }
                case 1006:{
                    handleCropResult(data.getData());
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both branches produce the same cache file, authcompanycardimageCode1.jpg. It is uploaded
     * with 3004, the code onHttpOk routes to handleUploadResult.
     */
    public void handleCameraResult(Object o) {
        File file = null;
        if (o != null) {
            Bitmap bitmap = (Bitmap) o;
            file = saveBitmapToFile(bitmap, "authcompanycardimageCode1.jpg");
        } else {
            String fromPath = "authcompanycameratempforauth.jpg";
            String toPath = "authcompanycardimageCode1.jpg";

            file = saveCameraImage(toPath, fromPath);
        }

        uploadImage(file, 3004);
    }

    /**
     * A null Uri does nothing. Otherwise the picked image is compressed into the recreated cache
     * file and uploaded under the same 3004 code as a camera shot.
     */
    public void handleCropResult(Uri uri) {
        if (uri != null) {
            Lx.d(TAG, "uri path" + uri.getEncodedPath());
            File file = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), "authcompanycardimageCode1.jpg");
            ImageUploadUtil.compressToFile(uri, file, 500, 100, getActivity());
            uploadImage(file, 3004);
        }
    }


    /**
     * Both cache files are deleted after every request completes, whatever its outcome, so each
     * upload must read its file before this runs.
     */
    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        super.onHttpComplete(url, status, RequestCode);
        MFileUtil.deleteCacheFile(getActivity(), "authcompanycardimageCode1.jpg");
        MFileUtil.deleteCacheFile(getActivity(), "authcompanycameratempforauth.jpg");
    }

    /**
     * Unsuccessful responses return before super is called. If the fragment is detached, the
     * response goes to dispatchHttpOk and skips both super and the view updates below.
     */
    @Override
    public void onHttpOk(String url, org.json.JSONObject json, AjaxStatus status, int RequestCode) {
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
            case 3004:{
                handleUploadResult(url, json, status,RequestCode, codeImage1);
                break;
            }
        }
    }

    private void handleUploadResult(String url, JSONObject json, AjaxStatus status, int RequestCode, ImageView imageView){
        if (!JsonUtils.isSuccess(json)){
            return;
        }
        // json is replaced by its data object. optString returns an empty string for a missing
        // key, so a reply without fileName leaves codeImageName empty and checkForm still blocks.
        json = JsonUtils.getData(json);
        String fileName = json.optString("fileName");
        String filePath = json.optString("fileUrl");
        Lx.d(TAG, "fileName " + fileName);
        switch (RequestCode) {
            case 3004:
                getCompanyInfo().codeImageUrl = filePath;
                getCompanyInfo().codeImageName = fileName;
                break;
        }
        Lx.d(TAG, "" + getCompanyInfo().codeImageName);
        // The image is reloaded from the stored URL rather than from the imageView argument.
        loadImage(codeImage1, getCompanyInfo().codeImageUrl);
    }

	/**
	 * 从保存的状态中恢复，或重新加载
	 */
	private void initImages(Bundle savedInstanceState) {
        // Both branches load the image. With saved state, restoreCompanyInfo runs first so the URL
        // comes from the bundle.
        if (savedInstanceState == null) {
            loadImage(codeImage1, getCompanyInfo().codeImageUrl);
        } else { // has old state
            restoreCompanyInfo(savedInstanceState);
            loadImage(codeImage1, getCompanyInfo().codeImageUrl);
        }
    }
}
