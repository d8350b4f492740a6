/*
 * Shared constants: a -1 marker for unset int values, the HTTP success status, the login form
 * field names, the charset name, and JSON keys for data, list and page-size fields.
 */
package com.dorrivik.yunhetong.constant;

public class Constant {
    public static final int INVALID_INT = -1;

    /**
     * http http code 200
     */
    public static final int HTTP_OK = 200;

    /**
     * 登录form表单中键key
     */
    public static final String FORM_LOGINEMAIL = "loginEmail";
    public static final String FORM_PASSWORD = "password";

    //http 字符集
    public static final String UTF8 = "UTF-8";

    public static final String DATA = "data";

    public static final String LIST = "list";

    /**
     * 分页显示条数的键
     */
    public static final String ROWS = "rows";
}
