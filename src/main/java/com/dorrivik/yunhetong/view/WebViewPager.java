/*
 * ViewPager that lets a WebView inside a page take horizontal drags while it can still scroll that
 * way, so paging only starts once the page reaches its edge.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 页面里有 WebView 的 ViewPager: 网页还能横向滚动时先滚网页, 到边后才翻页
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof WebView) {
            // A positive dx is a drag to the right, which needs the web page to scroll left, hence
            // -dx.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
