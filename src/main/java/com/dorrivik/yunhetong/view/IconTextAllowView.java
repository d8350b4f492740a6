/*
 * A composite row that inflates an icon-and-text layout into itself and applies optional XML
 * attributes to its two children. Every constructor calls init. init inflates the layout, looks up
 * textView and left_icon by id, and then calls initAttr. The lookups must run first because
 * initAttr writes into both children. The children stay public, so callers can change them after
 * construction.
 */
package com.dorrivik.yunhetong.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.BaseAppCompatImageView;

public class IconTextAllowView extends LinearLayout {
    Context mContext;
    public BaseAppCompatImageView left_icon;
    public TextView textView;
    public IconTextAllowView(Context context) {
        super(context);

        init(context, null);
    }

    public IconTextAllowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public IconTextAllowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IconTextAllowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs){
        mContext = context;
        // Passing this with attachToRoot true adds the inflated children directly to this
        // LinearLayout, so the returned view is this view.
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.ly5_view_icontextallow,this,true);
        textView = (TextView) view.findViewById(R.id.textView);
        left_icon = (BaseAppCompatImageView) view.findViewById(R.id.left_icon);
        initAttr(attrs);
    }

    /**
     * Views created from code pass null attrs, so no attribute is applied and the layout's
     * defaults stay.
     */
    private void initAttr(AttributeSet attrs){
        if (null != attrs) {

            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.IconTextAllowView, 0, 0);
            // Styleable indices read here: 0 icon, 1 text, 2 text color, 3 left padding, 4 text
            // size. Text that is not set reads as null, and text color falls back to black.
            CharSequence text = ta.getText(1);
            textView.setText(text);
            int textcolor = ta.getColor(2, Color.BLACK);
            textView.setTextColor(textcolor);
            // A missing padding attribute reads as 0 px; a missing size keeps the layout's size.
            int textsize = ta.getDimensionPixelSize(4,0);
            if (ta.hasValue(4)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
            }

            int textlPadding = ta.getDimensionPixelSize(3,0);
            // The padding replaces all four sides, so any top, right or bottom padding from the
            // layout is reset to 0.
            textView.setPadding(textlPadding,0,0,0);

            // A resource id of -1 marks the icon attribute as absent.
            int resId = ta.getResourceId(0,-1);
            // no icon attribute set: keep the layout's default icon
            Drawable drawable = resId != -1 ? AppCompatResources.getDrawable(getContext(), resId) : null;
            if (null != drawable) {
                left_icon.setImageDrawable(drawable);
            }

            // The TypedArray goes back to the pool here, so no attribute reads may follow this
            // line.
            ta.recycle();

        }

    }
}
