/*
 * Helpers that put text, HTML, hints or a right-hand icon on a TextView, and return without effect
 * when the view is null. The two-argument setText delegates to the three-argument form with "" as
 * the fallback. The visibility variant both clears the text and applies the given visibility when
 * the text is empty.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * TextView 相关
 */
public class MTextViewUtil {

    /**
     * null 显示为空
     */
    public static void setText(TextView tv, CharSequence text) {
        // Passing "" as the default means null text and empty text both clear the view.
        setText(tv, text, "");
    }

    /**
     * 字符串资源
     */
    public static void setText(TextView tv, int resId) {
        if (tv != null) {
            tv.setText(resId);
        }
    }

    /**
     * 文字为空时显示 def
     */
    public static void setText(TextView tv, CharSequence text, String def) {
        if (tv == null) {
            return;
        }
        // TextUtils.isEmpty treats null and zero length alike, so both cases show def.
        tv.setText(TextUtils.isEmpty(text) ? def : text);
    }

    /**
     * 文字为空时 view 设为 emptyVisibility(如 View.GONE), 否则显示文字
     */
    public static void setText(TextView tv, CharSequence text, int emptyVisibility) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            tv.setVisibility(emptyVisibility);
        } else {
            // Visibility is restored here because an earlier call with empty text may have hidden
            // the view.
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * 文字为空时显示提示
     */
    public static void setTextOrHint(TextView tv, CharSequence text, CharSequence hint) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // The text is cleared so that the hint, which TextView shows only while the text is
            // empty, becomes visible.
            tv.setText("");
            tv.setHint(hint);
        } else {
            tv.setText(text);
        }
    }

    /**
     * 显示html
     */
    public static void setHtml(TextView tv, String html) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            tv.setText("");
        } else {
            tv.setText(Html.fromHtml(html));
        }
    }

    /**
     * 右侧图标, resId 小于等于 0 时去掉
     */
    public static void setCompoundDrawablesRight(TextView tv, int resId) {
        if (tv == null) {
            return;
        }
        // right stays null when resId is 0 or less, which removes any existing right icon.
        Drawable right = null;
        if (resId > 0) {
            right = tv.getContext().getResources().getDrawable(resId);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        // The existing drawables come back in left, top, right, bottom order, so only the right
        // slot is replaced.
        Drawable[] ds = tv.getCompoundDrawables();
        tv.setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }
}
