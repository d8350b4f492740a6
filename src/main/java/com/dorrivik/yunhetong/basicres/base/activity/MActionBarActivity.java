/*
 * Activity base that, whenever a layout is set, looks for a toolbar in it, installs the toolbar as
 * the support action bar and hands configuration to ToolBarUtil, with this activity acting as the
 * ToolBarOpt. The ToolBarOpt hooks return defaults (the given config unchanged, no custom title,
 * nothing extra attached), and the HTTP callbacks are empty, so subclasses override only what they
 * need. The home button is routed to onBackPressed, and the AjaxQuery is created on the first
 * getAQuery call.
 */
package com.dorrivik.yunhetong.basicres.base.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrivik.yunhetong.basicres.R;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarOpt;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;

import org.json.JSONObject;

/**
 * 带工具条的Activity基类. 布局中 id 为 R.id.lx_toolbar 的工具条在 setContentView 时
 * 设为ActionBar, 再按 getToolBarConfig 配置.
 * 旧页面用 getAQuery() 和 HttpListener 的回调.
 */
public abstract class MActionBarActivity extends BaseNoActionbarActivity implements ToolBarOpt, HttpListener<JSONObject> {

    /**
     * Null until getAQuery is first called; all later calls return this same instance.
     */
    private AjaxQuery mAQuery;

    /**
     * 旧页面查找 view、发请求用, 第一次调用时创建
     */
    public AjaxQuery getAQuery() {
        if (mAQuery == null) {
            mAQuery = new AjaxQuery(this);
        }
        return mAQuery;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, because the toolbar is searched for inside the new
        // content.
        initToolbar();
    }

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.lx_toolbar);
        // 布局里没有工具条时不配置
        if (toolbar == null) {
            return;
        }
        // The toolbar is installed as the action bar before ToolBarUtil runs, so the configuration
        // applies to this toolbar.
        setSupportActionBar(toolbar);
        ToolBarUtil.initToolbar(ToolBarConfig.showHomeAsUpAndTitle, this);
    }

    /**
     * @return false 时不显示选项菜单
     */
    public boolean isOptionMenu() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the menu from being shown, so a subclass turns the menu off by
        // overriding isOptionMenu.
        return isOptionMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 工具条返回键
        if (item.getItemId() == android.R.id.home) {
            // The event is consumed here so the superclass does not also handle the home id.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addCustomToolbarOnAttach(ActionBar actionBar) {

    }

    @Override
    public AppCompatActivity getToobarBindAc() {
        return this;
    }

    /**
     * 默认使用传入的配置
     */
    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig option) {
        // A subclass overrides this to adjust or replace the config it receives.
        return option;
    }

    /**
     * 默认不改标题
     */
    @Override
    public String getToobarCustomTitle() {
        return null;
    }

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
