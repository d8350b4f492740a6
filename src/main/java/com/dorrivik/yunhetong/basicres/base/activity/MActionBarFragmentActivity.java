package com.dorrivik.yunhetong.basicres.base.activity;

/**
 * 带工具条、以Fragment为内容的Activity基类. 工具条的配置同 MActionBarActivity,
 * 显示的Fragment (MFragment) 在 onActivityCreated 时再按自己的配置设置工具条.
 */
public abstract class MActionBarFragmentActivity extends MActionBarActivity {

}
