/*
 * Offers a choice between company and person user types and hands the pick, together with the
 * dialog itself, to a listener set through the chainable setter. The dialog never closes itself,
 * so the listener decides when to dismiss it.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.enums.UserType;

public class ChooseUserType extends AlertDialog {

    private static final String TAG = "ChooseUserType";
    ChooseUserTypeLister mChooseUserTypeLister;


    public ChooseUserType(Context context) {
        super(context);
        init(context);
    }

    public ChooseUserType(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ChooseUserType(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_chooseusertype, null);
        // Binding connects the two option views in the layout to onClick through the @OnClick
        // annotation.
        ButterKnife.bind(this, ui);
        setView(ui);
    }


    public ChooseUserType setmChooseUserTypeLister(ChooseUserTypeLister mChooseUserTypeLister) {
        this.mChooseUserTypeLister = mChooseUserTypeLister;
        return this;//返回自身做链式调用
    }

    @OnClick({R.id.dialog_chooseuser_compay, R.id.dialog_chooseuser_person})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_chooseuser_compay:
                // With no listener set, a tap is ignored and the dialog stays open.
                if (mChooseUserTypeLister != null) {
                    mChooseUserTypeLister.onChooseUser(UserType.Company, this);
                }

                break;
            case R.id.dialog_chooseuser_person:
                if (mChooseUserTypeLister != null) {
                    mChooseUserTypeLister.onChooseUser(UserType.Person, this);
                }
                break;
        }
    }


    /**
     * Returns a new, unshown dialog on each call with no listener, so setmChooseUserTypeLister
     * must be called before a tap can do anything.
     */
    public static ChooseUserType getChooseUserType(Context context) {
        ChooseUserType c = new ChooseUserType(context);
        return c;
    }

    /**
     * Receives UserType.Company or UserType.Person and the dialog that was tapped.
     */
    public interface ChooseUserTypeLister {
        public void onChooseUser(UserType mUserType, Dialog dialog);
    }
}
