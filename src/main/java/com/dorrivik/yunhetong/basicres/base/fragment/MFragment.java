/*
 * Fragment base that supplies empty defaults for two sets of HTTP callbacks and registers with the
 * default EventBus between onStart and onStop when getEventBusSetting returns true. It decides at
 * creation whether it has an options menu, based on isOptionMenu. It reconfigures the host
 * activity's toolbar through ToolBarUtil, acting as the ToolBarOpt itself, first in
 * onActivityCreated and again each time it is shown after being hidden. storeObj and restoreObj
 * save and read one Serializable per class in a Bundle, keyed by the class's simple name.
 */
package com.dorrivik.yunhetong.basicres.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basicres.base.eventbus.EventBusSetting;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarOpt;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Fragment基类: 网络回调的默认实现, EventBus 注册, 菜单开关, 以及按 getToolBarConfig
 * 配置宿主Activity的工具条 (创建时和重新显示时).
 * 旧页面用 mAQuery (在 onCreateView 中创建) 和 HttpListener 的回调.
 */
public class MFragment extends Fragment implements HttpCallBackInterface<JSONObject>, HttpListener<JSONObject>, EventBusSetting, ToolBarOpt {

    /**
     * 旧页面查找 view、发请求用, 子类在 onCreateView 中创建
     */
    protected AjaxQuery mAQuery;

    /**
     * 取出以类的简单名保存的对象; bundle 为 null 或没有该项时返回 null
     */
    protected <T> T restoreObj(Bundle outState, Class<T> tClass) {
        // The key is tClass's simple name. It matches storeObj only when the stored object's
        // runtime class has that same simple name, so an instance of a subclass stored under its
        // own name is not found here.
        if (outState == null || !outState.containsKey(tClass.getSimpleName())) {
            return null;
        }
        Serializable tem = outState.getSerializable(tClass.getSimpleName());
        // tClass.cast throws ClassCastException when the stored value has another type, for
        // example a different class that shares the simple name.
        return tem == null ? null : tClass.cast(tem);
    }

    /**
     * 以对象运行时类的简单名保存, 同类的两个对象会互相覆盖
     */
    protected void storeObj(Bundle outState, Serializable obj) {
        if (outState == null || obj == null) {
            return;
        }
        // obj.getClass() gives the runtime class, so an instance of a subclass is stored under the
        // subclass's simple name.
        outState.putSerializable(obj.getClass().getSimpleName(), obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isOptionMenu is read once, at creation; a different answer later has no effect until the
        // fragment is created again.
        setHasOptionsMenu(isOptionMenu());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because the host activity and its layout exist by this point, so its action
        // bar can be found.
        initActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时恢复自己的工具条
        if (!hidden) {
            initActionBar();
        }
    }

    /**
     * 按本Fragment的配置初始化宿主的工具条. 只有直接放在Activity中的Fragment才配置,
     * 且宿主布局须有 ToolBarUtil 要求的 lx_toolbar 工具条.
     */
    protected void initActionBar() {
        AppCompatActivity ac = getToobarBindAc();
        // Nested fragments are skipped, so only a fragment placed directly in the activity sets
        // the toolbar. The host must also have a support action bar, and ToolBarUtil must find its
        // view.
        if (getParentFragment() == null && ac != null && ac.getSupportActionBar() != null
                && ToolBarUtil.getActionbarView(ac) != null) {
            ToolBarUtil.initToolbar(ToolBarConfig.showHomeAsUpAndTitle, this);
        }
    }

    /**
     * 子类初始化界面
     */
    public void initView() {

    }

    /**
     * @return true 时显示本Fragment的菜单 (onCreateOptionsMenu)
     */
    public boolean isOptionMenu() {
        return false;
    }

    @Override
    public void onStart() {
        // The isRegistered check prevents a second register call, which EventBus rejects with an
        // exception, when the fragment is already registered. Registration happens before
        // super.onStart.
        if (getEventBusSetting() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregistering only when registered means unregister is never called for an object
        // EventBus does not know.
        if (getEventBusSetting() && EventBus.getDefault().isRegistered(this)) {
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

    @Override
    public void addCustomToolbarOnAttach(ActionBar actionBar) {

    }

    @Override
    public AppCompatActivity getToobarBindAc() {
        // The host must be an AppCompatActivity, otherwise the cast throws ClassCastException.
        // Before attach, getActivity returns null and this returns null.
        return (AppCompatActivity) getActivity();
    }

    /**
     * 默认使用传入的配置
     */
    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig option) {
        return option;
    }

    @Override
    public String getToobarCustomTitle() {
        return null;
    }

    /**
     * Callbacks of HttpCallBackInterface, which carry a request code and an HTTP code; empty by
     * default.
     */
    @Override
    public void onHttpOk(String url, JSONObject result, int RequestCode) {

    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {

    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {

    }

    /**
     * AjaxStatus-carrying callbacks of HttpListener, used by pages that send requests through
     * mAQuery; empty by default.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {

    }

    @Override
    public void onHttpError(String url, String msg, AjaxStatus status, int RequestCode) {

    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {

    }
}
