/*
 * Runs an alias-removal step as an AsyncTask and notifies one optional callback when it ends.
 * Since doInBackground returns FALSE, onPostExecute takes the error-logging branch every time
 * before calling the callback.
 */
package com.dorrivik.yunhetong.common;

import android.os.AsyncTask;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

/**
 * 删除别名的后台任务。后台操作直接返回失败，完成后在主线程记录结果并执行回调。
 */
@Deprecated
public class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
    public static final String TAG = "RemoveAliasTask";

    String alias;
    String aliasType;

    RemoveAliasTaskCallBack cb;

    public RemoveAliasTask(String aliasString, String aliasTypeString, RemoveAliasTaskCallBack cb) {
        super();
        alias = aliasString;
        aliasType = aliasTypeString;
        this.cb = cb;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            Lx.d(TAG, "alias was removeAlias successfully.");
        } else {
            Lx.e(TAG, "alias was removeAlias error.");
        }
        if (cb != null) {
            cb.callBack();
        }
        // Dropping the reference releases the callback once it has run, so the finished task no
        // longer holds it.
        cb = null;

    }

    public interface RemoveAliasTaskCallBack {
        void callBack();
    }

}
