/*
 * Quantity stepper built in code as three 28dp square cells: minus, count and plus. Clicks change
 * the amount field of the ProductDetail passed to setItemDataTag directly, so that object holds
 * the state. After each change the cells are refreshed and the listener is called. Minus and count
 * start invisible and show only while the amount is above zero.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.bean.order.ProductDetail;

/**
 * 数量加减: "-" 数量 "+". 改的是 setItemDataTag 给的商品的 amount, 数量为 0 时隐藏 "-" 和数量;
 * 每次改变后回调 OnCalculateListener.
 */
public class AddSubView extends LinearLayout implements View.OnClickListener {

    public interface OnCalculateListener {
        void onCalculate();
    }

    public TextView sub;
    public TextView count;
    public TextView add;

    private ProductDetail mItem;
    private OnCalculateListener mOnCalculateListener;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        sub = addCell("-");
        count = addCell("0");
        add = addCell("+");
        sub.setOnClickListener(this);
        add.setOnClickListener(this);
        // Starts as if the amount were zero; the cells are not synced to an item's existing amount
        // until the first click.
        sub.setVisibility(INVISIBLE);
        count.setVisibility(INVISIBLE);
    }

    private TextView addCell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        addView(tv, new LayoutParams(size, size));
        return tv;
    }

    public void setItemDataTag(ProductDetail item) {
        mItem = item;
    }

    public void setOnCalculateListener(OnCalculateListener listener) {
        mOnCalculateListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without an item, clicks do nothing, not even the listener callback.
        if (mItem == null) {
            return;
        }
        if (v == add) {
            mItem.amount++;
        } else if (v == sub && mItem.amount > 0) {
            mItem.amount--;
        }
        // INVISIBLE rather than GONE keeps the plus cell in place while the other two cells are
        // hidden.
        int visibility = mItem.amount > 0 ? VISIBLE : INVISIBLE;
        sub.setVisibility(visibility);
        count.setVisibility(visibility);
        count.setText(String.valueOf(mItem.amount));
        if (mOnCalculateListener != null) {
            mOnCalculateListener.onCalculate();
        }
    }
}
