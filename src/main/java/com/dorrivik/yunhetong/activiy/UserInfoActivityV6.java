/*
 * Profile screen showing the avatar, login email, user name and masked phone number. The name row
 * appears only for authed users. Changing the avatar is a chain: pick one image, crop it, upload
 * it as multipart, then on success store the new URL, redraw the avatar and publish an
 * avatar-change event. onActivityResult links the steps by request code, and onHttpOk finishes the
 * chain when the upload responds.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageUploadUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.event.UserCenterAvatarChangeEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

public class UserInfoActivityV6 extends MActionBarActivity {
    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, UserInfoActivityV6.class);
    }

    @BindView(R.id.userinfo6_img_avatar)
    AppCompatImageView imgAvatar;
    @BindView(R.id.userinfo6_txt_accountname)
    TextView txtAccountname;
    @BindView(R.id.userinfo6_txt_username)
    TextView txtUsername;
    @BindView(R.id.userinfo6_btn_avatar)
    LinearLayout btnAvatar;
    @BindView(R.id.userinfo6_txt_phone)
    TextView txtPhone;
    @BindView(R.id.userinfo6_layout_name)
    LinearLayout layoutName;
    @BindView(R.id.userinfo6_line_name)View lineName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly6_activity_userinfo);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.userinfo6_btn_avatar)
    public void onViewClicked() {
        // Opens the single-image picker; its result returns to onActivityResult under
        // ACTIIVTY_REQUEST_CHOOSE_IAMGE.
        MultiImageSelectorActivity.startSingle(this, ACTIIVTY_REQUEST_CHOOSE_IAMGE, true);
    }

    private void initView() {
        MCardImageUtil.setCircleImageNostra13(this, imgAvatar,UserManager.getAvatar(this));
        MTextViewUtil.setText(txtAccountname, UserManager.getLoginEmail());
        MTextViewUtil.setText(txtUsername, UserManager.getUserName());
        // When the user is not authed, the name row and its divider are hidden entirely (GONE).
        if (!UserManager.isAuthed(false)){
            layoutName.setVisibility(View.GONE);
            lineName.setVisibility(View.GONE);
        }
        MTextViewUtil.setText(txtPhone, UserManager.getOmitCellNum());
    }

    public static final int ACTIIVTY_REQUEST_CHOOSE_IAMGE = 0x01;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // An OK result from the picker starts a crop. An OK result from the crop, or under any
        // other request code, goes to handleCrop and so to upload. Every non-OK result also goes
        // to handleCrop, which only reports RESULT_ERROR; a cancel passes silently.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIIVTY_REQUEST_CHOOSE_IAMGE:
                    File f = MultiImageSelectorActivity.getSingleImageResultFile(result);
                    // Nothing was picked, so the chain stops silently.
                    if (f == null) {
                        return;
                    }
                    Uri uri = Uri.fromFile(f);
                    // Passing UCrop.REQUEST_CROP makes the crop result come back to the
                    // REQUEST_CROP case below.
                    ImageUploadUtil.beginCrop(UserInfoActivityV6.this, uri, 250, 250, UCrop.REQUEST_CROP);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCrop(resultCode, result);
                    break;
                default:
                    handleCrop(resultCode, result);
                    break;
            }
        } else {
            handleCrop(resultCode, result);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            uploadImage(result);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            String errMsg;
            // When UCrop provides no error object, a fixed message is shown instead.
            if (UCrop.getError(result) == null) {
                errMsg = "图片裁剪错误";
            } else {
                errMsg = UCrop.getError(result).getMessage();
            }
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Request code for the avatar upload, checked in onHttpOk. It is separate from the activity
     * request codes above.
     */
    public static final int REQUEST_CHANGE_AVATAR = 1001;

    /**
     * Sends the cropped file under the "file" key; this activity receives the response, tagged
     * with REQUEST_CHANGE_AVATAR. With no usable crop output, nothing is sent.
     */
    public void uploadImage(Intent result) {
        File outFile = getUcropOutputFile(result);
        if (outFile == null) {
            return;
        }
        String url = LxUrlUtil.getUrl(this, R.string.url_user_modifyuseravatar);
        Map<String, Object> params = new ArrayMap<>();
        params.put("file", outFile);
        HttpClientProxy.getInstance().postMultipart(this, url, this, REQUEST_CHANGE_AVATAR, params);

    }

    public static File getUcropOutputFile(Intent result) {
        try {
            Uri uri = UCrop.getOutput(result);
            if (uri == null) {
                return null;
            }
            URI uriF = new URI(uri.toString());
            File f = new File(uriF);
            if (f.exists() && f.canRead()) {
                return f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {

        // Each guard returns silently: an unsuccessful result, no data object, or an empty
        // fileUrl.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }

        if (requestCode == REQUEST_CHANGE_AVATAR) {
            JSONObject obj = MResultUtil.getObjDATA(object);
            if (obj == null) {
                return;
            }
            String imaageUrl = obj.optString("fileUrl");
            if (TextUtils.isEmpty(imaageUrl)) {
                return;
            }
            // The new URL is stored first, then the avatar is redrawn from UserManager. The event
            // comes last, so other screens learn of the new avatar URL.
            UserManager.setAvatar(imaageUrl);
            MCardImageUtil.setCircleImageNostra13(this, imgAvatar,UserManager.getAvatar(this));
            UserCenterAvatarChangeEvent.publishAvatarChangeEvent(imaageUrl);
        }
    }

    @Override
    public String getToobarCustomTitle() {
        return "个人信息";
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        ToolBarConfig op = new ToolBarConfig(true, true);
        return op;
    }
}
