/*
 * Horizontal layout of an EditText built by CleanableEditeTextView.createEditText and a toggle
 * icon. Each click flips mShowPwd and calls updateInputType, which rewrites the input type and the
 * icon's selected state. The constructor calls updateInputType once, so the field starts masked.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 密码输入框, 右侧按钮切换明文/密文显示; 默认密文
 */
public class PwdShowEditeTextView extends LinearLayout {

    private EditText mEditText;
    private ImageView mShowView;
    /**
     * false means the text is masked.
     */
    private boolean mShowPwd = false;

    public PwdShowEditeTextView(Context context) {
        this(context, null);
    }

    public PwdShowEditeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdShowEditeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = CleanableEditeTextView.createEditText(context, attrs);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mShowView = new ImageView(context);
        mShowView.setImageResource(android.R.drawable.ic_menu_view);
        mShowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPwd = !mShowPwd;
                updateInputType();
            }
        });
        addView(mShowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applied once here, so any inputType from XML is replaced by the password type.
        updateInputType();
    }

    private void updateInputType() {
        // Read before setInputType, which can move the cursor, so it can be restored afterwards.
        int selection = mEditText.getSelectionEnd();
        // The text class is combined with either the visible or the masked password variation.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (mShowPwd
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // The icon's selected state follows mShowPwd.
        mShowView.setSelected(mShowPwd);
        // 切换后光标仍在原处
        if (selection >= 0) {
            mEditText.setSelection(selection);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }
}
