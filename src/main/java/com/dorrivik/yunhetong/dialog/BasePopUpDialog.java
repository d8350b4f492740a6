/*
 * Base for bottom popups: the constructor applies the animation, sizing and focus and calls the
 * subclass's initView. show() anchors the popup to the bottom of an activity's window at full
 * width.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dorrivik.yunhetong.R;

public abstract class BasePopUpDialog extends PopupWindow implements View.OnClickListener{

    public abstract void initView(Context c);

    public BasePopUpDialog(Context c) {
        super(c);
        init(c);
    }

    public void show(Activity ac) {
        showAtLocation(ac.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void init(Context c) {
        setAnimationStyle(R.style.take_photo_anim); // 设置动画风格
        setBackgroundDrawable(new BitmapDrawable());
        // initView runs inside the super constructor, before subclass field initializers have run,
        // so it must not rely on them.
        initView(c);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }
}
