/*
 * Horizontal layout with a borderless EditText that takes the remaining width and a clear icon on
 * the right. A text watcher and a focus listener both call updateCleanView, so the icon shows only
 * while the field has focus and holds text. Clicking the icon empties the field, which in turn
 * hides the icon. createEditText has package access, is shared with PwdShowEditeTextView, and
 * copies the supported XML attributes from this view's attribute set onto the inner field.
 */
package com.dorrivik.yunhetong.basicres.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带清除按钮的输入框: 有内容且获得焦点时显示清除按钮, 点击清空.
 * 布局中的 hint、text、inputType、imeOptions、singleLine、textSize、textColor、textColorHint、maxLength
 * 交给内部的输入框.
 */
public class CleanableEditeTextView extends LinearLayout {

    /**
     * 须按资源 id 升序
     */
    private static final int[] EDIT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.text,
            android.R.attr.hint,
            android.R.attr.singleLine,
            android.R.attr.maxLength,
            android.R.attr.inputType,
            android.R.attr.imeOptions,
    };

    /**
     * The inner field, exposed to callers through getEditText.
     */
    private EditText mEditText;
    private ImageView mCleanView;

    public CleanableEditeTextView(Context context) {
        this(context, null);
    }

    public CleanableEditeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanableEditeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = createEditText(context, attrs);
        // A width of 0 with weight 1 lets the field fill whatever space the icon leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mCleanView = new ImageView(context);
        mCleanView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until updateCleanView finds both focus and text.
        mCleanView.setVisibility(GONE);
        mCleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the icon again.
                mEditText.setText("");
            }
        });
        addView(mCleanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setText calls made in code, so changes from code
                // update the icon too.
                updateCleanView();
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the icon even when text remains.
                updateCleanView();
            }
        });
    }

    private void updateCleanView() {
        // A zero-length Editable counts as empty, so the icon hides once the last character is
        // deleted.
        boolean show = mEditText.hasFocus() && !TextUtils.isEmpty(mEditText.getText());
        mCleanView.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 建一个无背景的输入框, 取布局里与输入有关的属性
     */
    static EditText createEditText(Context context, AttributeSet attrs) {
        EditText editText = new EditText(context);
        // A null background removes the EditText's default underline, leaving any border to this
        // parent layout.
        editText.setBackground(null);
        // Each getter below uses the attribute's position in EDIT_ATTRS as its index, so
        // reordering that array means changing every index below.
        TypedArray a = context.obtainStyledAttributes(attrs, EDIT_ATTRS);
        if (a.hasValue(0)) {
            // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
            // size a second time.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList textColor = a.getColorStateList(1);
        if (textColor != null) {
            editText.setTextColor(textColor);
        }
        ColorStateList hintColor = a.getColorStateList(2);
        if (hintColor != null) {
            editText.setHintTextColor(hintColor);
        }
        CharSequence text = a.getText(3);
        if (text != null) {
            editText.setText(text);
        }
        CharSequence hint = a.getText(4);
        if (hint != null) {
            editText.setHint(hint);
        }
        // Only true is applied; false leaves the EditText's default line mode.
        if (a.getBoolean(5, false)) {
            editText.setSingleLine(true);
        }
        // -1 marks an absent maxLength, and 0 is accepted and blocks all input. The new filter
        // array replaces any existing filters.
        int maxLength = a.getInt(6, -1);
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (a.hasValue(7)) {
            // hasValue has already confirmed a value exists, so the current input type only serves
            // as the getter's required default.
            editText.setInputType(a.getInt(7, editText.getInputType()));
        }
        if (a.hasValue(8)) {
            editText.setImeOptions(a.getInt(8, editText.getImeOptions()));
        }
        // The TypedArray is recycled once all values are read; none of them may be read after
        // this.
        a.recycle();
        return editText;
    }
}
