/*
 * Plain holder for session values: a token, WebView cookies and a time string, plus the token's
 * key name.
 */
package com.dorrivik.yunhetong.basiclib.http.session;

public class Session {

    public static final String TOKEN = "token";
    public String token;
    public String webviewCookies;
    public String time;


}
