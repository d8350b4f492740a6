// Stand-in for com.umeng.weixin.callback.WXCallbackActivity (Umeng share SDK's WeChat callback,
// not served by Maven Central). Without WeChat there is no callback to handle: it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
