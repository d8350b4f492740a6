/*
 * Builds request URLs. Each base host passes through server(), which lets a system property
 * redirect it; the getUrl overloads append a string-resource path to the https base, and the
 * setParam overloads append query pairs while skipping empty or sentinel values.
 */
package com.dorrivik.yunhetong.http;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;

public class LxUrlUtil {


    /**
     * Returns the resource text alone, with no base host prefixed.
     */
    public static String getMobileLayoutForWebView() {
        return MAppManager.getApplication().getResources().getString(R.string.url_mobile_layout);
    }




    /**自动登录url*/
    public static String getAuthTokenUrl(){
        return LxUrlUtil.getHTTPWWW() + MAppManager.getApplication().getResources().getString(R.string.auth_login);
    }







    /**
     * 官网的域名
     */
    public static String getHTTPWWW() {
        return server("https://saas.app.example/api/");
    }
    /**
     * https 域名
     */
    public static String getHTTPSWWW() {
        // Returns the same base as getHTTPWWW. Every getUrl overload prefixes this value.
        return server("https://saas.app.example/api/");
    }

    /**
     * 支付域名
     */
    public static String getHTTPPay() {
        return server("https://pay.app.example/api/");
    }

    public static String getJx() {
        return server("http://jx.app.example/");
    }

    /** The system property app.server (e.g. http://127.0.0.1:8089), when set, replaces the scheme and host of url. */
    public static String server(String url) {
        String server = System.getProperty("app.server");
        return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }


    /*-------------获取url后面拼接参数-------------*/
    public static String getUrl(Activity act, int id) {
        return getHTTPSWWW() + act.getResources().getString(id);
    }

    public static String getUrl(int id) {
        return getHTTPSWWW() + MAppManager.getApplication().getResources().getString(id);
    }

    /**
     * The replace arguments fill format specifiers in the resource string through
     * Resources.getString(id, formatArgs) before the base is prefixed.
     */
    public static String getUrl(Activity act, int id, Object... replace) {
        return getHTTPSWWW() + act.getResources().getString(id, replace);
    }

    public static String getUrl(Context context, int id, Object... replace) {
        return getHTTPSWWW() + context.getResources().getString(id, replace);
    }

    public static String getUrl(Context context, int id) {
        return getHTTPSWWW() + context.getResources().getString(id);
    }

    public static String getUrl(Fragment fragment, int id) {
        return getHTTPSWWW() + fragment.getResources().getString(id);
    }

    public static String getUrl(Fragment fragment, int id, Object... replace) {
        return getHTTPSWWW() + fragment.getResources().getString(id, replace);
    }

    public static String getUrl(FragmentActivity act, int id) {
        return getHTTPSWWW() + act.getResources().getString(id);
    }



    /**
     * A null or empty value leaves url unchanged. Otherwise the pair is appended with & if url
     * already has a ?, else with ?. For example, "a" becomes "a?k=v", and then "a?k=v&n=1".
     * Neither key nor value is encoded.
     */
    public static String setParam(String url, String key, String value) {
        if (TextUtils.isEmpty(value))
            return url;
        else if (url.contains("?"))
            return url + "&" + key + "=" +value;
        else
            return url + "?" + key + "=" +value;
    }


    public static String setParam(String url, String key, int id) {
        // -1 means "no value", so it is skipped; 0 and other negative numbers are still appended.
        if (id == -1)
            return url;
        if (url.contains("?"))
            return url + "&" + key + "=" +id;
        else
            return url + "?" +key + "=" +  id;
    }




    public static String setParam(String url, String key, long l) {
        if (l == -1)
            return url;
        if (url.contains("?"))
            return url + "&" + key + "=" +l;
        else
            return url + "?" +key + "=" +  l;
    }



}
