/*
 * Runs the personal real-name verification screen. It either shows an editable form for name, ID
 * number, address, card type and two card photos, or a read-only copy of what was already
 * submitted. Which one is chosen from UserManager's certification status and the canAuth flag kept
 * in getUserInfo(). Each photo passes through three request codes: a tap on a photo area opens
 * ImageSourceDialog with 2001 or 2002, the chosen source starts an activity with 1001 to 1004, and
 * the returned image is uploaded with 3001 or 3002, whose reply stores the file URL and name in
 * getUserInfo(). Submitting sends the fields plus both uploaded file names with code 3003; success
 * refreshes the user info screen and closes the activity, and the re-auth menu item turns a
 * read-only screen editable.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MFileUtil;
import com.dorrivik.yunhetong.basiclib.utils.MCameraUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageUploadUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth.base.BaseAuthUser;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.UserAuth;
import com.dorrivik.yunhetong.dialog.ImageSourceDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.type.ImageSource;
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
 * 用户个人认证
 */
public class AuthUserInfoFragment extends BaseAuthUser implements View.OnClickListener, ImageSourceDialog.ImageSourceListener {
    public static final String TAG = "AuthUserInfoFragment";

    /**
     * The two card photo views; in editable mode their wrapping layouts take the taps, in
     * read-only mode the views themselves take them and open a preview.
     */
    public ImageView authCardImage1;
    public ImageView authCardImage2;
    public Spinner cardTypeSpinner;

    @NotEmpty(messageId = R.string.vd_authinfo_realyname, order = 1)
    public EditText realNameEdit;//真实姓名
    @NotEmpty(messageId = R.string.vd_authinfo_cardnum,order = 2)
    public EditText cardNumberEdit;

    @NotEmpty(messageId = R.string.vd_authinfo_address,order = 3)
    public EditText addressEdit;
    private Button commitButton;
    /**
     * Created lazily by getImageSourceDialog and reused for both photo slots.
     */
    ImageSourceDialog imageSourceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView " + this.toString() + (savedInstanceState != null ? " has savedInstanceState " : " savedInstanceState null"));
        View ui = inflater.inflate(R.layout.ly_auth_userinfo_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        bindViews(savedInstanceState);
        // Runs after bindViews because setInputEnabled(true) there resets both photos to the
        // default drawable; reloading the restored URLs afterwards puts the uploaded photos back.
        restoreImages(savedInstanceState);
        return ui;
    }

