/*
 * An EditText preset as a single-line search field: each constructor funnels into the
 * three-argument one, which after the superclass styling forces one line, requests the keyboard's
 * search action key and puts the system search icon at the start.
 */
package com.dorrivik.yunhetong.basicres.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * 列表上方的搜索框: 单行输入, 左侧搜索图标, 输入法显示"搜索"键; 调用方用 addTextChangedListener 监听输入
 */
public class SerchBoxView extends AppCompatEditText {

    public SerchBoxView(Context context) {
        this(context, null);
    }

    public SerchBoxView(Context context, AttributeSet attrs) {
        // Passes the appcompat editTextStyle attribute rather than 0, so the theme's edit-text
        // style still applies.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public SerchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
    }
}
