/*
 * An OkHttp Callback that reduces each reply to a status code, an optional JSON object and a
 * message, then routes that outcome through the app's global handler. onResponse reads and closes
 * the body on the OkHttp thread, maps empty, HTML and unreadable bodies to JSONERROR, and posts
 * callback followed by callbackComplete. onFailure posts only callbackComplete. callback
 * dispatches by code to HttpClientProxy handlers, toasts or re-login dialogs. callbackComplete
 * dismisses the bound activity's wait dialog and tells HttpClientProxy the call has finished. The
 * activity is held weakly so a pending request does not keep it alive, and static helpers move the
 * user to LoginActivity and control the login page's wait dialog.
 */
package com.dorrivik.yunhetong.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrivik.yunhetong.activiy.LoginActivity;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.dialog.helper.IActivityBinderDialog;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.NoticeReLoginDialog;
import com.dorrivik.yunhetong.http.HttpClientProxy;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class NewCallBack implements Callback {

    /**
     * 返回url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 返回url
     */
    public String url;
    /**
     * Null when built with the url-only constructor, in which case the dialogs and wait handling
     * below are skipped.
     */
    private WeakReference<Activity> acWeek;

    public NewCallBack(Activity context, String url) {
        acWeek = new WeakReference<Activity>(context);
        this.url = url;
    }

    public NewCallBack(String url) {
        this.url = url;
    }

    public static final String TAG = "NewCallBack";

    /**
     * Pseudo status used when the body is empty, is HTML, or cannot be read or parsed; callback
     * treats it like a network error.
     */
    public static final int JSONERROR = -103;

    /**
     * 请求失败时触发
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // Only the completion step is posted here, so on a transport failure callback and its
        // success and error branches never run.
        Lx.reportException(TAG, "NewCallBack onFailure", e);
        callbackCompleteSync();
    }

    /**
     * 请求成功时触发
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        JSONObject result = null;
        // code starts as the HTTP status. For example, 200 with body "{}" stays 200 with an empty
        // JSONObject, 200 with an empty body becomes -103, and 500 keeps 500 with a null result
        // and reaches the default branch of callback.
        int code = response.code();
        String msg = response.message();
        try  {
            if (response.isSuccessful()) {
                String str = response.body().string();
                Lx.d(TAG, "onResponse : " + str + " url " + response.request().url().url().toString());
                // A body starting with "<!DOCTYPE" is an HTML page rather than JSON, so it is
                // reported as a parse error instead of being handed to JSONObject.
                if (!TextUtils.isEmpty(str)
                    && !str.startsWith("<!DOCTYPE")) {
                    result = new JSONObject(str);
                } else {
                    code = JSONERROR;
                    msg = "数据解析异常";
                }
            } else {
                Lx.e(TAG, "onResponse " + response.code() + "  " + response.request().url().url().toString());
            }
        } catch (JSONException e) {
            code = JSONERROR;
            msg = "数据解析异常";
            Lx.reportException(TAG, "NewCallBack onResponse JSONException", e);
        } catch (IOException e) {
            code = JSONERROR;
            msg = "IOException";
            Lx.reportException(TAG, "NewCallBack onResponse IOException", e);
        } catch (Exception ex) {
            code = JSONERROR;
            msg = "Exception";
            Lx.reportException(TAG, "NewCallBack onResponse Exception", ex);
        } finally {
            // The body is closed on every path before dispatch; result already holds the parsed
            // data, so nothing later reads the body.
            response.close();
        }
        // Both runnables go to the same handler in this order, so the result handler runs before
        // the completion step.
        callbackSync(response.request().url().toString(), result, code, msg);
        callbackCompleteSync();
    }

    /**
     * Moves dispatch off the OkHttp thread onto the global handler; an exception thrown from
     * callback is reported instead of escaping the handler's thread.
     */
    public void callbackSync(final String url, final JSONObject object, final int code, final String msg) {
        MAppManager.getApplication().getGolbalHander().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback(url.toString(), object, code, msg);
                } catch (Exception e) {
                    Lx.reportException(TAG, "NewCallBack callbackSync", e);
                }
            }
        });
    }

    /**
     * Posted after every request, whether it failed or succeeded, so the wait dialog and
     * HttpClientProxy's bookkeeping are always closed out.
     */
    public void callbackCompleteSync() {
        MAppManager.getApplication().getGolbalHander().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callbackComplete();
                } catch (Exception e) {
                    Lx.reportException(TAG, "NewCallBack callbackCompleteSync", e);
                }
            }
        });
    }

    public void callbackComplete() {
        disWait();
        HttpClientProxy.getInstance().onHttpComplete(this);
    }

    /**
     * 异步的回调
     *
     * @param url
     * @param object
     * @param msg
     * @param code   json code 的时候解析
     */
    public void callback(final String url, final JSONObject object, final int code, String msg) {
        // For example, code 500 with message "Internal Server Error" reaches the default branch
        // and toasts "Undefined error Internal Server Error500". For -102, only the messages
        // "rejected" and "lock" produce a toast.
        switch (code) {
            case 200:
                http200(object);
                break;
            case 404:
                Lx.d(TAG, "404" + url);
                //检查网络
                HttpClientProxy.getInstance().Network_error(this, msg, url, code);
                ToastUtil.showToast(msg + code);
                break;
            case JSONERROR:
                HttpClientProxy.getInstance().Network_error(this, msg, url, code);
                ToastUtil.showToast(msg + code);
                break;
            case 401:
                http401(url);
                break;
            case 600:
                http600();
                break;
            case -102: {
                if (msg.equals("rejected")) {
                    ToastUtil.showToast("用户名或密码错误");
                } else if (msg.equals("lock")) {
                    ToastUtil.showToast("用户访问受限");
                }
                break;
            }
            case -101:
                HttpClientProxy.getInstance().Network_error(this, "NETWORK_ERROR" + msg, url, code);
                ToastUtil.showToast("NETWORK_ERROR" + msg + code);
                break;
            default:
                HttpClientProxy.getInstance().unkonwStatus(this, "Undefined error " + msg, url, code);
                ToastUtil.showToast("Undefined error " + msg + code);
                break;
        }
    }

    private void http200(JSONObject object) {
        HttpClientProxy.getInstance().http200(this, object);
    }

    /**
     * Shows the other-device-login dialog only if it is not already showing; without a bound
     * activity nothing happens.
     */
    private void http600() {
        if (acWeek != null) {
            final NoticeReLoginDialog dialog = NoticeReLoginDialog.getOtherDeviceLoginNoticeDialog(acWeek.get());
            if (dialog != null) {
                if (dialog != null && dialog.isShowing() == false) {
                    dialog.show();
                }
            }
        }
    }

    private void http401(String url) {
        Lx.e(TAG, "session time out and goto login " + url);
        // In debug builds a 401 from any url containing "user/config/regex" is ignored.
        if (Lx.DEGUG && url.contains("user/config/regex")) {
            return;
        }
        if (acWeek != null) {
            //只要退出登录了就提示token超时。
            final NoticeReLoginDialog dialog = NoticeReLoginDialog.getOvertimeNoticeDialog(acWeek.get());
            if (dialog != null) {
                if (dialog != null && dialog.isShowing() == false) {
                    // Checks again that the activity is still referenced just before showing the
                    // timeout dialog.
                    if (acWeek.get() == null) {
                        return;
                    }
                    dialog.show();
                }
            }
        }

    }

    private void httpServerError(String url, int code) {
        HttpClientProxy.getInstance().httpServerError(this, "服务器异常", url, code);
        ToastUtil.showToast("服务器异常");
    }

    /**
     * 安全退出token. 退出所有的activity
     *
     * @param ac
     */
    public static void safeGotoLoginStati(final Context ac) {
        // Runs directly when already on the main thread, otherwise posts the same work to the
        // global handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            gotoLoginStati(ac);
        } else {
            MAppManager.getApplication().getGolbalHander().post(new Runnable() {
                @Override
                public void run() {
                    gotoLoginStati(ac);
                }
            });
        }
    }

    private static void gotoLoginStati(Context ac) {
        // Non-activity contexts, LoginActivity itself and finishing activities are left alone.
        // Otherwise every other activity is finished and LoginActivity opens with HTTP_IN set to
        // true.
        if (ac instanceof Activity) {
            if (ac instanceof LoginActivity) {
            } else {
                if (((Activity) ac).isFinishing() == false) {
                    MActivityManager.removeAndfinishAllActivityEx(((Activity) ac));
                    ActivityJumpUtil.jumpAndFinish(((Activity) ac), LoginActivity.class, new Intent().putExtra("HTTP_IN", true));
                }
            }
        }
    }

    /**
     * 主要用于子类重写。写默认的显示wait
     */
    public void showWait() {
        IActivityBinderDialog d = getIActivityBinderDialog();
        if (d != null) {
            d.showDialog();
        }
    }

    /**
     * 网络请求成功或者失败的时候触发
     */
    private void disWait() {
        IActivityBinderDialog d = getIActivityBinderDialog();
        if (d != null) {
            //回调时候
            d.dismiss(false);
        }
    }

    /**
     * 在登录页上取消显示等待dialog
     *
     * @param c
     * @param onlyCountDown 只倒计时，不直接关闭
     */
    public static void disCasLoginWait(Activity c, boolean onlyCountDown) {
        // Acts only on a live LoginActivity; onlyCountDown starts the dialog's countdown instead
        // of dismissing it.
        if (c == null || (c instanceof LoginActivity) == false || c.isFinishing()) {
            return;
        }
        IActivityBinderDialog d = getIActivityBinderDialog(c);
        if (d != null) {
            if (onlyCountDown) {
                d.dialogCountDown();
            } else {
                d.dismiss(true);
            }
        }
    }

    /**
     * The context itself serves as the dialog host when it implements IActivityBinderDialog;
     * anything else yields null.
     */
    public static IActivityBinderDialog getIActivityBinderDialog(Context c) {
        if (c == null) {
            return null;
        }
        if (c instanceof IActivityBinderDialog) {
            return (IActivityBinderDialog) c;
        }
        return null;
    }

    /**
     * Resolves the dialog host through the weak reference and returns null for a finishing
     * activity, so showWait and disWait leave its window alone.
     */
    private IActivityBinderDialog getIActivityBinderDialog() {
        if (acWeek != null) {
            Context d = acWeek.get();
            if (d instanceof Activity) {
                if (((Activity) d).isFinishing() == false) {
                    return getIActivityBinderDialog(d);
                } else {
                    return null;
                }
            } else {
                return getIActivityBinderDialog(d);
            }
        }
        return null;
    }

}
