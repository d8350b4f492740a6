/*
 * Shared helpers for authentication fragments. They preview an image whose URL is kept in a view's
 * tag, and compress a bitmap or a camera photo into a cache file. uploadImage posts that file with
 * a progress dialog and a request code, which comes back with the response. The static
 * dispatchHttpOk routes an HTTP success to whatever fragment is in the content frame of a live
 * UserOrCompayAuthActivity.
 */
package com.dorrivik.yunhetong.auth.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.yunhetong.basiclib.utils.MCameraUtil;
import com.dorrivik.yunhetong.basiclib.utils.MFileUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageUploadUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.BrowserImageActivity;
import com.dorrivik.yunhetong.activiy.UserOrCompayAuthActivity;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseAuthCommonOptFragment extends MFragment {
	public static final String TAG = "BaseAuthCommonOptFragment";

	@Override
	public void initView() {

	}

	protected void previewImage(View v) {
		// Only a String tag opens the image browser; a null or other tag is ignored.
		final Object urlImage = v.getTag();
		if (urlImage instanceof String) {
			BrowserImageActivity.start(getActivity(), new String[] { (String) urlImage });
		}
	}

	/**
	 * Returns the target file from the cache helper whether or not compression wrote to it, so a
	 * caller cannot tell a failed write from the return value.
	 */
	protected File saveBitmapToFile(Bitmap bitmap, String filename) {
		File saveFile = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), filename);
		Lx.d(TAG, "saveCameraImageToFileWay1" + saveFile.getAbsolutePath());
		ImageUploadUtil.compressToFile(bitmap, saveFile, 400, 100);
		return saveFile;
	}

	/**
	 * First looks for the cache file named indexName, then falls back to the last image path from
	 * MCameraUtil. Returns null when neither exists; uploadImage turns that null into a toast.
	 */
	protected File saveCameraImage(String filename, String indexName) {
		File saveCompressFile = MFileUtil.getCacheFileSDAndDeleteIfExist(getActivity(), filename);
		Lx.d(TAG, "saveCameraImageToFileWay2 fileName " + saveCompressFile.getAbsolutePath());
		// 尝试直接获取最终拍摄的图像地址
		File f = MFileUtil.getCacheFileSD(getActivity(), indexName);
		if (f == null || !f.exists()) {
			String lastImagePath = MCameraUtil.getLastImagePath(getActivity());
			if (!TextUtils.isEmpty(lastImagePath)) {
				f = new File(lastImagePath);
			}
			Lx.d(TAG, "saveCameraImageToFileWay2 getLastImagePath for cache ");
		}
		// f is still null here when the fallback path was empty, so this check covers both misses.
		if (f == null || !f.exists()) {
			saveCompressFile = null;
		} else {
			Lx.d(TAG, "saveCameraImageToFileWay2 tempName " + f.getAbsolutePath());
			Uri takePhotoUri = Uri.fromFile(f);
			ImageUploadUtil.compressToFile(takePhotoUri, saveCompressFile, 400, 100, getActivity());
		}
		return saveCompressFile;
	}

	/**
	 * The request code goes into HttpCallback so the response can be told apart from other
	 * uploads. The file is sent under the parameter "file", and AQuery shows the progress dialog
	 * while the request runs.
	 */
	protected void uploadImage(File imagefile, int requestcode) {
		if (imagefile != null && imagefile.exists()) {
			Lx.d(TAG, imagefile.getAbsolutePath());
			final String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_auth_image_upload);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("file", imagefile);
			HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, requestcode, getActivity());
			mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class, cb);
		} else {
			// A null or deleted file sends nothing and only shows a not-found toast.
			ToastUtil.showToast("文件未找到");
		}
	}

	protected void loadImage(ImageView image, String url) {
		ImageLoader.loadImage(image, url, true);
	}

	/**
	 * Static so a response can reach the fragment without holding a reference to it. It picks the
	 * first non-finishing UserOrCompayAuthActivity the manager finds and forwards to its
	 * content-frame fragment if that is an MFragment. With no such activity or fragment the result
	 * is dropped.
	 */
	public static void dispatchHttpOk(String url, JSONObject json, AjaxStatus status, int RequestCode) {
		Activity ac = MActivityManager.findActivityByType(new MActivityManager.TypeFilter() {
			@Override
			public boolean filter(Activity ac) {
				return !ac.isFinishing() && ac instanceof UserOrCompayAuthActivity;
			}
		});
		if (ac != null) {
			UserOrCompayAuthActivity uac = (UserOrCompayAuthActivity) ac;
			Fragment fg = uac.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fg instanceof MFragment) {
				((MFragment) fg).onHttpOk(url, json, status, RequestCode);
			}
		}
	}
}
