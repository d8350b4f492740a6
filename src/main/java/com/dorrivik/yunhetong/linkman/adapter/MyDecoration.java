/*
 * Reserves a gap under every RecyclerView item in getItemOffsets and fills it with a bar in the
 * divider color in onDraw. Both methods use the same dividerHeight, so the drawn bar matches the
 * reserved space.
 */
package com.dorrivik.yunhetong.linkman.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的分隔：每项下方留出 dividerHeight 像素，并画上分隔色
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = Color.parseColor("#e5e5e5");

    private final int dividerHeight;
    private final Paint mPaint = new Paint();

    /**
     * 1 像素的分隔线
     */
    public MyDecoration() {
        this(1);
    }

    public MyDecoration(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        mPaint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item also gets a gap below it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The bar spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin; for example, bottom 100, margin 0
            // and height 1 draw from 100 to 101.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, mPaint);
        }
    }
}
