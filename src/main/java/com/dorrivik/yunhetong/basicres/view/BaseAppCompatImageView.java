/*
 * ImageView base that only forwards the three standard view constructors to AppCompatImageView, so
 * creating it from XML and from code both go through AppCompat.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 项目中 ImageView 的基类 (AppCompat 着色等)
 */
public class BaseAppCompatImageView extends AppCompatImageView {

    public BaseAppCompatImageView(Context context) {
        super(context);
    }

    public BaseAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
