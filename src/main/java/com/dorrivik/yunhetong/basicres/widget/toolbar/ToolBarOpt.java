/*
 * Contract an activity implements so ToolBarUtil can reach its action bar, custom title and custom
 * view, and adjust the toolbar config before it is applied.
 */
package com.dorrivik.yunhetong.basicres.widget.toolbar;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有的配置在ac中配置
 */
public interface ToolBarOpt {

    //同时显示标题，和自定义布局时，自定义布局写到toolbar中
    void addCustomToolbarOnAttach(ActionBar actionBar);

    //返回绑定工具条的activity
    AppCompatActivity getToobarBindAc();

    //配置自定义toobar
    ToolBarConfig getToolBarConfig(ToolBarConfig option);

    /**
     * Title text for the custom title view; null or empty leaves the title's text unchanged.
     */
    String getToobarCustomTitle();

}
