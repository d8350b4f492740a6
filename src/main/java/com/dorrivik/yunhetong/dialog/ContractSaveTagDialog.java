/*
 * Builds its form in code: three single-line fields for the title and the two parties, and a
 * full-width save button, inside 16 dp of padding. The caller may prefill the title with
 * setContractTitle and should set a callback, because without one saving only closes the dialog.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 模板保存成合同前填写合同标题和拟定双方; 点"保存"关闭对话框并把三项交给 SaveTagCallback
 */
public class ContractSaveTagDialog extends AlertDialog {

    public interface SaveTagCallback {
        void saveWithTagCallBack(String title, String party1, String party2);
    }

    private SaveTagCallback mCallback;
    private final EditText mTitle;
    private final EditText mParty1;
    private final EditText mParty2;

    public ContractSaveTagDialog(Context context) {
        super(context);
        LinearLayout ui = new LinearLayout(context);
        ui.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the current density, for example 32 px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        ui.setPadding(pad, pad, pad, pad);
        mTitle = addEdit(ui, "合同标题");
        mParty1 = addEdit(ui, "甲方");
        mParty2 = addEdit(ui, "乙方");
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. Values are trimmed but not
                // checked, so empty strings can reach the callback.
                dismiss();
                if (mCallback != null) {
                    mCallback.saveWithTagCallBack(mTitle.getText().toString().trim(),
                            mParty1.getText().toString().trim(), mParty2.getText().toString().trim());
                }
            }
        });
        ui.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(ui);
    }

    /**
     * Fields appear in the order this is called, which sets the on-screen order: title, first
     * party, second party.
     */
    private EditText addEdit(LinearLayout ui, String hint) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setSingleLine(true);
        ui.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public void setCallback(SaveTagCallback callback) {
        mCallback = callback;
    }

    public void setContractTitle(String title) {
        mTitle.setText(title);
    }
}
