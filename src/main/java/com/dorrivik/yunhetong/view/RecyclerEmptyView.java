/*
 * Vertical, centred column of an icon, a 15sp notice and a 12sp sub-notice inside 40dp padding.
 * setMNoticeAndIcon fills all three and hides any part with nothing to show, so the column shrinks
 * to the parts that remain.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空时显示的图标、提示和副提示, 交给 BaseRecyclerAdapter.setEmptyView
 */
public class RecyclerEmptyView extends LinearLayout {

    /**
     * The three children are created once in the constructor; afterwards only their content and
     * visibility change.
     */
    private ImageView mIcon;
    private TextView mNotice;
    private TextView mSubNotice;

    public RecyclerEmptyView(Context context) {
        this(context, null);
    }

    public RecyclerEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 40dp turned into pixels for this display, e.g. 120px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mNotice = new TextView(context);
        mNotice.setGravity(Gravity.CENTER);
        mNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mNotice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSubNotice = new TextView(context);
        mSubNotice.setGravity(Gravity.CENTER);
        mSubNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mSubNotice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 空的文字不显示; icon 为 0 或 -1 时不显示图标
     */
    public void setMNoticeAndIcon(String notice, String subNotice, int icon) {
        setText(mNotice, notice);
        setText(mSubNotice, subNotice);
        if (icon == 0 || icon == -1) {
            // GONE rather than INVISIBLE, so a hidden part takes no room and the remaining parts
            // stay centred.
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setImageResource(icon);
            mIcon.setVisibility(VISIBLE);
        }
    }

    private static void setText(TextView tv, String text) {
        // Null and "" are treated alike and hide the view; the old text is left in place, only no
        // longer shown.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(VISIBLE);
        }
    }
}