    /**
     * Acts only on a recreated fragment; on first creation the photos keep whatever bindViews set.
     */
    private void restoreImages(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreUserInfo(savedInstanceState);
            loadImage(authCardImage1, getUserInfo().cardImageUrl1);
            loadImage(authCardImage2, getUserInfo().cardImageUrl2);
        }
    }

    /**
     * The ly_changecardtype_spinner layout is used when the user has no authentication or reAuth
     * is true, otherwise ly_changecardtype2_spinner. Entries come from
     * R.array.auth_info_card_type, and a position maps to idType as position + 1.
     */
    private void initCardTypeSpinner(boolean reAuth) {
        String mItems[] = getResources().getStringArray(R.array.auth_info_card_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), (UserManager.getUmUserBaseCertStatus() == UmUserBaseCertStatus.AuthNot || reAuth) ? R.layout.ly_changecardtype_spinner : R.layout.ly_changecardtype2_spinner, R.id.changecardtype, mItems);
        cardTypeSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    @Override
    public void initView() {

    }

    public void bindViews(Bundle savedInstanceState) {
        ActionBarUtil.setTitle(getActivity(), "个人实名认证");

        realNameEdit = mAQuery.id(R.id.yht_auth_userinfo_name).getEditText();
        cardNumberEdit = mAQuery.id(R.id.yht_auth_userinfo_cardnumber).getEditText();
        addressEdit = mAQuery.id(R.id.yht_auth_userinfo_address).getEditText();

        authCardImage1 = mAQuery.id(R.id.yht_auth_userinfo_image1).getImageView();
        authCardImage2 = mAQuery.id(R.id.yht_auth_userinfo_image2).getImageView();

        cardTypeSpinner = mAQuery.id(R.id.auth_userinfo_cardtype_change).getSpinner();
        commitButton = mAQuery.id(R.id.auth_info_commit).getButton();

        // canAuth starts true only for a user with no authentication; enterReAuthMode later sets
        // it to true, and the menu, spinner and input setup all read it.
        getUserInfo().canAuth = (UserManager.getUmUserBaseCertStatus() == UmUserBaseCertStatus.AuthNot);

        // Restored before the spinner and input mode are chosen, so those steps read getUserInfo()
        // after any saved state is applied.
        if (savedInstanceState != null) {
            restoreUserInfo(savedInstanceState);
        }

        initCardTypeSpinner(getUserInfo().canAuth);

        // Read-only only when some authentication already exists and re-authentication is not
        // active. The submitted data is then asked of the server and shown.
        if (UserManager.getUmUserBaseCertStatus() != UmUserBaseCertStatus.AuthNot && !getUserInfo().canAuth) {
            setInputEnabled(false);
            // 已提交的认证资料由服务端给出, 在 onHttpOk 中填充
            HttpClientProxy.getInstance().get(getActivity(), LxUrlUtil.getUrl(R.string.user_userAuthNew_baseInfoInit), this, 0);
        } else {
            setInputEnabled(true);
        }
    }

    /**
     * Kept so enterReAuthMode can clear the re-auth item; null until onCreateOptionsMenu has run.
     */
    Menu optionsMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        // Editable screens get no item. Read-only screens get the re-auth item only for Authed or
        // AuthFail, so any other status shows no menu. Its id Menu.FIRST + 1 is the one
        // onOptionsItemSelected matches.
        if (UserManager.getUmUserBaseCertStatus() == UmUserBaseCertStatus.AuthNot || getUserInfo().canAuth) {
        } else if (UserManager.getUmUserBaseCertStatus() == UmUserBaseCertStatus.Authed
                || UserManager.getUmUserBaseCertStatus() == UmUserBaseCertStatus.AuthFail) {
            ActionBarUtil.add(menu, getActivity(), Menu.NONE, Menu.FIRST + 1, Menu.NONE, R.string.reauth);
        }
    }

    // 进入认证流程
    private void enterReAuthMode() {
        // Setting canAuth first means a later onCreateOptionsMenu call does not add the re-auth
        // item again. setInputEnabled(true) below also empties the text fields and resets both
        // photos, so the shown submission is cleared rather than edited.
        getUserInfo().canAuth = true;
        if (optionsMenu != null) {
            OptionMenuUtil.clear(optionsMenu);
        }
        setInputEnabled(true);
        initCardTypeSpinner(true);
    }

    // 根据状态 设置控件的状态 即是否可被操作
    private void setInputEnabled(boolean canAuth) {
        // The flag decides both the enabled state of every input and who receives taps on the
        // photos.
        realNameEdit.setEnabled(canAuth);
        cardNumberEdit.setEnabled(canAuth);
        addressEdit.setEnabled(canAuth);

        cardTypeSpinner.setClickable(canAuth);
        cardTypeSpinner.setEnabled(canAuth);

        if (canAuth) { // 能认证 恢复默认

            // Taps on the photos themselves are switched off; the surrounding layouts open the
            // image source dialog instead.
            authCardImage1.setClickable(false);
            authCardImage2.setClickable(false);
            mAQuery.id(R.id.yht_auth_userinfo_image1_ly).clicked(this);
            mAQuery.id(R.id.yht_auth_userinfo_image2_ly).clicked(this);
            authCardImage1.setImageResource(R.drawable.card_defalut);
            authCardImage2.setImageResource(R.drawable.card_defalut);

            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(this);

            realNameEdit.setText("");
            cardNumberEdit.setText("");
            addressEdit.setText("");

        } else { // 不能认证

            // Read-only photos take taps directly, which onClick routes to previewImage.
            authCardImage1.setOnClickListener(this);
            authCardImage2.setOnClickListener(this);
            // INVISIBLE hides the button but keeps its space in the layout.
            commitButton.setVisibility(View.INVISIBLE);
        }

    }

    // 已认证 显示已提交的认证信息
    private void fillFromAuth(UserAuth mUserAuth) {
        String realName = mUserAuth.getRelName();
        TextBinder.setText(realNameEdit, realName);

        String idCard = mUserAuth.getIdCard();
        TextBinder.setText(cardNumberEdit, idCard);
        String address = mUserAuth.getAddress();
        TextBinder.setText(addressEdit, address);

        String idCardImgA = mUserAuth.getIdCardImgA();
        ImageLoader.loadImage(authCardImage1, idCardImgA, true);
        String idCardImgB = mUserAuth.getIdCardImgB();
        ImageLoader.loadImage(authCardImage2, idCardImgB, true);

        // idType from the server starts at 1, matching submitAuth's position + 1; for example
        // idType 2 selects position 1. Values outside 1 to 3 leave the spinner's current
        // selection.
        int cardTypeInt = mUserAuth.getIdType() - 1;
        if (cardTypeInt >= 0 && cardTypeInt <= 2) {
            cardTypeSpinner.setSelection(cardTypeInt);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case Menu.FIRST + 1:
                enterReAuthMode();
                break;
            default:
                break;
        }
        // super is called for every item, the re-auth one included.
        return super.onOptionsItemSelected(item);
    }

    private void submitAuth() {
        if(checkForm()) {
            String url = UrlBuilder.build(getActivity(), R.string.url_user_userauthenticate);
            Map<String, Object> params = new HashMap<String, Object>();

            int id = cardTypeSpinner.getSelectedItemPosition();

            params.put("idType", id + 1); // 证件类型从1开始
            params.put("relName", realNameEdit.getText().toString());
            params.put("idCard", cardNumberEdit.getText().toString());
            // These are the uploaded file names set in handleUploadResult, not the display URLs;
            // checkForm has already made sure both are non-empty.
            params.put("idCardImgA", getUserInfo().cardImageName1);
            params.put("idCardImgB", getUserInfo().cardImageName2);
            params.put("userAddr", addressEdit.getText().toString());

            // Request code 3003 is what onHttpOk matches to refresh the user info screen and
            // finish.
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, 3003, getActivity());
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);
        }
    }

    /**
     * Field rules are checked first. The photo check runs only if they pass, and it returns false
     * with a toast when either upload name is empty, for instance when only the first photo was
     * uploaded.
     */
    private boolean checkForm(){
        // 验证输入合法性
        boolean isValidForm = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        if (isValidForm) {
            // 验证证件照是否上传
            if (TextUtils.isEmpty(getUserInfo().cardImageName1)
                    || TextUtils.isEmpty(getUserInfo().cardImageName2)) {
                ToastUtil.showToast("未指定证件照片");
            } else {
                return true;

            }
        }
        return false;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        if (JsonUtils.isSuccess(object)) {
            Lx.d(TAG, "onHttpOk" + this + " getActivity  " + getActivity());
            // The fragment may have been detached while the request ran. The result is handed to
            // dispatchHttpOk and no views are touched. Non-success responses are not handled in
            // this method at all.
            if (!isAdded() || getActivity() == null) {
                Lx.d(TAG, "not add ?" + isAdded());
                dispatchHttpOk(url, object, status, RequestCode);
                return;
            }
            // super runs only for an attached fragment, and before the request-specific work.
            super.onHttpOk(url, object, status, RequestCode);
            switch (RequestCode) {
                // Both upload codes share one handler, which picks the slot from the code.
                case 3001:
                case 3002:
                    handleUploadResult(url, object, status, RequestCode);
                    break;
                case 3003:
                    // 实名信息提交成功 通知用户信息界面刷新
                    UserInfoFragment.postRefreshEvent();
                    ActivityJumpUtil.finish(getActivity());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the form from the response's data object; nothing happens if the fragment is detached
     * or the data does not parse into a UserAuth.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        UserAuth mUserAuth = UserAuth.jsonToObject(MResultUtil.getObjDATA(object));
        if (isAdded() && mUserAuth != null) {
            fillFromAuth(mUserAuth);
        }
    }

    /**
     * Writes the URL and name into slot 1 for 3001 and into slot 2 for any other code, then
     * reloads both photos so the untouched slot keeps showing its earlier upload.
     */
    private void handleUploadResult(String url, JSONObject object, AjaxStatus status, int requestCode) {
        Lx.d(TAG, "afterUpLoadImage");
        if (JsonUtils.isSuccess(object)) {
            JSONObject obj = JsonUtils.getData(object);
            String fileUrl = obj.optString("fileUrl");
            Lx.d(TAG, "fileUrl " + fileUrl);
            String fileName = obj.optString("fileName");
            if (requestCode == 3001) {
                getUserInfo().cardImageUrl1 = fileUrl;
                getUserInfo().cardImageName1 = fileName;
            } else {
                getUserInfo().cardImageUrl2 = fileUrl;
                getUserInfo().cardImageName2 = fileName;
            }
            Lx.d(TAG, "x " + getUserInfo().cardImageName1 + " y " + getUserInfo().cardImageName2);
            loadImage(authCardImage1, getUserInfo().cardImageUrl1);
            loadImage(authCardImage2, getUserInfo().cardImageUrl2);
        }
    }

    @Override
    public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {
        super.onHttpError(url, msg, status, RequestCode);
    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {
        // Runs for each request code, not only the uploads, so the three cache files used for
        // capture and upload are removed after every completed request this fragment handles.
        super.onHttpComplete(url, status, RequestCode);

        /**
         * 删除所有的临时图片
         */
        MFileUtil.deleteCacheFile(getActivity(), "authuser_cardimage1.jpg");
        MFileUtil.deleteCacheFile(getActivity(), "authuser_cardimage2.jpg");
        MFileUtil.deleteCacheFile(getActivity(), "authuser_cameratemp.jpg");
    }

    /**
     * Builds the dialog on first use with the current activity and this fragment as listener, then
     * returns the same instance.
     */
    public ImageSourceDialog getImageSourceDialog() {
        if (imageSourceDialog == null) {
            imageSourceDialog = ImageSourceDialog.create(getActivity(), this);
        }
        return imageSourceDialog;
    }

    @Override
    public void onClick(View v) {
        ImageSourceDialog dialog = getImageSourceDialog();
        // While the dialog is showing, every tap is ignored, submit and preview included.
        if (!dialog.isShowing()) {
            switch (v.getId()) {
                case R.id.yht_auth_userinfo_image1_ly:
                    // 2001 names the first photo slot and 2002 the second; onImageSourceSelected
                    // compares the same value.
                    dialog.show(2001);
                    break;
                case R.id.yht_auth_userinfo_image1:
                    previewImage(v);
                    break;
                case R.id.yht_auth_userinfo_image2_ly:
                    dialog.show(2002);
                    break;
                case R.id.yht_auth_userinfo_image2:
                    previewImage(v);
                    break;
                case R.id.auth_info_commit:
                    submitAuth();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onImageSourceSelected(ImageSource imageSrc, Dialog dialog, int image) {
        // The dialog closes before either source starts; a type other than 1 or 2 only closes it.
        dialog.cancel();
        switch (imageSrc.type) {
            case 1: // 拍照
                // Any leftover camera temp file is deleted and the fresh path handed to the
                // camera, and onImageCaptured falls back to this file when no bitmap comes back.
                File cropFile = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(),
                        "authuser_cameratemp.jpg");
                // Slot 2001 maps to request code 1001, any other value to 1002.
                MCameraUtil.pickImage(this, image == 2001 ? 1001
                        : 1002, cropFile);
                break;
            case 2: // 从相册选择
                // Gallery picks use 1003 for slot 2001 and 1004 otherwise.
                Crop.pickImage(getActivity(), this, image == 2001 ? 1003
                        : 1004);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Lx.d(TAG, "onActivityResult");
        // Cancelled or failed results skip the switch, but super still receives every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // A missing intent or extra becomes null, which makes onImageCaptured use the
                    // camera temp file.
                    onImageCaptured(data != null ? data.getParcelableExtra("data") : null, 2001);
                    break;
                case 1002:
                    onImageCaptured(data != null ? data.getParcelableExtra("data") : null, 2002);
                    break;
                case 1003:
                    onImagePicked(data.getData(), 2001);
                    break;
                case 1004:
                    onImagePicked(data.getData(), 2002);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * obj is the bitmap extra from the camera result. When present it is saved as the slot file,
     * otherwise the slot file is made from the camera temp file. Either way the file is uploaded
     * with 3001 for slot 2001 and 3002 otherwise; for example slot 2002 leads to 3002 and so to
     * cardImageName2.
     */
    public void onImageCaptured(Object obj, int whichImageView) {
        File file;
        if (obj != null) {
            Bitmap bitmap = (Bitmap) obj;
            file = saveBitmapToFile(bitmap, whichImageView == 2001 ? "authuser_cardimage1.jpg"
                    : "authuser_cardimage2.jpg");
        } else {
            file = saveCameraImage(whichImageView == 2001 ? "authuser_cardimage1.jpg"
                    : "authuser_cardimage2.jpg", "authuser_cameratemp.jpg");
        }
        uploadImage(file, whichImageView == 2001 ? 3001
                : 3002);
    }

    /**
     * A null URI uploads nothing. The slot's cache file is deleted if present,
     * ImageUploadUtil.compressToFile writes the picked image into it, and it is uploaded with the
     * same 3001 or 3002 codes as a captured photo.
     */
    public void onImagePicked(Uri uri, int whichImageView) {
        if (uri != null) {
            File file = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(),
                    whichImageView == 2001 ? "authuser_cardimage1.jpg"
                            : "authuser_cardimage2.jpg");
            ImageUploadUtil.compressToFile(uri, file, 400, 100, getActivity());
            uploadImage(file, whichImageView == 2001 ? 3001 : 3002);
        }
    }
}
