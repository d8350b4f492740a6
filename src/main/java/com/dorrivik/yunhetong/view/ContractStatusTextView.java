/*
 * A font text view that shows a contract status as the background drawable held by a
 * ContractColsStatus value.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.enums.ContractColsStatus;

public class ContractStatusTextView extends FontTextView {
    public ContractStatusTextView(Context context) {
        super(context);
    }

    public ContractStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContractStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContractStatusTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * A null status leaves the view unchanged.
     */
    public void setStatus(ContractColsStatus colsStatusEnmu) {
        if (colsStatusEnmu != null) {
            // Top and bottom padding are read first because setting a background that has its own
            // padding can replace the view's padding. They are restored afterwards, and left and
            // right padding are set to 0.
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            setBackgroundResource(colsStatusEnmu.bg);
            setPadding(0, paddingTop, 0, paddingBottom);
        }
    }
}
