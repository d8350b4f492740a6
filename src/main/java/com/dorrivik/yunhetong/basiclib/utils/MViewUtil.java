/*
 * Visibility and height setters for any View, each doing nothing when the view is null.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 相关
 */
public class MViewUtil {

    public static void visible(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void invisible(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置高度(px)
     */
    public static void height(View v, int height) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // A view that has never been laid out in a parent may have no layout params, so new params
        // are built with MATCH_PARENT width and the requested height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        // Setting the params back requests a new layout; changing lp.height alone would not.
        v.setLayoutParams(lp);
    }
}
