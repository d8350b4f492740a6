/*
 * An empty subclass that takes all of its behavior from WXCallbackActivity.
 */
package com.dorrivik.yunhetong.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
