/*
 * An abstract base activity for signing screens that checks the fine-location permission each time
 * it is created.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorrivik.yunhetong.basiclib.utils.MPermissionUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;

public abstract class SignPermission extends MActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MPermissionUtil.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Permission results are ignored, so any handling of a grant or a refusal falls to subclasses.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
