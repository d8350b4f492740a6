/*
 * Lets the user replace a certification image: start passes the image to show first, the button
 * opens the single-image picker, and onActivityResult checks the pick against MAX_SIZE before
 * CompressAsyTask shrinks it off the main thread. upload then previews the compressed file and
 * posts it as a multipart request, and onHttpOk turns a successful reply into an ImageBean
 * returned to the starting Fragment with RESULT_OK. mUploadingFile links the posted file to that
 * reply, since the callback carries only the parsed JSON.
 */
package com.dorrivik.yunhetong.auth2.imageUpload;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ImageDownloaderUtil;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * 上传一张证件照：先显示示例图（或上次选的图），选图后压缩并上传，成功后把 ImageBean 作为结果返回。
 */
public class SingleCardUploadActivity extends MActionBarFragmentActivity implements HttpCallBackInterface<JSONObject> {

    public static final String INTENT_PRE = "pre";

    /**
     * REQUEST_CHOOSE_IMAGE is an activity request code and HTTP_UPLOAD an HTTP request code, so
     * sharing the value 1 does not clash.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 1;
    private static final int HTTP_UPLOAD = 1;

    /**
     * 上传的图片不能超过 5M
     */
    private static final long MAX_SIZE = 5L * 1024 * 1024;

    private ImageView mPreview;
    private File mUploadingFile;

    /**
     * pre 是要先显示的图片地址（ImageDownloaderUtil.Scheme 生成），结果回到 fg 的 onActivityResult(requestCode)。
     */
    public static void start(Fragment fg, int requestCode, String pre) {
        Intent intent = new Intent(fg.getActivity(), SingleCardUploadActivity.class);
        intent.putExtra(INTENT_PRE, pre);
        // Started from a Fragment so the result is delivered to that Fragment's onActivityResult.
        fg.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ui = new LinearLayout(this);
        ui.setOrientation(LinearLayout.VERTICAL);
        mPreview = new ImageView(this);
        mPreview.setAdjustViewBounds(true);
        // Height 0 with weight 1 lets the preview take all the space left above the wrap_content
        // button.
        ui.addView(mPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button choose = new Button(this);
        choose.setText("选择照片");
        choose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MultiImageSelectorActivity.startSingle(SingleCardUploadActivity.this, REQUEST_CHOOSE_IMAGE, true);
            }
        });
        ui.addView(choose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(ui);
        // Shows the pre image before any choice is made.
        MCardImageUtil.setNormalImageNostra13(this, mPreview, getIntent().getStringExtra(INTENT_PRE));
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        return "上传证件照";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the current preview in
        // place and no result set.
        if (requestCode != REQUEST_CHOOSE_IMAGE || resultCode != Activity.RESULT_OK) return;
        File f = MultiImageSelectorActivity.getSingleImageResultFile(data);
        if (f == null) return;
        if (f.length() > MAX_SIZE) {
            ToastUtil.showToast("上传图片不能超过5M");
            return;
        }
        new CompressAsyTask().execute(f);
    }

    private void upload(File f) {
        if (f == null) {
            ToastUtil.showToast("图片处理失败");
            return;
        }
        // Stored before posting so onHttpOk can report the local path of the file the server
        // accepted.
        mUploadingFile = f;
        // The preview switches to the compressed file before the upload finishes, wrapped in the
        // FILE scheme the image loader takes.
        MCardImageUtil.setNormalImageNostra13(this, mPreview, ImageDownloaderUtil.Scheme.FILE.wrap(f.getAbsolutePath()));
        String url = LxUrlUtil.getUrl(this, R.string.url_user_auth_image_upload);
        Map<String, Object> params = new HashMap<>();
        params.put("file", f);
        HttpClientProxy.getInstance().postMultipart(this, url, this, HTTP_UPLOAD, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        if (requestCode != HTTP_UPLOAD) return;
        // Only a successful reply sets RESULT_OK and closes the page; fileUrl and fileName come
        // from its DATA object, as empty strings if missing.
        if (MResultUtil.isSuccess(object)) {
            JSONObject data = MResultUtil.getObjDATA(object);
            ImageBean bean = new ImageBean(mUploadingFile.getAbsolutePath(),
                    data.optString("fileUrl"), data.optString("fileName"));
            setResult(Activity.RESULT_OK, bean.putTo(new Intent()));
            finish();
        }
    }

    @Override
    public void onHttpError(String url, String message, int requestCode, int httpCode) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onHttpComplete(String url, int requestCode) {
    }

    /**
     * 在后台压缩选中的图片，完成后上传
     */
    class CompressAsyTask extends AsyncTask<File, Void, File> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected File doInBackground(File... file) {
            // Runs on a worker thread; a null return, from a missing or undecodable file, reaches
            // upload, which shows a toast.
            return ImageUploadUtil.getCompressImgFile(file[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread, so the dialog opened in onPreExecute is closed before the
            // preview and request are started.
            dismiss(true);
            upload(file);
        }
    }
}
