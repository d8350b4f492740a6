package com.dorrivik.yunhetong.basiclib.http.session;

import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;

/**
 * 登录会话. token 由 UserManager.storeUserToken 存入, HeaderInterceptor 每次请求时读取同一个键.
 */
public class SessionManager {

    /**
     * 与 UserManager.SPUSRETOKENKEY, HeaderInterceptor 中的键相同
     */
    private static final String SPUSRETOKENKEY = "SPUSRETOKENKEY";

    public static String getToken() {
        return MSPUtils.getString(SPUSRETOKENKEY, null);
    }

    /**
     * 清除 token, 之后的请求不再带 token 头
     */
    public static void clear() {
        MSPUtils.remove(SPUSRETOKENKEY);
    }
}
