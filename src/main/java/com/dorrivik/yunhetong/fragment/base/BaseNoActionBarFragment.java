/*
 * Base for fragments without an action bar. It supplies empty HTTP callbacks for subclasses to
 * override and registers with the default EventBus between onStart and onStop when
 * getEventBusSetting returns true. It also saves and restores a Serializable in a Bundle, keyed by
 * class simple name.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basicres.base.eventbus.EventBusSetting;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseNoActionBarFragment
        extends Fragment
        implements HttpCallBackInterface<JSONObject>, EventBusSetting {

    /**
     * Looks up the key tClass.getSimpleName(), so pass the stored object's own runtime class. A
     * null bundle or missing key gives null, and the cast is unchecked.
     */
    protected <T> T restoreObj(Bundle outState, Class<T> tClass) {
        T result = null;
        if (outState == null) return null;
        if (!outState.containsKey(tClass.getSimpleName())) return null;
        Serializable tem = outState.getSerializable(tClass.getSimpleName());
        if (tem != null) {
            result = (T) tem;
        }
        return result;
    }

    protected void storeObj(Bundle outState, Serializable obj) {
        if (outState == null || obj == null) return;
        // Keyed by the runtime class's simple name, so a second object of the same class replaces
        // the first.
        outState.putSerializable(obj.getClass().getSimpleName(), obj);
    }

    public BaseNoActionBarFragment() {
    }

    /**
     * HTTPClient完成时回调
     */
    @Override
    public void onHttpComplete(String url, int RequestCode) {
    }

    /**
     * HTTPClient请求成功后回调函数
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {

    }

    /**
     * HTTPClient请求异常后回调函数
     */
    @Override
    public void onHttpError(String url, String message, int RequestCode, int code) {
    }

    @Override
    public void onStart() {
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (getEventBusSetting() && !(EventBus.getDefault().isRegistered(this))) { //注册eventBus
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getEventBusSetting() && EventBus.getDefault().isRegistered(this)) {  //反注册eventbus
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
    /**
     * 默认不开启eventBus监听
     */
    @Override
    public boolean getEventBusSetting() {
        return false;
    }
}
