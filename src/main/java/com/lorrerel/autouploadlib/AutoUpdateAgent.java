/*
 * Builds the update-check URL from the installed version code and fetches it through
 * HttpClientProxy; the caller's callback receives the JSON reply. saveSp stores update text in
 * preferences under TAG, and getSpResponse_A parses it back into a Response_A. The checkUpdate
 * overloads read that saved copy and show the given UpdateDialog when a newer version is offered,
 * so a reply must be saved first. startdownload passes the APK URL on to DownloadMangerWrap. Both
 * checkUpdate overloads are static synchronized, so they lock the same class monitor.
 */
package com.lorrerel.autouploadlib;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppInfoManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdateAgent {

    /**
     * TAG doubles as the preference key holding the saved update JSON, so renaming it loses what
     * was stored earlier.
     */
    public static final String TAG = "AutoUpdateAgent";

    /**
     * Request code passed along with the update request so the callback can tell this reply apart.
     */
    public static final int HTTP_Update = 5;

    public static void init(HttpCallBackInterface<JSONObject> request) {

        Lx.d(TAG, "requestUpdateInfo");

        // The installed version code fills the placeholder of the auto_update_url resource;
        // version 42 is inserted as the text "42".
        String string = MAppManager.getApplication()
                .getResources().getString(R.string.auto_update_url,
                        "" + MAppInfoManager.getVersionCode(MAppManager.getApplication()));

        HttpClientProxy.getInstance().getByContext(
                LxUrlUtil.server("http://updates.example:5555") + string,
                request,
                HTTP_Update);
    }

    /**
     * Returns true only after a saved offer with a version_code above the installed one is handed
     * to the dialog. Missing info, no newer version or an exception all fall through to
     * onNextListener and false.
     */
    public synchronized static boolean checkUpdate(UpdateDialog updateDialog, OnNextListener onNextListener, DialogInterface.OnCancelListener cancelListener) {
        Lx.d(TAG, "checkUpdate now");

        Response_A updataInfo = getSpResponse_A();

        if (updataInfo != null) {

            try {
                if (updataInfo.app_update
                        && updataInfo.version_code > MAppInfoManager.getVersionCode(MAppManager.getApplication())) {
                    updateDialog.setUpdataInfo(updataInfo);
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                        // The cancel listener is attached only when this call opened the dialog,
                        // not when it was already showing.
                        if (cancelListener != null)
                            updateDialog.setOnCancelListener(cancelListener);
                    }
                    return true;
                }
                Lx.d(TAG, "checkUpdate now  abort");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (onNextListener != null)
            onNextListener.onNext();
        return false;
    }

    /**
     * Uses updateAble for the same test but has no onNext fallback, and returns true even when the
     * dialog was already open.
     */
    public synchronized static boolean checkUpdate(Context activity, UpdateDialog updateDialog) {
        Lx.d(TAG, "checkUpdate now");

        Response_A updataInfo = getSpResponse_A();

        boolean showDialog = false;
        if (updataInfo != null) {
            if (updataInfo.updateAble()) {

                updateDialog.setUpdataInfo(updataInfo);
                showDialog = true;
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
            }
        }
        return showDialog;
    }

    public static void startdownload(Context context, String url) {
        // A null or empty URL only logs. Otherwise the download runs with the application context.
        if (!TextUtils.isEmpty(url)) {
            DownloadMangerWrap.startDownload(MAppManager.getApplication(), url);
        } else {
            Log.d(TAG, " params fail");
        }
    }


    /**
     * With the key cleared, getSpResponse_A returns null and neither checkUpdate shows a dialog.
     */
    public static void removeSp() {
        MSPUtils.remove(TAG);
    }

    public static void saveSp(String s) {
        MSPUtils.put(TAG, s);
    }

    /**
     * Returns null when nothing is stored or when the stored text is not valid JSON.
     */
    public static Response_A getSpResponse_A() {
        String upDateStr = MSPUtils.getString(TAG, null);
        Response_A updataInfo = null;
        if (!TextUtils.isEmpty(upDateStr)) {
            try {
                JSONObject object = new JSONObject(upDateStr);
                updataInfo = Response_A.jsonToObj(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updataInfo;
    }

    @Deprecated
    public interface OnNextListener {
        void onNext();
    }

}
