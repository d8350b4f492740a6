/*
 * Requests pages of the account service list and turns each JSON response into an
 * AccountMainResult using a plain Gson instance.
 */
package com.dorrivik.yunhetong.bean.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import org.json.JSONObject;

public class AccountNetTool {


    /**
     * 处理服务记录响应
     */
    public static AccountMainResult handleAccountMainResponse(JSONObject object) {
        // Any failure while parsing, including a null object, is printed and becomes a null
        // result. Callers must check for null.
        try {
            String resultStr = object.toString();
            Gson gson = new Gson();
            return gson.fromJson(resultStr, AccountMainResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



        /**
         * 服务记录列表
         */
        public static void getHttpAccountMainList(Activity ac, int requestCode, HttpCallBackInterface<JSONObject> callback, Page page){
            // Adds one to page.getStart(), so a start of 0 is sent as 1, while the page size is
            // passed unchanged.
            String url = LxUrlUtil.getUrl(ac, R.string.url_account_main_list, page.getStart() + 1, page.getPageSize());
            HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
        }
}
