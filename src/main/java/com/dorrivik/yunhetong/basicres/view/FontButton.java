/*
 * Button whose every constructor applies the typeface cached by FontTextView.getFont, so these
 * buttons and those text views share one font that is loaded once.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 与 FontTextView 同字体的按钮
 */
public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
        // Applied after super, so it overrides any typeface coming from XML styles.
        setTypeface(FontTextView.getFont(context));
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontTextView.getFont(context));
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontTextView.getFont(context));
    }
}
