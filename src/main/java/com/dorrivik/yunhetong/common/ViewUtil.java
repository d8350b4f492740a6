/*
 * Null-tolerant helpers that set a view's visibility or click listener from a boolean, and that
 * enlarge a view's touch area through its parent's TouchDelegate.
 */
package com.dorrivik.yunhetong.common;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View 显示、点击与触摸区域的小工具
 */
public class ViewUtil {

    /**
     * condition 为 true 时显示 view，否则 GONE。
     */
    public static void changeVisible(View view, boolean condition) {
        changeVisible(view, condition, View.VISIBLE);
    }

    /**
     * condition 为 true 时把 view 设为 visibility；否则设为相反的状态（visibility 为 VISIBLE 时是 GONE，
     * 其余时是 VISIBLE）。
     */
    public static void changeVisible(View view, boolean condition, int visibility) {
        if (view == null) return;
        if (condition) {
            view.setVisibility(visibility);
        } else {
            // Only VISIBLE maps to GONE; a requested INVISIBLE or GONE maps to VISIBLE when
            // condition is false.
            view.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * condition 为 true 时绑定点击监听，否则去掉监听。
     */
    public static void bindOnClick(View view, boolean condition, View.OnClickListener listener) {
        if (view == null) return;
        // A null listener removes the handler, but setOnClickListener has already made the view
        // clickable, and that stays.
        view.setOnClickListener(condition ? listener : null);
    }

    /**
     * 向四周扩大 view 的触摸区域（像素），由父 View 的 TouchDelegate 转发。
     */
    public static void addTouchDelegate(final View view, final int left, final int top, final int right, final int bottom) {
        // The parent is read now, so the view must already be attached; a null parent does
        // nothing, and a parent that is not a View fails the cast.
        final View parent = (View) view.getParent();
        if (parent == null) return;
        // Posted so that getHitRect runs after layout has given the view its bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // A parent holds a single TouchDelegate, so enlarging a second child of the same
                // parent replaces the first one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
