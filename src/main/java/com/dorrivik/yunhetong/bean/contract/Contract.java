/*
 * A contract's id and title, plus two static requests that create a contract on the server. One
 * uploads a PDF or image file; the other names a document already uploaded by its uuid. Both send
 * contractType and contractTitle under the same keys, and they differ in the file or uuid
 * parameter, the URL resource and the post method used.
 */
package com.dorrivik.yunhetong.bean.contract;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 合同 (提醒列表按合同分组时的合同). 另有由文件创建合同的请求, 返回的 data.parter 为新合同的签约方.
 */
public class Contract implements Serializable {
	private static final long serialVersionUID = 2960411416432245337L;

	private long id;
	private String title;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 上传 pdf 或图片文件创建合同
	 *
	 * @param contractType  合同类型 (文件查看页的下拉位置)
	 * @param contractTitle 合同标题
	 */
	public static void uploadPdfOrImageFile(Activity ac, int requestCode, HttpCallBackInterface<JSONObject> callBack,
			File file, int contractType, String contractTitle) {
		Map<String, Object> params = new ArrayMap<>();
		// Unlike generalContractByUUID, this map holds a File, and the request is sent with
		// postMultipart.
		params.put("file", file);
		params.put("contractType", contractType);
		params.put("contractTitle", contractTitle);
		// Uses its own URL resource, separate from the uuid variant.
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_upload_file);
		HttpClientProxy.getInstance().postMultipart(ac, url, callBack, requestCode, params);
	}

	/**
	 * 用已上传文档的 uuid 创建合同
	 */
	public static void generalContractByUUID(Activity ac, int requestCode, HttpCallBackInterface<JSONObject> callBack,
			String uuid, int contractType, String contractTitle) {
		Map<String, Object> params = new ArrayMap<>();
		// Uses the same contractType and contractTitle keys as the upload, so apart from uuid the
		// server gets the same fields.
		params.put("uuid", uuid);
		params.put("contractType", contractType);
		params.put("contractTitle", contractTitle);
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_general_by_uuid);
		// Sent with plain post, since every value here is a string or number.
		HttpClientProxy.getInstance().post(ac, url, callBack, requestCode, params);
	}
}
