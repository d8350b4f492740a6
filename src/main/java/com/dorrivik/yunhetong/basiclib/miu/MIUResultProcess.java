/*
 * Turns an upload HTTP response into fields on an MIUInfo: the remote file name on success, or an
 * error message and code on failure. Upload tasks call processResult after executing a request,
 * and call addErrorToMIUInfo directly when an exception occurs.
 */
package com.dorrivik.yunhetong.basiclib.miu;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

import okhttp3.Response;

import org.json.JSONObject;

public class MIUResultProcess {

    public static final String TAG = "MIUResultProcess";

    public static void processResult(Response response, MIUInfo mMIUInfo) throws Exception {
        if (response.isSuccessful()) {
            String resultStr = response.body().string();
            JSONObject jres = new JSONObject(resultStr);
            // A successful HTTP status can still carry a failure, because the JSON body's code
            // must be 200, otherwise its msg, or a default message, becomes the error.
            if (200 != jres.optInt("code")) {
                MIUResultProcess.addErrorToMIUInfo(jres.optString("msg", "出错了"), mMIUInfo, jres.optInt("code"));
            } else {
                mMIUInfo.remoteFileName = jres.optJSONObject("data").optString("fileName");
            }

        } else {
            int code = response.code();
            Lx.d(TAG, "msg " + code);
            MIUResultProcess.addErrorToMIUInfo(code + "", mMIUInfo, response.code());
        }
    }


    public static void addErrorToMIUInfo(String msg, MIUInfo mMIUInfo, int code) {
        if (!TextUtils.isEmpty(msg)) {

            mMIUInfo.errorMsg = msg;
            // A message containing "authentication" forces code 401 whatever code was passed,
            // while an empty message leaves the info unchanged.
            if (msg.contains("authentication")) {
                mMIUInfo.code = 401;
            } else {
                mMIUInfo.code = code;
            }
        }
    }

}
