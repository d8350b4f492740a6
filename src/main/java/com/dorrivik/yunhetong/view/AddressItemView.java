/*
 * One recipient row for the contract send screen: an email field that fills the spare width, a
 * contacts button and a delete button. The owning ContractSendFragment is set through
 * setmSupperFragment. It receives this row when contacts is tapped and is told when the row is
 * deleted. setLine registers the separator that leaves the layout together with the row.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.fragment.ContractSendFragment;

/**
 * 发送合同界面的一行收件人：邮箱输入框、从联系人选择、删除本行。
 */
public class AddressItemView extends LinearLayout implements View.OnClickListener {

    private EditText emailInput;
    private TextView chooseView;
    private TextView delView;
    /** 本行下方的分隔线，删除本行时一并移除 */
    private View line;
    private ContractSendFragment mSupperFragment;

    public AddressItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        emailInput = new EditText(context);
        emailInput.setHint("收件人邮箱");
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Zero width with weight 1 makes the field take whatever space the two buttons leave.
        addView(emailInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        chooseView = new TextView(context);
        chooseView.setText("联系人");
        chooseView.setOnClickListener(this);
        addView(chooseView);
        delView = new TextView(context);
        delView.setText("删除");
        delView.setOnClickListener(this);
        addView(delView);
    }

    public static AddressItemView create(Context context) {
        return new AddressItemView(context);
    }

    public void setmSupperFragment(ContractSendFragment fragment) {
        mSupperFragment = fragment;
    }

    public void setLine(View line) {
        this.line = line;
    }

    public void getFocse() {
        emailInput.requestFocus();
    }

    public String getEmail() {
        // Trimmed, so spaces around the address are not returned.
        return emailInput.getText().toString().trim();
    }

    public void setFiled(String email) {
        emailInput.setText(email);
    }

    @Override
    public void onClick(View v) {
        if (v == chooseView) {
            if (mSupperFragment != null) {
                // Passes this row to the fragment; without a fragment the button does nothing.
                mSupperFragment.showAddressDialog(this);
            }
        } else if (v == delView) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // The separator is removed from the same parent, so it must have been added there.
                // The fragment is told only when the row was actually attached.
                parent.removeView(this);
                if (line != null) {
                    parent.removeView(line);
                }
                if (mSupperFragment != null) {
                    mSupperFragment.updateItemCount(false);
                }
            }
        }
    }
}
