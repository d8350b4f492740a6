/*
 * Null-tolerant helpers for filling TextViews. Every text path ends in the single-argument
 * setText, which ignores a null view and turns null text into an empty string. The other methods
 * add defaults, HTML parsing, hiding, truncation or a right-hand compound drawable.
 */
package com.dorrivik.yunhetong.util;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 把数据显示到 TextView
 */
public class TextBinder {

    /**
     * null 显示为空
     */
    public static void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text == null ? "" : text);
        }
    }

    /**
     * 文字为空时显示 def
     */
    public static void setText(TextView tv, CharSequence text, CharSequence def) {
        // Empty covers both null and "", and a null def then shows as empty.
        setText(tv, TextUtils.isEmpty(text) ? def : text);
    }

    public static void setHtmlText(TextView tv, String html) {
        // Empty input is short-circuited, so Html.fromHtml never receives null.
        setText(tv, TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    /**
     * 文字为空时隐藏 container(GONE), 否则显示 container 和文字
     */
    public static void setTextOrHide(TextView tv, CharSequence text, View container) {
        if (container != null) {
            container.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        setText(tv, text);
    }

    /**
     * 超过 maxLength 个字时截断并加 "..."
     */
    public static void setLimitedText(TextView tv, CharSequence text, int maxLength) {
        if (text != null && maxLength > 0 && text.length() > maxLength) {
            // The concatenation yields a String, so any spans are dropped. For example, "abcdef"
            // with maxLength 4 becomes "abcd...".
            text = text.subSequence(0, maxLength) + "...";
        }
        setText(tv, text);
    }

    /**
     * 右侧图标, null 时去掉
     */
    public static void setDrawable(TextView tv, Drawable right) {
        if (tv == null) {
            return;
        }
        if (right != null) {
            // setCompoundDrawables uses the bounds already set on the drawable, so the intrinsic
            // size is applied first.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        Drawable[] ds = tv.getCompoundDrawables();
        // Index 2 is the right-hand slot; the left, top and bottom drawables are kept as they
        // were.
        tv.setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    /**
     * 右侧图标, resId 小于等于 0 时去掉
     */
    public static void setDrawable(TextView tv, int resId) {
        if (tv != null) {
            setDrawable(tv, resId > 0 ? tv.getContext().getResources().getDrawable(resId) : null);
        }
    }
}
