/*
 * TextView that sets a typeface loaded from an asset font in every constructor. The typeface is
 * kept in a static field and shared by all instances and by FontButton.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用 assets 中 fonts/DINAlternateBold.ttf 显示文字的 TextView (数字、金额)
 */
public class FontTextView extends TextView {

    static final String FONT_PATH = "fonts/DINAlternateBold.ttf";

    /**
     * Null until the first getFont call, then kept for the rest of the process.
     */
    private static Typeface sTypeface;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Runs after the super constructor, so it replaces any typeface set through XML
        // attributes.
        setTypeface(getFont(context));
    }

    /**
     * 字体只从 assets 读一次
     */
    static synchronized Typeface getFont(Context context) {
        if (sTypeface == null) {
            // The asset manager comes from the application context. Typeface.createFromAsset
            // throws if the font asset is missing.
            sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
        }
        return sTypeface;
    }
}
