/*
 * Logs in against the auth-token endpoint and hands the resulting token back through an RxJava
 * Observable. getStOb moves the work onto the io scheduler. There getTGT posts the username and
 * password as a JSON body with a blocking OkHttp call, reads the server's own code from the JSON
 * reply, and takes the token from a response header. The result is delivered on the Android main
 * thread. A code of 400 shows the server's message and publishes a wrong-credentials event instead
 * of yielding a token.
 */
package com.dorrivik.yunhetong.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrivik.yunhetong.basiclib.http.okhttp.OkHttpClientFactory;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.event.UserNameOrPasswordError;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CasUtil {
    public static final String TAG = "CasUtil";
    /**
     * Content type of the JSON login body that getTGT sends.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * USERNAME and PASSWORD are keys in the JSON login body, while TOKEN is the name of the
     * response header that carries the token.
     */
    protected static final String USERNAME = "userName";
    protected static final String PASSWORD = "password";
    protected static final String TOKEN = "token";


    /**
     * Any exception thrown by getTGT is printed and swallowed, so the stream then emits an empty
     * string instead of an error. When getTGT returns without a token, its null return is emitted
     * as is.
     */
    @SuppressWarnings("WeakerAccess")
    public static Observable<String> getStOb(final CasParams params) {
        return Observable.just(params).subscribeOn(Schedulers.io())
            .flatMap(new Func1<CasParams, Observable<String>>() {
                @Override
                public Observable<String> call(CasParams casParams) {
                    String st = "";
                    try {
                        st = getTGT(casParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Observable.just(st);
                }
            }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests an auth token with the given credentials; returns null when none is issued.
     *
     * @param params
     */
    private static String getTGT(CasParams params) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty(USERNAME, params.username);
        json.addProperty(PASSWORD, params.pwd);
        // With username "a" and pwd "b" the body is {"userName":"a","password":"b"}.
        RequestBody requestBody = RequestBody.create(mediaType, json.toString());

        Request request = new Request.Builder().url(LxUrlUtil.getAuthTokenUrl())
                .cacheControl(new CacheControl.Builder().noStore().build()).post(requestBody).build();

        // execute blocks the calling thread, which is why getStOb subscribes on Schedulers.io.
        Response responseObj = OkHttpClientFactory.getSingleInstance().newCall(request).execute();
        int code = responseObj.code();
        String response = responseObj.body().string();
        ResponseResult responseResult = new Gson().fromJson(response, ResponseResult.class);
        // The switch reads the code field parsed from the JSON body, not the HTTP status held in
        // code. For 200, a missing token header breaks out of the switch to the close and the null
        // return.
        switch (responseResult.code){
            case 200:
                String token = responseObj.header(TOKEN);
                if (token != null) {
                    Lx.d(TAG, "token received");
                    return token;
                }
                break;
            case 400:
                // Shows the server's message and publishes UserNameOrPasswordError, then still
                // returns null. Codes other than 200 and 400 also end with null.
                ToastUtil.showToastAsyn(responseResult.msg);
                UserNameOrPasswordError.publish();

                break;
        }

        responseObj.close();
        return null;
    }

    /**
     * Shape of the JSON reply: code drives the switch in getTGT and msg is shown to the user on
     * 400.
     */
    @SuppressWarnings("unused")
    public class ResponseResult{
        public int code;
        public String msg;
    }

    /**
     * Credentials handed to getStOb; getTGT copies username and pwd into the login body.
     */
    public static class CasParams {
        String url;
        String username;
        String pwd;

        public CasParams(String url, String username, String pwd) {
            this.url = url;
            this.username = username;
            this.pwd = pwd;
        }
    }
}
