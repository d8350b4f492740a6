/*
 * A LinearLayout holding a postil (comment) text line and an add icon, with methods to set,
 * append, delete and read that text. Each constructor calls init, which builds the child row.
 * After that, every text operation goes through postalinputhold, and most of them return quietly
 * when that view is null.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

public class PostilView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "PostilView";
    public ImageView postalAdd;
    public TextView postalinputhold;

    public PostilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public PostilView(Context context) {
        super(context);
        init(context);
    }

    public PostilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        //填充布局到这个View中
        View view = LayoutInflater.from(context).inflate(R.layout.view_postilview, null);
        postalinputhold = (TextView) view.findViewById(R.id.postalinputhold);
        postalAdd = (ImageView) view.findViewById(R.id.postal_add);
        postalAdd.setOnClickListener(this);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置批语文本
     */

    public void setPostil(CharSequence text) {

        if (postalinputhold != null)
            postalinputhold.setText(text);
    }

    public void appendPostil(CharSequence text) {

        if (postalinputhold != null)
            postalinputhold.append(text);
    }

    /**
     * This works like a backspace and removes only the last character. "ab" becomes "a", "a"
     * becomes empty, and empty text is left as it is.
     */
    public void delPostil() {
        if (postalinputhold == null) return;
        CharSequence text = postalinputhold.getText();
        if (TextUtils.isEmpty(text)) return;
        if (postalinputhold.length() >= 2) {
            CharSequence temp = text.subSequence(0, text.length() - 1);
            postalinputhold.setText(temp);
        } else if (postalinputhold.length() == 1) {
            postalinputhold.setText("");
        }

    }

    /**
     * A click on the add icon only logs the current text.
     */
    @Override
    public void onClick(View v) {

        String mm = postalinputhold.getText().toString();
        Lx.d(TAG, mm);
    }

    public void reset() {
        setPostil("");
    }

    /**
     * This returns null only when the text view is missing. Otherwise it returns the text, which
     * may be empty.
     */
    public String getPostal() {
        String postal = null;
        if (postalinputhold != null) {
            postal = postalinputhold.getText().toString();
        }
        return postal;
    }
}
